/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.velviria.huangli.contants;

public interface BaseMarkData {
}
