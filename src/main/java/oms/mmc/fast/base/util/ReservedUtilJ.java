/*
 * Declares an empty final class with no fields or methods.
 */
package oms.mmc.fast.base.util;

public final class ReservedUtilJ {
}
