/*
 * Builds a route as an ordered list of labels. startWith prepends and endWith appends, both always
 * returning true, and route iterates the result.
 */
package valdator;

import java.util.Iterator;
import java.util.LinkedList;

public class Way{
	
	private LinkedList l = new LinkedList();
	
	public boolean startWith(String kno) {
		if (this.l.size()!=0) {
			this.l.addFirst(kno);
			return true;
		} else {
			this.l.add(kno);
			return true;
		} 
	}
	
	public boolean endWith(String kno) {
		if (this.l.size()!=0) {
			this.l.addLast(kno);
			return true;
		} else {
			this.l.add(kno);
			return true;
		} 
	}
	
	public Iterator route() {
		return this.l.iterator();
	}	
}
