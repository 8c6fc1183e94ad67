/*
 * Starts a Swing frame whose File menu has one item. Choosing that item builds a new undirected
 * Graph through TokWiz and keeps it in guigraph.
 */
package valdator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class graphgui extends JFrame {

	public Graph guigraph;
	
	private JMenuBar MainMenuBar = null;
	private JMenu FileMenu = null;
	private JMenuItem OpenOGD = null;

	public static void main(String[] args) {
		graphgui g = new graphgui();
		// Closing this window ends the whole program.
		g.setDefaultCloseOperation(EXIT_ON_CLOSE);
		g.setVisible(true);
	}

	/**
	 * This is the default constructor
	 */
	public graphgui() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setJMenuBar(getMainMenuBar());
        this.setSize(300,200);
	}

	/**
	 * This method initializes MainMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getMainMenuBar() {
		if (MainMenuBar == null) {
			MainMenuBar = new JMenuBar();
			MainMenuBar.add(getFileMenu());
		}
		return MainMenuBar;
	}

	/**
	 * This method initializes FileMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getFileMenu() {
		if (FileMenu == null) {
			FileMenu = new JMenu();
			FileMenu.add(getOpenOGD());
			FileMenu.setText("File");
		}
		return FileMenu;
	}

	/**
	 * This method initializes OpenOGD	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getOpenOGD() {
		if (OpenOGD == null) {
			OpenOGD = new JMenuItem();
			OpenOGD.setText("Open graph description file");
			OpenOGD.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {    
					// Each choice replaces guigraph with a fresh graph. The first false selects
					// the TokWiz path and the second makes the graph undirected, so edges are
					// stored as twins. This runs on the Swing event thread, so the window stays
					// unresponsive until the graph is built.
					guigraph = new Graph(false, false);
				}
			});
		}
		return OpenOGD;
	}

}
