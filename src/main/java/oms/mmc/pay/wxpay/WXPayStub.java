/*
 * Declares an empty final class with no members or behaviour.
 */
package oms.mmc.pay.wxpay;

public final class WXPayStub {
}
