/*
 * Empty marker interface for a network service, with no methods.
 */
package com.velviria.lib.jieyizhuanqu.Interface;

public interface JieYiBaseNetServe {
}
