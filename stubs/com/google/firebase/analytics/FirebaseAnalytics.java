// Stand-in for Firebase (com.google.firebase; a host service, not rebuilt): events are recorded in memory and nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    /** Recorded events: "name params". */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        recorded.add(name + " " + params);
    }
}
