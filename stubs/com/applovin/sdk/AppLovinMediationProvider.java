// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt):
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
