/*
 * Helpers that drive Swing windows from a test thread. answer polls the open windows for a visible
 * JDialog and, on the event thread, either picks a file in a chooser or presses OK in a message
 * box. get, click and call use reflection with setAccessible to reach private fields and methods.
 * write puts text into a file. Because answer blocks until a dialog appears, the code that opens
 * the dialog must run on another thread.
 */
package pelnodex;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Reaches a window's private members the way its own handlers do, and answers its dialogs
public class Ui {

    // Waits for the next dialog: a file chooser gets the file, a message box OK; returns the message
    public static String answer(File file) throws Exception {
        // A one-element array is used because the lambda cannot assign a local; invokeAndWait has
        // returned before the value is read.
        final String[] message = new String[1];
        while (true) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> {
                        // The dialog's first content component must be a JFileChooser or a
                        // JOptionPane; any other component makes the cast throw.
                        Object c = ((JDialog) w).getContentPane().getComponent(0);
                        if (c instanceof JFileChooser) {
                            ((JFileChooser) c).setSelectedFile(file);
                            ((JFileChooser) c).approveSelection();
                        } else {
                            message[0] = String.valueOf(((JOptionPane) c).getMessage());
                            ((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
                        }
                    });
                    // For a file chooser this returns null, since message[0] is set only for a
                    // message box.
                    return message[0];
                }
            }
            // No dialog is showing yet, so it checks again every 50 ms with no limit; only the
            // calling test's timeout ends the wait.
            Thread.sleep(50);
        }
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void click(Object o, String button) throws Exception {
        ((javax.swing.AbstractButton) get(o, button)).doClick();
    }

    static Object call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            // The first declared method with this name and argument count wins; overloads that
            // differ only by parameter type are not told apart.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static File write(File f, String text) throws Exception {
        // FileWriter overwrites f and uses the platform default charset; f is returned so the call
        // can be nested.
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }
}
