/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.velviria.fengshui.pass.utils;

public final class UtilityHolder {
}
