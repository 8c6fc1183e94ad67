/*
 * Loads a tab-separated result file into GraphPanel and checks its table and filters. view sets
 * the threshold and ID REF fields, clicks the view button and returns the table model. The test
 * checks the loaded row and column counts, filtering by metric threshold, by ID REF in either
 * column regardless of case, and by both, and then the gene symbols taken from the affy map.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.io.File;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lines "#n<tab>ID" come before an 18-column header; the three result rows link G1, G2 and G3
     * pairwise.
     */
    static final String RESULT = "#1\tG1\r\n#2\tG2\r\n#3\tG3\r\n"
            + "ID\tid_ref_1\tid_ref_2\tmic\tpearson\tN_perm\tpermuttedMIC\tpermuttedPearson\tentropy\tdist\tpermutedDistance\tminmic\tmaxmic\tminpearson\tmaxpearson\tmindist\tmaxdist\ttime_stamp\r\n"
            + "1\tG1\tG2\t0.9\t0.8\t2\t0.1,0.2\t0.3,-0.1\t1.5\t2.2\t3,4\t0.1\t0.2\t-0.1\t0.3\t3\t4\t2026-12-10 10:00:00.00\r\n"
            + "2\tG1\tG3\t0.3\t-0.6\t2\t0.2,0.1\t0.1,0.2\t1.5\t5.1\t4,6\t0.1\t0.2\t0.1\t0.2\t4\t6\t2026-12-10 10:00:00.00\r\n"
            + "3\tG2\tG3\t0.6\t0.1\t2\t0.3,0.1\t0.2,0.4\t1.5\t1.2\t2,2\t0.1\t0.3\t0.2\t0.4\t2\t2\t2026-12-10 10:00:00.00\r\n";

    GraphPanel panel;

    TableModel view(String threshold, String idRef) throws Exception {
        ((JTextField) Ui.get(panel, "txtThreshold")).setText(threshold);
        ((JTextField) Ui.get(panel, "txtID_REF")).setText(idRef);
        Ui.click(panel, "viewSelectionButton");
        return ((JTable) Ui.get(panel, "jTable1")).getModel();
    }

    @Test
    public void resultFileLoadsAndFiltersByThresholdIdRefAndGeneSymbols() throws Exception {
        panel = new GraphPanel();
        // what Browse does with the chosen file
        panel.f = Ui.write(tmp.newFile("result.txt"), RESULT);
        // The first view loads the file; afterwards fileloaded is set, as after Browse, and later
        // views filter the loaded rows.
        panel.fileloaded = false;
        TableModel all = view("", "");
        panel.fileloaded = true;

        assertEquals(3, all.getRowCount());
        // The 18 file columns plus two gene symbol columns, at indexes 18 and 19.
        assertEquals(20, all.getColumnCount());
        assertEquals("GENE SYMBOL 1", all.getColumnName(18));
        // The mic column is read as a Double.
        assertEquals(0.9, all.getValueAt(0, 3));
        assertEquals("3", ((JTextField) Ui.get(panel, "txtSelRows")).getText());

        ((JComboBox) Ui.get(panel, "comboMetric")).setSelectedItem("mic");
        ((JComboBox) Ui.get(panel, "comboIDREF1")).setSelectedItem("id_ref_1");
        ((JComboBox) Ui.get(panel, "comboIDREF2")).setSelectedItem("id_ref_2");

        // MIC threshold 0.5 keeps 0.9 and 0.6 and drops 0.3; the second row kept is G2-G3.
        TableModel above = view("0.5", "");
        assertEquals(2, above.getRowCount());
        assertEquals("G2", above.getValueAt(1, 1));

        // "g3" matches G3 in the second ID REF column of two rows, so case is ignored.
        TableModel withG3 = view("", "g3");
        assertEquals(2, withG3.getRowCount());
        assertEquals("G3", withG3.getValueAt(0, 2));

        // Both filters together leave only G2-G3 with MIC 0.6.
        TableModel both = view("0.5", "G3");
        assertEquals(1, both.getRowCount());
        assertEquals(0.6, both.getValueAt(0, 3));

        // gene symbols from the annotation file ("ID<tab>SYMBOL" lines)
        panel.affy.put("G2", "SYM2");
        panel.affy.put("G3", "SYM3");
        // Shows all rows again, so row 0 is G1-G2 and row 2 is G2-G3 when the symbols are added.
        view("", "");
        Ui.click(panel, "geneSymbolsButton");
        TableModel symbols = ((JTable) Ui.get(panel, "jTable1")).getModel();
        assertEquals("SYM2", symbols.getValueAt(0, 19));
        assertEquals("SYM2", symbols.getValueAt(2, 18));
        assertEquals("SYM3", symbols.getValueAt(2, 19));
    }
}
