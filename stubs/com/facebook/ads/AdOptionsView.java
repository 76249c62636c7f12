// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): the ad-choices corner of a native ad; empty here.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
