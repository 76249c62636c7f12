// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): a banner; a load fills it with a placeholder ad (see NoFill).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.NoFill;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final int heightDp;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        heightDp = adFormat == MaxAdFormat.MREC ? 250 : 50;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdViewAdListener target = listener;
        NoFill.answer(target, adUnitId, () -> {
            removeAllViews();
            addView(NoFill.placeholder(getContext()), LayoutParams.MATCH_PARENT, (int) (heightDp * getResources().getDisplayMetrics().density));
            if (target != null) target.onAdLoaded(() -> adUnitId);
        });
    }

    /**
     * Only drops the listener; a load already started still fills the view and calls the old
     * listener, unlike MAX's destroy.
     */
    public void destroy() {
        listener = null;
    }
}
