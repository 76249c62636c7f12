/*
 * Declares an empty final class that holds no state or behaviour.
 */
package com.velviria.huangli.fragment;

public final class ZeriFragmentStub {
}
