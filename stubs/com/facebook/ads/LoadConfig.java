// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): the load configuration of an ad: its listener. Loading reports no fill on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadConfig {
    final AdListener listener;

    LoadConfig(AdListener listener) {
        this.listener = listener;
    }

    void reportNoFill(Ad ad) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
