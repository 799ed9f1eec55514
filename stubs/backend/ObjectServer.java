package backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the backend server behind com.ss.berris.saas (a cloud object store): an in-process
 * store of rows in tables named by class, each row with objectId, createdAt and updatedAt. No network.
 */
public final class ObjectServer {

    private static final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();

    private ObjectServer() {
    }

    /**
     * Adds a row (objectId null) or updates the given fields of an existing one; returns the row's
     * objectId, or null when there is no row with that objectId.
     */
    public static synchronized String save(String className, String objectId, Map<String, Object> fields) {
        Map<String, Map<String, Object>> table = tables.computeIfAbsent(className, k -> new LinkedHashMap<>());
        Date now = new Date();
        Map<String, Object> row;
        if (objectId == null) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            row = new HashMap<>();
            row.put("objectId", objectId);
            row.put("createdAt", now);
            table.put(objectId, row);
        } else {
            row = table.get(objectId);
            if (row == null) return null;
        }
        row.putAll(fields);
        row.put("updatedAt", now);
        return objectId;
    }

    /** Copies of the rows of a table that match. */
    public static synchronized List<Map<String, Object>> find(String className, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Map<String, Object>> table = tables.get(className);
        if (table != null) {
            for (Map<String, Object> row : table.values()) {
                if (where.test(row)) found.add(new HashMap<>(row));
            }
        }
        return found;
    }
}
