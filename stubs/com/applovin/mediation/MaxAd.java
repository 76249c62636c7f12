// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): a served ad (a placeholder here, see NoFill).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
