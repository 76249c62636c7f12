package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.helper.LoginDatabase;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import org.json.JSONObject;

// Reads the user's country from the server reply and applies it to the login screen
class LoginFragment$5 extends StringCallback {
    ProgressDialog dialog;
    LoginFragment fragment;

    /**
     * A cached reply is treated exactly like a fresh one.
     */
    @Override
    public void onCacheSuccess(Response<String> paramResponse) {
        onSuccess(paramResponse);
    }

    @Override
    public void onError(Response<String> paramResponse) {
        // Nothing is touched once the activity is gone, and the dialog is left undismissed.
        if (LoginUIHelper.isContextInvalid(this.fragment.getActivity())) {
            return;
        }
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(Response<String> paramResponse) {
        if (LoginUIHelper.isContextInvalid(this.fragment.getActivity())) {
            return;
        }
        this.dialog.dismiss();
        // A reply without "country_id", or one that isn't JSON, is silently ignored; the dialog is
        // already closed.
        try {
            String countryId = new JSONObject(paramResponse.body()).getString("country_id");
            LoginFragment.updateCountryCode(this.fragment, countryId);
            // The code is stored with the current time so a later read can tell how old it is.
            LoginDatabase.saveUserLocation(this.fragment.getActivity(), countryId, System.currentTimeMillis());
            return;
        } catch (Exception e) {
        }
    }
}
