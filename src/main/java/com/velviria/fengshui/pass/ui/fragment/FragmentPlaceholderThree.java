/*
 * Declares an empty final class with no fields or methods.
 */
package com.velviria.fengshui.pass.ui.fragment;

public final class FragmentPlaceholderThree {
}
