/*
 * Converts one new_online row between four forms. Writes go from a model or from JSON to
 * ContentValues; reads go from a Cursor to a model or to JSON. The table's columns, UserModel's
 * fields, COLUMNS and these methods must all list the same sixteen names, because each method
 * names them independently.
 */
package oms.mmc.web.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves a new_online row between UserModel, ContentValues, a Cursor and JSON (column names as
 * the JSON keys).
 */
public class UserModelOtherTrans {
    /**
     * Only cursorToJson walks this list; the other methods name each column themselves, so a new
     * column must be added in all four places.
     */
    static final String[] COLUMNS = {"userType", "name", "familyName", "birthday", "gender", "email", "orderId", "calravioName", "maleName", "maleBirthday", "femaleName", "femaleBirthday", "isUnHour", "maleIsUnHour", "femaleIsUnHour", "calravioType"};

    public static ContentValues modelToValues(UserModel model) {
        // Every field is written, nulls included, so using these values for an update overwrites
        // all sixteen columns and turns unset texts into NULL.
        ContentValues values = new ContentValues();
        values.put("userType", model.getUserType());
        values.put("name", model.getName());
        values.put("familyName", model.getFamilyName());
        values.put("birthday", model.getBirthday());
        values.put("gender", model.getGender());
        values.put("email", model.getEmail());
        values.put("orderId", model.getOrderId());
        values.put("calravioName", model.getCalravioName());
        values.put("maleName", model.getMaleName());
        values.put("maleBirthday", model.getMaleBirthday());
        values.put("femaleName", model.getFemaleName());
        values.put("femaleBirthday", model.getFemaleBirthday());
        values.put("isUnHour", model.getIsUnHour());
        values.put("maleIsUnHour", model.getMaleIsUnHour());
        values.put("femaleIsUnHour", model.getFemaleIsUnHour());
        values.put("calravioType", model.getCalravioType());
        return values;
    }

    /**
     * The cursor must already sit on a row; getColumnIndexOrThrow throws IllegalArgumentException
     * if the query did not select one of the sixteen columns.
     */
    public static UserModel cursorToModel(Cursor c) {
        UserModel model = new UserModel();
        model.setUserType(c.getInt(c.getColumnIndexOrThrow("userType")));
        model.setName(c.getString(c.getColumnIndexOrThrow("name")));
        model.setFamilyName(c.getString(c.getColumnIndexOrThrow("familyName")));
        model.setBirthday(c.getLong(c.getColumnIndexOrThrow("birthday")));
        model.setGender(c.getInt(c.getColumnIndexOrThrow("gender")));
        model.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
        model.setOrderId(c.getString(c.getColumnIndexOrThrow("orderId")));
        model.setCalravioName(c.getString(c.getColumnIndexOrThrow("calravioName")));
        model.setMaleName(c.getString(c.getColumnIndexOrThrow("maleName")));
        model.setMaleBirthday(c.getLong(c.getColumnIndexOrThrow("maleBirthday")));
        model.setFemaleName(c.getString(c.getColumnIndexOrThrow("femaleName")));
        model.setFemaleBirthday(c.getLong(c.getColumnIndexOrThrow("femaleBirthday")));
        model.setIsUnHour(c.getInt(c.getColumnIndexOrThrow("isUnHour")));
        model.setMaleIsUnHour(c.getInt(c.getColumnIndexOrThrow("maleIsUnHour")));
        model.setFemaleIsUnHour(c.getInt(c.getColumnIndexOrThrow("femaleIsUnHour")));
        model.setCalravioType(c.getString(c.getColumnIndexOrThrow("calravioType")));
        return model;
    }

    /** The row as JSON, or null when a column cannot be read. */
    public static JSONObject cursorToJson(Cursor c) {
        // Built fresh for each row; the keys are the column names from COLUMNS.
        JSONObject o = new JSONObject();
        try {
            for (String column : COLUMNS) {
                int i = c.getColumnIndexOrThrow(column);
                // Integer cells become longs, so userType 1 appears as the number 1; other cells,
                // REAL and NULL included, are read as strings, so 1.5 becomes "1.5", and a NULL
                // text gives null, which JSONObject.put treats as removing the key.
                o.put(column, c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i));
            }
        } catch (JSONException | IllegalArgumentException e) {
            // A missing column aborts the whole row: the caller gets null, never a partial object.
            return null;
        }
        return o;
    }

    /**
     * Only keys present in the JSON are copied, so the result suits a partial update: {"name":"A"}
     * changes only the name column. The opt readers coerce values: gender "12" gives 12, a
     * non-numeric string gives 0, and a JSON null under a text key is stored as the text null.
     */
    public static ContentValues jsonToValues(JSONObject o) {
        ContentValues values = new ContentValues();
        if (o.has("userType")) values.put("userType", o.optInt("userType"));
        if (o.has("name")) values.put("name", o.optString("name"));
        if (o.has("familyName")) values.put("familyName", o.optString("familyName"));
        if (o.has("birthday")) values.put("birthday", o.optLong("birthday"));
        if (o.has("gender")) values.put("gender", o.optInt("gender"));
        if (o.has("email")) values.put("email", o.optString("email"));
        if (o.has("orderId")) values.put("orderId", o.optString("orderId"));
        if (o.has("calravioName")) values.put("calravioName", o.optString("calravioName"));
        if (o.has("maleName")) values.put("maleName", o.optString("maleName"));
        if (o.has("maleBirthday")) values.put("maleBirthday", o.optLong("maleBirthday"));
        if (o.has("femaleName")) values.put("femaleName", o.optString("femaleName"));
        if (o.has("femaleBirthday")) values.put("femaleBirthday", o.optLong("femaleBirthday"));
        if (o.has("isUnHour")) values.put("isUnHour", o.optInt("isUnHour"));
        if (o.has("maleIsUnHour")) values.put("maleIsUnHour", o.optInt("maleIsUnHour"));
        if (o.has("femaleIsUnHour")) values.put("femaleIsUnHour", o.optInt("femaleIsUnHour"));
        if (o.has("calravioType")) values.put("calravioType", o.optString("calravioType"));
        return values;
    }
}
