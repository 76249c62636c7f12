/*
 * Requests an AppLovin MAX native ad through a MaxNativeAdLoader and reports its results to the
 * BaseAdInfo callback. requestAd creates the loader and its listener. onNativeAdLoaded replaces
 * any earlier ad and marks the data as loaded. Unless the ad is only being cached, it then hands
 * the view supplied by the loader to onLoadAdView and sets the destroy-pending flag. onDestroy
 * releases the ad through the same loader that requestAd created.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.text.TextUtils

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.utils.GMLog

class MaxNativeAd(
    private val context: Context,
    private val adUnitId: String,
) : BaseAdInfo() {
    /**
     * Holds the last ad delivered to onNativeAdLoaded; isUnavailable stays true until the first
     * one arrives.
     */
    private var maxAd: MaxAd? = null

    /**
     * Created in requestAd and used again by destroyAd.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader

    init {
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    private fun destroyAd() {
        nativeAdLoader.destroy(maxAd)
        setDataLoaded(false)
    }

    /**
     * Passed as the type code to onAdLoadFailed.
     */
    override fun getCurrentType(): Int {
        return 13
    }

    override fun inflateAd() {
        super.inflateAd()

    }

    override fun isUnavailable(): Boolean {
        return maxAd == null
    }

    override fun onDestroy() {
        if (isDestroyPending()) {
            destroyAd()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        if (isRequested()) return

        nativeAdLoader = MaxNativeAdLoader(adUnitId, context)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                // A newer ad replaces the old one, which is destroyed through the loader first.
                maxAd?.let { nativeAdLoader.destroy(it) }
                maxAd = ad

                if (!hasLoadedData()) {
                    setDataLoaded(true)
                    mCallback?.onLoadSuccess(this@MaxNativeAd)

                    // Same rule as the other native ads: with isJustLoad set and no earlier
                    // inflateAd, the ad is only cached.
                    if (isJustLoad() && !isStillLoading()) return

                    // The view comes from the loader's listener, so nothing here binds assets into
                    // it.
                    mCallback?.onLoadAdView(this@MaxNativeAd, view!!)

                    setStillLoading(false)
                    setDestroyPending(true)
                }
            }

            // Failures are logged and passed to the callback, so the owner can try its next
            // network. The loaded flag is left unchanged.
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                GMLog.i("MaxError: $error")
                mCallback?.onAdLoadFailed(this@MaxNativeAd, getCurrentType(), error.code, error.message)
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                GMLog.i("onNativeAdClicked")
            }
        })

        nativeAdLoader.loadAd()
    }

    override fun simpleName(): String {
        return "MaxNativeAd"
    }
}
