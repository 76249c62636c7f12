/*
 * Declares an empty final class with no fields or methods.
 */
package com.velviria.fengshui.pass.view;

public final class PassViewMarker {}
