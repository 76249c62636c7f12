/*
 * Empty class with no fields, methods or behaviour.
 */
package com.velviria.fengshui.pass.utils;

public class FeixingDataFactory  {
}
