/*
 * Checks degree and closeness centrality from Measures on small graphs given as relation pairs,
 * with and without edge weights, and the component count they leave in Common.
 */
package pelnodex;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;

public class MeasuresTest {

    static ArrayList pairs(Object... idsAndValues) {
        ArrayList relations = new ArrayList();
        for (int i = 0; i < idsAndValues.length; i += 3) {
            // Every third element must be a Double, so values are written as double literals.
            relations.add(new RelationEntryPair((String) idsAndValues[i], (String) idsAndValues[i + 1],
                    (Double) idsAndValues[i + 2], "", "", false, ""));
        }
        return relations;
    }

    @Test
    public void degreeAndClosenessOfAPath() {
        ArrayList path = pairs("A", "B", 0.9, "B", "C", 0.8, "C", "D", 0.7);

        HashMap degree = Measures.CalcGraphDegreeCentrality(path, false);
        // Degree is divided by n - 1 = 3; A has one edge, giving 1/3.
        assertEquals(1.0 / 3, (Double) degree.get("A"), 1e-9);
        assertEquals(2.0 / 3, (Double) degree.get("B"), 1e-9);
        // weighted: the values of B's edges add up
        assertEquals((0.9 + 0.8) / 3, (Double) Measures.CalcGraphDegreeCentrality(path, true).get("B"), 1e-9);

        HashMap closeness = Measures.CalcGraphClosenessCentrality(path, false);
        // Closeness is (n - 1) / sum of distances: A is 1 + 2 + 3 = 6 from the others, giving 3/6;
        // B is 1 + 1 + 2 = 4, giving 3/4.
        assertEquals(3.0 / 6, (Double) closeness.get("A"), 1e-9);
        assertEquals(3.0 / 4, (Double) closeness.get("B"), 1e-9);
        assertEquals(1, Common.componentsCount);
    }

    @Test
    public void graphInTwoPartsHasTwoComponentsAndNoCloseness() {
        HashMap closeness = Measures.CalcGraphClosenessCentrality(pairs("A", "B", 0.9, "C", "D", 0.8, "D", "E", 0.5), false);
        // The component count comes from the closeness call; a graph in two parts gives 0 for
        // every node.
        assertEquals(2, Common.componentsCount);
        assertEquals(0.0, (Double) closeness.get("A"), 0);
        assertEquals(0.0, (Double) closeness.get("D"), 0);
    }

    @Test
    public void edgeWeightsChooseThePathsThatClosenessCounts() {
        // A-C is one hop, but through B the weights add up to less
        ArrayList triangle = pairs("A", "B", 1.0, "B", "C", 1.0, "A", "C", 5.0);
        // Unweighted, A reaches B and C in one hop each: 2 / 2 = 1. Weighted, C costs 1 + 1 = 2
        // through B: 2 / (1 + 2) = 2/3.
        assertEquals(1.0, (Double) Measures.CalcGraphClosenessCentrality(triangle, false).get("A"), 1e-9);
        assertEquals(2.0 / 3, (Double) Measures.CalcGraphClosenessCentrality(triangle, true).get("A"), 1e-9);
    }
}
