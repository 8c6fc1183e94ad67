/*
 * Database helpers that open a fresh connection per call, using the method named by
 * GlobalVars.ConnMethod. GetTables, GetData and CreateCalcTable each open their own connection and
 * close it in a finally block, so no connection outlives a call. Failures are printed and show up
 * as null, false or an empty list rather than as exceptions.
 */
package pelnodex;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBUtils
{
    public static java.sql.Connection OpenDB()
    {
        java.sql.Connection conn = null;

        // Any ConnMethod other than "ODBC" or "MSJDBC" leaves conn null. A null connection makes
        // prepareStatement throw in the callers, and their catch blocks report it.
        if (GlobalVars.ConnMethod.equals("ODBC"))
        {
            //define connection string
            String url = "jdbc:odbc:PelnoDex";

            // Load the driver (registers itself)
            try {
                // A missing driver is only logged. getConnection then fails and conn stays null.
                Class.forName ("sun.jdbc.odbc.JdbcOdbcDriver");
            } catch (ClassNotFoundException e) {
                System.err.print("ClassNotFoundException: ");
                System.err.println(e.getMessage());
            }

            // Connect to the database

            try {
                conn = DriverManager.getConnection(url, GlobalVars.userName, GlobalVars.password);
            } catch (SQLException ex) {
                System.err.print("SQLException: ");
                System.err.println(ex.getMessage());
            }
        } else if (GlobalVars.ConnMethod.equals("MSJDBC"))
        {
            MSSQLConnect msc = new MSSQLConnect();
            conn = msc.getConnection();
        }
        return conn;
    }

    public static void CloseDBConnection(java.sql.Connection conn)
    {
        if (conn != null)
            try {
                conn.close();
            } catch (SQLException ex) {
                System.err.print("SQLException: ");
                System.err.println(ex.getMessage());
            }
    }

    /**
     * Reports true only if a connection could be opened; it is closed again at once.
     */
    public static boolean TestConnection()
    {
        java.sql.Connection conn = OpenDB();
        if (conn != null)
        {
            CloseDBConnection(conn);
            return true;
        }
        return false;
    }

    public static java.util.ArrayList GetTables()
    {
        java.util.ArrayList tables = new java.util.ArrayList();

        java.sql.Connection c = OpenDB();
        try {
            // Tables having all six calculation columns, plus the sessions stored in MIC_SMALL_CALCULATIONS
            String call1 = "SELECT TABLE_NAME, CCOUNT FROM ( SELECT TABLE_NAME, COUNT(TABLE_NAME) AS CCOUNT FROM (select TABLE_NAME, COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS WHERE COLUMN_NAME = 'ID' OR COLUMN_NAME = 'MIC' OR COLUMN_NAME = 'ID_REF_1' OR COLUMN_NAME = 'ID_REF_2' OR COLUMN_NAME = 'PEARSON' OR COLUMN_NAME = 'DIST') AS A  GROUP BY  TABLE_NAME  ) AS B WHERE CCOUNT = 6 AND TABLE_NAME<>'MIC_SMALL_CALCULATIONS' UNION ALL SELECT DISTINCT SESSION_NAME AS TABLE_NAME, 6 FROM MIC_SMALL_CALCULATIONS";
            
            PreparedStatement cs;
            cs = c.prepareStatement(call1);

            ResultSet rs = cs.executeQuery();

            // Only table names are read. A table qualifies when all six named columns match, e.g.
            // one with only ID, MIC and ID_REF_1 counts 3 and is left out.
            while (rs.next())
                tables.add(rs.getString("TABLE_NAME"));

            rs.close();
            cs.close();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {
            CloseDBConnection(c);
        }

        return tables;
    }


    /**
     * Writes a tab-separated file with CRLF line ends: a header, then one line per row returned by
     * the procedure. The upper-cased metric must match a result column name. The file is truncated
     * before the query runs, so a failure can leave it empty, and the method then returns false.
     */
    public static boolean GetData(java.io.File f, String tableName,  String metric, String top, String thres)
    {
        boolean isOK = true;
        java.sql.Connection c = OpenDB();
        try (java.io.BufferedWriter bw = new java.io.BufferedWriter(new java.io.FileWriter(f, false)))
        {
            String call1 = "GET_GRAPH_DATA ?,?,?,?";
            PreparedStatement cs;
            cs = c.prepareStatement(call1);
            cs.setString(1, tableName);
            cs.setString(2, metric.toUpperCase());
            cs.setString(3, top);
            cs.setString(4, thres);

            ResultSet rs = cs.executeQuery();

            bw.write("ID REF 1\tID REF 2\t" + metric.toUpperCase() + "\r\n");

            while (rs.next())
            {                
                // getFloat returns 0 for a SQL NULL, so missing values are written as 0.0.
                bw.write(rs.getString("ID REF 1") + "\t" + rs.getString("ID REF 2") + "\t" + String.valueOf(rs.getFloat(metric.toUpperCase())) + "\r\n");
            }
            bw.close();
            rs.close();
            cs.close();
        } catch (Exception ex) {
            System.out.println(ex.toString());
            isOK = false;
        } finally {
            CloseDBConnection(c);
        }
        return isOK;
    }

    /**
     * Runs the procedure with the three strings as given. It returns false if opening, preparing
     * or executing fails.
     */
    public static boolean CreateCalcTable(String tablename, String ids, String data)
    {
        boolean isOK = true;
        java.sql.Connection c = OpenDB();
        try {

            String call1 = "CREATE_CALCTABLE ?,?,?";
            PreparedStatement cs;
            cs = c.prepareStatement(call1);
            cs.setString(1, tablename);
            cs.setString(2, ids);
            cs.setString(3, data);

              cs.executeUpdate();
             cs.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
            isOK = false;
        } finally {
            CloseDBConnection(c);
        }
        return isOK;
    }
}
