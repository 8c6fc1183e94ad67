/*
 * A named graph node holding its outgoing edges in insertion order, a flag, and a transient marker
 * used by Graph.dijkstra. The marker is not serialized, so a loaded vertex starts unmarked.
 */
package valdator;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class Vertex  implements Serializable {

	public String getName;
	private String Name;
	private LinkedList Edges;
	private boolean Flag;
	
	private transient Object Marker;
	
	public Vertex(String Name) {
		this.Name=Name;
		this.Edges = new LinkedList();
		this.Flag=false;
	}
	
	public String getName() {
		return this.Name;
	}
	public boolean addEdge(Edge d) {
		boolean c = Edges.add(d);
		return c;
	}
	
	public int getDegree() {
		int i = this.Edges.size();
		return i;
	}
	
	public Edge getEdge(int position) {
		// Out-of-range positions, including any position on a vertex with no edges, return null
		// instead of throwing.
		if (position<0 || position>getDegree()-1) {
			return null;
		}
		Edge d = (Edge) this.Edges.get(position);
		return d;
	}
	
	public Edge[] getEdges() {
		// Copies the edges into a fresh array in insertion order, so callers can index them
		// without touching the list.
		ListIterator i = Edges.listIterator(0);
		Edge[] d = new Edge[this.Edges.size()];
		int j = 0; 
		while (i.hasNext()) {
			d[j] = (Edge) i.next();
			j++;
		}
		return d; 
	}
	
	public void setFlag(boolean b) {
		this.Flag=b;
	}
	
	public boolean getFlag() {
		return this.Flag;
	}

	public Object getMarker() {
		return this.Marker;
	}
	
	/**
	 * Fügt ein bel. Objekt als Marker an
	 */
	public void setMarker(Object ma) {
		this.Marker=ma;
	}
	
	public boolean isMarked() {
		if (Marker == null) return false; else return true;
	}
	
	
}
