/*
 * Declares an empty public class in the app package, with no fields or methods.
 */
package com.velviria.fengshui;

public class BR {
}
