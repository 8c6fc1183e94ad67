/*
 * Provides a Swing internal frame that runs a database query through DBUtils into a temporary
 * tab-separated file, shows the result in a read-only table, and turns the current selection into
 * a graph file, a centrality table or a saved text file. The view, gene-symbol, graph, centrality
 * and save handlers each re-read that file through BindGrid, which rebuilds tValues from the file,
 * the annotation map in affy and an optional threshold/ID filter. The fileloaded flag separates
 * the first bind after a query, which refills the column combos, from later binds, which also look
 * up gene symbols. Centrality results stay in fields so the results dialog can save them later. A
 * separate import path wraps the rows of a chosen tab file as XML attributes and passes them to
 * DBUtils to create a new table.
 */
package pelnodex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DBQuery extends javax.swing.JInternalFrame {

  /**
   * Set once in the constructor from DBUtils.TestConnection and used there to choose between
   * filling the table combo and showing the failure label.
   */
  private boolean canConnect = false;
  /**
   * Temporary file that holds the last query result; it stays null until the first query, and
   * BindGrid uses that null to tell the user to query first.
   */
  File f = null;
  /**
   * Rows currently bound to jTable1, after any filter; the graph, centrality and save handlers
   * read column 0 and 1 as IDs and column 2 as the metric value, and BindGrid sets it to null when
   * a bind fails.
   */
  Object[][] tValues = null;
  /**
   * Header names of the bound table, including the two gene symbol columns that BindGrid appends.
   */
  String[] columnNames = null;


  /**
   * Colors cells by selection and by sign of numeric values; it is registered for both Double and
   * String columns of the result table.
   */
  class CustomTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * DefaultTableCellRenderer hands back the same component for every cell, so background and
     * foreground are set on each call; otherwise a red foreground from one negative cell would
     * carry over to the next cell painted.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (isSelected) {
        cell.setBackground(Color.LIGHT_GRAY);
      } else {
        cell.setBackground(Color.WHITE); //row's background color           
      }

      // Negative numbers are drawn red and zero or positive numbers black, e.g. -0.42 is red and
      // 0.0 is black.
      if (value instanceof Double) {
        Double amount = (Double) value;
        if (amount < 0) {
          cell.setForeground(Color.RED);
        } else {
          cell.setForeground(Color.BLACK);
        }
      }
      // Strings reset the foreground explicitly so text never inherits red from a preceding
      // negative cell; other values, such as null, keep whatever foreground the component last
      // had.
      if (value instanceof String) {
        cell.setForeground(Color.BLACK);
      }
      return cell;
    }
  }

  /**
   * False during the first BindGrid after a fresh query, which refills the column combos and skips
   * the symbol lookup; true afterwards, so later binds keep the combo choices and add gene
   * symbols.
   */
  boolean fileloaded = false;

  /**
   * Node key to degree centrality value from the last centrality calculation;
   * dialogSaveButtonActionPerformed writes these out, so saving before any calculation writes only
   * the header.
   */
  HashMap degreeCentrality = new HashMap();
  /**
   * Closeness centrality from the same calculation, looked up with the keys of degreeCentrality.
   */
  HashMap closenessCentrality = new HashMap();
  /**
   * ID to gene symbol map filled by affymButtonActionPerformed; BindGrid uses it to fill the two
   * symbol columns of each row.
   */
  HashMap affy = new HashMap();

  /**
   * Reads the query file f, appends two gene symbol columns to every row, infers column types from
   * the first data row, applies the optional filter and installs a new read-only model on jTable1.
   * For a header with three fields and a data line "X\tY\t0.8" with affy holding X mapped to GX,
   * the table gets five columns and the row X, Y, 0.8, GX, " ". Any failure, including a missing
   * file, clears tValues and shows a message instead of throwing.
   */
  private void BindGrid(Filter filter) {

    try {
      // Stays true for the whole method, so the first non-comment line is always taken as the
      // header and rows start at index 1.
      boolean firstLine = true;
      BufferedReader br = new BufferedReader(new FileReader(f));
      String line = null;
      ArrayList<String> datalines = new ArrayList<String>();
      String separator = "\t";
      int di = 0;
      while ((line = br.readLine()) != null) {
        // Lines starting with # are skipped before di is counted, so di counts only header and
        // data lines.
        if (line.startsWith("#")) {
          continue;
        }
        // The header gets the names of the two symbol columns so its field count matches the data
        // lines, which get two extra fields below.
        if (firstLine && di == 0) {
          datalines.add(line.trim() + "\tGENE SYMBOL 1\tGENE SYMBOL 2");
        } else if ((firstLine && di > 0) || (!firstLine)) {
          // With no annotation loaded each row gets two single-space fields, which keep the symbol
          // columns present and typed as String.
          if ( affy.size() == 0) {
            datalines.add(line.trim() + "\t \t ");
          } else if (fileloaded) {
            int _id1 = 0;
            int _id2 = 1;
            String gs1=" ";
            String gs2= " ";
            
            try {
              gs1= ((String) affy.getOrDefault(line.split(separator)[_id1], " "));
            } catch (Exception ex) {
            }
            try {           
              gs2= ((String) affy.getOrDefault(line.split(separator)[_id2], " "));
            } catch (Exception ex) {
            }
            datalines.add(line.trim() + "\t"+gs1+"\t"+gs2);
          } else {
            datalines.add(line.trim() + "\t" + " " + "\t" + " ");
          }
        }
        di++;
      }
      br.close();

      Class[] vtypes = null;
      // The header line supplies the column names, including the two appended symbol names.
      if (firstLine) {
        columnNames = datalines.get(0).split(separator);
      } else {
        int columnNamesLength = datalines.get(0).split(separator).length;
        columnNames = new String[columnNamesLength];
        for (int i = 0; i < columnNamesLength; i++) {
          columnNames[i] = "Column " + String.valueOf(i);
        }
        columnNames[columnNamesLength - 1] = "GENE SYMBOL 2";
        columnNames[columnNamesLength - 2] = "GENE SYMBOL 1";
      }

      String[] vals = null;
      // Types come from the first data row, or from the header when the query returned no rows, so
      // an empty result still yields a column layout.
      if (firstLine) {
        // a query without rows has only the header
        vals = datalines.get(datalines.size() > 1 ? 1 : 0).split(separator);
      } else {
        vals = datalines.get(0).split(separator);
      }
      vtypes = new Class[vals.length];
      for (int i = 0; i < vals.length; i++) {
        try {
          // A value that parses as a double marks the whole column as Double, e.g. "0.8" gives
          // Double and "X" or " " gives String; a later row holding text in such a column makes
          // parseDouble throw, which ends in the outer catch with tValues cleared.
          Double.parseDouble(vals[i]);
          vtypes[i] = Double.class;
        } catch (Exception ex) {
          vtypes[i] = String.class;
        }

      }

      // One row per data line, excluding the header, each as wide as the header; a data line with
      // fewer fields leaves its trailing cells null.
      tValues = new Object[firstLine ? datalines.size() - 1 : datalines.size()][datalines.get(0).split(separator).length];
      int startIndex = firstLine ? 1 : 0;

      for (int i = startIndex; i < datalines.size(); i++) {
        Object[] tValuesInner = new Object[datalines.get(0).split(separator).length];
        String[] temp = datalines.get(i).split(separator);
        for (int j = 0; j < temp.length; j++) {
          if (vtypes[j] == Double.class) {
            tValuesInner[j] = Double.parseDouble(temp[j]);
          } else {
            tValuesInner[j] = temp[j];
          }

        }
        if (firstLine) {
          // Data line i lands at tValues[i - 1] because index 0 of datalines is the header.
          tValues[i - 1] = tValuesInner;
        } else {
          tValues[i] = tValuesInner;
        }
      }

      // The filter uses fixed positions: column 2 is compared against the threshold and columns 0
      // and 1 against the ID, so it relies on the query file putting the two IDs first and the
      // metric third.
      if (filter != null) {
        //filter table
        ArrayList<Object[]> filtered = new ArrayList<Object[]>();

        int _vID = 2;
        int _id1 = 0;
        int _id2 = 1;


        for (int i = 0; i < tValues.length; i++) {
          Object[] tValuesInner = tValues[i];
          // Double.MIN_VALUE marks an unset threshold and an empty id_ref an unset ID, which gives
          // three cases; this first one keeps rows whose value is strictly greater, so with
          // threshold 0.5 values 0.7 is kept and 0.5 and -0.2 are dropped.
          if (filter.threshold != Double.MIN_VALUE && filter.id_ref.equals("")) {
            if ((Double) tValuesInner[_vID] > filter.threshold) {
              filtered.add(tValuesInner);
            }
          } else if (filter.threshold == Double.MIN_VALUE && !filter.id_ref.equals("")) {
            // ID only: either ID column, lowercased, must equal id_ref, which the callers
            // lowercase, so matching ignores case.
            if (((String) tValuesInner[_id1]).toLowerCase().equals(filter.id_ref) || ((String) tValuesInner[_id2]).toLowerCase().equals(filter.id_ref)) {
              filtered.add(tValuesInner);
            }
          } else if (filter.threshold != Double.MIN_VALUE && !filter.id_ref.equals("")) {
            // Both set: a row must pass the threshold and match the ID. When neither is set, as
            // when the threshold text did not parse and the ID is empty, no branch matches and the
            // selection is empty.
            if ((Double) tValuesInner[_vID] > filter.threshold && (((String) tValuesInner[_id1]).toLowerCase().equals(filter.id_ref) || ((String) tValuesInner[_id2]).toLowerCase().equals(filter.id_ref))) {
              filtered.add(tValuesInner);
            }
          }
        }
        // The row counter shows the size after filtering.
        txtSelRows.setText(String.valueOf(filtered.size()));

        tValues = new Object[filtered.size()][];
        for (int i = 0; i < filtered.size(); i++) {
          tValues[i] = filtered.get(i);
        }
      }
      if (filter == null) {
        txtSelRows.setText(String.valueOf(tValues.length));
      }

      final Class[] finaltypes = vtypes;
      // The model reports the inferred class per column so the renderer and sorting see numbers as
      // Double, and it refuses all edits so tValues and the table stay alike.
      jTable1.setModel(new javax.swing.table.DefaultTableModel(tValues, columnNames) {

        @Override
        public Class getColumnClass(int columnIndex) {
          return finaltypes[columnIndex];

        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
          return false;

        }
      });

      // One renderer instance serves both column classes that BindGrid can infer.
      TableCellRenderer renderer = new CustomTableCellRenderer();
      try {
        jTable1.setDefaultRenderer(Class.forName("java.lang.Double"), renderer);
        jTable1.setDefaultRenderer(Class.forName("java.lang.String"), renderer);
      } catch (ClassNotFoundException ex) {
      }

      // Only on the first bind after a query are the four column combos refilled with the header
      // names and reset to the first two columns; later binds leave the user's choices in place.
      if (!fileloaded) {
        comboIDREF1.removeAllItems();
        comboIDREF2.removeAllItems();
        comboDisp1.removeAllItems();
        comboDisp2.removeAllItems();

        for (int i = 0; i < vtypes.length; i++) {
          comboIDREF1.addItem(columnNames[i]);
          comboIDREF2.addItem(columnNames[i]);
          comboDisp1.addItem(columnNames[i]);
          comboDisp2.addItem(columnNames[i]);
        }
        comboDisp1.setEnabled(true);
        comboDisp2.setEnabled(true);

        comboIDREF1.setSelectedIndex(0);
        comboDisp1.setSelectedIndex(0);
        comboIDREF2.setSelectedIndex(1);
        comboDisp2.setSelectedIndex(1);
      }


    } catch (Exception ex) {
      // Clearing tValues makes the graph, centrality and save handlers fail on their next access
      // instead of using rows from an older bind; a null f means no query has run yet, which gets
      // its own message.
      tValues = null;
      JOptionPane.showMessageDialog(this, f == null ? "Please query the database first!" : "The query result could not be shown: " + ex.toString());
    }

  }

  /**
   * Creates new form DBQuery
   */
  public DBQuery() {
    // Passes the frame title with resizable, closable, maximizable and iconifiable set, though
    // initComponents, called next, turns all four off.
    super("New database query", true, true, true, true);
    initComponents();
    //add tables to combo
    canConnect = DBUtils.TestConnection();
    // On a working connection the label shows server and database and the table combo lists what
    // DBUtils.GetTables returns; otherwise the combo stays empty.
    if (canConnect) {
      lblConnStatus.setText("Connected: " + GlobalVars.serverName + "\\" + GlobalVars.databaseName + "!");
      ArrayList tables = DBUtils.GetTables();
      for (int i = 0; i < tables.size(); i++) {
        comboTable.addItem((String) tables.get(i));
      }
    } else {
      lblConnStatus.setText("Connection Failed !");
    }

  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Builds the modal results dialog, the option panels with their buttons and fields, and the
    // result table; each button forwards its event to the matching handler method below.
    buttonGroup1 = new javax.swing.ButtonGroup();
    // Results dialog for centrality measures; it holds jTable2 with Save and Close buttons and is
    // shown by calcCentrButtonActionPerformed.
    jDialog1 = new javax.swing.JDialog();
    jScrollPane2 = new javax.swing.JScrollPane();
    jTable2 = new javax.swing.JTable();
    dialogSaveButton = new javax.swing.JButton();
    dialogCloseButton = new javax.swing.JButton();
    mainPanel = new javax.swing.JPanel();
    queryPanel = new javax.swing.JPanel();
    dbQueryButton = new javax.swing.JButton();
    jRadioButton2 = new javax.swing.JRadioButton();
    jTextField2 = new javax.swing.JTextField();
    jRadioButton1 = new javax.swing.JRadioButton();
    jTextField1 = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    comboTable = new javax.swing.JComboBox();
    comboMetric = new javax.swing.JComboBox();
    dbUpdateButton = new javax.swing.JButton();
    dbSaveQueryButton = new javax.swing.JButton();
    lblConnStatus = new javax.swing.JLabel();
    dbConnInfoButton = new javax.swing.JButton();
    graphPanel = new javax.swing.JPanel();
    jLabel12 = new javax.swing.JLabel();
    txtTop = new javax.swing.JTextField();
    generateGraphButton = new javax.swing.JButton();
    chkShowColor = new javax.swing.JCheckBox();
    chkMetric = new javax.swing.JCheckBox();
    butColor = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    comboIDREF1 = new javax.swing.JComboBox();
    comboIDREF2 = new javax.swing.JComboBox();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    comboDisp1 = new javax.swing.JComboBox();
    comboDisp2 = new javax.swing.JComboBox();
    chkShowBoth = new javax.swing.JCheckBox();
    calcGraphPanel = new javax.swing.JPanel();
    calcCentrButton = new javax.swing.JButton();
    chkW = new javax.swing.JCheckBox();
    tableViewPanel = new javax.swing.JPanel();
    jLabel8 = new javax.swing.JLabel();
    txtID_REF = new javax.swing.JTextField();
    jLabel10 = new javax.swing.JLabel();
    txtThreshold = new javax.swing.JTextField();
    viewSelectionButton = new javax.swing.JButton();
    geneSymbolsButton = new javax.swing.JButton();
    jLabel14 = new javax.swing.JLabel();
    txtSelRows = new javax.swing.JTextField();
    affymButton = new javax.swing.JButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    jTable1 = new javax.swing.JTable();

    jDialog1.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    jTable2.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]{

      },
      new String[]{

      }));
    jScrollPane2.setViewportView(jTable2);

    dialogSaveButton.setText("Save");
    dialogSaveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialogSaveButtonActionPerformed(evt);
      }
    });

    dialogCloseButton.setText("Close");
    dialogCloseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialogCloseButtonActionPerformed(evt);
      }
    });

    org.jdesktop.layout.GroupLayout jDialog1Layout = new org.jdesktop.layout.GroupLayout(jDialog1.getContentPane());
    jDialog1.getContentPane().setLayout(jDialog1Layout);
    jDialog1Layout.setHorizontalGroup(
      jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, jDialog1Layout.createSequentialGroup()
      .addContainerGap(356, Short.MAX_VALUE)
      .add(dialogSaveButton)
      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
      .add(dialogCloseButton)
      .addContainerGap())
    );
    jDialog1Layout.setVerticalGroup(
      jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jDialog1Layout.createSequentialGroup()
      .add(jScrollPane2)
      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
      .add(jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
      .add(dialogCloseButton)
      .add(dialogSaveButton))
      .addContainerGap())
    );

    setClosable(false);
    setIconifiable(false);
    setMaximizable(false);
    setResizable(false);
    // Two grid rows: the options panel on top and the scrolled result table below.
    getContentPane().setLayout(new java.awt.GridLayout(2, 0));

    mainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Database options"));
    mainPanel.setMinimumSize(new java.awt.Dimension(950, 375));
    mainPanel.setPreferredSize(new java.awt.Dimension(950, 375));
    mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    queryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Database query & update options"));
    queryPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    dbQueryButton.setText("Query the database ...");
    dbQueryButton.setToolTipText("Query the database with these options.");
    dbQueryButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dbQueryButtonActionPerformed(evt);
      }
    });
    queryPanel.add(dbQueryButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 220, -1));

    // Both radio buttons share one group so only one is selected; dbQueryButtonActionPerformed
    // passes the text of the selected one and an empty string for the other.
    buttonGroup1.add(jRadioButton2);
    jRadioButton2.setText("Threshold value");
    jRadioButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jRadioButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
    queryPanel.add(jRadioButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 100, 20));

    jTextField2.setToolTipText("Return database entries with metric values above this.");
    queryPanel.add(jTextField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 120, 110, 20));

    buttonGroup1.add(jRadioButton1);
    jRadioButton1.setSelected(true);
    jRadioButton1.setText("Return top");
    jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jRadioButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
    queryPanel.add(jRadioButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 100, 20));

    jTextField1.setText("10");
    jTextField1.setToolTipText("Return top 10 strongest correlations.");
    queryPanel.add(jTextField1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 90, 110, 20));

    jLabel2.setText("Select metric:");
    queryPanel.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 100, 20));

    jLabel1.setText("Select table:");
    queryPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 20));

    comboTable.setToolTipText("List of tables in the current database.");
    queryPanel.add(comboTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 110, 20));

    // The selected metric name goes to DBUtils.GetData and, uppercased, into the header of a saved
    // query file.
    comboMetric.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"MIC", "PEARSON", "DIST"}));
    comboMetric.setToolTipText("Select the desired metric.");
    queryPanel.add(comboMetric, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 110, 20));

    dbUpdateButton.setText("Database update");
    dbUpdateButton.setToolTipText("<html>\n<body>\n<p>Label the update with an unique name. <br/>\nThen select the file with which to update the database.\n</p>\n</body>\n</html>");
    dbUpdateButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dbUpdateButtonActionPerformed(evt);
      }
    });
    queryPanel.add(dbUpdateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 100, 200, -1));

    dbSaveQueryButton.setText("Save the query");
    dbSaveQueryButton.setToolTipText("Save the selected query to a file.");
    dbSaveQueryButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dbSaveQueryButtonActionPerformed(evt);
      }
    });
    queryPanel.add(dbSaveQueryButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 150, 200, -1));

    lblConnStatus.setText("Initializing...");
    lblConnStatus.setToolTipText("Status of the connection to the MS SQL Server.");
    queryPanel.add(lblConnStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 20, 200, 20));

    dbConnInfoButton.setText("Connection information");
    dbConnInfoButton.setToolTipText("Information about the current connection.");
    dbConnInfoButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dbConnInfoButtonActionPerformed(evt);
      }
    });
    queryPanel.add(dbConnInfoButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 50, 200, -1));

    mainPanel.add(queryPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 470, 190));

    graphPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Generate graph"));
    graphPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel12.setText("Take only ...");
    jLabel12.setToolTipText("Take only this most correlated pairs on selected metric.");
    graphPanel.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 30, 70, 20));

    txtTop.setToolTipText("Take only this most correlated pairs on selected metric.");
    graphPanel.add(txtTop, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 30, 80, 20));

    generateGraphButton.setText("Generate graph");
    generateGraphButton.setToolTipText("Generate the graph with the selected options from this panel.");
    generateGraphButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        generateGraphButtonActionPerformed(evt);
      }
    });
    graphPanel.add(generateGraphButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 150, 150, 30));

    chkShowColor.setToolTipText("<html>\n<body>\n<p>The arrow color <b>only</b> for negative metric values. <br/>\nMark the checkbox and choose color from button to use this option. <br/>\n(The default arrow color is black.)\n</p>\n</body>\n</html>");
    chkShowColor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkShowColor.setMargin(new java.awt.Insets(0, 0, 0, 0));
    graphPanel.add(chkShowColor, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 120, 20, 20));

    chkMetric.setText("Show metric");
    chkMetric.setToolTipText("<html>\n<body>\n<p>Add the selected <b>Metric</b> values in graph.\n</p>\n</body>\n</html>");
    chkMetric.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkMetric.setMargin(new java.awt.Insets(0, 0, 0, 0));
    graphPanel.add(chkMetric, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 90, 80, 20));

    // The button background doubles as the stored color for negative metric arrows;
    // generateGraphButtonActionPerformed reads getBackground, and the color chooser sets it.
    butColor.setBackground(new java.awt.Color(255, 0, 0));
    butColor.setText("Neg. Metric Color");
    butColor.setToolTipText("<html>\n<body>\n<p>The arrow color <b>only</b> for negative metric values. <br/>\nMark the checkbox and choose color from button to use this option. <br/>\n(The default arrow color is black.)\n</p>\n</body>\n</html>");
    butColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    butColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        butColorActionPerformed(evt);
      }
    });
    graphPanel.add(butColor, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 120, 100, 20));

    jLabel3.setText("ID REF 1");
    graphPanel.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 80, 20));

    comboIDREF1.setToolTipText("<html>\n<body>\n<p>These options affect the table display and the graph creation. <br/>\nPlease select <b>id_ref</b> for ID_REF, <b>gene symbol</b> for DISPLAY_COL. <br/>\n</p>\n</body>\n</html>");
    // The ID combos stay disabled; BindGrid fills them but enables only the two display combos.
    comboIDREF1.setEnabled(false);
    graphPanel.add(comboIDREF1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, 120, 20));

    comboIDREF2.setEnabled(false);
    graphPanel.add(comboIDREF2, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 60, 120, 20));

    jLabel4.setText("ID REF 2");
    graphPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 80, 20));

    jLabel5.setText("DISPLAY COL 1");
    graphPanel.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 80, 20));

    jLabel6.setText("DISPLAY COL 2");
    graphPanel.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 80, 20));

    // Disabled until the first query fills it; its selected index picks the column used as the
    // first node label in the graph and centrality handlers.
    comboDisp1.setEnabled(false);
    graphPanel.add(comboDisp1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, 120, 20));

    comboDisp2.setEnabled(false);
    graphPanel.add(comboDisp2, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 120, 120, 20));

    chkShowBoth.setText("Show both");
    chkShowBoth.setToolTipText("<html>\n<body>\n<p>Add the <b>GENE SYMBOL</b>s to graph. <br/>\n(Will be displayed next to <b>ID_REF</b>.)\n</p>\n</body>\n</html>");
    chkShowBoth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkShowBoth.setMargin(new java.awt.Insets(0, 0, 0, 0));
    graphPanel.add(chkShowBoth, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 60, 80, 20));

    calcGraphPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Calculate graph centrality measures"));
    calcGraphPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    calcCentrButton.setText("Calculate graph centrality measures");
    calcCentrButton.setToolTipText("<html>\n<body>\n<p>Point centrality measures based on closeness or based on degree.<br/>\nCalculates the number of jumps between nodes with weight one.\n</p>\n</body>\n</html>");
    calcCentrButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        calcCentrButtonActionPerformed(evt);
      }
    });
    calcGraphPanel.add(calcCentrButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1, 30));

    chkW.setText("Edge weights from METRIC COLUMN");
    chkW.setToolTipText("Add weights from metric column to affect degree centrality.");
    chkW.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkW.setMargin(new java.awt.Insets(0, 0, 0, 0));
    calcGraphPanel.add(chkW, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

    graphPanel.add(calcGraphPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 250, 100));

    mainPanel.add(graphPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 20, 450, 340));

    tableViewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Table view options"));
    tableViewPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    jLabel8.setText("ID_REF ?");
    jLabel8.setToolTipText("Show only pairs with this ID_REF.");
    tableViewPanel.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 100, 20));

    txtID_REF.setToolTipText("Show only pairs with this ID_REF.");
    tableViewPanel.add(txtID_REF, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 140, 20));

    jLabel10.setText("Threshold ?");
    jLabel10.setToolTipText("Set threshold value of selected metric.");
    tableViewPanel.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 100, 20));

    txtThreshold.setToolTipText("Set threshold value of selected metric.");
    tableViewPanel.add(txtThreshold, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 140, 20));

    viewSelectionButton.setText("View selection");
    viewSelectionButton.setToolTipText("<html>\n<body>\n<p>Refresh the table based on the selected ID_REF and Treshhold. <br/>\n(From above the button.)\n</p>\n</body>\n</html>");
    viewSelectionButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        viewSelectionButtonActionPerformed(evt);
      }
    });
    tableViewPanel.add(viewSelectionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 80, 140, -1));

    geneSymbolsButton.setText("View gene symbols");
    geneSymbolsButton.setToolTipText("<html>\n<body>\n<p>Populate gene symbol columns. <br/>\nWorks only if ID_REF and DISPLAY_COL are selected. <br/>\n(In the <b>Generate graph options</b>.)\n</p>\n</body>\n</html>");
    geneSymbolsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        geneSymbolsButtonActionPerformed(evt);
      }
    });
    tableViewPanel.add(geneSymbolsButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 50, 140, -1));

    jLabel14.setText("Rows in selection");
    tableViewPanel.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 100, 20));

    // Read-only display of the row count that BindGrid writes after each bind.
    txtSelRows.setEditable(false);
    tableViewPanel.add(txtSelRows, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 120, 140, 20));

    affymButton.setText("Load affymetrix");
    affymButton.setToolTipText("Load affymetrix annotation file.");
    affymButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        affymButtonActionPerformed(evt);
      }
    });
    tableViewPanel.add(affymButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, 140, -1));

    mainPanel.add(tableViewPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 470, 150));

    getContentPane().add(mainPanel);

    jScrollPane1.setMinimumSize(new java.awt.Dimension(500, 200));
    jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 200));

    // Starts empty; BindGrid replaces the model after each query or refresh.
    jTable1.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]{

      },
      new String[]{

      }));
    jScrollPane1.setViewportView(jTable1);

    getContentPane().add(jScrollPane1);
  }// </editor-fold>//GEN-END:initComponents

  private void dbConnInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dbConnInfoButtonActionPerformed
    // Shows the connection values held in GlobalVars, one per line.
    JOptionPane.showMessageDialog(this, "Server: " + GlobalVars.serverName + "\r\n"
      + "Port: " + GlobalVars.portNumber + "\r\n"
      + "Instance: " + GlobalVars.instanceName + "\r\n"
      + "Database: " + GlobalVars.databaseName + "\r\n"
      + "User: " + GlobalVars.userName);
  }//GEN-LAST:event_dbConnInfoButtonActionPerformed

  private void geneSymbolsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_geneSymbolsButtonActionPerformed
    // Does nothing until an annotation file has been loaded, so the symbol columns are only
    // refreshed when there is something to fill them with.
    if (affy.size() > 0) {
      try {
        // Both fields empty means no filter; otherwise a threshold that fails to parse stays at
        // the Double.MIN_VALUE marker for unset, and the ID is lowercased to match BindGrid's
        // lowercase comparison.
        if (txtThreshold.getText().equals("") && txtID_REF.getText().equals("")) {
          BindGrid(null);
        } else {
          try {
            Double threshold = Double.MIN_VALUE;
            try {
              threshold = Double.valueOf(txtThreshold.getText());
            } catch (Exception ex) {
            }
            BindGrid(new Filter(threshold, txtID_REF.getText().toLowerCase()));
          } catch (Exception ex) {
          }
        }
      } catch (Exception ex) {
      }
    }
  }//GEN-LAST:event_geneSymbolsButtonActionPerformed

  /**
   * Replaces the annotation map with the pairs from a chosen tab file, mapping the trimmed first
   * field of each line to the trimmed second one; lines with one field are skipped and a repeated
   * ID keeps the last line's value.
   */
  private void affymButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_affymButtonActionPerformed
    JFileChooser jf = new JFileChooser();
    // The chooser opens in the directory remembered from the last file choice, and the parent of
    // the chosen file becomes the new remembered directory.
    jf.setCurrentDirectory(new File(Common.lastPath));
    if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      Common.lastPath = jf.getSelectedFile().getParent();
      try {
        BufferedReader br = new BufferedReader(new FileReader(jf.getSelectedFile()));
        String line = null;
        // The old map is cleared before reading, so a read error leaves only the pairs read so
        // far; the table is not rebound here, which is left to the gene symbols button.
        affy.clear();
        while (((line = br.readLine()) != null)) {
          if (line.split("\t").length > 1) {
            affy.put(line.split("\t")[0].trim(), line.split("\t")[1].trim());
          }
        }
        br.close();
      } catch (Exception ex) {
      }
    }
  }//GEN-LAST:event_affymButtonActionPerformed

  private void viewSelectionButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewSelectionButtonActionPerformed

    // Rebinds the table from the query file with the same filter rules as the other handlers: no
    // filter when both fields are empty, otherwise the threshold or the unset marker plus the
    // lowercased ID.
    if (txtThreshold.getText().equals("") && txtID_REF.getText().equals("")) {
      BindGrid(null);
    } else {
      try {
        Double threshold = Double.MIN_VALUE;
        try {
          threshold = Double.valueOf(txtThreshold.getText());
        } catch (Exception ex) {
        }
        BindGrid(new Filter(threshold, txtID_REF.getText().toLowerCase()));
      } catch (Exception ex) {
      }
    }
  }//GEN-LAST:event_viewSelectionButtonActionPerformed

  /**
   * Rebinds the current selection, orders it by metric value, keeps the strongest top N pairs and
   * writes them as a graph file whose color range runs from the smallest kept value to the
   * largest.
   */
  private void generateGraphButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateGraphButtonActionPerformed
    try {
      if (txtThreshold.getText().equals("") && txtID_REF.getText().equals("")) {
        BindGrid(null);
      } else {
        try {
          Double threshold = Double.MIN_VALUE;
          try {
            threshold = Double.valueOf(txtThreshold.getText());
          } catch (Exception ex) {
          }
          BindGrid(new Filter(threshold, txtID_REF.getText().toLowerCase()));
        } catch (Exception ex) {
        }
      }
      //prepare and order data
      RelationEntryPair[] entries = new RelationEntryPair[tValues.length];

      int _vID = 2;

      for (int i = 0; i < tValues.length; i++) {
        Object[] _tvalues = tValues[i];
        String rank = "";
        // Columns 0 and 1 are the pair IDs and column 2 must hold a Double; the display columns
        // come from the combo indices, which follow the table column order.
        RelationEntryPair rE = new RelationEntryPair(
          _tvalues[0].toString(),
          _tvalues[1].toString(),
          (Double) _tvalues[_vID],
          _tvalues[comboDisp1.getSelectedIndex()].toString(),
          _tvalues[comboDisp2.getSelectedIndex()].toString(),
          chkShowBoth.isSelected(),
          rank);
        entries[i] = rE;
      }
      // order
      Arrays.sort(entries, new RelationEntryComparator());
      // take top of order  
      ArrayList relations = new ArrayList();
      // A blank or unparseable top count stays 0, which selects every row.
      int topN = 0;
      if (!txtTop.getText().equals("")) {
        try {
          topN = Integer.parseInt(txtTop.getText().trim());
        } catch (Exception ex) {
        }
      }
      // fewer rows than top N: take them all
      if (topN > entries.length) {
        topN = entries.length;
      }
      if (topN > 0) {
        if (topN <= entries.length) {
          // Walks from the end so relations is in descending order; with sorted values -0.3, 0.1,
          // 0.6, 0.9 and topN 2, relations holds 0.9 then 0.6.
          for (int i = entries.length - 1; i >= entries.length - topN; i--) {
            relations.add(entries[i]);
          }
        }
      } else {
        // Zero or a negative count takes every entry, still largest first.
        for (int i = entries.length - 1; i >= 0; i--) {
          relations.add(entries[i]);
        }
      }

      // The empty check comes before any index into entries, so an empty selection shows a message
      // and opens no file dialog.
      if (entries.length == 0) {
        JOptionPane.showMessageDialog(this, "There are no rows in the selection!");
        return;
      }
      // The range passed to the generator is the largest value and either the smallest value or,
      // with a top count, the smallest kept value; in the example above min is entries[4 - 2],
      // which is 0.6, and max is 0.9.
      double max = entries[entries.length - 1].getValue();
      double min = entries[0].getValue();

      if (topN > 0) {
        if (topN <= entries.length) {
        }
        min = entries[entries.length - topN].getValue();
      }

      //save graphml file here
      JFileChooser jf = new JFileChooser();
      jf.setCurrentDirectory(new File(Common.lastPath));
      if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        Common.lastPath = jf.getSelectedFile().getParent();
        String path = jf.getSelectedFile().getPath();
        // The extension is added when missing, so choosing "net" writes "net.graphml".
        if (!path.endsWith(".graphml")) {
          path += ".graphml";
        }
        GraphMLGeneratorEx gen = new GraphMLGeneratorEx(min, max, path);
        gen.AddLabels = chkMetric.isSelected();
        gen.AddRank = false;

        gen.AddColor = chkShowColor.isSelected();
        // The negative arrow color is always passed; whether it is used depends on AddColor from
        // the checkbox.
        gen.negativeArrowColor = butColor.getBackground();

        // A false return from the generator is the only failure reported to the user; exceptions
        // in this handler end in the silent outer catch.
        if (!gen.CreateGraphMLFileFromPairs(relations)) {
          JOptionPane.showMessageDialog(this, "An error has occurred while writing the graph file!");
        }
      }

    } catch (Exception ex) {
    }
  }//GEN-LAST:event_generateGraphButtonActionPerformed

  /**
   * Selects and trims rows exactly as the graph handler does, computes degree and closeness
   * centrality over the kept pairs, shows them in the modal results dialog and keeps them in
   * fields for saving.
   */
  private void calcCentrButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calcCentrButtonActionPerformed
    try {
      if (txtThreshold.getText().equals("") && txtID_REF.getText().equals("")) {
        BindGrid(null);
      } else {
        try {
          Double threshold = Double.MIN_VALUE;
          try {
            threshold = Double.valueOf(txtThreshold.getText());
          } catch (Exception ex) {
          }
          BindGrid(new Filter(threshold, txtID_REF.getText().toLowerCase()));
        } catch (Exception ex) {
        }
      }
      //prepare and order data
      RelationEntryPair[] entries = new RelationEntryPair[tValues.length];

      int _vID = 2;

      for (int i = 0; i < tValues.length; i++) {
        Object[] _tvalues = tValues[i];
        String rank = "";
        RelationEntryPair rE = new RelationEntryPair(
          _tvalues[0].toString(),
          _tvalues[1].toString(),
          (Double) _tvalues[_vID],
          _tvalues[comboDisp1.getSelectedIndex()].toString(),
          _tvalues[comboDisp2.getSelectedIndex()].toString(),
          chkShowBoth.isSelected(),
          rank);
        entries[i] = rE;
      }
      // order
      Arrays.sort(entries, new RelationEntryComparator());
      // take top of order  
      ArrayList relations = new ArrayList();
      int topN = 0;
      if (!txtTop.getText().equals("")) {
        try {
          topN = Integer.parseInt(txtTop.getText().trim());
        } catch (Exception ex) {
        }
      }
      // fewer rows than top N: take them all
      if (topN > entries.length) {
        topN = entries.length;
      }
      if (topN > 0) {
        if (topN <= entries.length) {
          for (int i = entries.length - 1; i >= entries.length - topN; i--) {
            relations.add(entries[i]);
          }
        }
      } else {
        for (int i = entries.length - 1; i >= 0; i--) {
          relations.add(entries[i]);
        }
      }

      // The Edge weights checkbox is passed to both calculations; the results replace the maps
      // from any earlier run.
      degreeCentrality = Measures.CalcGraphDegreeCentrality(relations, chkW.isSelected());
      closenessCentrality = Measures.CalcGraphClosenessCentrality(relations, chkW.isSelected());

      // from degreeCentrality & closenessCentrality create table and show result
      String[][] centrValues = new String[degreeCentrality.size()][];
      Iterator itr = degreeCentrality.keySet().iterator();
      StringBuilder sb = new StringBuilder();
      sb.append("ID REF" + "\t" + "DEGREE CENTR" + "\t" + "CLOSENESS CENTR" + "\r\n");
      int i = 0;
      while (itr.hasNext()) {
        String key = (String) itr.next();
        String[] cv = new String[3];
        cv[0] = key;
        cv[1] = String.valueOf((Double) degreeCentrality.get(key));
        cv[2] = String.valueOf((Double) closenessCentrality.get(key));
        centrValues[i] = cv;
        i++;
      }

      // All result columns are text and read-only.
      jTable2.setModel(new javax.swing.table.DefaultTableModel(centrValues, new String[]{"REF ID", "DEGREE CENTR", "CLOSENESS CENTR"}) {

        @Override
        public Class getColumnClass(int columnIndex) {
          return String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
          return false;

        }
      });

      TableCellRenderer renderer = new CustomTableCellRenderer();
      try {
        jTable1.setDefaultRenderer(Class.forName("java.lang.Double"), renderer);
        jTable1.setDefaultRenderer(Class.forName("java.lang.String"), renderer);
      } catch (ClassNotFoundException ex) {
      }

      //create dialog save
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers a 500 by 600 dialog on the screen, e.g. on a 1920 by 1080 screen it is placed at
      // 710, 240.
      jDialog1.setBounds(screenSize.width / 2 - 250, screenSize.height / 2 - 300, 500, 600);
      jDialog1.setModal(true);
      jDialog1.setTitle("Centrality measures");
      // The dialog is modal, so this call blocks until Close hides it.
      jDialog1.setVisible(true);

    } catch (Exception ex) {
    }
  }//GEN-LAST:event_calcCentrButtonActionPerformed

  /**
   * Opens a modal color chooser starting at white; OK copies the chosen color into the button
   * background, and cancel, which has no listener, leaves the earlier color.
   */
  private void butColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butColorActionPerformed
    final JColorChooser chooser = new JColorChooser(Color.WHITE);
    ActionListener okListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        butColor.setBackground(chooser.getColor());
      }
    };
    JDialog dialog = JColorChooser.createDialog(this, "Choose color", true, chooser, okListener, null);
    dialog.setVisible(true);
  }//GEN-LAST:event_butColorActionPerformed

  /**
   * Writes the centrality maps from the last calculation as CRLF-terminated tab-separated lines,
   * replacing any existing file; ".txt" is added when missing and errors are shown in a message.
   */
  private void dialogSaveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dialogSaveButtonActionPerformed
    try {
      //save data to tab delimited text file
      JFileChooser jf = new JFileChooser();
      jf.setCurrentDirectory(new File(Common.lastPath));
      if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        Common.lastPath = jf.getSelectedFile().getParent();
        String path = jf.getSelectedFile().getPath();
        if (!path.endsWith(".txt")) {
          path += ".txt";
        }
        Iterator itr = degreeCentrality.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        sb.append("ID REF" + "\t" + "DEGREE CENTR" + "\t" + "CLOSENESS CENTR" + "\r\n");
        while (itr.hasNext()) {
          String key = (String) itr.next();
          sb.append(key + "\t" + String.valueOf((Double) degreeCentrality.get(key)) + "\t" + String.valueOf((Double) closenessCentrality.get(key)) + "\r\n");
        }
        BufferedWriter bw = new BufferedWriter(new FileWriter(new File(path), false));
        bw.write(sb.toString());
        bw.close();
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.toString());
    }
  }//GEN-LAST:event_dialogSaveButtonActionPerformed

  private void dialogCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dialogCloseButtonActionPerformed
    // Hides rather than disposes the dialog so the next calculation can show it again with a new
    // model.
    jDialog1.setVisible(false);
  }//GEN-LAST:event_dialogCloseButtonActionPerformed

  /**
   * Runs the query into the temporary file and rebinds the table without a filter, so any
   * threshold or ID typed below applies only on the next refresh.
   */
  private void dbQueryButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dbQueryButtonActionPerformed
    try {
      // One temporary file is created on the first query and reused by later ones; it is deleted
      // when the JVM exits.
      if (f == null) {
        f = File.createTempFile("tmpQuery", null);
        f.deleteOnExit();
      }
      // Only the field of the selected radio button is passed, as the top count or as the
      // threshold, and the other argument is an empty string.
      if (DBUtils.GetData(f, (String) comboTable.getSelectedItem(),
        (String) comboMetric.getSelectedItem(),
        jRadioButton1.isSelected() ? jTextField1.getText() : "",
        jRadioButton2.isSelected() ? jTextField2.getText() : "")) {

        // The flag is false only around this bind, so the new columns refill the combos and no
        // symbol lookup runs; afterwards every bind adds symbols.
        fileloaded = false;

        BindGrid(null);

        fileloaded = true;

      } else {
        JOptionPane.showMessageDialog(this, "An error has occurred while quering the database!");
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.toString());
    }
  }//GEN-LAST:event_dbQueryButtonActionPerformed

  /**
   * Rebinds with the current filter and writes the rows as a five-column tab file: two IDs, the
   * metric, and the two gene symbols.
   */
  private void dbSaveQueryButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dbSaveQueryButtonActionPerformed
    //save to tab delimited text file
    try {
      if (txtThreshold.getText().equals("") && txtID_REF.getText().equals("")) {
        BindGrid(null);
      } else {
        try {
          Double threshold = Double.MIN_VALUE;
          try {
            threshold = Double.valueOf(txtThreshold.getText());
          } catch (Exception ex) {
          }
          BindGrid(new Filter(threshold, txtID_REF.getText().toLowerCase()));
        } catch (Exception ex) {
        }
      }
      JFileChooser jf = new JFileChooser();
      jf.setCurrentDirectory(new File(Common.lastPath));
      if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        Common.lastPath = jf.getSelectedFile().getParent();
        String path = jf.getSelectedFile().getPath();
        if (!path.endsWith(".txt")) {
          path += ".txt";
        }
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(new File(path), false))) {
          // The header uses the metric chosen in the combo, while the rows come from whatever
          // table the last query produced.
          bw.write("ID REF 1" + "\t" + "ID REF 2" + "\t" + ((String) comboMetric.getSelectedItem()).toUpperCase()
            + "\t" + "GENE SYMBOL 1" + "\t" + "GENE SYMBOL 2" + "\r\n");
          // Columns 0, 1, 3 and 4 must be Strings and column 2 a Double; a different layout throws
          // a cast error, which the outer catch shows in a message; an empty selection writes only
          // the header.
          for (int i = 0; i < tValues.length; i++) {
            Object[] _tvalues = tValues[i];
            bw.write((String) _tvalues[0]
              + "\t" + (String) _tvalues[1]
              + "\t" + String.valueOf((Double) _tvalues[2])
              + "\t" + (String) _tvalues[3]
              + "\t" + (String) _tvalues[4] + "\r\n");
          }
        }
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.toString());
    }
  }//GEN-LAST:event_dbSaveQueryButtonActionPerformed

  /**
   * Holds the name entered for the last import and is used as the session name in the XML and as
   * the new table name.
   */
  String title = "";

  // escapes a value for use inside an XML attribute
  static String escapeXml(String s) {
    // Replaces & first so the ampersands of the entities added afterwards are not escaped again;
    // e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Apostrophes are left as they are, and the
    // callers build attributes with double quotes.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Asks for an import name, rejects one that matches an existing table name ignoring case, then
   * reads a chosen tab file into two XML strings, one of gene elements and one of data line
   * elements, for DBUtils.CreateCalcTable.
   */
  private void dbUpdateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dbUpdateButtonActionPerformed
    // title of update 
    title = JOptionPane.showInputDialog(this, "Please title your import", "Data import", JOptionPane.QUESTION_MESSAGE);
    // A cancelled input dialog returns null and ends the action.
    if (title != null) {
      // Spaces are removed everywhere, not only at the ends, so "my run" becomes "myrun" before
      // the duplicate check.
      title = title.trim().replace(" ", "");
      for (int i = 0; i < comboTable.getItemCount(); i++) {
        if (((String) comboTable.getItemAt(i)).toLowerCase().equals(title.toLowerCase())) {
          JOptionPane.showMessageDialog(this, "There is already session with name: " + title + "!");
          return;
        }

      }
      JOptionPane.showMessageDialog(this, "Your session will be saved in the database as: " + title + "!");
      StringBuilder sb1 = new StringBuilder();
      StringBuilder sb2 = new StringBuilder();

      JFileChooser jf = new JFileChooser();
      jf.setCurrentDirectory(new File(Common.lastPath));
      if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        if (jf.getSelectedFile().exists()) {
          try {
            BufferedReader br = new BufferedReader(new FileReader(jf.getSelectedFile()));
            String line = null;
            sb1.append("<genes>");
            sb2.append("<data>");
            while (((line = br.readLine()) != null)) {
              // Comment lines and the fixed column header line are not data; only the comment
              // lines are looked at further, for gene entries.
              if (line.startsWith("#") || line.startsWith("ID\tid_ref_1\tid_ref_2\tmic\tpearson\tN_perm\tpermuttedMIC\tpermuttedPearson\tentropy\tdist\tpermutedDistance\tminmic\tmaxmic\tminpearson\tmaxpearson\tmindist\tmaxdist\ttime_stamp")) {
                if (line.startsWith("#")) {
                  // Every # in the line is removed before splitting, so "#G1\tP1" gives the two
                  // fields G1 and P1; lines with any other field count are ignored.
                  String[] data = line.replace("#", "").split("\t");
                  if (data.length == 2) {
                    sb1.append("<gene id=\"" + escapeXml(data[0]) + "\" idref=\"" + escapeXml(data[1]) + "\" session_name=\"" + escapeXml(title) + "\" />");
                  }
                }
              } else {
                String[] data = line.split("\t");
                // Only lines with exactly 18 fields, the count of the fixed header, become data
                // elements; every value is escaped before going into its attribute.
                if (data.length == 18) {
                  sb2.append("<line id=\"" + escapeXml(data[0]) + "\" id_ref_1=\"" + escapeXml(data[1]) + "\"  id_ref_2=\"" + escapeXml(data[2]) + "\"    mic=\"" + escapeXml(data[3]) + "\"   pearson=\"" + escapeXml(data[4]) + "\"   N_perm=\"" + escapeXml(data[5]) + "\"   permutedMIC=\"" + escapeXml(data[6]) + "\"    permutedPearson=\"" + escapeXml(data[7]) + "\"    entropy=\"" + escapeXml(data[8]) + "\"    dist=\"" + escapeXml(data[9]) + "\"    permutedDistance=\"" + escapeXml(data[10]) + "\"    minmic=\"" + escapeXml(data[11]) + "\"   maxmic=\"" + escapeXml(data[12]) + "\"    minpearson=\"" + escapeXml(data[13]) + "\"    maxpearson=\"" + escapeXml(data[14]) + "\"    mindist=\"" + escapeXml(data[15]) + "\"    maxdist=\"" + escapeXml(data[16]) + "\"    time_stamp=\"" + escapeXml(data[17]) + "\"  session_name=\"" + escapeXml(title) + "\"  />");
                }
              }
            }
            br.close();
            sb1.append("</genes>");
            sb2.append("</data>");
          } catch (Exception ex) {
          }
        }
        Common.lastPath = jf.getSelectedFile().getParent();
      }
      // Both builders stay empty when the chooser is cancelled or the file does not exist, which
      // skips the database call.
      if (sb1.length() > 0 && sb2.length() > 0) {
        if (!DBUtils.CreateCalcTable(title, sb1.toString(), sb2.toString())) {
          JOptionPane.showMessageDialog(this, "An error has occurred while updating the database!");
        }
        //reload tables in combo
        comboTable.removeAllItems();
        ArrayList tables = DBUtils.GetTables();
        for (int i = 0; i < tables.size(); i++) {
          comboTable.addItem((String) tables.get(i));
        }
      }
    }
  }//GEN-LAST:event_dbUpdateButtonActionPerformed

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Creates and shows the frame on the event dispatch thread.
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        new DBQuery().setVisible(true);
      }
    });
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton affymButton;
  private javax.swing.JButton butColor;
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JButton calcCentrButton;
  private javax.swing.JPanel calcGraphPanel;
  private javax.swing.JCheckBox chkMetric;
  private javax.swing.JCheckBox chkShowBoth;
  private javax.swing.JCheckBox chkShowColor;
  private javax.swing.JCheckBox chkW;
  private javax.swing.JComboBox comboDisp1;
  private javax.swing.JComboBox comboDisp2;
  private javax.swing.JComboBox comboIDREF1;
  private javax.swing.JComboBox comboIDREF2;
  private javax.swing.JComboBox comboMetric;
  private javax.swing.JComboBox comboTable;
  private javax.swing.JButton dbConnInfoButton;
  private javax.swing.JButton dbQueryButton;
  private javax.swing.JButton dbSaveQueryButton;
  private javax.swing.JButton dbUpdateButton;
  private javax.swing.JButton dialogCloseButton;
  private javax.swing.JButton dialogSaveButton;
  private javax.swing.JButton geneSymbolsButton;
  private javax.swing.JButton generateGraphButton;
  private javax.swing.JPanel graphPanel;
  private javax.swing.JDialog jDialog1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JRadioButton jRadioButton1;
  private javax.swing.JRadioButton jRadioButton2;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JTable jTable1;
  private javax.swing.JTable jTable2;
  private javax.swing.JTextField jTextField1;
  private javax.swing.JTextField jTextField2;
  private javax.swing.JLabel lblConnStatus;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JPanel queryPanel;
  private javax.swing.JPanel tableViewPanel;
  private javax.swing.JTextField txtID_REF;
  private javax.swing.JTextField txtSelRows;
  private javax.swing.JTextField txtThreshold;
  private javax.swing.JTextField txtTop;
  private javax.swing.JButton viewSelectionButton;
  // End of variables declaration//GEN-END:variables

  class Filter {

    /**
     * Double.MIN_VALUE is the smallest positive double and serves here as the marker for no
     * threshold, which BindGrid compares against with == and !=.
     */
    double threshold = Double.MIN_VALUE;
    /**
     * Expected in lowercase; an empty string means no ID condition.
     */
    String id_ref = "";

    /**
     * Takes a boxed Double that is unboxed into the field, so callers pass either a parsed value
     * or the Double.MIN_VALUE marker.
     */
    public Filter(Double threshold, String id_ref) {
      this.threshold = threshold;
      this.id_ref = id_ref;
    }
  }

  /**
   * Orders relation pairs by ascending value for Arrays.sort; the graph and centrality handlers
   * then take the top values from the end of the array.
   */
  class RelationEntryComparator implements Comparator {

    /**
     * Returns 1, -1 or 0 by plain comparison; a NaN value compares as equal to everything.
     */
    public final int compare(Object o1, Object o2) {
      Double v1 = ((RelationEntryPair) o1).getValue();
      Double v2 = ((RelationEntryPair) o2).getValue();
      if (v1 > v2) {
        return 1;
      }
      if (v1 < v2) {
        return -1;
      }
      return 0;
    }
  }
}
