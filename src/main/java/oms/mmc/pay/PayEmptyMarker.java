/*
 * Declares an empty final class that holds no fields or methods.
 */
package oms.mmc.pay;

public final class PayEmptyMarker {}
