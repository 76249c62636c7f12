// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt):
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
