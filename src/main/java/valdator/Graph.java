/*
 * Stores a graph as a map from vertex name to Vertex, each holding its outgoing Edge list. It
 * offers construction, degree and Euler checks, edge lookups by endpoint names, and a Dijkstra
 * shortest path. Undirected edges are stored as twin edges in both endpoints. Dijkstra keeps its
 * per-vertex state in Vertex markers and clears them itself before each run.
 */
package valdator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class Graph  implements Serializable  {

	private HashMap Vertices;
	private boolean Directed;
	
    public Graph(boolean IsDirected) {
		Directed=IsDirected;
		Vertices = new HashMap();
	}
    
    public HashMap getData() {
    	return this.Vertices;
    }
	
	/**
	 * Either takes the vertex map of a graph read through SerWiz, keeping the empty map if loading
	 * yields null, or passes this graph to TokWiz.TokenizeFile. The directed flag always comes
	 * from the argument.
	 */
	public Graph(boolean serialize, boolean IsDirected) {
		Directed=IsDirected;
		Vertices = new HashMap();
		if (serialize) {
			SerWiz ser = new SerWiz();
			Graph gt = (Graph) ser.Load();
			if (gt != null) {
				Vertices = gt.getData();
			}
		} else {
			TokWiz tek = new TokWiz();
			tek.TokenizeFile(this);
		}		
	}
	
	public void serializeGraph() {
		SerWiz ser = new SerWiz();
		ser.Save(this);
	}
	
	public boolean addEdge(String Start, String Destination, String Name, double Weight) {
		
		if (Vertices.get(Start)==null) {
            addVertex(Start);
        }
		if (Vertices.get(Destination)==null) {
			addVertex(Destination);
		}

		if (Vertices.get(Start)!=null && Vertices.get(Destination)!=null) {

			//wenn der Graph gerichtet ist
			if (Directed) {
				//Kante zum Zielknoten erzeugen
				Edge d = new Edge((Vertex) Vertices.get(Destination), Name, Weight);
				//Kante im Ausgangsknoten nach Zielknoten erzeugen
				Vertex c = (Vertex) Vertices.get(Start); 
				c.addEdge(d);
				//durch Null kenntlich machen, dass keine Gegenkante existiert
				d.marry(null);
				return true;
			//wenn der Graph ungerichtet ist
			} else {
				//Kante zum Zielknoten erzeugen
				Edge d = new Edge((Vertex) Vertices.get(Destination), Name, Weight);
				// Kante im Ausgangsknoten nach Zielknoten erzeugen
				Vertex c = (Vertex) Vertices.get(Start); 
				c.addEdge(d);
				//nochmal und andersrum...
				Edge e = new Edge((Vertex) Vertices.get(Start), Name, Weight);
				Vertex f = (Vertex) Vertices.get(Destination); 
				f.addEdge(e);
				//Kanten als Zwillinge miteinander verknüpfen
				d.marry(e);
				return true;
			} 
		}
 		return false;
	}

	public boolean addVertex(String Name) {

		Vertex c = new Vertex(Name);
		// put replaces any vertex already stored under this name, dropping its edges.
		Vertices.put(Name, c);
		return true;	
	}
	
	public int getDegree(String Name) {
		Vertex c = (Vertex) Vertices.get(Name);
		return c.getDegree();
	}

	/**
	 * Counts vertices with odd degree; EulerWeg accepts exactly two and EulerKreis exactly zero.
	 */
	public int EulerZahl() {
		Set ks = Vertices.keySet();
		Iterator it = ks.iterator();
		int i=0;
		
		while (it.hasNext()) {
			Vertex c = (Vertex) Vertices.get(it.next());
			if (c.getDegree()%2!=0) {
				i++;
			}
		}
		return i;
	}
	
	public boolean EulerWeg() {
		if (EulerZahl()==2) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean EulerKreis() {
		if (EulerZahl()==0) {
			return true;
		} else {
			return false;
		}
	}
	
	public String[] getVertexDestinations(String s) {
		Vertex v = (Vertex) Vertices.get(s);
		Edge[] e = v.getEdges();
		int i = e.length;
		// Has one entry per edge, so parallel edges repeat a destination name.
		String[] t = new String[i];
		for (int j=0;j<i;j++) {
			t[j]=e[j].getDestination().getName();
		} 
		return t;
	}

	public Iterator getVertexDestinationsIterator(String s) {
		Vertex v = (Vertex) Vertices.get(s);
		Edge[] e = v.getEdges();
		int i = e.length;
		LinkedList ll = new LinkedList();
		for (int j=0;j<i;j++) {
			ll.add(e[j].getDestination().getName());
		} 
		return ll.listIterator();
	}
	
	public Iterator getVertexIterator() {
		Set ks = Vertices.keySet();
		return ks.iterator();
	}
	
	public boolean go(String from, String to) {
		if ((Vertices.get(from)!=null) && ((Vertices.get(to)!=null)))  {
			Vertex vf = (Vertex) Vertices.get(from);
			Edge[] e = vf.getEdges();
			int i = e.length;
			for (int j=0;j<i;j++) {
				// Flags the first unused edge towards to, which also flags its twin, so an
				// undirected edge is walked once in either direction. Returns false when no unused
				// edge is left or a name is unknown.
				if ((e[j].getDestination().getName().equals(to)) && (e[j].getFlag()==false)) {
					e[j].setFlag(true);
					return true;
				}
			} 
		}
		return false;
	}
	

	public String canGo(String from, String to) {
		if ((Vertices.get(from)!=null) && ((Vertices.get(to)!=null)))  {
			Vertex vf = (Vertex) Vertices.get(from);
			Edge[] e = vf.getEdges();
			int i = e.length;
			for (int j=0;j<i;j++) {
				// Flags are ignored here: returns the name of the first edge towards to, or null.
				if ((e[j].getDestination().getName().equals(to))) {
					return e[j].getName();
				}
			} 
		}
		return null;
	}

	
	public double getEdgeWeight(String from, String to) {
		if ((this.Vertices.get(from)!=null) && ((this.Vertices.get(to)!=null)))  {
			Vertex vf = (Vertex) this.Vertices.get(from);
			Edge[] e = vf.getEdges();
			int i = e.length;
			for (int j=0;j<i;j++) {
				// The first matching edge wins; -1 signals a missing vertex or edge.
				if ((e[j].getDestination().getName().equals(to))) {
					return e[j].getWeight();
				}
			} 
		}
		return -1;
	}

	/**
	 * Start must be a stored vertex name, or setting its marker fails. Returns an empty list when
	 * Destination is unreachable; otherwise returns the edge count of the path followed by a Way
	 * of alternating vertex and edge labels.
	 */
	public ArrayList dijkstra(String Start, String Destination) {
		ArrayList results = new ArrayList();
		Candidate insk;
		Candidate can;
		Vertex kno = null;
		//die ganzen Marker löschen!
		this.removeAllMarkers();
		//Mark (0,-) für start!
		((Vertex)Vertices.get(Start)).setMarker(new Marker(null,0));
		//Kandidatenliste generieren
		CandidateList clist = new CandidateList();
		// als shortest known knoten
		insk = null;
		//erstmal setzen...
		String current = Start;
		//während zum gesuchten Knoten noch eine Kante fehlt...	
		while (!current.equals(Destination)) {
			// alle ausgehenden Knoten neu in Mögliche-Liste mit ihrem jeweiligen (W(insk)+G(insk, kno)) eintragen. 
			
			if (((Vertex)Vertices.get(current)).isMarked()) {
				//hole alle Nachfolge-Knoten von insk als Iterator
				Iterator kdit = this.getVertexDestinationsIterator(current);
				while (kdit.hasNext()) {
						kno = (Vertex)Vertices.get(kdit.next());

						// Marked vertices are settled, so only unmarked successors get a
						// candidate, weighted as current's marker weight plus the edge weight.
						if (!kno.isMarked()) {
							//Candidate anlegen
							can = new Candidate(kno.getName(), current, ((Marker)((Vertex)Vertices.get(current)).getMarker()).getWeight()+this.getEdgeWeight(current, kno.getName()));
							//Candidate in Liste einreihen	 
							clist.add(can);
						
    					}
				}
			}
			//find shortest known
			insk = clist.getShortestItem();
			//kein Kandidat mehr: Ziel nicht erreichbar, leere Liste zurück
			if (insk == null) return results;
			
       		//Mark vergeben und Candidate-Liste aktualisieren
			((Vertex)Vertices.get(insk.getIsVertex())).setMarker(new Marker(insk.getFromVertex(), insk.getWeight()));
			// Example: edges A-B 2, B-C 3, A-C 10 from A to C give candidates B 2 and C 10. B is
			// settled and adds C 5, and C 5 is then chosen over C 10.
			current=insk.getIsVertex();
			
			// Dropping the other candidates for the settled vertex keeps it from being chosen
			// again.
			clist.update(current);
		}
		
		Way route = new Way();
		current = Destination;
		String previous = null;
		route.startWith("Knoten: "+current);
		
		int k = 0;
		// Follows predecessor markers back to Start, prepending labels. The example yields Knoten
		// A, Kante, Knoten B, Kante, Knoten C with k 2; if Start equals Destination, only one
		// vertex label and k 0 remain.
		while (!current.equals(Start)) {
			previous = current;
			current=((Marker)((Vertex)Vertices.get(current)).getMarker()).getKnoten();
			
			route.startWith("Kante: "+this.canGo(current, previous));
			k++;
			route.startWith("Knoten: "+current);
		}
		
		results.add(k);		
		results.add(route);
		
		return results;
	}
	
	public void removeAllMarkers() {
		Iterator it = this.getVertexIterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			((Vertex)Vertices.get(s)).setMarker(null);
		}
	}
	
}
