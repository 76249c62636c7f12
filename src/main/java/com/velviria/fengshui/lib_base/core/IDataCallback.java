package com.velviria.fengshui.lib_base.core;

/**
 * Result of a LuopanRequest call: onStart before the request, onSuccess with the parsed data, onFinish
 * after either outcome.
 */
public interface IDataCallback<T> {
    void onStart();

    void onFinish();

    void onSuccess(T data);
}
