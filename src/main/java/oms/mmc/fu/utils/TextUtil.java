/*
 * Treats null, empty, and the String values "NULL" and "null" as empty text (String.equals never
 * matches a non-String CharSequence).
 */
package oms.mmc.fu.utils;

public class TextUtil {

    public static boolean isNullOrEmpty(CharSequence cs) {
        if (cs == null || cs.length() == 0 || "NULL".equals(cs) || "null".equals(cs)) {
            return true;
        }
        return false;
    }
}
