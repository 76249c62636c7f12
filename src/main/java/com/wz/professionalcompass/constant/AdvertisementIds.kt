/*
 * Holds the banner and interstitial ad unit IDs as constant strings.
 */
package com.wz.professionalcompass.constant

/**
 * 广告的id
 */
internal object AdvertisementIds {
    val bannerAdUnitId: String = "<BANNER_AD_UNIT_ID>"
    val interstitialAdUnitId: String = "<INTERSTITIAL_AD_UNIT_ID>"

}
