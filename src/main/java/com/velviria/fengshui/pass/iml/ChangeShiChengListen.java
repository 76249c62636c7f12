/*
 * Callback that receives a changed shiCheng value as a string.
 */
package com.velviria.fengshui.pass.iml;

public interface ChangeShiChengListen {
    void onShiChengChanged(String shiCheng);
}
