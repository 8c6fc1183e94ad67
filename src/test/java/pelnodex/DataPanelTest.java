/*
 * Imports sample files through DataPanel into the static Common.Samples and Common.DataMap,
 * filling filestoimport and filesL as Browse would and then clicking Import. The tests cover tab
 * files with metadata and a header, a repeated import of the same file, files whose values cannot
 * be read or whose rows are short, and comma files without a header where the columns are chosen
 * by hand. Both maps are cleared before each test because they outlive any one panel.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.table.TableModel;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clear() {
        Common.Samples.clear();
        Common.DataMap.clear();
    }

    // what Browse does with the chosen files, then Import
    void importFiles(DataPanel panel, File... files) throws Exception {
        // filestoimport and filesL are both set, so the path list and the count agree.
        panel.filestoimport.clear();
        for (File f : files) {
            panel.filestoimport.add(f.getPath());
        }
        panel.filesL = files.length;
        Ui.click(panel, "buttonImport");
    }

    @Test
    public void tabFilesWithHeaderBecomeSamples() throws Exception {
        // s1 has metadata and comment lines before its header row; SetFile(s1) loads the preview
        // the column choices come from.
        File s1 = Ui.write(tmp.newFile("s1.txt"), "^SAMPLE = GSM1\n!comment\nID_REF\tIDENTIFIER\tVALUE\nG1\tA\t1.5\nG2\tB\t2.5\n");
        File s2 = Ui.write(tmp.newFile("s2.txt"), "ID_REF\tIDENTIFIER\tVALUE\nG2\tB\t3.5\nG3\tC\t-4\n");
        DataPanel panel = new DataPanel();
        panel.SetFile(s1);
        importFiles(panel, s1, s2);

        assertEquals(2, Common.GetSamplesCount());
        // Two samples, and three distinct genes over both files: G1, G2 and G3.
        assertEquals(3, Common.GetGeneCount());
        // DataMap is keyed by file path and maps each ID REF to its value as the text from the
        // file.
        HashMap first = (HashMap) Common.DataMap.get(s1.getPath());
        assertEquals("1.5", first.get("G1"));
        assertEquals("2.5", first.get("G2"));
        assertEquals("-4", ((HashMap) Common.DataMap.get(s2.getPath())).get("G3"));
        assertEquals(2, panel.listModel.size());

        // the grid shows the last file, its VALUE column as numbers
        TableModel grid = ((javax.swing.JTable) Ui.get(panel, "jTable1")).getModel();
        assertEquals(2, grid.getRowCount());
        // The grid holds the value -4 as a Double, while DataMap keeps the text "-4".
        assertEquals(-4.0, grid.getValueAt(1, 2));

        // the same file again is not a second sample
        importFiles(panel, s1);
        assertEquals(2, Common.GetSamplesCount());
    }

    @Test(timeout = 60000)
    public void filesThatCantBeReadOrStoredAreReportedAndNotListed() throws Exception {
        File good = Ui.write(tmp.newFile("good.txt"), "ID_REF\tIDENTIFIER\tVALUE\nG1\tA\t1.5\n");
        File text = Ui.write(tmp.newFile("text.txt"), "ID_REF\tIDENTIFIER\tVALUE\nG1\tA\t1.5\nG2\tB\tnull\n");
        File shortRow = Ui.write(tmp.newFile("short.txt"), "ID_REF\tIDENTIFIER\tVALUE\nG1\tA\t1.5\nG2\tB\n");
        DataPanel panel = new DataPanel();
        panel.SetFile(good);
        // The import runs on a pool thread while this thread reads the two messages in the order
        // they appear.
        CompletableFuture imported = CompletableFuture.runAsync(() -> {
            try {
                importFiles(panel, good, text, shortRow);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // "null" is not a number, and the short row has no VALUE column; neither file ends up in
        // the samples or the list.
        assertEquals("The file text.txt could not be read with the chosen columns!", Ui.answer(null));
        assertTrue(Ui.answer(null).startsWith("The data of short.txt could not be stored"));
        imported.get();
        assertEquals(1, Common.GetSamplesCount());
        assertEquals(1, panel.listModel.size());
    }

    @Test
    public void commaFilesWithoutHeaderAndChosenColumns() throws Exception {
        File s = Ui.write(tmp.newFile("s.csv"), "#comment\n7,G1,0.25\n8,G2,0.75\n");
        DataPanel panel = new DataPanel();
        panel.SetFile(s);
        ((JComboBox) Ui.get(panel, "comboSeparator")).setSelectedIndex(1);
        ((JCheckBox) Ui.get(panel, "chbFirstLine")).setSelected(false);
        ((JComboBox) Ui.get(panel, "comboID")).setSelectedIndex(1);
        ((JComboBox) Ui.get(panel, "comboVALUE")).setSelectedItem("Column 2");
        // Comma separator, no header line, ID from the second column and value from "Column 2",
        // the third: row "8,G2,0.75" stores G2 as 0.75.
        importFiles(panel, s);

        HashMap data = (HashMap) Common.DataMap.get(s.getPath());
        // The "#" comment line gives no entry, leaving the two data rows.
        assertEquals(2, data.size());
        assertEquals("0.75", data.get("G2"));
    }
}
