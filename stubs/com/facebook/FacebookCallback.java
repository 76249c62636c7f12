// Stand-in for Facebook Login (com.facebook; a sign-in service, not rebuilt):
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
