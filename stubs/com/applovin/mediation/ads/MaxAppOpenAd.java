// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): a full-screen ad; a load fills it (see NoFill), and a shown ad is displayed and closed at once.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.NoFill;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Context context) {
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

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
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
