package com.talvavan.pay;

/**
 * Callback that delivers data of type T.
 */

public interface OnDataCallBack<T> {

	/**
	 * Receives one value of type T; this interface makes no null check.
	 */
	void onData(T dto);
}
