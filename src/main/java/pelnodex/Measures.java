/*
 * Computes per-vertex centrality scores, keyed by vertex id, from a list of RelationEntryPair
 * edges weighted by their value, or by 1.0 when weight is false. Closeness builds a Graph and runs
 * its dijkstra between every ordered pair of vertices. It also stores a group count in the shared
 * static Common.componentsCount, so that field reflects the latest call. Degree sums edge weights
 * per endpoint and divides by the vertex count minus one.
 */
package pelnodex;

import valdator.Graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Measures {

    //weighted/binary network
    public static HashMap CalcGraphClosenessCentrality(ArrayList relations, boolean weight) {
        // Each score is (n - 1) divided by the summed path lengths to the other n - 1 vertices,
        // e.g. 4 vertices at distances 1, 1 and 2 give 3/4 = 0.75.
        HashMap result = new HashMap();

        Graph g = new Graph(false);
        // verts holds each id once, in order of first appearance.
        ArrayList verts = new ArrayList();
        for (int i = 0; i < relations.size(); i++) {
            RelationEntryPair rep = (RelationEntryPair) relations.get(i);
            if (!weight) {
                g.addEdge(rep.getIdRef(), rep.getIdRef2(), "", 1.0);
            } else {
                g.addEdge(rep.getIdRef(), rep.getIdRef2(), "", rep.getValue());
            }

            if (!verts.contains(rep.getIdRef())) {
                verts.add(rep.getIdRef());
            }

            if (!verts.contains(rep.getIdRef2())) {
                verts.add(rep.getIdRef2());
            }
        }

        boolean isNull = false;

        // ostrovi holds groups of ids. A vertex found in no group starts one, then every vertex it
        // reaches joins each group that already holds it.
        ArrayList ostrovi = new ArrayList();

        for (int i = 0; i < verts.size(); i++) {
            String from = (String) verts.get(i);
            HashMap dist = new HashMap();
            dist.put(from, 0);

            Integer all = 0;
            for (int j = 0; j < verts.size(); j++) {
                String to = (String) verts.get(j);
                if (!from.equals(to)) {
                    try {
                        ArrayList results = g.dijkstra(from, to);

                        int k = (Integer) results.get(0);
                        
                        dist.put(to, k);
                        all += k;
                    } catch (Exception ex) {
                        isNull = true;
                        dist.put(to, -1);
                    }

                }
            }
            result.put(from, (verts.size() - 1) / (double) all);
            if (ostrovi.size() == 0) {
                ArrayList arr = new ArrayList();
                arr.add(from);
                ostrovi.add(arr);
            }
            boolean isInOstrovi = false;

            for (int o2 = 0; o2 < ostrovi.size(); o2++) {
                ArrayList arr = (ArrayList) ostrovi.get(o2);
                if (arr.contains(from)) {
                    isInOstrovi = true;
                    break;
                }
            }

            if (!isInOstrovi) {
                ArrayList arr = new ArrayList();
                arr.add(from);
                ostrovi.add(arr);
            }

            String key = from;
            for (int j = 0; j < verts.size(); j++) {
                String otherKey = (String) verts.get(j);
                int distance = (Integer) dist.get(otherKey);

                if (distance >= 0) {
                    for (int o2 = 0; o2 < ostrovi.size(); o2++) {
                        ArrayList arr = (ArrayList) ostrovi.get(o2);
                        if (arr.contains(key) && !arr.contains(otherKey)) {
                            arr.add(otherKey);
                        }

                        ostrovi.set(o2, arr);
                    }
                }
            }

        }
        // Once any pair failed, every vertex gets 0.0, replacing the ratios computed above.
        if (isNull) {
            for (int i = 0; i < verts.size(); i++) {
                String from = (String) verts.get(i);

                result.put(from, 0.0);
            }
        }
        
        Common.componentsCount = ostrovi.size();
        
        return result;
    }

    /**
     * A self-loop adds w twice to its one vertex. Example: binary edges A-B and A-C give sums 2,
     * 1, 1, and dividing by 3 - 1 = 2 gives 1.0, 0.5, 0.5.
     */
    public static HashMap CalcGraphDegreeCentrality(ArrayList relations, boolean weight) {
        HashMap result = new HashMap();

        for (int i = 0; i < relations.size(); i++) {
            RelationEntryPair rep = (RelationEntryPair) relations.get(i);
            //weighted: the edge values add up, binary: the edges count
            double w = weight ? rep.getValue() : 1.0;
            if (result.containsKey(rep.getIdRef())) {
                result.put(rep.getIdRef(), ((Double) result.get(rep.getIdRef())) + w);
            } else {
                result.put(rep.getIdRef(), w);
            }

            if (result.containsKey(rep.getIdRef2())) {
                result.put(rep.getIdRef2(), ((Double) result.get(rep.getIdRef2())) + w);
            } else {
                result.put(rep.getIdRef2(), w);
            }
        }


        // Keys are copied out first, so values are rewritten only after iteration over the key set
        // ends.
        String[] keys = new String[result.size()];
        int i = 0;
        Iterator itr = result.keySet().iterator();

        while (itr.hasNext()) {
            keys[i] = (String) itr.next();
            i++;
        }

        for (i = 0; i < keys.length; i++) {
            double dv = ((Double) result.get(keys[i])) / (keys.length - 1);
            result.put(keys[i], dv);
        }

        return result;
    }
}
