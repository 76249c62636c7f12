/*
 * Pulls the resultStatus, result and memo entries out of a payment result map. Other keys are
 * ignored, and a null map leaves all three fields null.
 */
package com.talvavan.pay;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public AliPayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			for (String key : rawResult.keySet()) {
				if (TextUtils.equals(key, "resultStatus")) {
					resultStatus = rawResult.get(key);
				} else if (TextUtils.equals(key, "result")) {
					result = rawResult.get(key);
				} else if (TextUtils.equals(key, "memo")) {
					memo = rawResult.get(key);
				}
			}
		}
	}

	@Override
	public String toString() {
		// Wraps each value in braces; a null field prints as null.
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}
	
	/**
	* 获取
	* @return resultStatus
	*/
	public String getResultStatus() {
		return resultStatus;
	}

}
