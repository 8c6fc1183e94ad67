/*
 * Loads connection and configuration settings from pelnodex.properties in the working directory
 * into public static strings that other code reads. Until GetProperties runs, these fields are
 * empty strings; if the file or a required key is absent, the process ends.
 */
package pelnodex;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class GlobalVars {
    
    public static void GetProperties() {
        
        try {
            
            Properties props = new Properties(); //Declare the Properties type.

            File dir = new File(".");
            String path = dir.getCanonicalPath();
            System.out.println("Using " + path + File.separator + "pelnodex.properties !");

            // Resolved against the canonical working directory printed above, not the classpath.
            FileInputStream fis = new FileInputStream(new File(path + File.separator + "pelnodex.properties"));
            
            props.load(fis);
            fis.close();
            
            // get returns null for an absent key, so toString throws and the catch ends the
            // process.
            url = props.get("url").toString().trim();
            
            serverName = props.get("serverName").toString().trim();
            
            portNumber = props.get("portNumber").toString().trim();
            
            instanceName = props.get("instanceName").toString().trim();
            
            databaseName = props.get("databaseName").toString().trim();
            
            userName = props.get("userName").toString().trim();
            
            password = props.get("password").toString().trim();
            
            selectMethod = props.get("selectMethod").toString().trim();
            
            // Neither trimmed nor required: an absent genecount leaves null here instead of
            // exiting.
            genecount = props.getProperty("genecount");
            
            ConnMethod = props.get("ConnMethod").toString().trim();
            
        } catch (Exception ex) {
            
            System.out.println(ex.toString());
            
            // Exit status 1 follows any failure to read or parse the settings.
            System.exit(1);
            
        }
        
    }

    // Connection parameters
    
    public static String url = "";
    public static String serverName = "";
    public static String portNumber = "";
    public static String instanceName = "";
    public static String databaseName = "";
    public static String userName = "";
    public static String password = "";
    public static String selectMethod = "";
    public static String genecount = "";
    public static String ConnMethod = "";
    
}
