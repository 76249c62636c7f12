// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt): the result of a full-screen ad load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
