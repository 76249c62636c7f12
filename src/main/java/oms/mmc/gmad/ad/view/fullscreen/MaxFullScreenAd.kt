/*
 * Wraps an AppLovin MAX interstitial in the BaseAdInfo lifecycle and relays its events to
 * mCallback. requestAd builds the ad object once, attaches a listener and starts loading. The
 * listener shows the ad on load unless just-load mode is on, retries failed loads after a growing
 * delay, and reloads after a display failure. showAd displays the ad when it is present and
 * flagged as loaded.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class MaxFullScreenAd(private val activity: Activity, private val adUnitId: String) : BaseAdInfo() {

    /**
     * Counts consecutive load failures; it is kept as a Double to feed pow and is reset to zero on
     * each successful load.
     */
    private var retryCount = 0.0
    private var interstitialAd: MaxInterstitialAd? = null

    init {
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    private fun clearAd() {
        interstitialAd = null
        setDataLoaded(false)
    }

    override fun getCurrentType(): Int {
        // Type code sent with every onAdLoadFailed report from this class.
        return 3
    }

    override fun isUnavailable(): Boolean {
        return interstitialAd == null
    }

    override fun simpleName(): String {
        return "MaxFullScreenAd"
    }

    override fun onDestroy() {
        // Clears only after a show has been attempted, which is when destroy-pending is set.
        if (isDestroyPending()) {
            clearAd()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        if (isRequested()) return
        setRequested(true)
        // The ad object exists from here on, so isUnavailable is false even before a load
        // finishes.
        interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd!!.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                retryCount = 0.0
                val isDelay = isJustLoad()
                // Just-load mode only keeps the ad; otherwise the ad is displayed as soon as it
                // arrives.
                if (!isDelay) interstitialAd!!.showAd()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                this@MaxFullScreenAd.mCallback?.onAdLoadFailed(
                    this@MaxFullScreenAd, getCurrentType(), error.code, error.message
                )
                retryCount++
                // Retry with exponential backoff, capped at 64 seconds
                val retryDelay = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryCount)).toLong())
                // Handler() binds to the calling thread's Looper, so the retry runs there after
                // the delay.
                val handler = Handler()
                handler.postDelayed({ interstitialAd?.loadAd() }, retryDelay)
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                this@MaxFullScreenAd.mCallback?.onAdShow(this@MaxFullScreenAd)
            }

            override fun onAdClicked(maxAd: MaxAd) {
                this@MaxFullScreenAd.mCallback?.onAdClick(this@MaxFullScreenAd)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                clearAd()
                this@MaxFullScreenAd.mCallback?.onClickClose(this@MaxFullScreenAd)
                interstitialAd?.loadAd()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                // A display failure is not reported to mCallback; the ad is only reloaded.
                interstitialAd!!.loadAd()
            }
        })
        interstitialAd!!.loadAd()
        setDataLoaded(true)
    }

    override fun showAd() {
        if (interstitialAd != null && isAdDataLoaded()) {
            interstitialAd!!.showAd()
            setDestroyPending(true)
        } else {
            // Records that a show was wanted and tells the user that no ad is ready.
            setStillLoading(true)
            logD("Ad wasn't loaded.")
            Toast.makeText(activity, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }
}
