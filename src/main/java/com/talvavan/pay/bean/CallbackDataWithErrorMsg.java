package com.talvavan.pay.bean;

/**
 * A result and, when it failed, the server's error message.
 */
public class CallbackDataWithErrorMsg<T> {

    private final T data;
    private final String msg;

    public CallbackDataWithErrorMsg(T data, String msg) {
        this.data = data;
        this.msg = msg;
    }
}
