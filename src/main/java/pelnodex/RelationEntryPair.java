/*
 * Holds one pair of reference IDs together with a numeric value, two display strings, a show-both
 * flag and a rank kept as a string. All fields are set through the full constructor or one setter
 * each; no logic works on them.
 */
package pelnodex;

public class RelationEntryPair {

   private double _value;
   private String _idRef;
   private String _idRef2;
   private String _display1;
   private String _display2;
   private boolean _showBoth;
   private String _rank;

   /**
    * Leaves the strings null, the value 0.0 and showBoth false until the setters are called.
    */
   public RelationEntryPair() {

   }

   public String getRank() {
      return _rank;
   }

   public void setRank(String value) {
      _rank = value;
   }

   public double getValue() {
      return _value;
   }

   public void setValue(double value) {
      _value = value;
   }

   public String getIdRef() {
      return _idRef;
   }

   public void setIdRef(String value) {
      _idRef = value;

   }

   public String getIdRef2() {
      return _idRef2;
   }

   public void setIdRef2(String value) {
      _idRef2 = value;
   }

   public String getDisplay1() {
      return _display1;
   }

   public void setDisplay1(String value) {
      _display1 = value;
   }

   public String getDisplay2() {
      return _display2;
   }

   public void setDisplay2(String value) {
      _display2 = value;
   }

   public boolean getShowBoth() {
      return _showBoth;
   }

   public void setShowBoth(boolean value) {
      _showBoth = value;
   }

   /**
    * Arguments are stored unchanged; the value comes third, after both IDs.
    */
   public RelationEntryPair(String idRefLoc, String idRefLoc2, double thevalue, String display1, String display2, boolean showBoth, String rank) {
      this._value = thevalue;
      this._idRef = idRefLoc;
      this._idRef2 = idRefLoc2;
      this._display1 = display1;
      this._display2 = display2;
      this._showBoth = showBoth;
      this._rank = rank;
   }
}
