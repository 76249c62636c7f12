// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): a banner; a load reports no fill and the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadConfig.Builder buildLoadAdConfig() {
        return new LoadConfig.Builder();
    }

    public void loadAd(LoadConfig config) {
        config.reportNoFill(this);
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
