/*
 * Calls GlobalVars.GetProperties, then constructs MainPelnodexPanel.
 */
package pelnodex;

public class Main {

    
    public static void main(String[] args) {
        GlobalVars.GetProperties();
        
        new MainPelnodexPanel();
    }

}
