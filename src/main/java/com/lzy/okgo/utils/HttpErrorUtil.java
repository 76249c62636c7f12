/*
 * Builds a code and message from a failed response's raw JSON body. It starts from a default of -1
 * and a generic network message, and any parse or read exception keeps those defaults.
 */
package com.lzy.okgo.utils;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class HttpErrorUtil {
	/**
	 * Static switch for the key order: when true, "msg" is tried before "tips".
	 */
	public static boolean msgFirst;

	public static class ErrorInfo {
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public ErrorInfo setCode(int code) {
			this.code = code;
			return this;
		}

		public ErrorInfo setMessage(String message) {
			this.message = message;
			return this;
		}
	}

	public static ErrorInfo parseError(Response response) {
		ErrorInfo info = new ErrorInfo();
		info.setCode(-1).setMessage("网络错误，请稍后重试");
		try {
			String responseStr = response.getRawResponse().body().string();
			JSONObject object = new JSONObject(responseStr);
			// optInt returns 0 when "code" is missing or not a number, so a body without a code
			// yields code 0, not the -1 default.
			int code = object.optInt("code");
			if (code != -1) {
				info.setCode(code);
			}
			//拿到错误信息
			String[] key = new String[]{"tips", "msg", "message"};
			if (msgFirst) {
				key = new String[]{"msg", "tips", "message"};
			}
			for (int i = 0; i < key.length; i++) {
				String errStr = object.optString(key[i]);
				if (!TextUtils.isEmpty(errStr)) {
					info.setMessage(errStr);
					return info;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
