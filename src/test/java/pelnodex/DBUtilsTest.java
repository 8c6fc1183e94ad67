/*
 * Exercises DBUtils and the DBQuery window against the database named in the loaded properties.
 * Each instance stores its rows under a session name made unique by System.nanoTime, and cleanUp
 * deletes those rows and drops the extra table, so runs leave no data behind. The tests store a
 * session through CreateCalcTable from gene and result XML, then read it with GetData by top count
 * and by threshold. They also check that a plain table with the six needed columns is listed and
 * queried, that the query window reports a missing query and draws all rows under the top count,
 * and that a closed port makes each call fail.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh name per instance keeps parallel or repeated runs apart and lets cleanUp delete by
     * it.
     */
    String session = "Test" + System.nanoTime();

    @Before
    public void settings() {
        GlobalVars.GetProperties();
    }

    @After
    public void cleanUp() throws Exception {
        // Reloaded because nothingAnsweringShowsConnectionFailed points portNumber at a closed
        // port.
        GlobalVars.GetProperties();
        java.sql.Connection c = DBUtils.OpenDB();
        c.createStatement().executeUpdate("DELETE FROM MIC_SMALL_CALCULATIONS WHERE SESSION_NAME = '" + session + "'");
        c.createStatement().executeUpdate("DELETE FROM MIC_SMALL_GENES WHERE SESSION_NAME = '" + session + "'");
        // IF EXISTS lets the same cleanup run after tests that never made the table.
        c.createStatement().executeUpdate("DROP TABLE IF EXISTS " + session + "_T");
        DBUtils.CloseDBConnection(c);
    }

    // a <line .../> record as DBQuery.dbUpdateButtonActionPerformed builds it from a result line
    String line(int id, String id1, String id2, String mic, String pearson, String dist) {
        // data and names are matched by index; only id, both ID REFs, mic, pearson and dist vary
        // between calls. Each value is escaped, so an ID such as G&2 survives the XML.
        String[] data = {String.valueOf(id), id1, id2, mic, pearson, "3", "0.1,0.2,0.3", "0.5,-0.5,0.1", "1.5", dist,
            "2,3,4", "0.1", "0.3", "-0.5", "0.5", "2", "4", "2026-12-10 10:00:00.00"};
        String[] names = {"id", "id_ref_1", "id_ref_2", "mic", "pearson", "N_perm", "permutedMIC", "permutedPearson", "entropy",
            "dist", "permutedDistance", "minmic", "maxmic", "minpearson", "maxpearson", "mindist", "maxdist", "time_stamp"};
        StringBuilder sb = new StringBuilder("<line");
        for (int i = 0; i < names.length; i++) {
            sb.append(" " + names[i] + "=\"" + DBQuery.escapeXml(data[i]) + "\"   ");
        }
        // session_name ties each row to this instance for cleanUp.
        return sb.append(" session_name=\"" + session + "\"  />").toString();
    }

    List<String> query(String table, String metric, String top, String thres) throws Exception {
        File f = tmp.newFile();
        // GetData must report success before its output is read.
        assertTrue(DBUtils.GetData(f, table, metric, top, thres));
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void storesSessionListsAndQueriesByTopAndThreshold() throws Exception {
        // The second gene is written as G&amp;2 in the XML and stored as G&2.
        String genes = "<genes><gene id=\"1\" idref=\"G1\" session_name=\"" + session + "\" />"
                + "<gene id=\"2\" idref=\"G&amp;2\" session_name=\"" + session + "\" /></genes>";
        // Row 2 has a NaN Pearson value, which the threshold query below does not return.
        String data = "<data>" + line(1, "G1", "G&2", "0.8", "0.9", "2.5") + line(2, "G1", "G3", "0.2", "NaN", "7")
                + line(3, "G&2", "G3", "0.5", "-0.7", "1") + "</data>";
        assertTrue(DBUtils.CreateCalcTable(session, genes, data));

        assertTrue(DBUtils.GetTables().contains(session));

        // Top 2 by MIC among 0.8, 0.2 and 0.5 keeps 0.8 then 0.5, in descending order, after the
        // header line.
        List<String> top = query(session, "mic", "2", "");
        assertEquals("ID REF 1\tID REF 2\tMIC", top.get(0));
        assertEquals(3, top.size());
        assertEquals("G1\tG&2\t0.8", top.get(1));
        assertEquals("G&2\tG3\t0.5", top.get(2));

        // Metric names are matched regardless of case and shown upper case in the header.
        // Threshold 0 keeps Pearson 0.9 only, since -0.7 is below it and NaN is dropped.
        List<String> above = query(session, "Pearson", "", "0");
        assertEquals("ID REF 1\tID REF 2\tPEARSON", above.get(0));
        assertEquals(2, above.size());
        assertEquals("G1\tG&2\t0.9", above.get(1));

        // No top and no threshold returns all three rows; dist 7 comes back as the double 7.0.
        List<String> all = query(session, "DIST", "", "");
        assertEquals("G1\tG3\t7.0", all.get(1));
        assertEquals(4, all.size());
    }

    @Test
    public void tableWithTheSixColumnsIsListedAndQueried() throws Exception {
        java.sql.Connection c = DBUtils.OpenDB();
        // The columns are in a different order from a stored session, and the name carries a _T
        // suffix.
        c.createStatement().executeUpdate("CREATE TABLE " + session + "_T (ID INT, MIC DOUBLE, ID_REF_1 VARCHAR(20), ID_REF_2 VARCHAR(20), PEARSON DOUBLE, DIST DOUBLE)");
        c.createStatement().executeUpdate("INSERT INTO " + session + "_T VALUES (1, 0.3, 'A', 'B', 0.1, 1), (2, 0.6, 'A', 'C', 0.2, 2)");
        DBUtils.CloseDBConnection(c);

        assertTrue(DBUtils.GetTables().contains(session + "_T"));
        // Top 1 by MIC picks the 0.6 row over 0.3.
        List<String> rows = query(session + "_T", "mic", "1", "");
        assertEquals(2, rows.size());
        assertEquals("A\tC\t0.6", rows.get(1));
    }

    @Test(timeout = 60000)
    public void queryWindowSaysWhenNoQueryRanAndGraphTakesAllRowsBelowTopN() throws Exception {
        DBQuery window = new DBQuery();
        // The click is queued onto the event thread so this thread is free to read the message.
        SwingUtilities.invokeLater(((JButton) Ui.get(window, "viewSelectionButton"))::doClick);
        assertEquals("Please query the database first!", Ui.answer(null));

        assertTrue(DBUtils.CreateCalcTable(session, "<genes></genes>",
                "<data>" + line(1, "A", "B", "0.8", "0.1", "1") + line(2, "A", "C", "0.4", "0.2", "2") + "</data>"));
        window = new DBQuery();
        ((JComboBox) Ui.get(window, "comboTable")).setSelectedItem(session);
        Ui.click(window, "dbQueryButton");

        ((JTextField) Ui.get(window, "txtTop")).setText("5");
        File graph = new File(tmp.getRoot(), "top.graphml");
        SwingUtilities.invokeLater(((JButton) Ui.get(window, "generateGraphButton"))::doClick);
        Ui.answer(graph);
        // An empty task queued after the click ends only once the events before it have run, so
        // the graph is written by then.
        SwingUtilities.invokeAndWait(() -> { });
        // Splitting on "<edge " yields one piece more than there are edges.
        assertEquals(2, Files.readString(graph.toPath()).split("<edge ").length - 1);
    }

    @Test
    public void nothingAnsweringShowsConnectionFailed() throws Exception {
        // Port 0 yields a free port; once it is closed nothing listens there, so every connection
        // attempt fails.
        ServerSocket free = new ServerSocket(0);
        GlobalVars.portNumber = String.valueOf(free.getLocalPort());
        free.close();

        assertFalse(DBUtils.TestConnection());
        assertFalse(DBUtils.GetData(tmp.newFile(), session, "MIC", "1", ""));
        assertFalse(DBUtils.CreateCalcTable(session, "<genes></genes>", "<data></data>"));
        DBQuery window = new DBQuery();
        assertEquals("Connection Failed !", ((javax.swing.JLabel) Ui.get(window, "lblConnStatus")).getText());
    }
}
