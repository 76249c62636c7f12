package oms.mmc.user;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.util.L;

/**
 * A record of the user database: a serialized map with its id ("record_id"), the ids of its
 * people ("person_ids") and further values by key; the people themselves are added after
 * loading.
 */
public class RecordMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, Serializable> values = new HashMap<>();
    private final List<PersonMap> persons = new ArrayList<>();

    /** Reads the stored bytes; unreadable bytes leave the record empty. */
    @SuppressWarnings("unchecked")
    public void setData(byte[] data) {
        values.clear();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            Object object = in.readObject();
            if (object instanceof Map) {
                values.putAll((Map<String, Serializable>) object);
            }
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        }
    }

    public String getRecordId() {
        return getString("record_id", "");
    }

    @SuppressWarnings("unchecked")
    public List<String> getPersonIDs() {
        List<String> ids = new ArrayList<>();
        Object v = values.get("person_ids");
        if (v instanceof List) {
            for (Object id : (List<Object>) v) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    public void addPersons(List<PersonMap> list) {
        persons.addAll(list);
    }

    public List<PersonMap> getPersons() {
        return persons;
    }

    public String getString(String key, String defaultValue) {
        Object v = values.get(key);
        return v == null ? defaultValue : v.toString();
    }
}
