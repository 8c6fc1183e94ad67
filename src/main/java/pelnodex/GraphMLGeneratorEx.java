/*
 * Builds a directed GraphML document in the yFiles dialect from a list of RelationEntryPair
 * objects and writes it to the path given to the constructor. CreateGraphMLFileFromPairs first
 * scans every pair for the lowest and highest parsed rank. A second pass gives each distinct ID
 * REF a node through AddNode and appends one edge per pair, with its metric value, a line width
 * from Width, a colour and an optional label. Nodes and edges go into separate buffers, so the
 * written document declares its keys, then lists all nodes, then all edges. The public flags and
 * colour are read on each call, so they must be set before it.
 */
package pelnodex;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

// Writes gene pairs as a directed GraphML file with the yFiles extension that yEd reads
public class GraphMLGeneratorEx {

    /**
     * Switches read by CreateGraphMLFileFromPairs: AddLabels writes the metric value as an edge
     * label, AddRank scales widths by rank instead of by value, and AddColor draws negative values
     * in negativeArrowColor.
     */
    public boolean AddLabels = false;
    public boolean AddRank = false;
    public boolean AddColor = false;
    public Color negativeArrowColor = Color.RED;

    /**
     * Bounds for the value-based width; values outside them are not clamped, so they give widths
     * below 1 or above 5.
     */
    private double min;
    private double max;
    private String path;

    public GraphMLGeneratorEx(double min, double max, String path) {
        this.min = min;
        this.max = max;
        this.path = path;
    }

