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
			Candidate max = null;
			Candidate test = null;

			max = (Candidate) this.CList.getFirst();
		
			Iterator cit = CList.iterator();
			while (cit.hasNext()) {
				test = (Candidate) cit.next();

				if (test.getWeight()<max.getWeight()) {
					max = test;
				}
			}
			return max;	
		} else return null;
	}
	
	public void update(String Vertex) {
		LinkedList it = new LinkedList();
		Iterator cit = this.CList.iterator();
		Candidate test = null;
		while(cit.hasNext()) {
			test = (Candidate) cit.next();
			if (test.getIsVertex().equals(Vertex)) {
				it.add(test);
			}	
		}
		Iterator iit = it.iterator();
		while(iit.hasNext()) {
			Candidate cc = (Candidate) iit.next();
			this.CList.remove(cc);
		}
	}
	
	public int size() {
		return CList.size();
	}
}
