/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package oms.mmc.fortunetelling.independent.ziwei;

public final class ZiweiPlaceholderSix {
}
