/*
 * A small frame with one centred label, which SerWiz uses as the owner of its file and message
 * dialogs.
 */
package valdator;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Window extends JFrame {

	private JPanel jContentPane = null;

	private JLabel jLabel = null;

	/**
	 * This is the default constructor
	 */
	public Window() {
		// Builds its content during construction, so the frame is ready as a dialog parent without
		// further calls.
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(300,78);
		this.setContentPane(getJContentPane());
		this.setTitle("MMSerializer");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The content pane and label are built lazily on first request and reused by later calls.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJLabel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setText("You are using MMSerializer 2004");
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return jLabel;
	}
	
	
}
