/*
 * Lets a user pick delimited text files, preview one in a table, choose an ID column and a numeric
 * VALUE column, and store each file's ID-to-value pairs under its path in Common.DataMap. BindGrid
 * is the hub: Browse, the separator combo, the header checkbox and SetFile all call it to read the
 * current file into datalines, derive columnNames and per-column types, rebuild the table and
 * refill both combos. Import then walks the chosen paths and rebinds each file before DataMap
 * reads the same datalines, columnNames, separator and sample fields, so BindGrid must succeed
 * before DataMap runs. Common.Samples and listModel are kept in step on import and on removal.
 */
package pelnodex;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DataPanel extends javax.swing.JInternalFrame {
    
    public DataPanel() {
        // These flags make the frame resizable, closable, maximizable and iconifiable, but
        // initComponents then sets all four to false, so the frame ends up fixed.
        super("Data files import", true, true, true, true);
        
        initComponents();
        
    }
    
    /**
     * Creates and lays out every widget and wires each listener to its handler; nothing is read
     * from a file until BindGrid runs.
     */
    private void initComponents() {
        
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        comboSeparator = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        chbFirstLine = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        comboID = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        comboVALUE = new javax.swing.JComboBox();
        lblInfo = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        // listModel is set by a field initializer, so it already exists when the constructor body
        // reaches this line; the list shows whatever Import and Remove put into that model.
        jList1 = new javax.swing.JList(listModel);
        jLabel4 = new javax.swing.JLabel();
        buttonBrowse = new javax.swing.JButton();
        buttonRemove = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        lblSamples = new javax.swing.JLabel();
        lblGenes = new javax.swing.JLabel();
        lblImpCount = new javax.swing.JLabel();
        buttonImport = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        
        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);
        // Two rows: the options panel added first fills the top half and the table's scroll pane
        // fills the bottom half.
        getContentPane().setLayout(new java.awt.GridLayout(2, 0));
        
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Data file options"));
        jPanel1.setMinimumSize(new java.awt.Dimension(900, 300));
        jPanel1.setPreferredSize(new java.awt.Dimension(900, 300));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Input parameters"));
        
        // Item order matters: BindGrid maps index 1 to a comma and any other index to a tab.
        comboSeparator.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Tab \\t", "Comma ," }));
        comboSeparator.setToolTipText("<html>\n<body>\n<p>Select \"comma\" if the file is comma separated. <br/>\nUsually the files are tab separated.</p>\n</body>\n</html>");
        comboSeparator.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSeparatorActionPerformed(evt);
            }
        });
        
        jLabel1.setText("Column separator");
        jLabel1.setToolTipText("<html>\n<body>\n<p>Select \"comma\" if the file is comma separated. <br/>\nUsually the files are tab separated.</p>\n</body>\n</html>");
        
        // Checked by default, so BindGrid treats the first kept line as column names unless the
        // user clears it.
        chbFirstLine.setSelected(true);
        chbFirstLine.setText("First row has column names");
        chbFirstLine.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chbFirstLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // A ChangeListener fires on every button model change, such as press or rollover, not only
        // on a toggle, so BindGrid may re-read the file several times per click; with no file
        // chosen yet the read fails and only lblInfo changes.
        chbFirstLine.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                chbFirstLineStateChanged(evt);
            }
        });
        
        jLabel2.setText("ID column");
        
        // Both column combos stay disabled until a successful BindGrid fills and enables them.
        comboID.setEnabled(false);
        comboID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboIDActionPerformed(evt);
            }
        });
        
        jLabel3.setText("VALUE column");
        
        comboVALUE.setEnabled(false);
        comboVALUE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboVALUEActionPerformed(evt);
            }
        });
        
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup()
                .addContainerGap().add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(chbFirstLine).add(jPanel2Layout.createSequentialGroup().add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(jLabel1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(comboSeparator,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(jPanel2Layout.createSequentialGroup().add(jLabel2,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(43, 43,
                43).add(comboID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(18,
                18, 18).add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(lblInfo,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(comboVALUE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))).addContainerGap(123,
                Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(comboID,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(comboVALUE,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(7,
                7, 7).add(chbFirstLine).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1).add(comboSeparator,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(lblInfo,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(
                12, Short.MAX_VALUE)));
        
        jPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 590, -1));
        
        jList1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        
        jScrollPane2.setViewportView(jList1);
        
        jPanel1.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 590, 120));
        
        jLabel4.setText("Imported files");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 440, -1));
        
        buttonBrowse.setText("Browse");
        buttonBrowse.setToolTipText(
                "<html>\n<body>\n<p> Select files to import. File names are written in an <b>ArrayList</b>. <br/>\nIf you press the button again, the file list will be cleared. </p>\n</body>\n</html>");
        buttonBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBrowseActionPerformed(evt);
            }
            
        });
        
        jPanel1.add(buttonBrowse, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 160, 90, -1));
        
        buttonRemove.setText("Remove");
        buttonRemove.setToolTipText(
                "<html>\n<body>\n<p>Remove the selected file from the <b>HashMap</b>.</p>\n</body>\n</html>");
        buttonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemoveActionPerformed(evt);
            }
            
        });
        
        jPanel1.add(buttonRemove, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 220, 90, -1));
        
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Imported data information"));
        
        lblSamples.setText("Samples: 0");
        
        lblGenes.setText("Number of genes: 0");
        
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap().add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, lblGenes,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, lblSamples,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)).addContainerGap()));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup()
                .addContainerGap().add(lblSamples).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lblGenes).addContainerGap(
                39, Short.MAX_VALUE)));
        
        jPanel1.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 20, 240, 110));
        jPanel1.add(lblImpCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 250, 160, 20));
        
        buttonImport.setText("Import");
        buttonImport.setToolTipText(
                "<html>\n<body>\n<p>Import the files one by one from the <b>ArrayList</b><br/>\ninto a <b>HashMap</b>.</p>\n</body>\n</html>");
        buttonImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportActionPerformed(evt);
            }
            
        });
        
        jPanel1.add(buttonImport, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 190, 90, -1));
        
        getContentPane().add(jPanel1);
        
        jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 200));
        
        // Starts with no rows or columns; BindGrid replaces this model each time a file is read.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { }, new String[] {   }));
        jScrollPane1.setViewportView(jTable1);
        
        getContentPane().add(jScrollPane1);
        
    }
    
    /**
     * firstRun is true while BindGrid refills the combos, so the events fired by removeAllItems,
     * addItem and setSelectedIndex return here at once; the chosen index is read later by Import
     * and DataMap, not here.
     */
    private void comboVALUEActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_comboVALUEActionPerformed
    
        if (firstRun == true) {
            
            return;
            
        }
        
    }// GEN-LAST:event_comboVALUEActionPerformed
    
    /**
     * Same guard as the VALUE combo; the ID selection is only read when importing.
     */
    private void comboIDActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_comboIDActionPerformed
    
        if (firstRun == true) {
            
            return;
            
        }
        
    }// GEN-LAST:event_comboIDActionPerformed
    
    /**
     * Re-reads the current file with the newly chosen separator, which rebuilds the table and both
     * combos.
     */
    private void comboSeparatorActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_comboSeparatorActionPerformed
        
        BindGrid();
        
    }// GEN-LAST:event_comboSeparatorActionPerformed
    
    /**
     * Toggling the header option changes whether line one gives column names or data, so the whole
     * grid is rebuilt.
     */
    private void chbFirstLineStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_chbFirstLineStateChanged
        
        BindGrid();
        
    }// GEN-LAST:event_chbFirstLineStateChanged
    
    private void buttonBrowseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonBrowseActionPerformed
    
        // The previous selection is dropped before the dialog opens, so cancelling leaves nothing
        // to import.
        filestoimport.clear();
        
        JFileChooser jf = new JFileChooser();
        
        jf.setMultiSelectionEnabled(true);
        // Starts in the folder of the last accepted selection; Common.lastPath is updated below to
        // the parent of the first chosen file.
        jf.setCurrentDirectory(new File(Common.lastPath));
        
        if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            
            File[] files = jf.getSelectedFiles();
            
            // Kept for the Selected count shown here and again after Import.
            filesL = files.length;
            
            for (int i = 0;i < files.length;i++)
                filestoimport.add(files[i].getPath());
            
            // An approved dialog with no files returns here and leaves lblImpCount unchanged.
            if (files.length == 0)
                return;
            
            // Only the first chosen file is previewed; its columns fill the ID and VALUE combos,
            // whose indices Import then applies to every other file.
            if (files[0].exists()) {
                
                file = files[0];
                BindGrid();
                
            }
            
            Common.lastPath = files[0].getParent();
            
            lblImpCount.setText("Selected: " + filesL + ";  Imported: 0");
            
        }
        
    }// GEN-LAST:event_buttonBrowseActionPerformed
    
    /**
     * For each selected path, re-reads the file with BindGrid, restores the user's column choice
     * and stores the sample through DataMap; the labels then show totals from Common.Samples and
     * Common.GetGeneCount, plus how many files this run newly stored.
     */
    private void buttonImportActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonImportActionPerformed
    
        if (filestoimport.size() > 0) {
            
            // Read before the loop because every BindGrid call resets both combos to index 0.
            int idColumn = comboID.getSelectedIndex();
            int valueColumn = comboVALUE.getSelectedIndex();
            int imported = 0;
            
            for (int i = 0;i < filestoimport.size();i++) {
                
                // BindGrid and DataMap both read this field, so it must be set before either call.
                file = new File((String) filestoimport.get(i));
                
                // a file that can't be read, or lacks the chosen columns, is not imported
                if (!BindGrid() || idColumn >= comboID.getItemCount() || valueColumn >= comboVALUE.getItemCount()) {
                    
                    // Shown once per failing file; the loop carries on with the next path.
                    JOptionPane.showMessageDialog(this, "The file " + file.getName() + " could not be read with the chosen columns!");
                    
                    continue;
                    
                }
                
                // keep the chosen columns, which BindGrid resets
                comboID.setSelectedIndex(idColumn);
                // The bounds test above keeps both indices inside the refilled combos. For
                // example, if comboVALUE held VALUE and P and P (index 1) was chosen, a later file
                // whose only numeric column is VALUE has one item and is skipped there.
                comboVALUE.setSelectedIndex(valueColumn);
                
                // a sample is listed only when its data are stored
                if (!Common.Samples.contains(sample) && DataMap()) {
                    
                    // Reached only when the path was not yet in Common.Samples and DataMap stored
                    // it; because contains is tested first, a path already listed is neither
                    // re-read into the map nor counted in imported.
                    Common.Samples.add(sample);
                    
                    listModel.addElement(sample);
                    
                    imported++;
                    
                }
                
            }
            
            // Totals cover every sample stored so far, while imported counts only this run's new
            // samples.
            lblSamples.setText("Samples: " + String.valueOf(Common.Samples.size()));
            
            lblGenes.setText("Number of genes: " + String.valueOf(Common.GetGeneCount()));
            
            lblImpCount.setText("Selected: " + filesL + ";  Imported: " + String.valueOf(imported));
            
        }
        
    }// GEN-LAST:event_buttonImportActionPerformed
    
    /**
     * Walks the selected indices from last to first, so removing one element does not shift the
     * positions still to be removed; with 1 and 3 selected, index 3 goes before index 1.
     */
    private void buttonRemoveActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonRemoveActionPerformed
    
        int[] ind = jList1.getSelectedIndices();
        
        String samp;
        
        for (int i = ind.length - 1;i >= 0;i--) {
            
            samp = (String) listModel.get(ind[i]);
            
            // The sample path is both the key in Common.DataMap and the entry in Common.Samples,
            // so all three collections drop it together.
            Common.DataMap.remove(samp);
            Common.Samples.remove(samp);
            listModel.remove(ind[i]);
            
            lblSamples.setText("Samples: " + String.valueOf(Common.Samples.size()));
            lblGenes.setText("Number of genes: " + String.valueOf(Common.GetGeneCount()));
            
        }
        
        // After removal this label shows the remaining sample count in place of the
        // Selected/Imported text.
        lblImpCount.setText("Samples: " + String.valueOf(Common.Samples.size()));
        
    }// GEN-LAST:event_buttonRemoveActionPerformed
    
    /**
     * Builds an HTML tooltip that lists, for each selected sample, the toString of its stored
     * ID-to-value map, visiting the selections from the highest index down.
     */
    private void jList1MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jList1MouseClicked
    
        int[] ind = jList1.getSelectedIndices();
        
        String samp = "";
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<html><body><p> \n");
        
        for (int i = ind.length - 1;i >= 0;i--) {
            
            samp = (String) listModel.get(ind[i]);
            
            sb.append("HashMap value for " + samp + " <br/> \n");
            
            sb.append(Common.DataMap.get(samp).toString() + "<br/> \n");
            
        }
        
        sb.append("</p></body></html>");
        
        jList1.setToolTipText(sb.toString());
        
        sb.delete(0, sb.length());
        
    }// GEN-LAST:event_jList1MouseClicked
    
    /**
     * Opens one file directly: the frame title becomes the file name and the grid is bound, while
     * the list of files to import is left as it is.
     */
    public void SetFile(File file) {
        
        setTitle(file.getName());
        
        this.file = file;
        
        BindGrid();
        
    }
    
    // Returns false when the file can't be shown
    private boolean BindGrid() {
        
        try {
            
            // Stays true while the combos are emptied and refilled, so their action handlers
            // return early; it is reset to false only when binding succeeds.
            firstRun = true;
            
            BufferedReader br = new BufferedReader(new FileReader(file));
            
            String line = null;
            
            // A fresh list on each call; DataMap later splits these same lines, so they must come
            // from the file being imported.
            datalines = new ArrayList();
            
            // Set separator.
            if (comboSeparator.getSelectedIndex() == 1)
                separator = ",";
            else
                separator = "\t";
            
            // Read all lines that do not start with a special character.
            while ((line = br.readLine()) != null) {
                
                // Skip ^, ! or # characters.
                if (!line.startsWith("^") && !line.startsWith("!") && !line.startsWith("#"))
                    datalines.add(line);
                
            }
            
            br.close();
            
            // Samples are file path names: unique and easy to obtain.
            sample = file.getPath();
            
            // Start setting up the grid.
            if (chbFirstLine.isSelected()) { // Get column names if the first row has them.
                
                // split takes a regular expression and drops trailing empty strings, so a header
                // of ID, VALUE and then a trailing tab gives two names, not three; a file with no
                // kept lines throws here and the method returns false.
                columnNames = ((String) datalines.get(0)).split(separator);
                
            } else { // Make up column names.
                
                // Without a header, the field count of the first line sets how many names are made
                // up; three fields give Column 0, Column 1 and Column 2.
                int columnNamesLength = ((String) datalines.get(0)).split(separator).length;
                
                columnNames = new String[columnNamesLength];
                
                for (int i = 0;i < columnNamesLength;i++)
                    
                    columnNames[i] = "Column " + String.valueOf(i);
                
            }
            
            String[] vals = null;
            
            // final so that the anonymous table model below can return it from getColumnClass.
            final Class[] vtypes;
            
            if (chbFirstLine.isSelected()) // Get column values.
                
                vals = ((String) datalines.get(1)).split(separator);
                
            else
                
                vals = ((String) datalines.get(0)).split(separator);
            
            // Types come from the first data row only, which with a header is the second kept line
            // and must exist or the method fails; a row geneA, 5.2 makes column 0 String and
            // column 1 Double.
            vtypes = new Class[vals.length];
            
            for (int i = 0;i < vals.length;i++) { // Set column types.
                
                try {
                    
                    // parseDouble also accepts surrounding spaces and forms such as NaN or 1e3, so
                    // such columns count as numeric.
                    Double.parseDouble(vals[i]);
                    
                    vtypes[i] = java.lang.Double.class;
                    
                } catch (Exception ex) {
                    
                    vtypes[i] = java.lang.String.class;
                    
                }
                
            }
            
            // Populate the grid view.
            final Object[][] tValues = new Object[chbFirstLine.isSelected() ? datalines.size() - 1 : datalines.size()][((String) datalines.get(
                    0)).split(separator).length];
            
            int startIndex = chbFirstLine.isSelected() ? 1 : 0;
            
            // Adds each row to tValues.
            for (int i = startIndex;i < datalines.size();i++) {
                
                // Read the array size from the first line.
                Object[] tValuesInner = new Object[((String) datalines.get(0)).split(separator).length];
                
                String[] temp = ((String) datalines.get(i)).split(separator);
                
                // Fields past this row's length stay null, so short rows show empty cells; a row
                // with more fields than the first line, or a non-number in a column typed Double,
                // throws and the whole bind returns false.
                for (int j = 0;j < temp.length;j++) {
                    
                    // Values of numeric columns are stored as doubles.
                    if (vtypes[j] == java.lang.Double.class)
                        tValuesInner[j] = Double.parseDouble(temp[j]);
                    else
                        tValuesInner[j] = temp[j];
                    
                }
                
                // The header row is not a data row, so the row index is shifted by one.
                if (chbFirstLine.isSelected())
                    tValues[i - 1] = tValuesInner;
                else
                    tValues[i] = tValuesInner;
                
            }
            
            // The model reports the guessed types, so JTable uses the renderer registered for
            // Double on numeric columns; it also makes every cell read-only.
            jTable1.setModel(new javax.swing.table.DefaultTableModel(tValues, columnNames) {
                
                public Class getColumnClass(int columnIndex) {
                
                    return vtypes[columnIndex];
                    
                }
                
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                
                    return false;
                    
                }
                
            });
            
            // Set the color to red for values less than 0
            TableCellRenderer renderer = new CustomTableCellRenderer();
            
            // Class.forName resolves a core class such as Double, but its checked
            // ClassNotFoundException still has to be caught.
            try {
                
                jTable1.setDefaultRenderer(Class.forName("java.lang.Double"), renderer);
                
                jTable1.setCellSelectionEnabled(false);
                
            } catch (ClassNotFoundException ex) {
            }
            
            // Set items for ID and VALUE combo boxes.
            comboID.removeAllItems();
            // Emptying and refilling the combos fires their action events, which firstRun
            // suppresses.
            comboVALUE.removeAllItems();
            
            // comboID lists every column, so its index equals the column index; comboVALUE lists
            // only Double columns, so DataMap maps its choice back by name. For columns ID, VALUE,
            // P typed String, Double, Double, comboID holds three items and comboVALUE holds VALUE
            // and P.
            for (int i = 0;i < vtypes.length;i++) {
                
                // A double should be a VALUE column.
                if (vtypes[i] == java.lang.Double.class)
                    comboVALUE.addItem(columnNames[i]);
                
                // And each item can be an ID column.
                comboID.addItem(columnNames[i]);
                
            }
            
            comboID.setEnabled(true);
            comboVALUE.setEnabled(true);
            // If no column parsed as a number, comboVALUE is empty and setSelectedIndex(0) throws
            // IllegalArgumentException, so a file binds only when its first data row has at least
            // one numeric field.
            comboID.setSelectedIndex(0);
            comboVALUE.setSelectedIndex(0);
            
            firstRun = false;
            
            // Counts kept lines minus the header when one is set: 101 kept lines with a header
            // report 100 data rows.
            lblInfo.setText(String.valueOf(chbFirstLine.isSelected() ? datalines.size() - 1 : datalines.size()) + " data rows found!");
            
            return true;
            
        } catch (Exception ex) {
            
            // On failure firstRun stays true, and the table and combos keep what the last
            // completed step of this or an earlier call left.
            lblInfo.setText("The file could not be read: " + ex.toString());
            
        }
        
        return false;
        
    }
    
    /**
     * Builds and shows the frame on the Swing event dispatch thread.
     */
    public static void main(final String args[]) {
        
        java.awt.EventQueue.invokeLater(new Runnable() {
            
            public void run() {
            
                new DataPanel().setVisible(true);
                
            }
            
        });
        
    }
    
    private javax.swing.JButton buttonBrowse;
    private javax.swing.JButton buttonImport;
    private javax.swing.JButton buttonRemove;
    private javax.swing.JCheckBox chbFirstLine;
    private javax.swing.JComboBox comboID;
    private javax.swing.JComboBox comboSeparator;
    private javax.swing.JComboBox comboVALUE;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblGenes;
    private javax.swing.JLabel lblImpCount;
    private javax.swing.JLabel lblInfo;
    private javax.swing.JLabel lblSamples;

    
    // Global members
    File file = null;
    
    /**
     * Paths from the last Browse, read in order by Import.
     */
    ArrayList filestoimport = new ArrayList();
    
    int filesL; // the number of files selected
    
    /**
     * Backs jList1 and holds the same sample paths, in import order, that Import adds to
     * Common.Samples.
     */
    DefaultListModel listModel = new DefaultListModel();
    
    /**
     * Path of the file last read by BindGrid; DataMap uses it as the key in Common.DataMap.
     */
    String sample = "";
    
    /**
     * Kept lines of the current file, written by BindGrid and read by DataMap.
     */
    ArrayList datalines;
    
    /**
     * Header names or the made-up Column n names; DataMap searches them for the VALUE column.
     */
    String[] columnNames = null;
    
    boolean firstRun = true;
    
    /**
     * Overwritten by BindGrid with a tab or a comma before any line is split.
     */
    String separator = " ";
    
    // Returns false when the data of the sample can't be stored
    private boolean DataMap() {
        
        // Maps each data row's ID field to its VALUE field, both as raw strings, and stores the
        // map in Common.DataMap under sample, using the datalines, columnNames and separator left
        // by the last BindGrid.
        try {
            
            // Data are stored as HashMap in a HashMap
            int _vID = -1, _iID = -1; // Column ids
            
            // Valid as a column index because comboID holds every column in order.
            _iID = comboID.getSelectedIndex();
            
            String vColName = (String) comboVALUE.getSelectedItem();
            
            // Finds the first column whose name equals the VALUE choice; with no match _vID stays
            // -1, and with no selection the comparison throws, so either way the method fails.
            for (int i = 0;i < columnNames.length;i++) {
                
                if (vColName.equals(columnNames[i])) {
                    
                    _vID = i;
                    break;
                    
                }
                
            }
            
            HashMap data = new HashMap(); // Hashmap for one sample
            
            // Skips the header line when the checkbox says there is one.
            for (int i = chbFirstLine.isSelected() ? 1 : 0;i < datalines.size();i++) {
                
                String[] temp = ((String) datalines.get(i)).split(separator);
                
                // A later row with the same ID replaces the earlier one, and values are kept as
                // text, not parsed; a row too short for either column throws.
                data.put(temp[_iID], temp[_vID]);
                
            }
            
            // Stored only after every row succeeded, so a failure stores nothing; an existing
            // entry for the same path is replaced.
            Common.DataMap.put(sample, data);
            
            return true;
            
        } catch (Exception ex) {
            
            // Names the failing file; Import then leaves it out of the sample list.
            JOptionPane.showMessageDialog(this, "The data of " + file.getName() + " could not be stored: " + ex.toString());
            
        }
        
        return false;
        
    }
    
    /**
     * Paints Double cells red when negative and white otherwise; BindGrid registers it for the
     * Double column class.
     */
    class CustomTableCellRenderer extends DefaultTableCellRenderer {
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Red cell background for negative amounts
            if (value instanceof Double) {
                
                Double amount = (Double) value;
                
                // DefaultTableCellRenderer reuses one component for many cells, so the background
                // is set in both branches; otherwise a red set for one negative value would carry
                // over to later cells.
                if (amount < 0.0) {
                    
                    cell.setBackground(Color.red);
                    
                } else {
                    
                    cell.setBackground(Color.white);
                    
                }
                
            }
            
            return cell;
            
        }
        
    }
    
}
