package pelnodex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Frame that keeps one page of history each way: backURL, currURL and forwardURL each hold at most
 * one address, and the Back and Forward buttons are enabled to match.
 */
public class BrowserF extends JFrame {

  private JButton backButton;
  private JButton forwardButton;
  private JButton homeButton;
  private JEditorPane editPane;
  private JLabel status;
  private JScrollPane scrollPane;
  private JTextField addressBar;
  private JToolBar toolBar; 
  private URL homeURL      = null;
  private URL backURL      = null;
  private URL currURL      = null;
  private URL forwardURL   = null;

  public BrowserF(String browserURL, String browserTitle) {
    super();
    try{
      // The look and feel is set before any component is built, so the components created below
      // use it. If the class cannot be loaded, the error is printed and the default look stays.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception ex){ System.out.println("Setting default LAF " + ex); }
    editPane = new JEditorPane();
    scrollPane = new JScrollPane(editPane);
    addressBar = new JTextField(50);
    
    // Customize the look of the JEditorPane.
    editPane.setBorder(new EtchedBorder());
    editPane.setEditable(false);
    // Add a listener to the JEditorPane
    editPane.addHyperlinkListener(new EditorPaneListener());
    // Try to open the default web page.
    try {
      // Open the default URL in the JEditorPane and set the text of the address field.
      homeURL = new URL(browserURL);
      // currURL is set before setPage. If loading fails, home still counts as the current page,
      // but the address bar stays empty.
      currURL = homeURL;
      editPane.setPage(homeURL);
      addressBar.setText(homeURL.toString());
    }
    // Complain if there is an error.
    catch (Exception ex) { System.out.println("Error loading resource " + ex); }

    //
    // Configure status bar label
    //

    status = new JLabel(" ");

    //
    // Configure back button
    //

    backButton = new JButton("Back");
    BrowserF.buttonSize(backButton);
    backButton.addActionListener(new BackButtonListener());

    //
    //  Configure forward button
    //

    forwardButton = new JButton("Forward");
    BrowserF.buttonSize(forwardButton);
    forwardButton.addActionListener(new ForwardButtonListener());

    //
    //  Home button
    //
    homeButton = new JButton("Home");
    BrowserF.buttonSize(homeButton);
    homeButton.addActionListener(new HomeButtonListener());
    
    //
    // Add a toolbar.
    //

    toolBar = new JToolBar();
    toolBar.setBorder(new BevelBorder(BevelBorder.RAISED));
    toolBar.setFloatable(false);
    toolBar.add(backButton);
    toolBar.add(homeButton);
    toolBar.add(forwardButton);
    toolBar.addSeparator();
    toolBar.add(addressBar);
    // Both buttons start disabled because no history exists on the first page.
    backButton.setEnabled(false);
    forwardButton.setEnabled(false);

    //
    // Construct the GUI.
    //

    setLayout( new BorderLayout(5,5) );
    add(toolBar, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    // The status label holds a single space rather than an empty string, so it keeps a text height
    // and the south strip does not collapse.
    add(status, BorderLayout.SOUTH);
    setTitle(browserTitle);
    // Closing disposes only this window; the JVM keeps running.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setBounds(200, 200, 800, 600);
    // The frame is shown last, once every component has been added.
    setVisible(true);      
  }


  //****************************************************  buttonSize ********************************************
  // Utility to size a button
  //************************************************************************************************************

  private static void buttonSize(JButton button) {
    // Minimum, preferred and maximum are all 100 by 27, so the toolbar layout can neither stretch
    // nor shrink the buttons.
    Dimension d = new Dimension(100, 27);
    button.setMinimumSize(d);
    button.setPreferredSize(d);
    button.setMaximumSize(d);
  }

  private class BackButtonListener implements ActionListener 
  {
    public void actionPerformed(ActionEvent e) {
      // setPage runs first. If it throws, the history fields and buttons are left as they were.
      try {
        // Set the URL of the JEditorPane to the back URL
        editPane.setPage(backURL);
        addressBar.setText(backURL.toString());

        // The page being left becomes the forward page and the back URL
        // becomes the current one.
        forwardURL = currURL;
        currURL = backURL;
        forwardButton.setEnabled(true);
        // Only one page is kept each way
        backButton.setEnabled(false);
      }
      // Error handling
      catch (Exception ex) { System.out.println("Error loading resource " + ex); }
    }
  }

  /**
   * Mirror of Back: the current page moves to back, and forward becomes current.
   */
  private class ForwardButtonListener implements ActionListener 
  {
    public void actionPerformed(ActionEvent e) {
      try {
        // Set the URL of the JEditorPane to the forward URL
        editPane.setPage(forwardURL);
        addressBar.setText(forwardURL.toString());

        // The page being left becomes the back page and the forward URL
        // becomes the current one.
        backURL = currURL;
        currURL = forwardURL;
        backButton.setEnabled(true);
        forwardButton.setEnabled(false);
      }
      // Error handling
      catch (Exception ex) { System.out.println("Error loading resource " + ex); }
    }
  }

  /**
   * Going home counts as a new navigation: it drops any forward page, even when the current page
   * is already home.
   */
  private class HomeButtonListener implements ActionListener 
  {
    public void actionPerformed(ActionEvent e) {
      try {
        // Set the URL of the JEditorPane to the home URL
        editPane.setPage(homeURL);
        addressBar.setText(homeURL.toString());
        // The page being left becomes the back page, as for a link
        backURL = currURL;
        currURL = homeURL;
        backButton.setEnabled(true);
        forwardButton.setEnabled(false);
      }
      // Error handling
      catch (Exception ex) { System.out.println("Error loading resource " + ex); }
    }
  }

  private class EditorPaneListener implements HyperlinkListener 
  {
    /**
     * getURL is null when a link's href cannot form a URL. For ENTERED the raw description is
     * shown instead.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
      // If the link has been clicked.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        // Load that page into the JEditorPane.
        try {
          // The page loads before the history moves, so a failed load leaves back and current
          // unchanged.
          editPane.setPage(e.getURL());
          backURL = currURL;
          currURL = e.getURL();
          addressBar.setText(e.getURL().toString());
          backButton.setEnabled(true);
          // A new page ends the forward history
          forwardButton.setEnabled(false);
        }
        // Error handling
        catch (Exception ex) { System.out.println("Error loading resource " + ex); }
      }
      // If the link has been moused over, we will show the URL
      if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
        status.setText(e.getURL() != null ? e.getURL().toString() : e.getDescription());
      // If we have left the link after mousing over (exited it) then clear the URL.
      if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
        status.setText(" ");
    }
  }
}
