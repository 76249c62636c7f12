/*
 * Declares an empty final class with no fields or methods.
 */
package oms.mmc.app.baziyunshi.fragment;

public final class FragmentPlaceholder {
}
