/*
 * Declares an empty final class with no members.
 */
package com.talvavan.pay.oversea;

public final class PlaceholderHolder {
}
