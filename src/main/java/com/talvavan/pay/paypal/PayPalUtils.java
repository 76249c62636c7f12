/*
 * Final class with no members.
 */
package com.talvavan.pay.paypal;

public final class PayPalUtils {
}
