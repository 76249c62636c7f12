package com.velviria.push.core.bizs.register;

import android.content.Context;

/**
 * One implementation per push SDK.
 */
public interface IRegister {

	/**
	 * 注册推送SDK
	 *
	 * @param context     上下文对象
	 * @param resourcePacingName  资源文件包名
	 */
	void register(Context context, String resourcePacingName);

}
