/*
 * Holds one static mutable int that any code can read or change.
 */
package com.velviria.fengshui.pass.utils;

/**
 * Contants 常量
 *
 */
public final class Contants {
    public static int flag;
}
