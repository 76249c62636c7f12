// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): a full-screen ad; a load fills it (see NoFill), and a shown ad is displayed and closed at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.NoFill;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener target = listener;
        NoFill.answer(target, adUnitId, () -> {
            ready = true;
            if (target != null) target.onAdLoaded(() -> adUnitId);
        });
    }

    public void showAd() {
        final MaxAdListener target = listener;
        if (!ready || target == null) return;
        ready = false;
        MaxAd ad = () -> adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            target.onAdDisplayed(ad);
            target.onAdHidden(ad);
        });
    }
}
