/*
 * Represents a directed, named, weighted link to a destination vertex. An undirected edge is
 * stored as two twins joined by marry, so a used flag set on one is mirrored onto the other.
 */
package valdator;

import java.io.Serializable;

public class Edge  implements Serializable {

	private Vertex Destination;
	private double Weight;
	private String Name;
	private boolean isMarried;
	private Edge pEdge;
	private boolean Flag;

	public double getWeight() {
		return this.Weight;
	}

	public Vertex getDestination() {
		return this.Destination;
	}

	public String getName() {
		return this.Name;
	}

	public boolean marry(Edge e) {
		if (this.isMarried) {
			return false;
		}
		else {
			// Setting married before recursing makes e.marry(this) return false at once, which
			// ends the recursion; marry(null) just blocks any later pairing.
			this.isMarried = true;
			this.pEdge=e;
			if (e!=null) {
				e.marry(this);
			}
			return true;
		}
	}
	
	Edge (Vertex Destination, String Name, double Weight) {
		this.Destination = Destination;
		this.Name = Name;
		this.Weight = Weight;
	}
	
	public void setFlag(boolean b) {
		this.Flag = b;
		// The flag comparison stops the twins from calling each other endlessly.
		if (this.pEdge != null && pEdge.getFlag() != b) pEdge.setFlag(b);
	}
	
	public boolean getFlag() {
		return this.Flag;
	}
}
