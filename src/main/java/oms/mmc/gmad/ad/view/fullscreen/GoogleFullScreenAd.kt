/*
 * Wraps a Google Mobile Ads interstitial in the BaseAdInfo lifecycle and relays its events to
 * mCallback. requestAd loads once, guarded by the requested flag. The load callback stores the ad,
 * attaches content and paid-event listeners, sets the loaded flag and reports success. It then
 * shows the ad at once, unless just-load mode is on and no earlier showAd call is waiting. showAd
 * displays a loaded ad, or else sets the still-loading flag so that the next load shows it, and
 * dismissal or a show failure clears the ad through clearAd.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class GoogleFullScreenAd(private val context: Context, private val adUnitId: String) : BaseAdInfo() {

    /**
     * Holds the ad delivered by onAdLoaded until clearAd runs; null means nothing is ready, which
     * isUnavailable reports.
     */
    private var interstitialAd: InterstitialAd? = null

    init {
        // TextUtils.isEmpty is true for both null and an empty string, so construction fails at
        // once instead of loading with no unit id.
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }


    /**
     * Drops the ad and resets the loaded flag; runs on load failure, on dismissal, on show failure
     * and from onDestroy.
     */
    fun clearAd() {
        interstitialAd = null
        setDataLoaded(false)
    }

    override fun getCurrentType(): Int {
        // Type code sent with every onAdLoadFailed report from this class.
        return 0
    }

    override fun isUnavailable(): Boolean {
        return interstitialAd == null
    }

    override fun simpleName(): String {
        return "GoogleFullScreenAd"
    }

    override fun onDestroy() {
        // Destroy-pending is set only once a show has been attempted, so an ad that was loaded but
        // never shown keeps its reference here.
        if (isDestroyPending()) {
            clearAd()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        // The requested flag stays true after a load and nothing in this class resets it, so later
        // calls do nothing.
        if (isRequested()) return
        setRequested(true)
        InterstitialAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Clearing before the report means isUnavailable is already true when the
                    // callback runs.
                    this@GoogleFullScreenAd.clearAd()
                    this@GoogleFullScreenAd.mCallback?.onAdLoadFailed(
                        this@GoogleFullScreenAd, getCurrentType(), adError.code, adError.message
                    )
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    this@GoogleFullScreenAd.interstitialAd = interstitialAd
                    this@GoogleFullScreenAd.interstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                this@GoogleFullScreenAd.clearAd()
                                this@GoogleFullScreenAd.mCallback?.onClickClose(this@GoogleFullScreenAd)
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                this@GoogleFullScreenAd.clearAd()
                                this@GoogleFullScreenAd.mCallback?.onAdLoadFailed(
                                    this@GoogleFullScreenAd, getCurrentType(), adError.code, adError.message
                                )
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                this@GoogleFullScreenAd.mCallback?.onAdShow(this@GoogleFullScreenAd)
                            }

                            override fun onAdClicked() {
                                this@GoogleFullScreenAd.mCallback?.onAdClick(this@GoogleFullScreenAd)
                            }
                        }
                    // Each revenue event is paired with the loaded adapter's response info, read
                    // from the stored ad when the event fires.
                    this@GoogleFullScreenAd.interstitialAd?.setOnPaidEventListener { value ->
                        this@GoogleFullScreenAd.mCallback?.onPaidEvent(
                            this@GoogleFullScreenAd, this@GoogleFullScreenAd.interstitialAd?.responseInfo?.loadedAdapterResponseInfo, value
                        )
                    }
                    this@GoogleFullScreenAd.setDataLoaded(true)
                    this@GoogleFullScreenAd.mCallback?.onLoadSuccess(this@GoogleFullScreenAd)
                    // In just-load mode the ad is only kept, unless an earlier showAd found
                    // nothing and set still-loading. For example, with just-load on and no showAd
                    // call yet, this returns; with just-load off, it always continues.
                    if (isJustLoad() && !isStillLoading()) {
                        return
                    }
                    // A finishing Activity skips the show, but the ad stays stored for a later
                    // showAd.
                    if (!(this@GoogleFullScreenAd.context as Activity).isFinishing) this@GoogleFullScreenAd.showAd()
                    // Clears the waiting request and marks the ad for release in onDestroy.
                    this@GoogleFullScreenAd.setStillLoading(false)
                    this@GoogleFullScreenAd.setDestroyPending(true)
                }
            })
    }

    override fun showAd() {
        if (interstitialAd != null && isAdDataLoaded()) {
            interstitialAd?.show(this.context as Activity)
            setDestroyPending(true)
        } else {
            // Records that a show was wanted, so that onAdLoaded displays the ad when it arrives.
            setStillLoading(true)
            logD("Ad wasn't loaded.")
            Toast.makeText(context, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }
}
