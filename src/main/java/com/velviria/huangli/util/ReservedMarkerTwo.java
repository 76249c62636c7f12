/*
 * An empty final class with no members, state or behavior.
 */
package com.velviria.huangli.util;

public final class ReservedMarkerTwo {
}
