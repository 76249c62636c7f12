// Stand-in for Umeng push's UPushRegisterCallback (com.umeng.message.api), host service not rebuilt.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
