/*
 * Cuts a string to at most maxLength characters; shorter strings come back whole.
 */
package com.velviria.huangli.util;

public class TextHelper {

    public static String truncate(String str, int maxLength) {
        return str.substring(0, maxLength > str.length() ? str.length()
                : maxLength);
    }
}
