// Stand-in for Google Play services (com.google.android.gms; a host service, not rebuilt): no Google account is signed in. Only a test may sign one in (or out).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInStandIn {
    static GoogleSignInAccount account;

    private GoogleSignInStandIn() {
    }

    public static GoogleSignInAccount signIn(String id, String email, String displayName, String idToken, String... scopes) {
        Set<Scope> granted = new HashSet<>();
        for (String scope : scopes) granted.add(new Scope(scope));
        account = new GoogleSignInAccount(id, email, displayName, idToken, (Uri) null, granted);
        return account;
    }

    public static void signOut() {
        account = null;
    }
}
