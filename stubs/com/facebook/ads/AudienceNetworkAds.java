// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): initialization does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
