/*
 * Builds a SQL Server JDBC URL from the shared settings in GlobalVars and opens a connection with
 * the stored user name and password. Any SQLException is printed, and null is returned.
 */
package pelnodex;

import java.sql.DriverManager;
import java.sql.SQLException;

// Connects to Microsoft SQL Server with the settings in GlobalVars
public class MSSQLConnect {

    private String getConnectionUrl() {
        String server = GlobalVars.serverName;
        // An empty instance name leaves the server bare. Otherwise host and SQL2 become host\SQL2.
        if (!GlobalVars.instanceName.equals("")) {
            server += "\\" + GlobalVars.instanceName;
        }
        return GlobalVars.url + server + ":" + GlobalVars.portNumber + ";databaseName=" + GlobalVars.databaseName
                + ";selectMethod=" + GlobalVars.selectMethod + ";";
    }

    public java.sql.Connection getConnection() {
        try {
            return DriverManager.getConnection(getConnectionUrl(), GlobalVars.userName, GlobalVars.password);
        } catch (SQLException ex) {
            System.err.print("SQLException: ");
            System.err.println(ex.getMessage());
        }
        return null;
    }
}
