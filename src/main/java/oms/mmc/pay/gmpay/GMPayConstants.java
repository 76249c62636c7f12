/*
 * Empty final class in the Google Play pay package, declaring no members.
 */
package oms.mmc.pay.gmpay;

public final class GMPayConstants {
}
