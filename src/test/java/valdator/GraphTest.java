/*
 * Tests Graph's shortest routes, edge walking and Euler checks, and a save-and-load round trip.
 * Saving and loading open dialogs. So they run in CompletableFuture tasks, while the test thread
 * answers each dialog in order through Ui.answer and then waits for the task.
 */
package valdator;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import pelnodex.Ui;

public class GraphTest {

    @Test(timeout = 60000)
    public void dijkstraFollowsTheLightestRouteAndTheGraphSavesAfterIt() throws Exception {
        Graph g = new Graph(false);
        g.addEdge("A", "B", "ab", 1);
        g.addEdge("B", "C", "bc", 2);
        g.addEdge("A", "C", "ac", 4);
        g.addEdge("C", "D", "cd", 1);

        // A-B-C-D costs 1+2+1 = 4, less than A-C-D at 4+1 = 5; the route alternates vertex and
        // edge labels.
        String route = "3;Knoten: A;Kante: ab;Knoten: B;Kante: bc;Knoten: C;Kante: cd;Knoten: D;";
        assertEquals(route, shortestWay(g, "A", "D"));
        g.addVertex("E");
        // An isolated vertex and an unknown name both give an empty list.
        assertTrue(g.dijkstra("A", "E").isEmpty());
        assertTrue(g.dijkstra("A", "Z").isEmpty());

        // no file chosen and no name typed: nothing is saved
        CompletableFuture cancelled = CompletableFuture.runAsync(g::serializeGraph);
        // The first dialog is the file chooser, answered with no file; the second is a message
        // box, whose text is returned.
        Ui.answer(null);
        assertEquals("Pfad und Namen für neue Datei eingeben:", Ui.answer(null));
        cancelled.get();

        // dijkstra's markers are not part of the saved graph; the file is new
        File file = new File(Files.createTempDirectory("graph").toFile(), "graph.ser");
        CompletableFuture saved = CompletableFuture.runAsync(g::serializeGraph);
        Ui.answer(file);
        assertEquals("Datei geschrieben!", Ui.answer(null));
        saved.get();
        // Loading also asks for a file through a chooser, so it runs asynchronously while the test
        // answers it.
        CompletableFuture<Graph> loaded = CompletableFuture.supplyAsync(() -> new Graph(true, false));
        Ui.answer(file);
        assertEquals("Datei gelesen!", Ui.answer(null));
        assertEquals(route, shortestWay(loaded.get(), "A", "D"));
    }

    private static String shortestWay(Graph g, String from, String to) {
        ArrayList result = g.dijkstra(from, to);
        // The first element comes first, then each step of the Way's route, each followed by ";".
        StringBuilder sb = new StringBuilder(result.get(0) + ";");
        for (Iterator it = ((Way) result.get(1)).route(); it.hasNext();) {
            sb.append(it.next()).append(";");
        }
        return sb.toString();
    }

    @Test
    public void goWalksAnUndirectedEdgeOnceInEitherDirection() {
        Graph g = new Graph(false);
        g.addEdge("A", "B", "ab", 1);
        // The first walk succeeds; after that the edge counts as used from either end.
        assertTrue(g.go("A", "B"));
        assertFalse(g.go("A", "B"));
        assertFalse(g.go("B", "A"));
    }

    @Test
    public void eulerChecksCountOddDegrees() {
        Graph circle = new Graph(false);
        circle.addEdge("A", "B", "", 1);
        circle.addEdge("B", "C", "", 1);
        circle.addEdge("C", "A", "", 1);
        // Each vertex of the triangle has degree 2, so there are no odd vertices: the graph has an
        // Euler circuit, and EulerWeg is expected false.
        assertTrue(circle.EulerKreis());
        assertFalse(circle.EulerWeg());

        circle.addEdge("C", "D", "", 1);
        // The edge C-D raises C to degree 3 and gives D degree 1, so there are two odd vertices.
        assertEquals(2, circle.EulerZahl());
        assertTrue(circle.EulerWeg());

        Graph directed = new Graph(true);
        directed.addEdge("A", "B", "", 1);
        // In a directed graph only outgoing edges are counted, so B, which has only an incoming
        // edge, has degree 0.
        assertEquals(1, directed.getDegree("A"));
        assertEquals(0, directed.getDegree("B"));
    }
}
