/*
 * Writes small graphs with GraphMLGeneratorEx and parses them back with a namespace-aware DOM
 * parser to check their structure. One test covers labels, colours and widths scaled by metric
 * value; the other covers labels that show both parts, no edge labels, black negative edges and
 * widths scaled by rank. The three pairs share genes, so node reuse and node order are checked
 * too.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GraphMLGeneratorExTest {

    /**
     * Namespace of the yFiles elements, needed to find them with getElementsByTagNameNS.
     */
    static final String Y = "http://www.yworks.com/xml/graphml";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // strongest first, as GraphPanel hands them on
    ArrayList pairs(boolean showBoth) {
        ArrayList relations = new ArrayList();
        // Arguments as used here: two ID REFs, value, two display texts, showBoth and rank.
        // "A<B&C" checks that labels with XML characters come back intact; the ranks are 3, 1 and
        // 2.
        relations.add(new RelationEntryPair("G1", "G2", 0.9, "A<B&C", "SYM2", showBoth, "3"));
        relations.add(new RelationEntryPair("G2", "G3", 0.5, "SYM2", "SYM3", showBoth, "1"));
        relations.add(new RelationEntryPair("G1", "G3", -0.3, "A<B&C", "SYM3", showBoth, "2"));
        return relations;
    }

    Document generate(ArrayList relations, boolean labels, boolean rank, boolean color) throws Exception {
        File f = new File(tmp.getRoot(), "g.graphml");
        // Bounds equal to the lowest and highest values, so metric widths span exactly 1 to 5.
        GraphMLGeneratorEx gen = new GraphMLGeneratorEx(-0.3, 0.9, f.getPath());
        gen.AddLabels = labels;
        gen.AddRank = rank;
        gen.AddColor = color;
        gen.negativeArrowColor = Color.RED;
        gen.CreateGraphMLFileFromPairs(relations);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the getElementsByTagNameNS lookups find nothing.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f);
    }

    static String attr(Document d, String tag, int i, String name) {
        // Attribute of the i-th yFiles element with that local name, in document order.
        return ((Element) d.getElementsByTagNameNS(Y, tag).item(i)).getAttribute(name);
    }

    @Test
    public void writesNodesEdgesLabelsColoursAndMetricWidths() throws Exception {
        Document d = generate(pairs(false), true, false, true);

        // G1, G2 and G3 give three nodes, n0, n1 and n2 in order of first appearance, so the third
        // edge, G1 to G3, targets n2.
        assertEquals(3, d.getElementsByTagName("node").getLength());
        NodeList edges = d.getElementsByTagName("edge");
        assertEquals(3, edges.getLength());
        assertEquals("n0", ((Element) edges.item(0)).getAttribute("source"));
        assertEquals("n1", ((Element) edges.item(0)).getAttribute("target"));
        assertEquals("n2", ((Element) edges.item(2)).getAttribute("target"));
        assertEquals("standard", attr(d, "Arrows", 0, "target"));

        NodeList labels = d.getElementsByTagNameNS(Y, "NodeLabel");
        assertEquals("A<B&C", labels.item(0).getTextContent());
        assertEquals("SYM2", labels.item(1).getTextContent());

        NodeList edgeLabels = d.getElementsByTagNameNS(Y, "EdgeLabel");
        assertEquals(3, edgeLabels.getLength());
        assertEquals(0.9, Double.parseDouble(edgeLabels.item(0).getTextContent()), 1e-9);

        assertEquals("#000000", attr(d, "LineStyle", 0, "color"));
        // The third pair is -0.3 and AddColor is on, so it is drawn red.
        assertEquals("#FF0000", attr(d, "LineStyle", 2, "color"));

        // 0.9 gives 1 + 4 * 1.2 / 1.2 = 5; -0.3 gives 1.
        assertEquals(5.0, Double.parseDouble(attr(d, "LineStyle", 0, "width")), 1e-9);
        assertEquals(1.0, Double.parseDouble(attr(d, "LineStyle", 2, "width")), 1e-9);
    }

    @Test
    public void rankWidthsShowBothAndPlainOptions() throws Exception {
        Document d = generate(pairs(true), false, true, false);

        // With showBoth the ID REF comes first, then a space and the display text.
        assertEquals("G1 A<B&C", d.getElementsByTagNameNS(Y, "NodeLabel").item(0).getTextContent());
        assertEquals(0, d.getElementsByTagNameNS(Y, "EdgeLabel").getLength());
        // without AddColor negative values stay black
        assertEquals("#000000", attr(d, "LineStyle", 2, "color"));
        // ranks 3, 1, 2 give the widths
        assertEquals(5.0, Double.parseDouble(attr(d, "LineStyle", 0, "width")), 1e-9);
        assertEquals(1.0, Double.parseDouble(attr(d, "LineStyle", 1, "width")), 1e-9);
        // Rank 2 lies halfway between 1 and 3, giving 1 + 4 * 0.5 = 3.
        assertEquals(3.0, Double.parseDouble(attr(d, "LineStyle", 2, "width")), 1e-9);
    }
}
