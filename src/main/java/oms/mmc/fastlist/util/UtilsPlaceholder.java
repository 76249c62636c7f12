/*
 * Declares an empty final class with no fields or methods.
 */
package oms.mmc.fastlist.util;

public final class UtilsPlaceholder {}
