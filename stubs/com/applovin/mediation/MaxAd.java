// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): a served ad (never handed out here).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
