/*
 * Declares a public class in this utils package with an empty body.
 */
package com.velviria.fengshui.pass.utils;

public class ViewSizeUtil {
}
