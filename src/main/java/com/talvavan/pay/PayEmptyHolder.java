/*
 * Declares an empty final class with no members or behavior.
 */
package com.talvavan.pay;

public final class PayEmptyHolder {
}
