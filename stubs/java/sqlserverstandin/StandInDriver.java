/*
 * STAND-IN for Microsoft SQL Server, which can't be had on these machines.
 * A small JDBC driver: it takes the URL that pelnodex.MSSQLConnect builds, under a prefix
 * of its own (jdbc:standin:sqlserver://host[\instance]:port;databaseName=...;), hands the
 * connection on to MariaDB, and turns T-SQL procedure calls ("NAME ?,?") into MariaDB's
 * "CALL NAME(?,?)". The procedures themselves are in src/main/sql/pelnodex.sql.
 */
package sqlserverstandin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class StandInDriver implements Driver {

    static final String PREFIX = "jdbc:standin:sqlserver://";

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(";");
        String server = parts[0];
        String host = server.substring(0, server.lastIndexOf(':')).split("\\\\")[0];
        String port = server.substring(server.lastIndexOf(':') + 1);
        String database = "";
        for (String part : parts) {
            if (part.startsWith("databaseName=")) {
                database = part.substring("databaseName=".length());
            }
        }
        final Connection conn = DriverManager.getConnection("jdbc:mariadb://" + host + ":" + port + "/" + database, info);
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[]{Connection.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("prepare")) {
                        args[0] = ToCall((String) args[0]);
                    }
                    try {
                        return method.invoke(conn, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                });
    }

    // "NAME ?,?,?" (T-SQL) becomes "CALL NAME(?,?,?)"; other statements pass unchanged
    static String ToCall(String sql) {
        return sql.trim().replaceFirst("^([A-Za-z_][A-Za-z0-9_]*)\\s+(\\?(?:\\s*,\\s*\\?)*)$", "CALL $1($2)");
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
