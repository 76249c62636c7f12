/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvavan.pay.singlepay;

public final class SinglePayHolder {



}
