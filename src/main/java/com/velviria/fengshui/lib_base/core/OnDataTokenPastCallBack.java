package com.velviria.fengshui.lib_base.core;

/**
 * Result of a save that needs a signed-in user: the saved item (null on failure) or an expired token.
 */
public interface OnDataTokenPastCallBack<T> {
    void onDataLoaded(T data);

    void onTokenPast();
}
