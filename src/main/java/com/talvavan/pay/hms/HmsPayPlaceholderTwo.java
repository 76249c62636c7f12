/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvavan.pay.hms;

public final class HmsPayPlaceholderTwo {
}
