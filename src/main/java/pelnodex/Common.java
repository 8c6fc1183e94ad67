/*
 * Shared static state for the program: the sample list, each sample's data map, a gene list and
 * some flags. GetGeneCount rebuilds the gene list from Samples and DataMap, and GetPairs turns a
 * gene list into every unordered pair.
 */
package pelnodex;

public class Common
{
 public static java.util.ArrayList Samples = new java.util.ArrayList();
 public static java.util.HashMap DataMap = new java.util.HashMap();
 public static String lastPath = "";
 public static int componentsCount;

 public static boolean isDataOpen = false;
 public static boolean isCalcOpen = false;

 /**
  * The loop runs once per entry, so the result always equals Samples.size().
  */
 public static int GetSamplesCount(){
  int c = 0;
    for (int i= 0; i < Common.Samples.size(); i++)
    {
     c++;
    }
  return c;
 };

 public static int GetGeneCount()
 {
  // The list is cleared first, so each call rebuilds it from scratch. Every name in Samples must
  // have a map in DataMap, or temp is null and the call throws.
  Common.genes.clear();
  for (int i= 0; i < Common.Samples.size(); i++)
  {
    java.util.HashMap temp = (java.util.HashMap) Common.DataMap.get((String)Common.Samples.get(i));

    java.util.Iterator itr = temp.keySet().iterator();
    while (itr.hasNext()){
      String thekey = (String)itr.next();
      if (!Common.genes.contains(thekey))
      {
       Common.genes.add(thekey);
      }
    }//next
  }

  return Common.genes.size();
 }

 public static java.util.ArrayList genes = new java.util.ArrayList();

 /**
  * For [A, B, C] this gives [A,B], [A,C], [B,C], which is n*(n-1)/2 pairs in input order. Fewer
  * than two genes gives an empty list.
  */
 public static java.util.ArrayList GetPairs(java.util.ArrayList genes)
 {
   java.util.ArrayList pairs = new java.util.ArrayList();

   int c = 0;

   for (int i = 0; i < genes.size(); i++)
   {
    String current = (String) genes.get(i);
    for (int j = (i+1); j < genes.size(); j++)
     {
      String t_current = (String) genes.get(j);
      String[] ids = new String[2];
      ids[0] = current; ids[1] = t_current;
      pairs.add(c, ids);
      c++;
     }
   }

  return pairs;
 }

}
