// Stand-in for Facebook Login (com.facebook; a sign-in service, not rebuilt): no account is signed in. Only a test may sign one in; its token and profile (the JSON of
// the Graph "me" request: id, name, email, picture) then answer logins and profile requests.
package com.facebook;

import org.json.JSONObject;

public final class FacebookStandIn {
    static JSONObject profile;

    private FacebookStandIn() {
    }

    public static void signIn(String token, JSONObject profile) {
        FacebookStandIn.profile = profile;
        AccessToken.setCurrentAccessToken(new AccessToken(token, profile.optString("id")));
    }

    public static void signOut() {
        profile = null;
        AccessToken.setCurrentAccessToken(null);
    }
}
