package valdator;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Iterator;
import org.junit.Test;

public class GraphTest {

    @Test
    public void dijkstraFollowsTheLightestRoute() {
        Graph g = new Graph(false);
        g.addEdge("A", "B", "ab", 1);
        g.addEdge("B", "C", "bc", 2);
        g.addEdge("A", "C", "ac", 4);
        g.addEdge("C", "D", "cd", 1);

        ArrayList result = g.dijkstra("A", "D");
        assertEquals(3, result.get(0));
        StringBuilder sb = new StringBuilder();
        for (Iterator it = ((Way) result.get(1)).route(); it.hasNext();) {
            sb.append(it.next()).append(";");
        }
        assertEquals("Knoten: A;Kante: ab;Knoten: B;Kante: bc;Knoten: C;Kante: cd;Knoten: D;", sb.toString());
    }

    @Test
    public void eulerChecksCountOddDegrees() {
        Graph circle = new Graph(false);
        circle.addEdge("A", "B", "", 1);
        circle.addEdge("B", "C", "", 1);
        circle.addEdge("C", "A", "", 1);
        assertTrue(circle.EulerKreis());
        assertFalse(circle.EulerWeg());

        circle.addEdge("C", "D", "", 1);
        assertEquals(2, circle.EulerZahl());
        assertTrue(circle.EulerWeg());

        Graph directed = new Graph(true);
        directed.addEdge("A", "B", "", 1);
        assertEquals(1, directed.getDegree("A"));
        assertEquals(0, directed.getDegree("B"));
    }
}
