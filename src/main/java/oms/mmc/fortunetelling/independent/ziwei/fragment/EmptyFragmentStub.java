/*
 * Declares an empty final class with no fields or methods.
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

public final class EmptyFragmentStub {
}
