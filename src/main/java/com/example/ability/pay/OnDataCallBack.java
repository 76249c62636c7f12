/*
 * Generic interface parameterized by T that declares no methods.
 */
package com.example.ability.pay;

public interface OnDataCallBack<T> {
}
