/*
 * Parses JSON text into a JSONObject, so that malformed text yields an empty object instead of an
 * exception.
 */
package oms.mmc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * 将字符串转为 JSONObject，解析失败时返回空对象
	 * @param json
	 * @return
	 */
	public static JSONObject toJsonObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
	
	
	
}
