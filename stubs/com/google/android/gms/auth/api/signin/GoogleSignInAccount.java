// Stand-in for Google Play services (com.google.android.gms; a host service, not rebuilt): a signed-in Google account, made only by GoogleSignInStandIn.signIn in a test.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final Uri photoUrl;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, String email, String displayName, String idToken, Uri photoUrl, Set<Scope> grantedScopes) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
        this.grantedScopes = grantedScopes;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
