/*
 * Three GUI tests on the event thread, each bounded by a timeout because they wait by polling. The
 * first clicks every menu item of MainPelnodexPanel, clicks the two import items a second time,
 * and expects one visible internal frame of each of five window types plus a help browser showing
 * its page. The second follows links in BrowserF and checks how back and forward behave. The third
 * opens valdator.graphgui, loads no file and then a small graph description, and checks the graph
 * built from it.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class MainPelnodexPanelTest {

    @Test(timeout = 60000)
    public void menuOpensEveryWindowAndHelp() throws Exception {
        // Properties are loaded before the main window is built.
        GlobalVars.GetProperties();
        final MainPelnodexPanel[] main = new MainPelnodexPanel[1];
        // Built on the event thread; the one-element array carries the window out of the lambda.
        SwingUtilities.invokeAndWait(() -> main[0] = new MainPelnodexPanel());
        assertTrue(main[0].isShowing());

        javax.swing.JMenuBar bar = main[0].getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                // Each click runs on the event thread and finishes before the next.
                SwingUtilities.invokeAndWait(item::doClick);
            }
        }
        // one data import and one calculation window at a time
        SwingUtilities.invokeAndWait(bar.getMenu(0).getItem(0)::doClick);
        SwingUtilities.invokeAndWait(bar.getMenu(0).getItem(1)::doClick);

        JInternalFrame[] frames = main[0].desktopPane.getAllFrames();
        Class[] expected = {DataPanel.class, PelnodexCalc.class, CalcDataImport.class, GraphPanel.class, DBQuery.class};
        assertEquals(expected.length, frames.length);
        for (Class c : expected) {
            boolean found = false;
            for (JInternalFrame f : frames) {
                // Found if any frame is a visible instance of the type.
                found |= c.isInstance(f) && f.isVisible();
            }
            assertTrue(c.getSimpleName(), found);
        }

        BrowserF help = null;
        // Help opens as a top-level frame, not inside the desktop pane.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof BrowserF && f.isShowing()) help = (BrowserF) f;
        }
        assertNotNull(help);
        JEditorPane pane = (JEditorPane) Ui.get(help, "editPane");
        // The page loads in the background; this polls until its text appears, within the timeout.
        while (!pane.getText().contains("Data files import")) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> main[0].dispose());
        help.dispose();
    }

    @Test(timeout = 60000)
    public void helpBrowserKeepsOnePageBackAndForward() throws Exception {
        File[] pages = new File[3];
        for (int i = 0; i < 3; i++) {
            pages[i] = Ui.write(File.createTempFile("page" + i, ".html"), "<html><body>page " + i + "</body></html>");
        }
        BrowserF browser = new BrowserF(pages[0].toURI().toURL().toString(), "Help");
        JEditorPane pane = (JEditorPane) Ui.get(browser, "editPane");
        javax.swing.JButton back = (javax.swing.JButton) Ui.get(browser, "backButton");
        javax.swing.JButton forward = (javax.swing.JButton) Ui.get(browser, "forwardButton");
        javax.swing.JTextField address = (javax.swing.JTextField) Ui.get(browser, "addressBar");
        // Fires the same ACTIVATED event a link click would.
        java.util.function.IntConsumer follow = i -> {
            try {
                pane.fireHyperlinkUpdate(new javax.swing.event.HyperlinkEvent(pane, javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, pages[i].toURI().toURL()));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        };

        // back, then a new link: nothing is left to go forward to
        follow.accept(1);
        back.doClick();
        assertTrue(forward.isEnabled());
        // Following a new link after going back empties the forward history.
        follow.accept(2);
        assertFalse(forward.isEnabled());

        // back twice: the second press is not there
        back.doClick();
        // Start page 0, follow 1, back to 0, follow 2, back again: page 0 with nothing before it,
        // so back is disabled.
        assertEquals(pages[0].toURI().toURL().toString(), address.getText());
        assertFalse(back.isEnabled());
        browser.dispose();
    }

    @Test(timeout = 60000)
    public void graphguiLoadsAGraphDescriptionFile() throws Exception {
        // Space, semicolon and comma separators with a blank line between; fields are from, to,
        // name and weight, forming the triangle A-B, B-C, C-A.
        File file = Ui.write(File.createTempFile("graph", ".txt"), "A B ab 1\n\nB;C;bc;2\nC,A,ca,5\n");
        SwingUtilities.invokeAndWait(() -> valdator.graphgui.main(new String[0]));
        valdator.graphgui gui = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof valdator.graphgui && f.isShowing()) gui = (valdator.graphgui) f;
        }
        assertNotNull(gui);
        JMenuItem open = gui.getJMenuBar().getMenu(0).getItem(0);
        assertEquals("Open graph description file", open.getText());
        // no file chosen: an empty graph
        SwingUtilities.invokeLater(open::doClick);
        Ui.answer(null);
        // Polls until the menu action has stored a graph.
        while (gui.guigraph == null) {
            Thread.sleep(50);
        }
        assertEquals(0, gui.guigraph.getData().size());
        // Cleared so the next poll waits for the graph from the file.
        gui.guigraph = null;
        SwingUtilities.invokeLater(open::doClick);
        Ui.answer(file);
        while (gui.guigraph == null) {
            Thread.sleep(50);
        }
        assertEquals(3, gui.guigraph.getData().size());
        // The B;C line is found from C to B, and the C,A weight from A to C, so both directions
        // are queried. Each node has two edges, so the Euler circuit check holds.
        assertEquals("bc", gui.guigraph.canGo("C", "B"));
        assertEquals(5.0, gui.guigraph.getEdgeWeight("A", "C"), 0);
        assertTrue(gui.guigraph.EulerKreis());
        gui.dispose();
    }
}
