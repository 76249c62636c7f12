/*
 * Parses a JSON reply and, when it holds a usable image and action, hands them to ClipboardUtil to
 * show a tappable image dialog on the held activity. The reply needs code 0 and a data string that
 * is itself JSON with two more JSON strings: password, holding image, and action, holding action
 * and actioncontent. A missing key or bad JSON lands in the catch block, so nothing is shown.
 */
package com.talvavan.basesdkplug.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import oms.mmc.util.MMCUtil;

import org.json.JSONObject;

class ClipboardInfoCallback extends StringCallback {

    /**
     * Package-private with no constructor, so code in this package assigns it before the reply
     * arrives; it is checked first and then used to host the dialog.
     */
    Activity activity;


    @Override
    public void onSuccess(Response<String> stringResponse) {
        if (MMCUtil.isContextInvalid(activity)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(stringResponse.body());
            int code = object.getInt("code");
            // Any nonzero code ends quietly, with nothing logged.
            if (code != 0)
                return;
            String data = object.getString("data");

            // data, password and action are each JSON stored as a string, so every level is parsed
            // again; getString throws on a missing key.
            JSONObject dataJson = new JSONObject(data);

            String password = dataJson.getString("password");
            String action = dataJson.getString("action");
            JSONObject passwordJson = new JSONObject(password);


            JSONObject actionJson = new JSONObject(action);

            String image = passwordJson.getString("image");
            String actionName = actionJson.getString("action");
            String actioncontent = actionJson.getString("actioncontent");

            // Keys that are present but empty still show nothing.
            if (TextUtils.isEmpty(image) || TextUtils.isEmpty(actionName) || TextUtils.isEmpty(actioncontent)) {
                return;
            }

            ClipboardUtil.showClipboardImage(activity, image, actionName, actioncontent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
