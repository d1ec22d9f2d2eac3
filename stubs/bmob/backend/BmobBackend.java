/*
 * Unlike the hosted Bmob service, which answers over the network, rows live in one static
 * in-process map shared by all callers until clear empties it.
 */
package bmob.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's Bmob backend (a hosted database the app reads its latest version and its
 * ad switch from), which can't be had here. It is in-process, not a server: it holds the backend's
 * tables in memory and answers queries from them. It starts empty, so by default there is no new
 * version and no ad switch; a test or a run puts rows in with {@link #insert}.
 */
public final class BmobBackend {

    private static final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    private BmobBackend() {
    }

    /**
     * Adds a row to a table, given as column, value, column, value, ...
     */
    public static synchronized void insert(String table, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        rows.add(row);
    }

    /**
     * The first row of a table ordered by a column, descending; with a null column, the row
     * inserted last. Null when the table has no rows.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Object> findFirst(String table, String descendingColumn) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        Map<String, Object> first = rows.get(rows.size() - 1);
        if (descendingColumn != null) {
            for (Map<String, Object> row : rows) {
                if (((Comparable<Object>) row.get(descendingColumn)).compareTo(first.get(descendingColumn)) > 0) {
                    first = row;
                }
            }
        }
        return new HashMap<>(first);
    }

    /**
     * Empties every table.
     */
    public static synchronized void clear() {
        tables.clear();
    }
}
