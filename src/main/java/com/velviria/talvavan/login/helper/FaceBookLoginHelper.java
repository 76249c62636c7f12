/*
 * Runs Facebook login and turns the Graph profile into a ThirdUserInFo for the shared completion
 * listener. Callers must call login first, which registers a new CallbackManager with
 * LoginManager, then startLogin. Activity results must be forwarded to onActivityResult so the
 * manager can deliver them. A still-valid cached access token skips the login screen and goes
 * straight to the profile request, and the listener receives null when authorization fails or no
 * profile comes back.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import org.json.JSONObject;

import java.util.Arrays;

public class FaceBookLoginHelper {

    private IThirdLoginCompleteListener listener;

    private CallbackManager callbackManager;

    /**
     * Lazily created singleton, so the listener and callback manager persist between login
     * attempts.
     */
    private static FaceBookLoginHelper instance;

    public static FaceBookLoginHelper getInstance() {
        if (instance == null) {
            instance = new FaceBookLoginHelper();
        }
        return instance;
    }

    public void login(Context context, IThirdLoginCompleteListener listener) {
        this.listener = listener;

        // A new manager is made for each login call; forwarded results reach only the latest one,
        // and onActivityResult does nothing before the first login.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                requestUserProfile(loginResult.getAccessToken());
            }

            // Cancelling calls no listener method, so the caller gets no completion callback.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                //授权失败
                if (listener != null) {
                    // This is the listener passed to this login call, which shadows the field;
                    // both hold the same object unless login is called again.
                    listener.onLoginComplete(null);
                }
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startLogin(Activity activity) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A missing or expired token starts a fresh login asking for public profile and email; the
        // registered callback then continues at requestUserProfile.
        if (accessToken != null && !accessToken.isExpired()) {
            requestUserProfile(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    private void requestUserProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
            accessToken,
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(
                    JSONObject object,
                    GraphResponse response) {
                    // A null object means the Graph request returned no profile, and the listener
                    // gets null.
                    if (object == null) {
                        if (listener != null) {
                            listener.onLoginComplete(null);
                        }
                        return;
                    }
                    ThirdUserInFo thirdUserInFo = new ThirdUserInFo();
                    // Platform code 4 is set on every profile built here, and the token is the
                    // access token string.
                    thirdUserInFo.setPlatform(4);

                    thirdUserInFo.setToken(accessToken.getToken());
                    if (object.has("id")) {
                        thirdUserInFo.setOpenid(object.optString("id"));
                    }

                    if (object.has("name")) {
                        thirdUserInFo.setNickName(object.optString("name"));
                    }

                    // The avatar URL sits at picture.data.url; a missing level at any depth leaves
                    // the avatar unset instead of failing.
                    if (object.has("picture")) {
                        JSONObject picObject = object.optJSONObject("picture");
                        if (picObject != null && picObject.has("data")) {
                            JSONObject dataObj = picObject.optJSONObject("data");
                            if (dataObj != null && dataObj.has("url")) {
                                String url = dataObj.optString("url");
                                thirdUserInFo.setAvatar(url);
                            }
                        }
                    }

                    if (object.has("email")) {
                        thirdUserInFo.setEmail(object.optString("email"));
                    }
                    if (listener != null) {
                        listener.onLoginComplete(thirdUserInFo);
                    }
                }
            });
        Bundle parameters = new Bundle();
        // Limits the Graph response to the four fields read in the callback.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

}
