/*
 * Keeps the pending candidates of Graph.dijkstra in insertion order. Candidates are added, the
 * lightest is picked with getShortestItem, and then update drops every candidate for the chosen
 * vertex.
 */
package valdator;

import java.util.Iterator;
import java.util.LinkedList;

public class CandidateList {

	private LinkedList CList = new LinkedList();
	
	public CandidateList() {
		
	}
	
	public void add(Candidate C) {
		this.CList.add(C);
	}
	
	public void deleteAll() {
		this.CList.clear();
	}
	
	public Candidate getShortestItem() {
		
		if (this.CList.size()!=0) {
			Candidate shortest = null;
			Candidate test = null;

			shortest = (Candidate) this.CList.getFirst();
		
			Iterator cit = CList.iterator();
			while (cit.hasNext()) {
				test = (Candidate) cit.next();

				// Strict less-than keeps the earliest added on ties, so weights 5, 3, 3 give the
				// first 3.
				if (test.getWeight()<shortest.getWeight()) {
					shortest = test;
				}
			}
			return shortest;	
		} else return null;
	}
	
	public void update(String Vertex) {
		LinkedList toRemove = new LinkedList();
		Iterator cit = this.CList.iterator();
		Candidate test = null;
		while(cit.hasNext()) {
			test = (Candidate) cit.next();
			if (test.getIsVertex().equals(Vertex)) {
				toRemove.add(test);
			}	
		}
		// Removal runs as a second pass because removing from CList while iterating it would throw
		// ConcurrentModificationException.
		Iterator iit = toRemove.iterator();
		while(iit.hasNext()) {
			Candidate cc = (Candidate) iit.next();
			this.CList.remove(cc);
		}
	}
	
	public int size() {
		return CList.size();
	}
}
