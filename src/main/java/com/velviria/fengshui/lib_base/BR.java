/*
 * Declares an empty public class BR with no fields, methods or nested types.
 */
package com.velviria.fengshui.lib_base;

public class BR {
}
