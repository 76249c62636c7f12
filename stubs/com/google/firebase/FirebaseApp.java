// Stand-in for Firebase (com.google.firebase; a host service, not rebuilt): the app instance; initialization needs no configuration here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