    // Returns false when the file could not be written
    public boolean CreateGraphMLFileFromPairs(ArrayList relations) {
        // Start at opposite extremes so the first parsed rank sets both. NaN ranks fail both
        // comparisons and are skipped; if every rank is NaN or the list is empty, rankMax stays
        // below rankMin and Width returns 1 for each edge.
        double rankMin = Double.MAX_VALUE;
        double rankMax = -Double.MAX_VALUE;
        for (int i = 0; i < relations.size(); i++) {
            double r = RankValue((RelationEntryPair) relations.get(i));
            if (r < rankMin) rankMin = r;
            if (r > rankMax) rankMax = r;
        }

        // Maps each ID REF to its generated node id, so a gene seen in many pairs gets one node.
        HashMap nodes = new HashMap();
        StringBuilder sbNodes = new StringBuilder();
        StringBuilder sbEdges = new StringBuilder();
        for (int i = 0; i < relations.size(); i++) {
            RelationEntryPair rep = (RelationEntryPair) relations.get(i);
            String source = AddNode(nodes, sbNodes, rep.getIdRef(), rep.getDisplay1(), rep.getShowBoth());
            String target = AddNode(nodes, sbNodes, rep.getIdRef2(), rep.getDisplay2(), rep.getShowBoth());
            // Example with ranks 3, 1 and 2: rankMin 1, rankMax 3, widths 5, 1 and 1 + 4 * 1 / 2 =
            // 3.
            double width = AddRank ? Width(RankValue(rep), rankMin, rankMax) : Width(rep.getValue(), min, max);
            // Any non-negative value stays black, as does every edge while AddColor is off.
            Color color = AddColor && rep.getValue() < 0 ? negativeArrowColor : Color.BLACK;

            sbEdges.append("    <edge id=\"e" + i + "\" source=\"" + source + "\" target=\"" + target + "\">\r\n");
            // Key d2 holds the raw metric value, declared below as a double attribute named
            // metric.
            sbEdges.append("      <data key=\"d2\">" + rep.getValue() + "</data>\r\n");
            sbEdges.append("      <data key=\"d1\"><y:PolyLineEdge>\r\n");
            // Masking off the alpha byte leaves six hex digits, for example Color.RED becomes
            // #FF0000.
            sbEdges.append("        <y:LineStyle color=\"" + String.format("#%06X", color.getRGB() & 0xFFFFFF) + "\" type=\"line\" width=\"" + width + "\"/>\r\n");
            sbEdges.append("        <y:Arrows source=\"none\" target=\"standard\"/>\r\n");
            if (AddLabels) {
                sbEdges.append("        <y:EdgeLabel>" + rep.getValue() + "</y:EdgeLabel>\r\n");
            }
            sbEdges.append("      </y:PolyLineEdge></data>\r\n");
            sbEdges.append("    </edge>\r\n");
        }

        // The file is overwritten, not appended to. Any failure while opening or writing is
        // printed and reported as false.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(path, java.nio.charset.StandardCharsets.UTF_8, false))) {
            bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n");
            bw.write("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\" xmlns:y=\"http://www.yworks.com/xml/graphml\">\r\n");
            bw.write("  <key for=\"node\" id=\"d0\" yfiles.type=\"nodegraphics\"/>\r\n");
            bw.write("  <key for=\"edge\" id=\"d1\" yfiles.type=\"edgegraphics\"/>\r\n");
            bw.write("  <key for=\"edge\" id=\"d2\" attr.name=\"metric\" attr.type=\"double\"/>\r\n");
            bw.write("  <graph id=\"G\" edgedefault=\"directed\">\r\n");
            // Nodes are written before edges, so every edge source and target refers to a node
            // defined earlier.
            bw.write(sbNodes.toString());
            bw.write(sbEdges.toString());
            bw.write("  </graph>\r\n");
            bw.write("</graphml>\r\n");
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return false;
        }
        return true;
    }

    // Writes the node of an ID REF once and returns its node id
    private String AddNode(HashMap nodes, StringBuilder sb, String idRef, String display, boolean showBoth) {
        // The first pair naming an ID REF fixes its label; display text and showBoth of later
        // pairs are ignored for that node.
        if (nodes.containsKey(idRef)) {
            return (String) nodes.get(idRef);
        }
        // The size before the put gives ids n0, n1, n2 in order of first appearance.
        int n = nodes.size();
        String id = "n" + n;
        nodes.put(idRef, id);
        // display is trimmed, so it must not be null. With showBoth, ID REF G1 and display " A "
        // give the label "G1 A".
        String label = showBoth ? idRef + " " + display.trim() : display.trim();

        sb.append("    <node id=\"" + id + "\">\r\n");
        sb.append("      <data key=\"d0\"><y:ShapeNode>\r\n");
        // Places nodes on a grid of ten per row: node 13 sits at x = 3 * 150 = 450, y = 1 * 80 =
        // 80.
        sb.append("        <y:Geometry x=\"" + (n % 10) * 150 + "\" y=\"" + (n / 10) * 80 + "\" width=\"120\" height=\"30\"/>\r\n");
        sb.append("        <y:Fill color=\"#FFCC00\" transparent=\"false\"/>\r\n");
        sb.append("        <y:NodeLabel>" + DBQuery.escapeXml(label) + "</y:NodeLabel>\r\n");
        sb.append("        <y:Shape type=\"ellipse\"/>\r\n");
        sb.append("      </y:ShapeNode></data>\r\n");
        sb.append("    </node>\r\n");
        return id;
    }

    /**
     * A missing or non-numeric rank becomes NaN instead of an exception, since both
     * NullPointerException and NumberFormatException are caught.
     */
    private static double RankValue(RelationEntryPair rep) {
        try {
            return Double.parseDouble(rep.getRank());
        } catch (Exception ex) {
            return Double.NaN;
        }
    }

    // Edge width from 1 to 5 as the value goes from lo to hi
    private static double Width(double value, double lo, double hi) {
        // An empty or reversed range, or a NaN value, falls back to the thinnest line. Example
        // with lo -0.3 and hi 0.9: value 0.5 gives 1 + 4 * 0.8 / 1.2 ≈ 3.67.
        if (hi <= lo || Double.isNaN(value)) {
            return 1.0;
        }
        return 1.0 + 4.0 * (value - lo) / (hi - lo);
    }
}
