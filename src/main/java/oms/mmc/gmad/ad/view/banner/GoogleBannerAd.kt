/*
 * Loads one AdMob anchored adaptive banner as wide as the screen and passes its events on to
 * mCallback. requestAd stores a new AdView, sizes it, loads it with a collapsible extra and sets
 * the listener. inflateAd hands over the stored view at once; when there is none, it sets
 * still-loading so that onAdLoaded can hand the view over. Every hand-over sets destroy-pending,
 * and onDestroy needs that flag before it destroys the view and clears the flag again.
 */
package oms.mmc.gmad.ad.view.banner

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import oms.mmc.gmad.ad.view.base.BaseAdInfo

/**
 * 谷歌
 */
class GoogleBannerAd(
    private val context: Context,
    private val adUnitId: String,
    private val collapsible: String,
) : BaseAdInfo() {

    /**
     * Set by requestAd and cleared only in destroyAdView; isUnavailable is true exactly while this
     * field is null.
     */
    private var adView: AdView? = null

    init {
        if (TextUtils.isEmpty(adUnitId)) throw NullPointerException("广告单元id为空")
    }

    private fun destroyAdView() {
        // Runs only while adView is set: the destroy-pending flag guards it and is cleared here.
        adView!!.destroy()
        adView = null
        setDataLoaded(false)
        setDestroyPending(false)
    }

    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // The width in dp is screen pixels divided by density, so 1080 px at density 3.0 gives 360
        // dp. The SDK then returns the anchored adaptive size for that width in the current
        // orientation.
        val currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (outMetrics.widthPixels.toFloat() / density).toInt())
        return currentOrientationAnchoredAdaptiveBannerAdSize
    }

    override fun getCurrentType(): Int = 20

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

    override fun isUnavailable(): Boolean  = adView == null

    override fun onDestroy() {
        if (isDestroyPending()) {
            destroyAdView()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        // The call is ignored once isRequested reports true, so a second call creates no second
        // view.
        if (isRequested()) return

        val adView = AdView(context)
        // The view is stored before loading so inflateAd can hand it over ahead of onAdLoaded.
        this.adView = adView

        adView.adSize = getAdSize()
        // Read back into a local val so the listener captures this exact view, even if the field
        // is cleared later.
        val bannerView = this.adView
        if (bannerView != null) {
            bannerView.adUnitId = adUnitId
            // Create an extra parameter for collapsible banners.
            val extras = Bundle()
            // The collapsible string is passed unchanged to the AdMob adapter as the "collapsible"
            // extra.
            extras.putString("collapsible", collapsible)

            val adRequestBuilder: AdRequest.Builder = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            bannerView.loadAd(adRequestBuilder.build())
            // Set an AdListener on the AdView to respond to lifecycle events for the ad.
            bannerView.adListener = object : AdListener() {

                override fun onAdClicked() {
                    super.onAdClicked()
                    mCallback?.onAdClick(this@GoogleBannerAd)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    mCallback?.onClickClose(this@GoogleBannerAd)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Failures carry type 20 with the SDK's code and message. The view stays
                    // stored, so isUnavailable stays false.
                    mCallback?.onAdLoadFailed(this@GoogleBannerAd, getCurrentType(),
                        adError.code, adError.message) }

                override fun onAdImpression() {
                    super.onAdImpression()
                    mCallback?.onAdShow(this@GoogleBannerAd)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // There is no already-loaded guard here, so every load callback reports
                    // success again.
                    setDataLoaded(true)
                    mCallback?.onLoadSuccess(this@GoogleBannerAd)
                    //目前正在加载
                    if (!isJustLoad() || isStillLoading()) {
                        // The view is handed over here unless isJustLoad is true and
                        // isStillLoading is false.
                        mCallback?.onLoadAdView(this@GoogleBannerAd, bannerView)
                        // Destroy-pending is set on this path, so onDestroy destroys a view
                        // handed over here.
                        setDestroyPending(true)
                        setStillLoading(false)
                    }
                    // The paid-event listener is attached on each load. It forwards the paid value
                    // along with the current view's loaded adapter info, which is null if the view
                    // or its response is gone.
                    this@GoogleBannerAd.adView?.onPaidEventListener = OnPaidEventListener {
                        mCallback?.onPaidEvent(this@GoogleBannerAd,
                            this@GoogleBannerAd.adView?.responseInfo?.loadedAdapterResponseInfo, it)
                    }
                }
            }
        }
    }

    override fun simpleName(): String = "GoogleBannerAd"

}
