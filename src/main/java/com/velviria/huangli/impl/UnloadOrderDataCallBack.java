/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package com.velviria.huangli.impl;

public interface UnloadOrderDataCallBack {
}
