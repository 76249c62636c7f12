/*
 * Reads the whole response body as text and turns it into T with a new Gson instance each time.
 * When the global MMCHttp setting asks for it, the text is first converted to Traditional Chinese.
 * The target type is taken from dataType, then dataClass, and otherwise from the subclass's own
 * type argument.
 */
package com.lzy.okgo.callback;

import com.google.gson.Gson;
import com.lzy.okgo.MMCHttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import oms.mmc.util.FontConversion;

/**
 * 默认将返回的数据用 Gson 解析成需要的Bean，作为 Json 数据的基类
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

	private Type dataType;
	private Class<T> dataClass;

	@Override
	public T convertResponse(Response response) throws Throwable {
		ResponseBody body = response.body();
		if (body == null) return null;

		Gson gson = new Gson();
		String responseString = body.string();
		if (MMCHttp.getInstance().isConvertToTraditional()) {
			responseString = FontConversion.toTraditional(responseString);
		}
		T data = null;
		if (dataType != null) {
			data = gson.fromJson(responseString, dataType);
		} else  if (dataClass != null) {
			data = gson.fromJson(responseString, dataClass);
		} else {
			// Fallback: reads T from the generic superclass. This works only when a concrete
			// subclass fixes the argument, such as new JsonCallback<MMCHostBean>(){}, because
			// otherwise the ParameterizedType cast fails.
			Type type = getClass().getGenericSuperclass();
			ParameterizedType parameterizedType = (ParameterizedType) type;
			Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
			Type type1 = actualTypeArguments[0];
			data = gson.fromJson(responseString, type1);
		}
		response.close();
		return data;
	}

}
