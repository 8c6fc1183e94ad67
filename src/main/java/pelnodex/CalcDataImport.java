/*
 * Groups the data files of a chosen folder by their header line and turns picked groups into one
 * merged export file. The header of a file is its first line that does not start with "^", "!" or
 * "#". BuildTree shows the groups as a tree. Selecting a group fills the ID and VALUE column boxes
 * and previews the first file. Add stores the chosen column indexes for that header in binding and
 * queues the group's files in listModel. Export then runs on its own thread and reads every queued
 * file twice, first to collect all IDs and then to collect each ID's value per file, before
 * writing one row per ID.
 */
package pelnodex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class CalcDataImport extends javax.swing.JInternalFrame {
    /**
     * Folder picked by the user. Every file name in the tree and in listModel is resolved against
     * it.
     */
    File path = null;
    /**
     * Header cells of the file shown in the preview table, set by BindGridDemo.
     */
    String[] columnNames = null;
    String[] columnNamesAll = null;
    /**
     * Tree node selected last. The Add button works on its children.
     */
    DefaultMutableTreeNode currentNode = null;
    /**
     * IDs collected by the running export, without repeats and in the order they were first seen.
     * The export thread clears it at its start.
     */
    ArrayList genes = new ArrayList();
    /**
     * Names of the files queued for export, newest group first. It also backs filesList, so any
     * change shows in the list at once.
     */
    DefaultListModel listModel = new DefaultListModel();
    /**
     * Maps a header, with its tabs turned into spaces, to the Bind chosen for it. Every file that
     * shares that header is parsed with the same column indexes.
     */
    HashMap binding = new HashMap();

    /**
     * Zero-based column indexes, within a header, of the ID cell and of the value cell, taken from
     * the two combo boxes.
     */
    class Bind {

        int id;
        int val;

        public Bind(int id, int val) {
            this.id = id;
            this.val = val;
        }
    }

    /**
     * Runs the export off the event thread. The calling handler disables the four buttons before
     * the thread starts.
     */
    class Export implements Runnable {

        private File fsave = null;

        public Export(File fsave) {
            this.fsave = fsave;
        }

        /**
         * Makes two passes over the queued files and writes one line per ID. Any exception ends
         * the export with a message dialog, and the finally block turns the buttons back on
         * whether the export worked or failed.
         */
        private void ExpFunc() {
            try {
                // the genes of this export only
                genes.clear();
                // The range is one to the number of files, so the i + 1 set per file reaches the
                // maximum on the last file.
                jProgressBar1.setMinimum(1);
                jProgressBar1.setMaximum(listModel.size());
                jProgressBar1.setValue(0);
                jProgressBar1.setString("");
                jProgressBar1.updateUI();

                jProgressBar2.setMinimum(1);
                jProgressBar2.setMaximum(listModel.size());
                jProgressBar2.setValue(0);
                jProgressBar2.setString("");
                jProgressBar2.updateUI();
                // First pass: reads each queued file only to gather the union of its IDs into
                // genes.
                for (int i = 0; i < listModel.size(); i++) {

                    File f = new File(path + File.separator + (String) listModel.get(i));
                    jProgressBar1.setString((String) listModel.get(i));
                    jProgressBar1.setValue(i + 1);
                    jProgressBar1.updateUI();

                    BufferedReader br = new BufferedReader(new FileReader(f));
                    String line = null;
                    int lNumber = 0;
                    int _id = 0;
                    int _val = 0;
                    while ((line = br.readLine()) != null) {
                        if (line.startsWith("^") || line.startsWith("!") || line.startsWith("#")) {
                            continue;
                        }
                        // lNumber counts only lines that are not comments, so 0 means the header
                        // and every later line is a data row.
                        if (lNumber > 0) {
                            // The line is trimmed before splitting, so any empty leading cells are
                            // dropped and the remaining cells shift left.
                            String[] columns = line.trim().split("\t");
                            String id = "";
                            // A row too short for the bound column gives "NULL" rather than
                            // failing the whole file.
                            try {
                                id = columns[_id];
                            } catch (Exception ex) {
                                id = "NULL";
                            }
                            String val = "";
                            try {
                                val = columns[_val];
                            } catch (Exception ex) {
                                val = "NULL";
                            }
                            // The contains check keeps each ID only once across all files, so the
                            // output has one row per distinct ID.
                            if (!genes.contains(id)) {
                                genes.add(id);
                            }
                        } else {
                            // Finds the column indexes the user bound to this header. A header
                            // with no entry in binding makes b null, and the NullPointerException
                            // ends the export through the outer catch.
                            Bind b = (Bind) binding.get(line.trim().replace("\t", " "));
                            _id = b.id;
                            _val = b.val;
                        }
                        lNumber++;
                    }
                    br.close();


                }
                // Second pass: for every file, in list order, adds one cell to each ID's row, so
                // every row gets exactly one cell per queued file.
                HashMap map = new HashMap();
                for (int i = 0; i < listModel.size(); i++) {
                    File f = new File(path + File.separator + (String) listModel.get(i));
                    // Parses the whole file again into an ID-to-value map. If an ID appears twice
                    // in one file, its last value wins.
                    HashMap vals = GetSampleValues(f);
                    for (int j = 0; j < genes.size(); j++) {

                        jProgressBar2.setString((String) genes.get(j) + "\\" + (String) listModel.get(i));
                        jProgressBar2.setValue(i + 1);
                        jProgressBar2.updateUI();
                        // An ID missing from this file gets "NULL", which keeps the cells of every
                        // row lined up with the file order.
                        if (map.containsKey((String) genes.get(j))) {
                            StringBuilder sb = (StringBuilder) map.get((String) genes.get(j));
                            try {
                                sb.append((String) vals.getOrDefault((String) genes.get(j), "NULL") + "\t");
                            } catch (Exception ex) {
                                sb.append("NULL\t");
                            }
                            map.put((String) genes.get(j), sb);
                        } else {
                            StringBuilder sb = new StringBuilder();
                            try {
                                sb.append((String) vals.getOrDefault((String) genes.get(j), "NULL") + "\t");
                            } catch (Exception ex) {
                                sb.append("NULL\t");
                            }
                            map.put((String) genes.get(j), sb);
                        }
                    }
                }

                //write file
                BufferedWriter bw = new BufferedWriter(new FileWriter(fsave, false));
                // Writes the rows in the order of genes, with a CRLF after each and the file
                // overwritten rather than appended.
                for (int j = 0; j < genes.size(); j++) {
                    StringBuilder sb = (StringBuilder) map.get((String) genes.get(j));
                    // The trailing tab is trimmed off and the inner tabs become commas. For
                    // example, gene g with "1.5" in the first file and no entry in the second
                    // builds "1.5\tNULL\t" and is written as "g\t1.5,NULL".
                    bw.write((String) genes.get(j) + "\t" + sb.toString().trim().replace("\t", ",") + "\r\n");
                }
                bw.close();
            } catch (Exception ex) {
                javax.swing.JOptionPane.showMessageDialog(null, "Export:" + ex.toString());
            } finally {
                selectFolderButton.setEnabled(true);
                buttonAddFiles.setEnabled(true);
                removeButton.setEnabled(true);
                exportButton.setEnabled(true);
            }

        }

        @Override
        public void run() {
            ExpFunc();
        }
    }

    /**
     * Starts with an empty tree. Nothing can be selected until a folder is chosen.
     */
    public CalcDataImport() {
        super("Calculation data import", true, true, true, true);
        initComponents();

        BuildTree("");

    }

    /**
     * Builds a tree three levels deep: the folder path at the root, one node per distinct header,
     * and below each header the names of the files that carry it. An empty folder string clears
     * the tree instead.
     */
    private void BuildTree(String folder) {
        if (folder.equals("")) {
            javax.swing.tree.DefaultTreeModel treeModel = new javax.swing.tree.DefaultTreeModel(null);
            jTree1.setModel(treeModel);
        } else {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(folder);

            try {
                File dir = new File(folder);
                File[] files = dir.listFiles();

                HashMap headers = new HashMap();
                // Subfolders are skipped, and so is any file made only of comment lines, because
                // it never reaches the put.
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        BufferedReader br = new BufferedReader(new FileReader(files[i]));
                        String line = null;

                        // Only the first line that is not a comment is read, because the break
                        // ends the loop after grouping.
                        while ((line = br.readLine()) != null) {
                            if (line.startsWith("^") || line.startsWith("!") || line.startsWith("#")) {
                                continue;
                            }
                            String rline = line.trim();
                            // Files are grouped by the trimmed header with its tabs kept. The
                            // tab-to-space form shown in the tree is the same form that binding
                            // uses as its key.
                            if (headers.containsKey(rline)) {
                                ArrayList ar = (ArrayList) headers.get(rline);
                                ar.add(files[i].getName());
                                headers.put(rline, ar);
                            } else {
                                ArrayList ar = new ArrayList();
                                ar.add(files[i].getName());
                                headers.put(rline, ar);
                            }
                            break;
                        }
                        br.close();
                    }
                }

                // Header nodes follow HashMap iteration order, so their order in the tree is not
                // fixed. Files keep the order of listFiles within each group.
                Iterator itr = headers.keySet().iterator();
                while (itr.hasNext()) {
                    String thekey = (String) itr.next();
                    DefaultMutableTreeNode header = new DefaultMutableTreeNode(thekey.replace("\t", " "));
                    ArrayList ar = (ArrayList) headers.get(thekey);
                    for (int i = 0; i < ar.size(); i++) {
                        header.add(new DefaultMutableTreeNode((String) ar.get(i)));
                    }
                    root.add(header);
                }
            } catch (Exception ex) {
                javax.swing.JOptionPane.showMessageDialog(this, ex.toString());
            }

            javax.swing.tree.DefaultTreeModel treeModel = new javax.swing.tree.DefaultTreeModel(root);
            jTree1.setModel(treeModel);
        }
    }
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JProgressBar jProgressBar2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton selectFolderButton;
    private javax.swing.JTree jTree1;
    private javax.swing.JComboBox comboID;
    private javax.swing.JComboBox comboVALUE;
    private javax.swing.JPanel exportPanel;
    private javax.swing.JList filesList;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JButton removeButton;
    private javax.swing.JPanel dataPanel;
    private javax.swing.JTable jTable1;
    private javax.swing.JButton exportButton;
    private javax.swing.JButton buttonAddFiles;

    /**
     * Lays out every control with absolute pixel positions on fixed panels.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        exportPanel = new javax.swing.JPanel();
        jProgressBar1 = new javax.swing.JProgressBar();
        exportButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jProgressBar2 = new javax.swing.JProgressBar();
        jScrollPane4 = new javax.swing.JScrollPane();
        // The list is built on listModel itself, so Add, Remove and folder changes show in it
        // without any other step.
        filesList = new javax.swing.JList(listModel);
        dataPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        comboID = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        comboVALUE = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        buttonAddFiles = new javax.swing.JButton();
        selectFolderButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();

        // These calls override the true flags passed to the superclass constructor, so the frame
        // ends up fixed in size and cannot be closed.
        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);

        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder("Create Vector"));
        mainPanel.setLayout(new AbsoluteLayout());

        exportPanel.setBorder(BorderFactory.createTitledBorder("Export options"));
        exportPanel.setLayout(new AbsoluteLayout());

        jProgressBar1.setFont(new java.awt.Font("Tahoma", 0, 12));

        exportPanel.add(jProgressBar1, new AbsoluteConstraints(250, 40, 200, 30));

        exportButton.setText("Export");
        exportButton.setToolTipText("<html>\n<body>\n<p>Take the gene values from every gene and export them as a vector. <br/>\nThe number of the vectors will be the different gene count, <br/>\nand the vectors length will be the number of matching genes.\n</p>\n</body>\n</html>");
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        exportPanel.add(exportButton, new AbsoluteConstraints(250, 170, 200, -1));

        removeButton.setText("Remove");
        removeButton.setToolTipText("Remove a file from the list.");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        exportPanel.add(removeButton, new AbsoluteConstraints(250, 210, 200, -1));

        jLabel5.setText("Analizing files");
        exportPanel.add(jLabel5, new AbsoluteConstraints(250, 20, 200, -1));

        jLabel6.setText("Analizing genes");
        exportPanel.add(jLabel6, new AbsoluteConstraints(250, 90, 200, -1));

        jProgressBar2.setFont(new java.awt.Font("Tahoma", 0, 12));

        exportPanel.add(jProgressBar2, new AbsoluteConstraints(250, 110, 200, 30));

        jScrollPane4.setViewportView(filesList);

        exportPanel.add(jScrollPane4, new AbsoluteConstraints(10, 20, 220, 260));

        mainPanel.add(exportPanel, new AbsoluteConstraints(300, 280, 550, 300));

        dataPanel.setBorder(BorderFactory.createTitledBorder("Data files"));
        dataPanel.setLayout(new AbsoluteLayout());

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        jScrollPane2.setViewportView(jTable1);

        dataPanel.add(jScrollPane2, new AbsoluteConstraints(10, 20, 520, 180));

        comboID.setToolTipText("<html>\n<body>\n<p>Selecet a folder which contains files (from the Tree on left). <br/>\nThen select ID and Value column, and click <b>Add</b>. <br/>\nAll the files in the folder will be added for exporting. <br/>\n(The data of the to be exported vector file <br/>\ndepends on the selection of the <b>ID</b> and <b>Value</b> columns).\n</p>\n</body>\n</html>");
        // The column boxes and Add stay disabled until a header node is selected in the tree.
        comboID.setEnabled(false);
        dataPanel.add(comboID, new AbsoluteConstraints(80, 210, 100, 20));

        jLabel3.setText("VALUE column");
        jLabel3.setToolTipText("<html>\n<body>\n<p>Selecet a folder which contains files (from the Tree on left). <br/>\nThen select ID and Value column, and click <b>Add</b>. <br/>\nAll the files in the folder will be added for exporting. <br/>\n(The data of the to be exported vector file <br/>\ndepends on the selection of the <b>ID</b> and <b>Value</b> columns).\n</p>\n</body>\n</html>");
        dataPanel.add(jLabel3, new AbsoluteConstraints(210, 210, 70, 20));

        comboVALUE.setToolTipText("<html>\n<body>\n<p>Selecet a folder which contains files (from the Tree on left). <br/>\nThen select ID and Value column, and click <b>Add</b>. <br/>\nAll the files in the folder will be added for exporting. <br/>\n(The data of the to be exported vector file <br/>\ndepends on the selection of the <b>ID</b> and <b>Value</b> columns).\n</p>\n</body>\n</html>");
        comboVALUE.setEnabled(false);
        dataPanel.add(comboVALUE, new AbsoluteConstraints(290, 210, 100, 20));

        jLabel2.setText("ID column");
        jLabel2.setToolTipText("<html>\n<body>\n<p>Selecet a folder which contains files (from the Tree on left). <br/>\nThen select ID and Value column, and click <b>Add</b>. <br/>\nAll the files in the folder will be added for exporting. <br/>\n(The data of the to be exported vector file <br/>\ndepends on the selection of the <b>ID</b> and <b>Value</b> columns).\n</p>\n</body>\n</html>");
        dataPanel.add(jLabel2, new AbsoluteConstraints(20, 210, 50, 20));

        buttonAddFiles.setText("Add");
        buttonAddFiles.setToolTipText("<html>\n<body>\n<p>Selecet a folder which contains files (from the Tree on left). <br/>\nThen select ID and Value column, and click <b>Add</b>. <br/>\nAll the files in the folder will be added for exporting. <br/>\n(The data of the to be exported vector file <br/>\ndepends on the selection of the <b>ID</b> and <b>Value</b> columns).\n</p>\n</body>\n</html>");
        buttonAddFiles.setEnabled(false);
        buttonAddFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddFilesActionPerformed(evt);
            }
        });
        dataPanel.add(buttonAddFiles, new AbsoluteConstraints(450, 210, 80, -1));

        mainPanel.add(dataPanel, new AbsoluteConstraints(300, 20, 550, 250));

        selectFolderButton.setText("Select folder...");
        selectFolderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectFolderButtonActionPerformed(evt);
            }
        });
        mainPanel.add(selectFolderButton, new AbsoluteConstraints(20, 30, -1, -1));

        jTree1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jTree1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jTree1);

        mainPanel.add(jScrollPane1, new AbsoluteConstraints(20, 60, 270, 520));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 860, 600));
    }

    /**
     * Reads a file into a map from the ID column to the value column, using the Bind stored for
     * its header. On any error it shows a dialog and returns whatever it had read so far, which is
     * an empty map when the header has no binding.
     */
    private HashMap GetSampleValues(File f) {
        HashMap map = new HashMap();
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line = null;
            int lNumber = 0;
            int _id = 0;
            int _val = 0;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("^") || line.startsWith("!") || line.startsWith("#")) {
                    continue;
                }
                if (lNumber > 0) {
                    String[] columns = line.trim().split("\t");
                    String id = "";
                    try {
                        id = columns[_id];
                    } catch (Exception ex) {
                        id = "NULL";
                    }
                    String val = "";
                    try {
                        val = columns[_val];
                    } catch (Exception ex) {
                        val = "NULL";
                    }
                    // A repeated ID overwrites its earlier value, so only the last row for that ID
                    // counts.
                    map.put(id, val);
                } else {
                    Bind b = (Bind) binding.get(line.trim().replace("\t", " "));
                    _id = b.id;
                    _val = b.val;
                }
                lNumber++;
            }
            br.close();

        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, "GetSampleValues:" + ex.toString());
        }
        return map;
    }

    /**
     * Fills the column boxes from the header of the selected file, or of the first file under the
     * selected group, then previews that file. Only a group selection enables the boxes and Add.
     */
    private void jTree1ValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        try {
            boolean todisable = false;
            // nothing selected any more
            if (evt.getNewLeadSelectionPath() == null) {
                return;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getNewLeadSelectionPath().getLastPathComponent();
            currentNode = node;
            // The root holds the folder path, not a file, so selecting it changes nothing except
            // currentNode.
            if (node.getParent() == null) {
                return;
            }

            DefaultMutableTreeNode ch = null;

            // A header node always has at least one file child, so its first child stands for the
            // whole group.
            if (!node.isLeaf()) {
                ch = (DefaultMutableTreeNode) node.getChildAt(0);
            }

            File f = null;
            // A single file was selected. Its columns are shown, but the controls are disabled so
            // Add cannot bind a lone file.
            if (ch == null) {
                f = new File(path + File.separator + (String) node.getUserObject());
                todisable = true;
            } else {
                f = new File(path + File.separator + (String) ch.getUserObject());
            }
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line = null;
            comboID.removeAllItems();
            comboVALUE.removeAllItems();
            // The loop handles only the header line. The break keeps line set to it for the
            // binding check below.
            while ((line = br.readLine()) != null) {
                if (line.startsWith("^") || line.startsWith("!") || line.startsWith("#")) {
                    continue;
                }
                String[] columns = line.trim().split("\t");
                for (int i = 0; i < columns.length; i++) {
                    comboID.addItem(columns[i]);
                    comboVALUE.addItem(columns[i]);
                    // split always returns at least one cell, so this runs for every header and
                    // leaves the controls matching the kind of node selected.
                    if (!todisable) {
                        comboID.setEnabled(true);
                        comboVALUE.setEnabled(true);
                        buttonAddFiles.setEnabled(true);
                    } else {
                        comboID.setEnabled(false);
                        comboVALUE.setEnabled(false);
                        buttonAddFiles.setEnabled(false);
                    }
                }
                break;
            }
            br.close();
            // no header line in the file
            if (line == null) {
                return;
            }

            // A group that was already added gets its stored indexes selected again, so the user
            // sees the earlier binding.
            if (binding.containsKey(line.trim().replace("\t", " "))) {
                Bind b = (Bind) binding.get(line.trim().replace("\t", " "));
                comboID.setSelectedIndex(b.id);
                comboVALUE.setSelectedIndex(b.val);


            }
            // Shows a preview of the file whose header fed the boxes.
            BindGridDemo(f);

        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.toString());
        }
    }

    /**
     * Changing the folder throws away the queue, the bindings and the preview, because their file
     * names and headers belonged to the old folder.
     */
    private void selectFolderButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser jd = new JFileChooser();
        jd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jd.setCurrentDirectory(new File(Common.lastPath));
        if (jd.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            if (jd.getSelectedFile().exists()) {
                path = jd.getSelectedFile();
                BuildTree(jd.getSelectedFile().getPath());
                listModel.clear();

                comboID.removeAllItems();
                comboVALUE.removeAllItems();
                buttonAddFiles.setEnabled(false);
                comboID.setEnabled(false);
                comboVALUE.setEnabled(false);
                binding.clear();
                jTable1.setModel(new javax.swing.table.DefaultTableModel(
                        new Object[][]{},
                        new String[]{}));
            }

            // Runs even when the chosen folder does not exist, so the next dialog still opens
            // where the user last looked.
            Common.lastPath = jd.getSelectedFile().getPath();
        }
    }

    //add all children of the selected node to the file list
    private void buttonAddFilesActionPerformed(java.awt.event.ActionEvent evt) {
        // Add is only enabled for a group node, so this check and the one below drop calls made in
        // any other state.
        if (!buttonAddFiles.isEnabled()) {
            return;
        }
        if (currentNode.getParent() == null) {
            return;
        }
        try {
            if (!currentNode.isLeaf()) {
                // The index pair is stored under the node's label, which is the header with tabs
                // turned into spaces. This is the same key the export builds from each file's
                // header line.
                binding.put(currentNode.getUserObject(), new Bind(comboID.getSelectedIndex(), comboVALUE.getSelectedIndex()));
                for (int i = 0; i < currentNode.getChildCount(); i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) currentNode.getChildAt(i);
                    // Each name is inserted at position 0, so a group's files appear in reverse
                    // tree order, ahead of the groups added before it.
                    listModel.add(0, (String) node.getUserObject());
                }
            }
        } catch (Exception ex) {
            System.out.println("Warning: " + ex);
        }
    }

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int[] ind = filesList.getSelectedIndices();
        // The selected indices are removed from highest to lowest, so each removal leaves the
        // indices still waiting unchanged.
        for (int i = ind.length - 1; i >= 0; i--) {
            listModel.remove(ind[i]);
        }
    }

    /**
     * Asks for a target file, then starts Export on a new thread so the window stays responsive
     * while files are read.
     */
    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (!exportButton.isEnabled()) {
            return;
        }
        //threaded
        JFileChooser jf = new JFileChooser();
        jf.setCurrentDirectory(new File(Common.lastPath));
        // An open dialog is used to choose the target. Any name that does not end in ".txt" gets
        // that suffix, for example "out" becomes "out.txt".
        if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String save = jf.getSelectedFile().getPath();
            if (!save.endsWith(".txt")) {
                save += ".txt";
            }
            File fsave = new File(save);
            Common.lastPath = jf.getSelectedFile().getParent();

            // Both bars are zeroed and their text is turned on. ExpFunc sets the real ranges once
            // it knows the file count.
            jProgressBar1.setStringPainted(true);
            jProgressBar1.setValue(0);
            jProgressBar1.setMinimum(0);
            jProgressBar1.setMaximum(0);
            jProgressBar1.setString("");
            jProgressBar2.setStringPainted(true);
            jProgressBar2.setValue(0);
            jProgressBar2.setMinimum(0);
            jProgressBar2.setMaximum(0);
            jProgressBar2.setString("");

            selectFolderButton.setEnabled(false);
            buttonAddFiles.setEnabled(false);
            removeButton.setEnabled(false);
            exportButton.setEnabled(false);

            // started after the buttons are off, as the export turns them on when it ends
            Thread t = new Thread(new Export(fsave));
            t.start();
        }
    }

    /**
     * Shows the frame on its own from the event dispatch thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new CalcDataImport().setVisible(true);
            }
        });
    }

    /**
     * Fills the preview table with the header as column names and up to ten data rows, all shown
     * as read-only text. An error, such as a header with no data row after it or a row with more
     * cells than the header, shows up in a dialog instead of the preview.
     */
    private void BindGridDemo(File f) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line = null;
            ArrayList datalines = new ArrayList();

            String separator = "\t";
            while ((line = br.readLine()) != null) {
                if (line.startsWith("^") || line.startsWith("!") || line.startsWith("#")) {
                    continue;
                }
                datalines.add(line);

                //limit data
                if (datalines.size() == 11) {
                    // Eleven lines means the header plus ten data rows.
                    break;
                }
            }
            br.close();

            boolean firstLine = true;
            Class[] vtypes = null;
            if (firstLine) {
                // Unlike the other parsers, this split uses the untrimmed header, so a leading tab
                // adds an empty first column name.
                columnNames = ((String) datalines.get(0)).split(separator);
            } else {
                int columnNamesLength = ((String) datalines.get(0)).split(separator).length;
                columnNames = new String[columnNamesLength];
                for (int i = 0; i < columnNamesLength; i++) {
                    columnNames[i] = "Column " + String.valueOf(i);
                }
            }
            String[] vals = null;
            if (firstLine) {
                // The first data row sets the number of column types. Every type is String.
                vals = ((String) datalines.get(1)).split(separator);
            } else {
                vals = ((String) datalines.get(0)).split(separator);
            }
            vtypes = new Class[vals.length];
            for (int i = 0; i < vals.length; i++) {
                vtypes[i] = String.class;
            }
            final Class[] types = vtypes;



            // Every row is as wide as the header. A shorter line leaves nulls at its end.
            Object[][] tValues = new Object[firstLine ? datalines.size() - 1 : datalines.size()][((String) datalines.get(0)).split(separator).length];




            int startIndex = firstLine ? 1 : 0;
            for (int i = startIndex; i < datalines.size(); i++) {
                Object[] tValuesInner = new Object[((String) datalines.get(0)).split(separator).length];
                String[] temp = ((String) datalines.get(i)).split(separator);
                for (int j = 0; j < temp.length; j++) {
                    tValuesInner[j] = temp[j];



                }
                if (firstLine) {
                    tValues[i - 1] = tValuesInner;
                } else {
                    tValues[i] = tValuesInner;
                }
            }




            // The anonymous model reports String for each column, and canEdit starts all false, so
            // no cell can be edited.
            jTable1.setModel(new DefaultTableModel(
                    tValues,
                    columnNames) {

                Class[] type = types;
                boolean[] canEdit = new boolean[columnNames.length];

                public Class getColumnClass(int columnIndex) {
                    return type[columnIndex];
                }

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });




        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.toString());
        }

    }
}
