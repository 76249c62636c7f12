/*
 * Declares an empty deprecated class with no fields or methods.
 */
package oms.mmc.fastlist.util;

@Deprecated
public class StatusBarUtil {
}
