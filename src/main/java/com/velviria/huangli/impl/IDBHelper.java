/*
 * Empty generic interface with two type parameters and no methods.
 */
package com.velviria.huangli.impl;

public interface IDBHelper<T, K> {

}
