/*
 * Checks the gene-pair calculation from end to end and the MIC and Pearson helpers on their own.
 * The first test loads three genes over four samples into the static lists in Common. It then runs
 * a Calc and reads back the result file to check its layout, the pair rows and two Pearson values.
 * The second test calls MIC's static methods directly: it checks entropy, that permutation results
 * fall inside the reported bounds, and number output under a German default locale.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PelnodexCalcTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // one sample a column: G2 = 2 * G1, G3 falls as G1 rises
    static final String[][] SAMPLES = {{"1", "2", "4"}, {"2", "4", "3"}, {"3", "6", "2"}, {"4", "8", "1"}};

    @Test(timeout = 60000)
    public void resultFileHoldsGenesHeaderAndOneLinePerPair() throws Exception {
        // Common.Samples and Common.DataMap are static and outlive a test, so they are emptied
        // first; otherwise samples left by another test would be counted here.
        Common.Samples.clear();
        Common.DataMap.clear();
        // Sample s gets a map from gene name to value text; for example, sample1 maps G1 to "2",
        // G2 to "4" and G3 to "3".
        for (int s = 0; s < SAMPLES.length; s++) {
            HashMap data = new HashMap();
            for (int g = 0; g < 3; g++) {
                data.put("G" + (g + 1), SAMPLES[s][g]);
            }
            Common.Samples.add("sample" + s);
            Common.DataMap.put("sample" + s, data);
        }
        assertEquals(3, Common.GetGeneCount());

        File out = tmp.newFile("result.txt");
        PelnodexCalc calc = new PelnodexCalc();
        // Calc is an inner class, so it is created through a PelnodexCalc instance; the 5 given
        // here is expected back in the N_perm column.
        calc.new Calc(out, 4, 5).run();

        List<String> lines = Files.readAllLines(out.toPath());
        // Seven lines in all: three gene lines, one header, and one row for each unordered pair of
        // the three genes, which is 3*2/2 = 3 rows.
        assertEquals(7, lines.size());
        // containsAll lets the three gene lines come in any order.
        assertTrue(lines.subList(0, 3).containsAll(List.of("#1\tG1", "#2\tG2", "#3\tG3")));
        assertTrue(lines.get(3).startsWith("ID\tid_ref_1\tid_ref_2\tmic\tpearson\tN_perm\t"));
        HashMap pairs = new HashMap();
        for (String line : lines.subList(4, 7)) {
            String[] c = line.split("\t");
            assertEquals(18, c.length);
            assertEquals("5", c[5]);
            assertEquals(5, c[6].split(",").length);
            // The key puts the smaller name first, so a row listing G2 before G1 is still stored
            // under "G1G2".
            pairs.put(c[1].compareTo(c[2]) < 0 ? c[1] + c[2] : c[2] + c[1], c);
        }
        String[] g1g2 = (String[]) pairs.get("G1G2");
        // G2 is exactly 2*G1, so Pearson is 1; G3 is 5 - G1, so Pearson with G1 is -1.
        assertEquals(1.0, Double.parseDouble(g1g2[4]), 1e-9);
        // Column 9 is compared with the looser tolerance 1e-4, not 1e-9.
        assertEquals(Math.sqrt(30), Double.parseDouble(g1g2[9]), 1e-4);
        String[] g1g3 = (String[]) pairs.get("G1G3");
        assertEquals(-1.0, Double.parseDouble(g1g3[4]), 1e-9);
    }

    @Test
    public void micOfAVectorWithItselfIsItsEntropyAndPermutationsStayInRange() {
        float[] x = {1, 2, 3, 4, 5, 6, 7, 8};
        float[] y = {8, 1, 5, 3, 2, 7, 4, 6};
        ArrayList same = MIC.CalcMICandPearsonSimple(x, x, 4, 10);
        // H(X) of 8 values in 4 equal bins is 2 bits, and I(X;X) = H(X)
        assertEquals("2", ((ArrayList) same.get(0)).get(0));
        assertEquals("2", ((ArrayList) same.get(3)).get(0));
        // the vector given in is not permuted
        assertEquals(1.0f, x[0], 0);

        ArrayList result = MIC.CalcMICandPearsonSimple(x, y, 4, 10);
        double minmic = Double.parseDouble((String) result.get(6));
        double maxmic = Double.parseDouble((String) result.get(7));
        // Each entry of list 1 must lie between entries 6 and 7, which bound it from below and
        // above.
        for (Object v : (ArrayList) result.get(1)) {
            double mic = Double.parseDouble((String) v);
            assertTrue(mic >= minmic && mic <= maxmic);
        }
        // Entries 8 and 9, and entries 10 and 11, must each come as a lower value followed by an
        // upper one.
        assertTrue(Double.parseDouble((String) result.get(8)) <= Double.parseDouble((String) result.get(9)));
        assertTrue(Double.parseDouble((String) result.get(10)) <= Double.parseDouble((String) result.get(11)));

        // values are written with a decimal point whatever the locale
        Locale locale = Locale.getDefault();
        // The German locale writes a decimal comma, which Double.parseDouble rejects, so any
        // locale-formatted value would fail here; finally restores the old default for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            // A single row in which "1.5" is a fractional value, so that text must be parsed under
            // the German locale too.
            ArrayList values = new ArrayList(List.of(new ArrayList(List.of("1.5", "2", "3", "4"))));
            ArrayList listed = MIC.CalcMICandPearson(values, values, 2, 3);
            assertEquals("1", ((ArrayList) listed.get(0)).get(1));
            assertTrue(Double.parseDouble((String) listed.get(8)) <= Double.parseDouble((String) listed.get(9)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
