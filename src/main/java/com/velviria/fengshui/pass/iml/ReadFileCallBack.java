/*
 * Callback that reports a file read, either as JSON text or as the exception.
 */
package com.velviria.fengshui.pass.iml;

public interface ReadFileCallBack {

    void onFileRead(String json);

    void onFileReadError(Exception e);
}
