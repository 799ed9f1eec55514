/*
 * Holds one backend row as a map of fields and saves it through ObjectServer. Rows from a query
 * come in through the package constructor, with their objectId read from the row. New rows get a
 * table name from setName and fields from put. save sends the name, objectId and fields together;
 * on success it keeps the returned id, so a later save goes to the same row.
 */
package com.ss.berris.saas;

import java.util.HashMap;
import java.util.Map;

import backend.ObjectServer;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * A row of a backend table (its class name): a new one when it has no objectId, else the fields
 * put are written to the row with that objectId.
 */
public class LCObject implements ISObject {

    private String name;
    private String objectId;
    private final Map<String, Object> fields = new HashMap<>();

    public LCObject() {
    }

    LCObject(String name, Map<String, Object> row) {
        this.name = name;
        this.objectId = (String) row.get("objectId");
        fields.putAll(row);
    }

    public void setName(String className) {
        this.name = className;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getString(String key) {
        Object value = fields.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String key) {
        Object value = fields.get(key);
        // Missing keys and non-numbers read as 0, and a stored Long or Double is narrowed by
        // intValue: 3.9 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public boolean getBoolean(String key) {
        // Only a stored Boolean true counts, so the string "true" reads as false.
        return Boolean.TRUE.equals(fields.get(key));
    }

    @Override
    public void put(String key, Object value) {
        fields.put(key, value);
    }

    @Override
    public void save(ISucceedCallback callback) {
        String id = ObjectServer.save(name, objectId, fields);
        if (id == null) {
            callback.onFail("No " + name + " with objectId " + objectId);
        } else {
            // The id is stored before the callback runs, so getObjectId inside onSucceed already
            // returns it.
            objectId = id;
            callback.onSucceed(id);
        }
    }
}
