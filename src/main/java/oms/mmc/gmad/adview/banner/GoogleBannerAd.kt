/*
 * Wraps one Google Mobile Ads banner for a single ad unit, sized as an anchored adaptive banner
 * across the full screen width, and reports its events through the inherited mCallback as type 20.
 * requestAd creates and keeps the AdView, which onDestroy releases. Clicks, load failures and
 * loads are forwarded, while close, impression and open events are only logged.
 */
package oms.mmc.gmad.adview.banner

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.utils.GMLog

/**
 * Google 横幅广告
 */
@Deprecated("")
class GoogleBannerAd(
    private val context: Context,
    private val adUnitId: String,
) : BaseBannerAd() {

    private var adView: AdView? = null

    private val logTag = "GM_AD_SDK"

    /** 计算自适应横幅 */
    private fun getAdSize(): AdSize {
        // The width in density-independent pixels comes from the default display: 1080 px at
        // density 2.75 gives 392 dp after truncation. That width then picks the adaptive banner
        // height for the current orientation.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = outMetrics.widthPixels.toFloat()
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    override fun getCurrentType(): Int {
        return 20
    }

    override fun onDestroy() {
        adView?.destroy()
    }

    override fun requestAd() {
        adView = AdView(context)
        adView!!.setAdSize(getAdSize())
        adView?.apply {
            adUnitId = this@GoogleBannerAd.adUnitId
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest);
            adListener = object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    GMLog.i(logTag, "onAdClicked this" + this@GoogleBannerAd)
                    mCallback?.onAdClick(this@GoogleBannerAd)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    GMLog.i(logTag, "onAdClosed this" + this@GoogleBannerAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    GMLog.i(logTag, "onAdFailedToLoad errorCode:" + loadAdError + " this" + this@GoogleBannerAd)
                    // Only the error's code is forwarded, with an empty message; the full error
                    // text reaches the log alone.
                    mCallback?.onAdLoadFailed(this@GoogleBannerAd, getCurrentType(), loadAdError.code, "")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    GMLog.i(logTag, "onAdImpression this" + this@GoogleBannerAd)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    GMLog.i(logTag, "onAdLoaded this" + this@GoogleBannerAd)
                    mCallback?.onLoadSuccess(this@GoogleBannerAd)
                    // this@apply is the AdView itself, handed over for display right after
                    // onLoadSuccess.
                    mCallback?.onLoadAdView(this@GoogleBannerAd, this@apply)
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    GMLog.e(logTag, "onAdOpened this" + this@GoogleBannerAd)
                }
            }
        }

    }
}
