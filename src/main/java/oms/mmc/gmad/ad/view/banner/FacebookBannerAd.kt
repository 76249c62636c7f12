/*
 * Loads one Facebook banner 50 dp high and passes its events on to mCallback. requestAd creates
 * and stores the view, then starts the load with a listener. inflateAd hands over the stored view
 * at once, loaded or not; when there is none, it sets still-loading so that onAdLoaded can hand
 * the view over later. Every hand-over sets destroy-pending, and onDestroy frees the view only in
 * that state.
 */
package oms.mmc.gmad.ad.view.banner

import android.content.Context
import android.text.TextUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class FacebookBannerAd(
        private val context: Context,
        private val adUnitId: String,
) : BaseAdInfo() {

    private var adView: AdView? = null

    init {
        // An empty unit id fails at construction, so every instance holds a non-empty id.
        if (TextUtils.isEmpty(adUnitId)) throw NullPointerException("广告单元id为空")
    }

    private fun destroyAdView() {
        adView?.destroy()
        adView = null
        setDataLoaded(false)
    }

    override fun getCurrentType(): Int = 21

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
        val bannerView = AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50)
        // The view is stored before loading so inflateAd can hand it over before onAdLoaded runs.
        this.adView = bannerView
        val config = bannerView.buildLoadAdConfig()
                .withAdListener(object : AdListener {
                    override fun onAdClicked(ad: Ad?) {
                        //用户点击了广告。
                        mCallback?.onAdClick(this@FacebookBannerAd)
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // A second load callback is ignored while data is marked loaded, so
                        // success is reported once per view.
                        if (hasLoadedData()) return
                        setDataLoaded(true)
                        mCallback?.onLoadSuccess(this@FacebookBannerAd)
                        //目前正在加载
                        if (!isJustLoad() || isStillLoading()) {
                            // The view is handed over here unless isJustLoad is true and
                            // isStillLoading is false. On hand-over, still-loading is cleared and
                            // destroy-pending is set.
                            mCallback?.onLoadAdView(this@FacebookBannerAd, bannerView)
                            setStillLoading(false)
                            setDestroyPending(true)
                        }
                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        // The view is released before the failure is reported, so isUnavailable
                        // becomes true. A missing AdError is reported as code 0 with an empty
                        // message.
                        destroyAdView()
                        //广告加载错误。
                        mCallback?.onAdLoadFailed(this@FacebookBannerAd, getCurrentType(),
                                adError?.errorCode ?: 0, adError?.errorMessage ?: "")
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        //广告会计印象已被记录。
                        mCallback?.onAdShow(this@FacebookBannerAd)
                    }

                }).build()
        bannerView.loadAd(config)
    }

    override fun simpleName(): String = "FacebookBannerAd"
}
