package com.velviria.fengshui.lib_base.core;

import com.lzy.okgo.callback.JsonCallback;

/**
 * Callback of the feng-shui analysis requests: the answer is JSON of the type argument.
 */
public abstract class AesJsonCallback<T> extends JsonCallback<T> {
}
