package com.velviria.fengshui.lib_base.core;

/**
 * Result of a LuopanRequest call, as its callers read it: onStart when the request failed, onFinish when the
 * answer holds nothing, onSuccess with the parsed data.
 */
public interface IDataCallback<T> {
    void onStart();

    void onFinish();

    void onSuccess(T data);
}
