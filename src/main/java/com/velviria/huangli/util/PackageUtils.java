/*
 * An empty public class that declares no fields or methods.
 */
package com.velviria.huangli.util;

public class PackageUtils {
}
