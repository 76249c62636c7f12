/*
 * Wraps one Facebook interstitial as a BaseAdInfo: it loads the ad at most once and reports
 * impression, load, click, dismiss and error events to mCallback. onAdLoaded marks the data as
 * loaded and shows the ad, unless this is a just-load request that no showAd call is waiting on.
 * showAd either shows a loaded ad and marks it for destruction, or sets the still-loading flag so
 * the next successful load shows it. destroyAd releases the ad and clears the loaded flag, which
 * makes isUnavailable true.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class FacebookFullScreenAd(private val context: Context, private val adUnitId: String) : BaseAdInfo() {
    private var interstitialAd: InterstitialAd? = null

    init {
        // An empty unit id is rejected at construction with a NullPointerException.
        if (TextUtils.isEmpty(adUnitId)) throw NullPointerException("广告单元id为空")
    }

    override fun getCurrentType(): Int = 1

    override fun isUnavailable(): Boolean = interstitialAd == null

    override fun onDestroy() {
        // The ad is released here only once it has been shown or auto-shown; the base onDestroy
        // runs either way.
        if (isDestroyPending()) {
            destroyAd()
        }
        super.onDestroy()
    }

    private fun destroyAd() {
        interstitialAd?.destroy()
        interstitialAd = null
        setDataLoaded(false)
    }

    override fun requestAd() {
        // 是否请求过，防止重复请求
        if (isRequested()) {
            return
        }
        // The flag is set before loading, so it stays true even if loading fails; destroyAd does
        // not reset it.
        setRequested(true)

        interstitialAd = InterstitialAd(context, adUnitId)
        interstitialAd?.loadAd(
                interstitialAd?.buildLoadAdConfig()?.withAdListener(object : InterstitialAdListener {
                    override fun onLoggingImpression(ad: Ad?) {
                        mCallback?.onAdShow(this@FacebookFullScreenAd)
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        setDataLoaded(true)
                        mCallback?.onLoadSuccess(this@FacebookFullScreenAd)
                        // Example: with isJustLoad true and no pending showAd, this returns and
                        // keeps the ad loaded for a later showAd. If showAd ran earlier and set
                        // stillLoading, the ad is shown now.
                        if (isJustLoad() && !isStillLoading()) return
                        // context must be an Activity for this cast. If that Activity is
                        // finishing, the ad is not shown, but the flags below still change.
                        if (!(context as Activity).isFinishing) {
                            showAd()
                        }
                        setStillLoading(false)
                        setDestroyPending(true)
                    }

                    override fun onInterstitialDismissed(ad: Ad?) {
                        destroyAd()
                        mCallback?.onClickClose(this@FacebookFullScreenAd)
                    }

                    override fun onError(ad: Ad?, e: AdError?) {
                        destroyAd()
                        // Error code 0 and an empty message are passed when the SDK supplies no
                        // error.
                        mCallback?.onAdLoadFailed(
                                this@FacebookFullScreenAd, getCurrentType(),
                                e?.errorCode ?: 0, e?.errorMessage ?: ""
                        )
                    }

                    override fun onAdClicked(ad: Ad?) {
                        mCallback?.onAdClick(this@FacebookFullScreenAd)
                    }

                    override fun onInterstitialDisplayed(ad: Ad?) {}
                })?.build()
        )
    }

    override fun showAd() {
        if (interstitialAd != null && isAdDataLoaded()) {
            interstitialAd?.show()
            setDestroyPending(true)
        } else {
            // Records the pending request so that onAdLoaded shows the ad once its data arrives.
            setStillLoading(true)
            logD("Ad wasn't loaded.")
            Toast.makeText(context, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun simpleName(): String = "FacebookFullScreenAd"

}
