/*
 * Holds one pending shortest-path candidate: the vertex it would reach, the settled vertex it
 * comes from, and the total path weight to it.
 */
package valdator;

public class Candidate {

	double Weight;
	String IsKnoten = null;
	String FromKnoten = null;
	
	public Candidate(String IsKnoten, String FromKnoten, double Weight) {
		this.Weight = Weight;
		this.IsKnoten = IsKnoten;
		this.FromKnoten = FromKnoten;
	}
	
	public double getWeight() {
		return this.Weight;
	}
	
	public String getIsVertex() {
		return this.IsKnoten;
	}
	
	public String getFromVertex() {
		return this.FromKnoten;
	}
}
