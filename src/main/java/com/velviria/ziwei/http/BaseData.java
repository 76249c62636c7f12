package com.velviria.ziwei.http;

/**
 * A server answer of the Ziwei module: its status code and its content text.
 */
public abstract class BaseData {

    public abstract void setContent(String content);

    public abstract void setStatus(int status);
}
