// Stand-in for Facebook Login (com.facebook; a sign-in service, not rebuilt): the "me" request answers with the profile of the account a test signed in, or null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject profile = accessToken != null && accessToken == AccessToken.getCurrentAccessToken() ? FacebookStandIn.profile : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(profile, new GraphResponse(profile)));
    }
}
