// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): a native ad; a load fills it (see LoadConfig): its advertiser name is 广告, other texts are empty, and its media view shows a placeholder.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public LoadConfig.Builder buildLoadAdConfig() {
        return new LoadConfig.Builder();
    }

    public void loadAd(LoadConfig config) {
        config.answer(this, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return !isAdLoaded();
    }

    public String getAdvertiserName() {
        return loaded ? "广告" : null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        mediaView.removeAllViews();
        mediaView.addView(LoadConfig.placeholder(mediaView.getContext()));
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
