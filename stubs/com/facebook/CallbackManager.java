// Stand-in for Facebook Login (com.facebook; a sign-in service, not rebuilt): results come straight from LoginManager, so there is no activity result to read.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
