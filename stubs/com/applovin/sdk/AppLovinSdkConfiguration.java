// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): the configuration handed over when the SDK is ready.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
