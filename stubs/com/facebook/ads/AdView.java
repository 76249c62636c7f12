// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): a banner; a load fills it with a placeholder ad (see LoadConfig).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final int heightDp;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightDp = adSize.getHeight();
    }

    public LoadConfig.Builder buildLoadAdConfig() {
        return new LoadConfig.Builder();
    }

    public void loadAd(LoadConfig config) {
        config.answer(this, () -> {
            removeAllViews();
            addView(LoadConfig.placeholder(getContext()), LayoutParams.MATCH_PARENT, (int) (heightDp * getResources().getDisplayMetrics().density));
        });
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
