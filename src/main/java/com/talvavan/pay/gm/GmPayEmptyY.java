/*
 * Declares a final class with an empty body and only the default constructor.
 */
package com.talvavan.pay.gm;

public final class GmPayEmptyY {
}
