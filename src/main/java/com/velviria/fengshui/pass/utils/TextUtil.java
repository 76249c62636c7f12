/*
 * Treats null-like text as empty.
 */
package com.velviria.fengshui.pass.utils;

public class TextUtil {
    /**
     * 为null、空串或者"NULL"/"null"时视为空
     */
    public static boolean isEmpty(CharSequence text) {
        // String.equals matches only String arguments, so a StringBuilder holding "null" is not
        // empty.
        return text == null || text.length() == 0 || "NULL".equals(text) || "null".equals(text);
    }
}
