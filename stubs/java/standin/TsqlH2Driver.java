/*
 * Stand-in for the app's two database servers (SQL Server and Oracle), used by the tests and the start.
 * A JDBC driver for URLs "jdbc:standin:<database>": each name is one in-process H2 database
 * (MODE=MSSQLServer, default schema dbo, kept for the JVM's life), created at first use from the app's
 * schema.sql and this stand-in's stub_seed.sql. Each statement prepared on its connections goes to H2
 * after the T-SQL forms that H2 does not take are rewritten: convert(varchar(n), X, 105), string-literal
 * column aliases, COLLATE DATABASE_DEFAULT, and '' given for an int column (in the SQL or bound to a parameter).
 */
package standin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TsqlH2Driver implements Driver {
    static final String PREFIX = "jdbc:standin:";
    static final Set<String> created = new HashSet<>();
    // words after which a string literal is a value, not a column alias
    static final Set<String> KEYWORDS = Set.of("select", "where", "and", "or", "not", "like", "then", "else", "when",
            "in", "is", "on", "set", "values", "by", "case", "return", "between", "escape", "as", "from", "join",
            "having", "exists", "top", "distinct", "union", "all", "default", "null", "into", "with");
    static final Pattern CONVERT_105 = Pattern.compile("convert\\s*\\(\\s*varchar\\s*\\(\\s*\\d+\\s*\\)\\s*,\\s*(.+?)\\s*,\\s*105\\s*\\)", Pattern.CASE_INSENSITIVE);
    static final Pattern COLLATE = Pattern.compile("\\s+collate\\s+database_default\\b", Pattern.CASE_INSENSITIVE);
    static final Pattern INSERT = Pattern.compile("\\s*insert\\s+into\\s+([\\w.]+)\\s*\\((.*?)\\)\\s*values\\s*\\((.*)\\)\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern UPDATE = Pattern.compile("\\s*update\\s+([\\w.]+)\\s+set\\s+(.*?)(\\s+where\\s+.*)?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern EMPTY = Pattern.compile("'\\s*'");
    /**
     * DECIMAL, NUMERIC, FLOAT and REAL are listed too, so '' becomes 0 for them as for integers.
     * SQL Server reads '' as 0 only for the integer and float types and refuses it for decimal and
     * numeric with a conversion error.
     */
    static final Set<Integer> NUMERIC = Set.of(Types.INTEGER, Types.SMALLINT, Types.BIGINT, Types.TINYINT, Types.NUMERIC,
            Types.DECIMAL, Types.DOUBLE, Types.FLOAT, Types.REAL);

    static {
        try {
            DriverManager.registerDriver(new TsqlH2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String db = url.substring(PREFIX.length());
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + db
                + ";MODE=MSSQLServer;NON_KEYWORDS=YEAR,MONTH;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1", new Properties());
        synchronized (created) {
            try (Statement st = h2.createStatement()) {
                st.execute("create schema if not exists dbo");
                st.execute("set schema dbo");
                if (created.add(db)) {
                    for (String file : new String[]{"/schema.sql", "/stub_seed.sql"}) {
                        for (String stmt : script(file).split(";\\s*(\\n|$)")) {
                            if (!stmt.isBlank()) st.execute(rewrite(h2, stmt));
                        }
                    }
                }
            }
        }
        return (Connection) Proxy.newProxyInstance(TsqlH2Driver.class.getClassLoader(), new Class<?>[]{Connection.class}, (proxy, method, args) -> {
            // Only prepareStatement passes through rewrite. SQL run through createStatement or
            // prepareCall on this connection reaches H2 as written, without the T-SQL rewrites
            // that the header lists.
            if (!method.getName().equals("prepareStatement")) return call(method, h2, args);
            args[0] = rewrite(h2, (String) args[0]);
            PreparedStatement st = (PreparedStatement) call(method, h2, args);
            return Proxy.newProxyInstance(TsqlH2Driver.class.getClassLoader(), new Class<?>[]{PreparedStatement.class}, (p, m, a) -> {
                // '' bound to a numeric parameter -> 0, as SQL Server converts it
                if (m.getName().equals("setString") && "".equals(a[1]) && NUMERIC.contains(st.getParameterMetaData().getParameterType((int) a[0]))) {
                    a[1] = "0";
                }
                return call(m, st, a);
            });
        });
    }

    static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static String script(String name) throws SQLException {
        try (InputStream in = TsqlH2Driver.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
        } catch (Exception e) {
            throw new SQLException("cannot read " + name, e);
        }
    }

    // the statement in the form H2 takes
    static String rewrite(Connection h2, String sql) throws SQLException {
        sql = COLLATE.matcher(sql).replaceAll("");
        sql = CONVERT_105.matcher(sql).replaceAll("TO_CHAR($1, 'DD-MM-YYYY')");
        sql = quote_aliases(sql);
        return int_values(h2, sql);
    }

    // 'alias' after a column expression -> "alias"
    static String quote_aliases(String sql) {
        StringBuilder out = new StringBuilder();
        String prev = ",";
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c == '\'') {
                int end = i + 1;
                while (end < sql.length() && (sql.charAt(end) != '\'' || (end + 1 < sql.length() && sql.charAt(end + 1) == '\''))) {
                    end += sql.charAt(end) == '\'' ? 2 : 1;
                }
                String literal = sql.substring(i, Math.min(end + 1, sql.length()));
                boolean word = Character.isLetter(prev.charAt(0)) || prev.charAt(0) == '_';
                boolean alias = prev.equals(")") || prev.equals("\"") || word && !KEYWORDS.contains(prev.toLowerCase());
                out.append(alias ? "\"" + literal.substring(1, literal.length() - 1).replace("''", "'") + "\"" : literal);
                prev = "'";
                i = end + 1;
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                int end = i;
                while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) end++;
                prev = sql.substring(i, end);
                out.append(prev);
                i = end;
            } else {
                if (!Character.isWhitespace(c)) prev = String.valueOf(c);
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    // '' given for a numeric column of INSERT ... VALUES or UPDATE ... SET -> 0, as SQL Server stores it
    static String int_values(Connection h2, String sql) throws SQLException {
        Matcher m = INSERT.matcher(sql);
        if (m.matches()) {
            List<String> cols = split(m.group(2));
            List<String> vals = split(m.group(3));
            Set<String> numeric = numeric_columns(h2, m.group(1));
            for (int i = 0; i < Math.min(cols.size(), vals.size()); i++) {
                if (numeric.contains(cols.get(i).trim().toUpperCase()) && EMPTY.matcher(vals.get(i).trim()).matches()) vals.set(i, "0");
            }
            return "insert into " + m.group(1) + "(" + m.group(2) + ") values(" + String.join(",", vals) + ")";
        }
        m = UPDATE.matcher(sql);
        if (m.matches()) {
            Set<String> numeric = numeric_columns(h2, m.group(1));
            List<String> sets = split(m.group(2));
            for (int i = 0; i < sets.size(); i++) {
                String[] kv = sets.get(i).split("=", 2);
                if (kv.length == 2 && numeric.contains(kv[0].trim().toUpperCase()) && EMPTY.matcher(kv[1].trim()).matches()) {
                    sets.set(i, kv[0] + "=0");
                }
            }
            return "update " + m.group(1) + " set " + String.join(",", sets) + (m.group(3) == null ? "" : m.group(3));
        }
        return sql;
    }

    // the parts of a list split at its top-level commas
    static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (!quoted && c == '(') depth++;
            else if (!quoted && c == ')') depth--;
            else if (!quoted && depth == 0 && c == ',') {
                parts.add(list.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(list.substring(start));
        return parts;
    }

    static Set<String> numeric_columns(Connection h2, String table) throws SQLException {
        String name = table.substring(table.lastIndexOf('.') + 1).toUpperCase();
        Set<String> cols = new HashSet<>();
        try (ResultSet rs = h2.getMetaData().getColumns(null, "DBO", name, null)) {
            while (rs.next()) {
                if (NUMERIC.contains(rs.getInt("DATA_TYPE"))) cols.add(rs.getString("COLUMN_NAME"));
            }
        }
        return cols;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getGlobal();
    }
}
