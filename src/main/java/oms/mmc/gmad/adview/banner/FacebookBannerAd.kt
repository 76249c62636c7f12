/*
 * Wraps one Facebook Audience Network banner for a single ad unit and reports its events through
 * the inherited mCallback, identifying itself as type 21. requestAd builds a fixed 50dp-high
 * AdView and keeps it so onDestroy can release it. It then loads the view with a listener that
 * forwards clicks, loads and errors, while impressions are only logged.
 */
package oms.mmc.gmad.adview.banner

import android.content.Context

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.utils.GMLog

/**
 * Facebook 横幅广告
 */
@Deprecated("")
class FacebookBannerAd(
    private val context: Context,
    private val adUnitId: String,
) : BaseBannerAd() {

    /**
     * Set only by requestAd, so until a request is made onDestroy does nothing.
     */
    private var adView: AdView? = null

    override fun getCurrentType(): Int {
        return 21
    }

    override fun onDestroy() {
        adView?.destroy()
    }

    override fun requestAd() {
        val view = AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50)
        adView = view
        view.loadAd(
            view.buildLoadAdConfig()
                .withAdListener(object : AdListener {
                    override fun onAdClicked(ad: Ad?) {
                        GMLog.i("FacebookBannerView", "onAdClicked")
                        mCallback?.onAdClick(this@FacebookBannerAd)
                    }

                    // onLoadSuccess is sent first, then the same AdView is handed over for
                    // display.
                    override fun onAdLoaded(ad: Ad?) {
                        GMLog.i("FacebookBannerView", "onAdLoaded")
                        mCallback?.onLoadSuccess(this@FacebookBannerAd)
                        mCallback?.onLoadAdView(this@FacebookBannerAd, view)
                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        GMLog.i(
                            "FacebookBannerView", "onAdFailedToLoad errorCode:" + adError?.getErrorCode() +
                                    " errorMessage:" + adError?.getErrorMessage()
                        );
                        // A null error is passed as code 0 with an empty message, so the callback
                        // always receives non-null values.
                        mCallback?.onAdLoadFailed(
                            this@FacebookBannerAd,
                            getCurrentType(), adError?.getErrorCode() ?: 0, adError?.getErrorMessage() ?: ""
                        )
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        GMLog.i("FacebookBannerView", "onLoggingImpression")
                    }

                })
                .build()
        )
    }
}
