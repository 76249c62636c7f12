package com.velviria.fengshui.lib_base.core;

/**
 * Result of a list request that needs a signed-in user: the list, an empty list, an expired token or a
 * failure.
 */
public interface IDataTokenPastCallback<T> {
    void onEmpty();

    void onTokenPast();

    void onFail();

    void onSuccess(T data);
}
