/*
 * Records a vertex's settled path weight and its predecessor's name; the start has a null
 * predecessor.
 */
package valdator;

public class Marker {
	double Weight;
	String Knoten;
	public Marker(String Knoten, double Weight) {
		this.Weight=Weight; 
		this.Knoten=Knoten; 
	}
	
	public double getWeight() {
		return this.Weight;
	}
	
	public String getKnoten() {
		return this.Knoten;
	}
}
