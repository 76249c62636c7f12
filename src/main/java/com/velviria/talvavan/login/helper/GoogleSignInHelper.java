/*
 * Runs Google sign-in and converts the account into a ThirdUserInFo for the completion listener.
 * init must run first to build the client and store the listener. startSignIn then either reuses
 * the last signed-in account or launches the sign-in screen with request code 9001, whose result
 * the host must pass to onActivityResult. The listener receives null when sign-in throws an
 * ApiException.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

public class GoogleSignInHelper {

    private Context context;

    private IThirdLoginCompleteListener listener;

    //google工具类
    private GoogleSignInClient signInClient;
    /**
     * Lazily created singleton; each init call overwrites its context, listener and client.
     */
    private static GoogleSignInHelper instance;

    public static GoogleSignInHelper getInstance() {
        if (instance == null) {
            instance = new GoogleSignInHelper();
        }
        return instance;
    }

    private GoogleSignInAccount getLastAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    private boolean hasDrivePermission(GoogleSignInAccount account) {
        // False for a null account, so with no previous sign-in the sign-in screen is always
        // launched.
        return account != null && GoogleSignIn.hasPermissions(
            account, new Scope("https://www.googleapis.com/auth/drive.appdata"));
    }

    public void init(Context context, IThirdLoginCompleteListener listener) {
        this.context = context;
        this.listener = listener;

        // Requests an ID token for the server client id from resources, plus the email address;
        // buildUserInfo reads both from the resulting account.
        signInClient = GoogleSignIn.getClient(context,
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.platformlogin_gms_server_client_id))
                .requestEmail()
                .build());
    }

    private ThirdUserInFo buildUserInfo(@Nullable GoogleSignInAccount account) {
        if (account == null) {
            return null;
        }
        ThirdUserInFo thirdUserInFo = new ThirdUserInFo();
        // Platform code 5 and gender "1" are set on every Google profile; the email is set only
        // when non-empty.
        thirdUserInFo.setPlatform(5);
        thirdUserInFo.setToken(account.getIdToken());
        thirdUserInFo.setOpenid(account.getId());
        thirdUserInFo.setNickName(account.getDisplayName());
        thirdUserInFo.setGender("1");
        Uri photoUri = account.getPhotoUrl();
        if (photoUri != null) {
            thirdUserInFo.setAvatar(photoUri.toString());
        }
        if (!TextUtils.isEmpty(account.getEmail())) {
            thirdUserInFo.setEmail(account.getEmail());
        }
        return thirdUserInFo;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 must match the code used in startSignIn; other request codes are ignored, so
        // forwarding unrelated results here has no effect.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            ThirdUserInFo userInfo = null;
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                userInfo = buildUserInfo(account);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onLoginComplete(userInfo);
            }
        }
    }

    public void startSignIn(Activity activity) {
        if (signInClient != null) {
            GoogleSignInAccount account = getLastAccount(activity);
            // The last account is reused only if it already holds the Drive app-data scope;
            // otherwise the sign-in screen runs even when an account exists.
            if (!hasDrivePermission(account)) {
                Intent signInIntent = signInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, 9001);
            } else {
                if (listener != null) {
                    listener.onLoginComplete(buildUserInfo(account));
                }
            }
        }
    }

}
