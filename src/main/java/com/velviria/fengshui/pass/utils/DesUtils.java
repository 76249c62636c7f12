/*
 * Final holder with no members that cannot be instantiated.
 */
package com.velviria.fengshui.pass.utils;

public final class DesUtils {
    private DesUtils() {}

}
