// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): a full-screen ad; a load fills it (see LoadConfig), and a shown ad is displayed and dismissed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig.Builder buildLoadAdConfig() {
        return new LoadConfig.Builder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        config.answer(this, () -> loaded = true);
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener instanceof InterstitialAdListener) {
            InterstitialAdListener target = (InterstitialAdListener) listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                target.onInterstitialDisplayed(this);
                target.onLoggingImpression(this);
                target.onInterstitialDismissed(this);
            });
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
