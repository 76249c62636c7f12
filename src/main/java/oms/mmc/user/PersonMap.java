/*
 * Typed getters over the map. Numbers are read through Number, so an Integer or a Long both work.
 * A missing or wrongly typed value gives 0, false or the given default.
 */
package oms.mmc.user;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A person as the user database stores it (serialized in the row's data): name, gender
 * (1 male, 0 female), type, birth time in milliseconds, and further values by key.
 */
public class PersonMap extends HashMap<String, Serializable> {

    private static final long serialVersionUID = 1L;

    public static final String KEY_NAME = "name";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATETIME = "datetime";

    public String getName() {
        return getString(KEY_NAME, "");
    }

    public int getGender() {
        Serializable v = get(KEY_GENDER);
        // A missing or non-numeric gender reads as 0, the female value.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public int getType() {
        Serializable v = get(KEY_TYPE);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getDateTime() {
        Serializable v = get(KEY_DATETIME);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        // Without a stored datetime this is time 0 (the epoch), in the default time zone.
        c.setTimeInMillis(getDateTime());
        return c;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Serializable v = get(key);
        // Only a stored Boolean counts; a String "true" gives the default.
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Serializable v = get(key);
        // Any non-null value is turned to text, so a stored number 1 comes back as "1".
        return v == null ? defaultValue : v.toString();
    }
}
