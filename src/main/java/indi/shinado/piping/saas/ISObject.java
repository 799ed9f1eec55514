package indi.shinado.piping.saas;

/** A row of the backend: its id and fields. */
public interface ISObject {
    String getObjectId();

    String getString(String key);

    int getInt(String key);

    boolean getBoolean(String key);

    void put(String key, Object value);

    void save(ISucceedCallback callback);
}
