package com.velviria.lib.jieyizhuanqu.bean;

/** The answer of an order operation: code 200 means done. */
public class JieYiBaseCode {
    private int code;

    public int getCode() {
        return code;
    }
}
