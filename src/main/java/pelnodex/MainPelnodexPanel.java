/*
 * Main application window, where a desktop pane fills the frame. Each entry in the Windows menu
 * opens a tool as an internal frame on that pane, and Help opens the bundled help page in a
 * separate browser window. Data import and pairwise calculation are gated by flags in Common, so
 * while a flag is true, further clicks on that entry do nothing. The other windows get a new
 * instance on every click.
 */
package pelnodex;

public class MainPelnodexPanel extends javax.swing.JFrame {

    /**
     * Creates new form MainPelnodexPanel
     */
    public MainPelnodexPanel() {
        super("Pelnodex");
        // Components are built before setVisible, so the frame first appears already packed, with
        // its menu bar.
        initComponents();
        setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        desktopPane = new javax.swing.JDesktopPane();
        jMenuBar1 = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        dataMenuItem = new javax.swing.JMenuItem();
        calcMenuItem = new javax.swing.JMenuItem();
        calcDataMenuItem = new javax.swing.JMenuItem();
        graphMenuItem = new javax.swing.JMenuItem();
        dbMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        helpMenuItem = new javax.swing.JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // pack() at the end of initComponents uses this 1100 by 850 size, so it becomes the
        // window's starting size.
        setPreferredSize(new java.awt.Dimension(1100, 850));
        // In the CENTER of the BorderLayout, the desktop pane takes all space the menu bar leaves.
        getContentPane().add(desktopPane, java.awt.BorderLayout.CENTER);

        fileMenu.setText("Windows");

        dataMenuItem.setText("Data files import");
        dataMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dataMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(dataMenuItem);

        calcMenuItem.setText("Pairwise calculation");
        calcMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calcMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(calcMenuItem);

        calcDataMenuItem.setText("Calculation data import");
        calcDataMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calcDataMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(calcDataMenuItem);

        graphMenuItem.setText("GraphML");
        graphMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                graphMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(graphMenuItem);

        dbMenuItem.setText("Database");
        dbMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dbMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(dbMenuItem);

        jMenuBar1.add(fileMenu);

        helpMenu.setText("Help");

        helpMenuItem.setText("Help");
        helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(helpMenuItem);

        jMenuBar1.add(helpMenu);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>

    private void dataMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag is set before the frame is constructed. A second click finds it true and
        // returns without creating another DataPanel.
        if (Common.isDataOpen) return;
        Common.isDataOpen = true;
        ShowFrame(new DataPanel());
    }

    private void calcMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Same gate as the data import entry, using its own flag, so the two windows are limited
        // independently.
        if (Common.isCalcOpen) return;
        Common.isCalcOpen = true;
        ShowFrame(new PelnodexCalc());
    }

    private void calcDataMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // No flag here, so repeated clicks stack several independent import frames on the desktop.
        ShowFrame(new CalcDataImport());
    }

    private void graphMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        ShowFrame(new GraphPanel());
    }

    private void dbMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        ShowFrame(new DBQuery());
    }

    private void helpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // help.html is looked up on the classpath relative to this class's package. Its URL string
        // is passed to BrowserF with the window title.
        new BrowserF(MainPelnodexPanel.class.getResource("help.html").toString(), "Pelnodex help");
    }

    // Adds an internal frame to the desktop and shows it
    private void ShowFrame(javax.swing.JInternalFrame frame) {
        // The frame is added to the desktop before pack and setVisible, so it is laid out and
        // shown inside this window.
        desktopPane.add(frame);
        frame.pack();
        frame.setVisible(true);
        try {
            // Selecting the frame brings it to the front with focus. If the selection is vetoed,
            // the exception is only printed and the frame stays shown.
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
            System.out.println(ex.toString());
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JMenuItem calcDataMenuItem;
    private javax.swing.JMenuItem calcMenuItem;
    private javax.swing.JMenuItem dataMenuItem;
    private javax.swing.JMenuItem dbMenuItem;
    /**
     * Package-private rather than private, so other classes in pelnodex can reach the desktop
     * pane.
     */
    javax.swing.JDesktopPane desktopPane;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem graphMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem helpMenuItem;
    private javax.swing.JMenuBar jMenuBar1;
    // End of variables declaration
}
