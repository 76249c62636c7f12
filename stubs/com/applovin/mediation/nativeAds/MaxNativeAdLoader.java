// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): loads native ads; a load fills with a view holding a placeholder ad (see NoFill).
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.NoFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxNativeAdListener target = listener;
        if (target == null) return;
        NoFill.answer(() -> {
            MaxNativeAdView view = new MaxNativeAdView(context);
            view.addView(NoFill.placeholder(context));
            target.onNativeAdLoaded(view, () -> adUnitId);
        }, () -> target.onNativeAdLoadFailed(adUnitId, MaxError.NO_FILL_ERROR));
    }

    public void destroy(MaxAd ad) {
    }
}
