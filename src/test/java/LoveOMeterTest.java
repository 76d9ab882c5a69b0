/*
 * Runs the LoveOMeter MIDlet in the headless host and checks its form and commands. start waits
 * until the first screen is shown and keeps it as the form. Each test then sets that form's three
 * text fields or reads them, triggers a command by its label through press, and checks the screen
 * that results. waitUntil limits every wait to five seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs LoveOMeter in MicroEmulator's headless host and drives it through its commands. */
public class LoveOMeterTest
{
    /**
     * All command presses and screen lookups go through this access object of the running MIDlet.
     */
    private DisplayAccess host;
    /**
     * field and score assume items 0 to 2 of this form are TextFields.
     */
    private Form form;

    @Before
    public void start()
    {
        Headless.main(new String[] {"LoveOMeter"});
        host = MIDletBridge.getMIDletAccess().getDisplayAccess();
        waitUntil(() -> host.getCurrentUI() != null); // the host shows screens from its own event thread
        form = (Form) host.getCurrent();
    }

    private void waitUntil(BooleanSupplier done)
    {
        // The condition is checked before the deadline, so an already-true condition returns at
        // once; otherwise this spins, yielding each round, and fails with "timed out" after 5000
        // ms.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.yield())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private String field(int i)
    {
        return ((TextField) form.get(i)).getString();
    }

    private Displayable press(String label)
    {
        // A one-element array lets the lambda store a result, because it can capture only
        // effectively final locals; with duplicate labels the last match wins.
        Command[] found = new Command[1];
        // Retries because a screen that was just shown may not list its commands yet.
        waitUntil(() -> {
            for (Object ui : host.getCurrentUI().getCommandsUI())
            {
                if (((CommandUI) ui).getCommand().getLabel().equals(label))
                {
                    found[0] = ((CommandUI) ui).getCommand();
                }
            }
            return found[0] != null;
        });
        // The command goes to the current displayable, and the screen current after the call is
        // returned.
        host.commandAction(found[0], host.getCurrent());
        return host.getCurrent();
    }

    private String score(String name1, String relationShip, String name2)
    {
        ((TextField) form.get(0)).setString(name1);
        ((TextField) form.get(1)).setString(relationShip);
        ((TextField) form.get(2)).setString(name2);
        // For the text "...\n71 % mos..." the substring after the first newline and before " %" is
        // "71".
        String result = ((Alert) press("Boshlang!")).getString();
        // Dismisses the result so the form is current for the next call.
        press("OK");
        return result.substring(result.indexOf('\n') + 1, result.indexOf(" %"));
    }

    @Test
    public void startShowsTheFormWithDefaultsAndFiveCommands()
    {
        assertEquals("[ Juftlikni mosligi ]", form.getTitle());
        assertEquals("Farhod Sevgi Shirin", field(0) + " " + field(1) + " " + field(2));
        assertEquals(5, host.getCurrentUI().getCommandsUI().size());
    }

    @Test
    public void evaluateShowsTheScoreForFiveSeconds()
    {
        Alert result = (Alert) press("Boshlang!");
        assertEquals("Siz tanlagan juftingiz bilan \n71 % mos keldingiz...", result.getString());
        assertEquals(5000, result.getTimeout());
    }

    @Test
    public void evaluateCountsLettersAndFoldsToAPercentage()
    {
        assertEquals("4", score("Aaaa", "", ""));            // one frequency, case ignored
        assertEquals("21", score("a-a", " ", "b"));          // two frequencies, non-letters ignored
        assertEquals("42", score("a", "bb", "ccc"));         // 123 folds with an odd count: 1+3, then 2
        assertEquals("30", score("aaaaa", "bc", "ddddd"));   // 5115: 5+5 gives 1 and 0, 1+1 gives 2; 102 folds to 30
        assertEquals("0", score("", "1", ""));               // no letters at all
    }

    @Test
    public void clearEmptiesTheThreeFields()
    {
        press("Tozalash");
        assertEquals("", field(0) + field(1) + field(2));
    }

    @Test
    public void swapExchangesTheNames()
    {
        press("Almashtirish");
        assertEquals("Shirin Sevgi Farhod", field(0) + " " + field(1) + " " + field(2));
    }

    @Test
    public void aboutStaysUntilDismissed()
    {
        assertEquals(Alert.FOREVER, ((Alert) press("Dastur haqida")).getTimeout());
    }

    @Test
    public void exitEndsTheMIDlet()
    {
        press("Chiqish");
        // Passes once the current MIDlet is no longer of class LoveOMeter.
        waitUntil(() -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("LoveOMeter"));
    }
}
