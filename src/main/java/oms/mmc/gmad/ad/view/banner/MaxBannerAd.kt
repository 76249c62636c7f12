/*
 * Loads one AppLovin MAX banner and passes its clicks, impressions, hides, failures and loads on
 * to mCallback. requestAd stores a new MaxAdView, attaches the listener and starts loading.
 * inflateAd hands over the stored view at once, or sets still-loading when none exists. A
 * hand-over by either path sets destroy-pending, and onDestroy frees the view only in that state.
 */
package oms.mmc.gmad.ad.view.banner

import android.content.Context
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class MaxBannerAd(
    private val context: Context,
    private val adUnitId: String
) : BaseAdInfo() {

    private var adView: MaxAdView? = null

    init {
        // An empty unit id fails at construction, so every instance holds a non-empty id.
        if (TextUtils.isEmpty(adUnitId)) throw NullPointerException("广告单元id为空")
    }

    private fun destroyAdView() {
        adView?.destroy()
        adView = null
        setDataLoaded(false)
    }

    override fun getCurrentType(): Int = 23

    override fun inflateAd() {
        super.inflateAd()
        val adView = adView
        if (adView != null) {
            mCallback?.onLoadAdView(this, adView)
            setDestroyPending(true)
        } else {
            setStillLoading(true)
        }
    }

    override fun isUnavailable(): Boolean = adView == null

    override fun onDestroy() {
        if (isDestroyPending()) {
            destroyAdView()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        if (isRequested()) return
        // The SDK takes the unit id before the context. The view is stored before loadAd so
        // inflateAd can hand it over early.
        val view = MaxAdView(adUnitId, context)
        adView = view
        view.setListener(object : MaxAdViewAdListener {
            override fun onAdClicked(maxAd: MaxAd) {
                //用户点击了广告。
                mCallback?.onAdClick(this@MaxBannerAd)
            }

            override fun onAdCollapsed(ad: MaxAd) {
                TODO("Not yet implemented")
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                TODO("Not yet implemented")
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                //广告会计印象已被记录。
                mCallback?.onAdShow(this@MaxBannerAd)
            }

            override fun onAdExpanded(ad: MaxAd) {
                TODO("Not yet implemented")
            }

            override fun onAdHidden(ad: MaxAd) {
                // Hiding the ad is reported to the callback as a close.
                mCallback?.onClickClose(this@MaxBannerAd)
            }

            // Failures carry type 23 and the MAX error code, with an empty message when the SDK
            // gives none.
            override fun onAdLoadFailed(unitId: String, adError: MaxError) {
                //广告加载错误。
                mCallback?.onAdLoadFailed(this@MaxBannerAd, getCurrentType(),
                    adError.code, adError.message?:"")
            }

            override fun onAdLoaded(maxAd: MaxAd) {
                // Success is reported on every load. Delivery then stops early when isJustLoad is
                // true and isStillLoading is false; otherwise the stored view is handed over and
                // still-loading is cleared.
                setDataLoaded(true)
                mCallback?.onLoadSuccess(this@MaxBannerAd)
                //目前正在加载
                if (isJustLoad() && !isStillLoading()) return@onAdLoaded
                // A view delivered here is marked for destruction, as in inflateAd.
                mCallback?.onLoadAdView(this@MaxBannerAd, adView!!)
                setDestroyPending(true)
                setStillLoading(false)
            }

        })
        // Results arrive only through the listener set above.
        view.loadAd()
    }

    override fun simpleName(): String = "MaxBannerAd"
}
