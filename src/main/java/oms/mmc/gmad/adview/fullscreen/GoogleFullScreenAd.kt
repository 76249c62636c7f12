/*
 * Loads and shows one Google Mobile Ads interstitial for FullScreenAdView and reports each outcome
 * through mCallback. requestAd loads the ad and sets loaded, which canShowNow returns; if autoShow
 * is set, the ad is shown as soon as it loads. showFullScreenAd attaches the content callback
 * before showing. A failed show and a dismissal both clear the stored ad, so a new load is needed
 * before the next show.
 */
package oms.mmc.gmad.adview.fullscreen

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
import oms.mmc.gmad.utils.GMLog

@Deprecated("暂时不用")
class GoogleFullScreenAd(private val context: Context, private val adUnitId: String, private val autoShow: Boolean, private var loaded: Boolean = false) : BaseFullScreenAd() {
    private var mInterstitialAd: InterstitialAd? = null
    private val TAG = "GoogleFullScreenAd"

    override fun showFullScreenAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    mInterstitialAd = null
                    loaded = false

                    mCallback?.onAdLoadFailed(
                        this@GoogleFullScreenAd,
                        getCurrentType(),
                        adError.code,
                        adError.message
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    mCallback?.onAdShow(this@GoogleFullScreenAd)
                }

                override fun onAdDismissedFullScreenContent() {
                    // The ad is not reused after dismissal; the close reaches FullScreenAdView as
                    // onClickClose.
                    mInterstitialAd = null
                    loaded = false

                    mCallback?.onClickClose(this@GoogleFullScreenAd)
                }
            }
            // context must be an Activity; the cast throws otherwise, both here and in the
            // autoShow check after a load.
            mInterstitialAd?.show((context as Activity))
        } else {
            Toast.makeText(context, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mInterstitialAd = null
    }

    override fun reRequestAd() {
        // Clears loaded first, so canShowNow answers false while the new load runs.
        loaded = false
        requestAd()
    }

    override fun getCurrentType(): Int {
        // 0 is the type FullScreenAdView maps to this class when it builds its list.
        return 0
    }

    override fun canShowNow(): Boolean {
        return loaded
    }

    override fun requestAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context, adUnitId, adRequest, object :
            InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                mInterstitialAd = null
                loaded = false

                mCallback?.onAdLoadFailed(
                    this@GoogleFullScreenAd,
                    getCurrentType(),
                    adError.code,
                    ""
                )
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                mInterstitialAd = interstitialAd
                loaded = true
                GMLog.i("GM_AD_SDK", "Banner adapter class name: " + mInterstitialAd?.responseInfo?.mediationAdapterClassName)

                mCallback?.onLoadSuccess(this@GoogleFullScreenAd)

                // Auto-show is skipped when the activity is finishing; the ad stays loaded for a
                // later showFullScreenAd.
                if (autoShow && !(context as Activity).isFinishing) {
                    showFullScreenAd()
                }
            }
        })
    }

    init {
        // An empty unit id fails at construction rather than at load time.
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

}
