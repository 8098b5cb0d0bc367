package com.example.masikprativedan;

import android.os.StrictMode;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

// The app's data layer: plain JDBC to the SQL Server database ("sql") and the Oracle database ("orcl").
// Driver, URL, user and password of each come from connectivity.properties on the classpath.
// Read calls give rows joined by ":::" and fields by "__" (SQL NULL as an empty field), or the error's message.
public class Connectivity {

    static Properties settings;

    /**
     * Loads the properties file once, under the class lock, and answers "" for a missing key.
     */
    static synchronized String setting(String key) throws Exception {
        if (settings == null) {
            Properties p = new Properties();
            try (InputStream in = Connectivity.class.getResourceAsStream("/connectivity.properties")) {
                p.load(in);
            }
            // Assigned only after a full load, so a failed load leaves settings null and the next
            // call reads the file again.
            settings = p;
        }
        return settings.getProperty(key, "");
    }

    /**
     * Every call opens a new connection; the callers close it.
     */
    static Connection connect(String server) throws Exception {
        // several screens query on the UI thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Loading the driver class lets it register with DriverManager before getConnection looks
        // for it.
        Class.forName(setting(server + ".driver"));
        return DriverManager.getConnection(setting(server + ".url"), setting(server + ".user"), setting(server + ".password"));
    }

    // the statement with each ? given its value, in order
    static PreparedStatement prepare(Connection con, String qry, String... params) throws Exception {
        PreparedStatement st = con.prepareStatement(qry);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters count from 1; every value is bound as a string, whatever the column
            // type.
            st.setString(i + 1, params[i]);
        }
        return st;
    }

    // rows of the query, at most max_rows of them, at most max_fields fields each
    static String read(String server, String qry, int max_rows, int max_fields, String... params) {
        StringBuilder res = new StringBuilder();
        // Closes the statement and then the connection on every path, including errors.
        try (Connection con = connect(server); PreparedStatement st = prepare(con, qry, params)) {
            try (ResultSet rs = st.executeQuery()) {
                // find_one_record_sql passes 1 here, so only the first column is read even when
                // the query selects more.
                int fields = Math.min(max_fields, rs.getMetaData().getColumnCount());
                // max_rows is tested before rs.next(), so no row past the limit is fetched.
                for (int row = 0; row < max_rows && rs.next(); row++) {
                    if (row > 0) res.append(":::");
                    for (int i = 1; i <= fields; i++) {
                        if (i > 1) res.append("__");
                        String val = rs.getString(i);
                        // A NULL middle field leaves two separators together, e.g.
                        // "B2____Danapur".
                        res.append(val == null ? "" : val);
                    }
                }
            }
        } catch (Exception e) {
            // The message comes back in place of rows; a null message becomes the text "null".
            return "" + e.getMessage();
        }
        return res.toString();
    }

    public static String get_records_sql(String qry, String... params) {
        return read("sql", qry, Integer.MAX_VALUE, Integer.MAX_VALUE, params);
    }

    public static String get_one_row_sql(String qry, String... params) {
        return read("sql", qry, 1, Integer.MAX_VALUE, params);
    }

    public static String find_one_record_sql(String qry, String... params) {
        return read("sql", qry, 1, 1, params);
    }

    public static String get_records_orcl(String qry) {
        return read("orcl", qry, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    // the affected-row count as text, "0" when the statement fails
    public static String save_record_sql(String qry, String... params) {
        try (Connection con = connect("sql"); PreparedStatement st = prepare(con, qry, params)) {
            return "" + st.executeUpdate();
        } catch (Exception e) {
            // Any failure, including a failed connect, gives the same "0" as an update that
            // matched no row.
            return "0";
        }
    }
}
