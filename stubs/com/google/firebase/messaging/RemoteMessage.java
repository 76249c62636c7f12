// Stand-in for Firebase (com.google.firebase; a host service, not rebuilt): a push message; a test builds one and hands it to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!"from".equals(key)) data.put(key, String.valueOf(bundle.get(key)));
        }
        return data;
    }
}
