/*
 * Turns a two-name-plus-relationship entry into a 0–100 score and shows it in an alert. It does
 * this in a single MIDlet with one form and one command listener. startApp builds the form and
 * registers this object as listener. commandAction then reads or changes the three shared text
 * fields. For evaluation, it passes their concatenated text to evaluate. evaluate strips the text
 * to letters, counts each letter, and folds the counts pairwise until they form a number of at
 * most three digits and at most 100.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class LoveOMeter extends MIDlet implements CommandListener
{
    private Display display = Display.getDisplay(this);
    private Form form;
    /**
     * Command priorities order the menu: evaluate first at 0, then clear, swap and about at 1,
     * with exit last at 2.
     */
    private Command
     evalCommand = new Command("Boshlang!", Command.OK ,0),
     clearCommand = new Command("Tozalash", Command.ITEM ,1),
     swapCommand = new Command("Almashtirish", Command.ITEM , 1),
     aboutCommand = new Command("Dastur haqida", Command.ITEM ,1),
     exitCommand = new Command("Chiqish", Command.ITEM , 2);

    /**
     * These fields outlive each form and are read and written by commandAction, so their text
     * persists between commands.
     */
    private TextField
     name1 = new TextField("O'g'il bola ismi", "Farhod", 30, TextField.ANY),
     name2 = new TextField("Qiz bola ismi", "Shirin", 30, TextField.ANY),
     relationShip = new TextField("Do'stlikmi?Sevgimi?",
      "Sevgi", 30, TextField.ANY);

    /**
     * Returns 0 when the text has no letters a–z, since charFreq stays empty and the loop
     * condition starts false.
     */
    private int evaluate (String s)
    {
        // Strip out non-alpha chars, force to lowercase
        StringBuffer sBuf = new StringBuffer (s.toLowerCase());
        for (int i = 0; i < sBuf.length(); i++)
        {
            char c = sBuf.charAt(i);
            if (c < 'a' || c > 'z')
            {
                sBuf.deleteCharAt(i);
                i--; // Keep processing the char at this same index
            }
        }

        // Now, figure the frequency of each char
        Vector charFreq = new Vector();
        // Each pass takes the first remaining letter, counts and deletes all its copies, so counts
        // come out in order of first appearance; "aab" gives [2,1].
        while (sBuf.length() > 0)
        {
            char c = sBuf.charAt (0);
            int count = 0;
            for (int i = 0; i < sBuf.length(); i++)
            {
                if (sBuf.charAt(i) == c)
                {
                    count++;
                    sBuf.deleteCharAt(i);
                    i--;
                }
            }
            charFreq.addElement( new Integer(count) );
        }

        // Now, fold the digits pairwise until at most three remain and the sum is no more than 100
        Vector digitSums = new Vector();
        int sum = 0;
        // Reads the first up to three counts as hundreds, tens and units; [2,1] gives 21, and
        // counts above 9 still just add with those weights.
        if (charFreq.size() >= 3)
        {
            sum =
             100 * Integer.parseInt(charFreq.elementAt(0).toString()) +
             10 * Integer.parseInt(charFreq.elementAt(1).toString()) +
             Integer.parseInt(charFreq.elementAt(2).toString());
        }
        else if (charFreq.size() == 2)
        {
            sum =
             10* Integer.parseInt(charFreq.elementAt(0).toString()) +
             Integer.parseInt(charFreq.elementAt(1).toString());
        }
        else if (charFreq.size() == 1)
        {
            sum = Integer.parseInt(charFreq.elementAt(0).toString());
        }

        // Example: "abcd" gives [1,1,1,1] and sum 111, so one pass folds 1+1 and 1+1 into [2,2]
        // and returns 22.
        while (charFreq.size() > 3 || sum>100)
        {
            int halfLen = charFreq.size() /2;
            boolean odd = charFreq.size() % 2 != 0;
            // Pairs element i with the current last element, removing the last each time, so the
            // first and last values, then the second and second-to-last, are added.
            for (int i=0; i < halfLen; i++)
            {
                int j = Integer.parseInt(charFreq.elementAt(i).toString()) +
                 Integer.parseInt(charFreq.elementAt(charFreq.size()-1).toString());
                charFreq.removeElementAt(charFreq.size()-1);
                // A two-digit pair sum is split into its digits, so 7+5 adds 1 and 2, and the list
                // can grow.
                if (j < 10)
                {
                    digitSums.addElement( new Integer(j) );
                }
                else
                {
                    digitSums.addElement(new Integer( j / 10 ));
                    digitSums.addElement(new Integer( j % 10 ));
                }
            }
            // With an odd count, the unpaired middle element is now the list's last and is carried
            // over unchanged; [1,2,3] becomes [4,2].
            if (odd)
            {
                digitSums.addElement(charFreq.elementAt(charFreq.size()-1));
            }
            charFreq.removeAllElements();
            for (int i=0; i < digitSums.size(); i++)
            {
                charFreq.addElement(digitSums.elementAt(i));
            }
            digitSums.removeAllElements();       //Recompute the sum from the new digits.
            if (charFreq.size() >= 3)
            {
                 sum =
                  100 * Integer.parseInt(charFreq.elementAt(0).toString()) +
                  10 * Integer.parseInt(charFreq.elementAt(1).toString()) +
                  Integer.parseInt(charFreq.elementAt(2).toString());
            }
            else if (charFreq.size() == 2)
            {
                 sum =
                  10* Integer.parseInt(charFreq.elementAt(0).toString()) +
                  Integer.parseInt(charFreq.elementAt(1).toString());
            }
            else
            {
                 sum = Integer.parseInt(charFreq.elementAt(0).toString());
            }
        }
        return sum;
    }

    /**
     * A new form is built on every call, but it reuses the same fields and commands.
     */
    public void startApp()
    {
        form = new Form ("[ Juftlikni mosligi ]");
        form.addCommand(evalCommand);
        form.addCommand(clearCommand);
        form.addCommand(swapCommand);
        form.addCommand(aboutCommand);
        form.addCommand(exitCommand);
        form.append(name1);
        form.append(relationShip);
        form.append(name2);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void pauseApp()
    {
    }

    public void destroyApp (boolean unconditional)
    {
    }

    public void commandAction (Command c, Displayable d)
    {
        if (c == evalCommand)
        {
            // The order boy name, relationship, then girl name affects the order of letter counts
            // and so the score.
            int sum = evaluate (name1.getString() + relationShip.getString() +  name2.getString());
            Alert result = new Alert ("Boshlang","Siz tanlagan juftingiz bilan \n" + Integer.toString(sum) +
             " % mos keldingiz...", null,
             AlertType.INFO);
            result.setTimeout ( 5000 ); // milliseconds
            // The alert shows for 5 seconds, then the display returns to the form.
            display.setCurrent (result, form);
        }
        else if (c == clearCommand)
        {
            name1.setString("");
            name2.setString("");
            relationShip.setString("");
        }
        else if (c == swapCommand)
        {
            // Only the two name fields are exchanged; the relationship field stays as it is.
            String s = name1.getString();
            name1.setString(name2.getString());
            name2.setString(s);
        }
        else if (c == aboutCommand)
        {
            Alert about = new Alert (
             "Juftlikni mosligi", "Ushbu dastur yordamida siz Juftingizni mosligini bilib,olishingiz mumkin bo'ladi." +
             "\nTarjimon:\nSampleUser\nYuklamalar sayti:\nfiles.example" , null, AlertType.INFO);
            // Alert.FOREVER keeps the about alert up until the user dismisses it.
            about.setTimeout ( Alert.FOREVER );
            display.setCurrent (about, form);
        }
        else if (c == exitCommand)
        {
            // destroyApp does nothing here, and notifyDestroyed tells the platform the MIDlet has
            // ended.
            destroyApp (false);
            notifyDestroyed();
        }

    }
}
