/*
 * Declares an empty Constants class with no fields or methods.
 */
package com.velviria.fengshui.lib_base.impl;

public class Constants {
}
