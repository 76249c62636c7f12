// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt): loads native ads; a load fills after the round trip: the native-ad listener gets a NativeAd, then the AdListener hears onAdLoaded (see NoFill).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    private AdLoader(AdListener adListener, NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.adListener = adListener;
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.later(() -> {
            if (NoFill.always) {
                if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
                return;
            }
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(new NativeAd());
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener, nativeAdListener);
        }
    }
}
