// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt):
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
