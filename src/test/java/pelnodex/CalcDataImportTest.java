/*
 * Drives a CalcDataImport window without its folder dialog. The test sets the chosen folder,
 * builds the tree of files grouped by header line, picks the ID and VALUE columns for one group
 * and adds its files. It then runs Export on the test thread and reads the output back. It checks
 * one line per gene with the values joined in list order, an export of a single other-header file,
 * and an export to a path that cannot be written.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CalcDataImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderOfSamplesBecomesOneLinePerGene() throws Exception {
        File folder = tmp.newFolder("samples");
        // a.txt has a metadata line before its header; b.txt has the same three columns; other.txt
        // has a different header, which makes a second group.
        Ui.write(new File(folder, "a.txt"), "!Sample_title = a\nID_REF\tCALL\tVALUE\nG1\tP\t1.5\nG2\tA\t2.5\n");
        Ui.write(new File(folder, "b.txt"), "ID_REF\tCALL\tVALUE\nG1\tP\t3.5\nG2\tP\t4.5\n");
        Ui.write(new File(folder, "other.txt"), "ID\tVALUE\nX\t9\n");

        // what "Select folder..." does with the chosen folder
        CalcDataImport window = new CalcDataImport();
        window.path = folder;
        Ui.call(window, "BuildTree", folder.getPath());

        JTree tree = (JTree) Ui.get(window, "jTree1");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // One root child per distinct header line, two here.
        assertEquals(2, root.getChildCount());
        DefaultMutableTreeNode header = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            // A group node is labelled with the header columns joined by single spaces.
            if (node.getUserObject().equals("ID_REF CALL VALUE")) header = node;
        }
        assertEquals(2, header.getChildCount());

        // choose the header's ID and VALUE columns and add its files
        tree.setSelectionPath(new TreePath(header.getPath()));
        // the preview of the header's first file: no cell can be edited
        assertFalse(((JTable) Ui.get(window, "jTable1")).getModel().isCellEditable(0, 2));
        ((JComboBox) Ui.get(window, "comboID")).setSelectedIndex(0);
        ((JComboBox) Ui.get(window, "comboVALUE")).setSelectedIndex(2);
        Ui.click(window, "buttonAddFiles");
        // Both files under the chosen header are listed.
        assertEquals(2, window.listModel.size());

        File out = tmp.newFile("vectors.txt");
        // Run directly, not on a thread, so the file is complete when it is read.
        window.new Export(out).run();

        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(2, lines.size());
        String order = (String) window.listModel.get(0);
        // The values of a gene follow the order of listModel, so the expected line depends on
        // which file was listed first.
        assertTrue(lines.contains(order.equals("a.txt") ? "G1\t1.5,3.5" : "G1\t3.5,1.5"));
        assertTrue(lines.contains(order.equals("a.txt") ? "G2\t2.5,4.5" : "G2\t4.5,2.5"));

        // the other header's file alone: only its genes
        DefaultMutableTreeNode other = (DefaultMutableTreeNode) root.getChildAt(root.getIndex(header) == 0 ? 1 : 0);
        tree.setSelectionPath(new TreePath(other.getPath()));
        ((JComboBox) Ui.get(window, "comboVALUE")).setSelectedIndex(1);
        // Index 1 picks VALUE, the second column of the header "ID VALUE".
        Ui.click(window, "buttonAddFiles");
        // Removing the first two files leaves only other.txt, so only its gene X is exported.
        window.listModel.removeElement("a.txt");
        window.listModel.removeElement("b.txt");
        window.new Export(out).run();
        assertEquals(List.of("X\t9"), Files.readAllLines(out.toPath()));

        // an export that can't be written: the message, and the buttons are back
        JButton export = (JButton) Ui.get(window, "exportButton");
        // The button is disabled first, so the check below shows that a failed export enables it
        // again.
        export.setEnabled(false);
        // A folder cannot be opened as an output file. The export runs on a pool thread while this
        // thread reads the message text.
        CompletableFuture failed = CompletableFuture.runAsync(window.new Export(tmp.newFolder()));
        assertTrue(Ui.answer(null).startsWith("Export:"));
        // Waits for the export to end before the button state is checked.
        failed.get();
        assertTrue(export.isEnabled());
    }
}
