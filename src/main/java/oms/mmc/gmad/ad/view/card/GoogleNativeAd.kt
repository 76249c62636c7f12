/*
 * Wraps a Google Mobile Ads native ad in the BaseAdInfo lifecycle, using the same request, show
 * and release steps as the other native ad classes. requestAd builds an AdLoader whose forNativeAd
 * callback stores the ad object and whose AdListener reports load results, impressions, clicks,
 * closing and paid events through mCallback. When the load finishes, onAdLoaded shows the ad at
 * once unless isJustLoad is set and inflateAd has not yet asked for it; otherwise inflateAd shows
 * the stored ad later. Showing means handing adView to onLoadAdView, filling it in bindAdView and
 * setting the destroy-pending flag that onDestroy checks before destroying the ad.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

import oms.mmc.gmad.R
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class GoogleNativeAd(
    private val context: Context,
    private val nativeUnitId: String,
) : BaseAdInfo() {
    /**
     * Set in the forNativeAd callback and cleared by destroyAd; isUnavailable and inflateAd test
     * only this field, not the loaded flag.
     */
    private var nativeAd: NativeAd? = null

    /**
     * One NativeAdView per instance, reused on every bind.
     */
    private val adView = LayoutInflater.from(context)
        .inflate(R.layout.gmlib_google_native_ad, null) as NativeAdView

    /**
     * An empty ad unit id is rejected with NullPointerException at construction, before any
     * AdLoader is built.
     */
    init {
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    /**
     * Destroys the stored ad and clears the loaded flag so the next load result is handled as new.
     */
    private fun destroyAd() {
        nativeAd?.destroy()
        nativeAd = null
        setDataLoaded(false)
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad and hides the parts
     * the ad lacks, all before setNativeAd is called.
     */
    private fun bindAdView(ad: NativeAd, view: NativeAdView) {
        // Set up the Media View for multi-format creatives.
        view.mediaView = view.findViewById<MediaView>(R.id.ad_media).apply {
            // Change the scale type
            setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        }

        // Set other ad assets.
        view.headlineView = view.findViewById(R.id.ad_headline)
        view.bodyView = view.findViewById(R.id.ad_body)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)
        view.iconView = view.findViewById(R.id.ad_app_icon)
        view.starRatingView = view.findViewById(R.id.ad_stars)
        view.advertiserView = view.findViewById(R.id.ad_advertiser)
        // Populate the Native ad view with the native ad assets.
        (view.headlineView as TextView).text = ad.headline

        // Optional assets are checked before they are shown.
        if (ad.body == null) {
            // A missing body uses GONE so its row collapses, while the other optional assets below
            // use INVISIBLE and keep their space.
            view.bodyView?.visibility = View.GONE
        } else {
            view.bodyView?.visibility = View.VISIBLE
            (view.bodyView as TextView).text = ad.body
        }
        if (ad.callToAction == null) {
            view.callToActionView?.visibility = View.INVISIBLE
        } else {
            view.callToActionView?.visibility = View.VISIBLE
            (view.callToActionView as TextView).text = ad.callToAction
        }
        if (ad.icon == null) {
            view.iconView?.visibility = View.INVISIBLE
        } else {
            (view.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
            view.iconView?.visibility = View.VISIBLE
        }
        if (ad.starRating == null) {
            view.starRatingView?.visibility = View.INVISIBLE
        } else {
            (view.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
            view.starRatingView?.visibility = View.VISIBLE
        }
        if (ad.advertiser == null) {
            view.advertiserView?.visibility = View.INVISIBLE
        } else {
            (view.advertiserView as TextView).text = ad.advertiser
            view.advertiserView?.visibility = View.VISIBLE
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        view.setNativeAd(ad)
    }

    /**
     * Passed as the type code to onAdLoadFailed.
     */
    override fun getCurrentType(): Int {
        return 10
    }

    override fun inflateAd() {
        super.inflateAd()

        // Without a stored ad, the still-loading flag makes onAdLoaded show the ad when it
        // arrives, even if isJustLoad is set.
        if (nativeAd == null) {
            setStillLoading(true)
        } else {
            mCallback?.onLoadAdView(this, adView)
            bindAdView(nativeAd!!, adView)
            // Lets onDestroy destroy the ad once it has been shown.
            setDestroyPending(true)
        }
    }

    override fun isUnavailable(): Boolean {
        return nativeAd == null
    }

    override fun onDestroy() {
        // The ad is destroyed only if a display path set the destroy-pending flag; a loaded but
        // unshown ad is left alone.
        if (isDestroyPending()) {
            destroyAd()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        // Only the first call loads; later calls return before a new AdLoader is built.
        if (isRequested()) return

        setRequested(true)

        val adLoader = AdLoader.Builder(context, nativeUnitId)
            .forNativeAd { ad: NativeAd ->
                // Destroy the previous ad before keeping the new one.
                nativeAd?.destroy()
                nativeAd = ad
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    // Drops any stored ad and clears the loaded flag before reporting the SDK's
                    // code and message.
                    destroyAd()
                    mCallback?.onAdLoadFailed(
                        this@GoogleNativeAd,
                        getCurrentType(),
                        error.code,
                        error.message
                    )
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    mCallback?.onAdShow(this@GoogleNativeAd)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The loaded-flag check makes a second onAdLoaded on the same instance do
                    // nothing.
                    if (!hasLoadedData()) {
                        setDataLoaded(true)
                        mCallback?.onLoadSuccess(this@GoogleNativeAd)

                        // Shows the ad unless it was loaded only for caching. For example,
                        // isJustLoad false always shows it, and isJustLoad true shows it only when
                        // inflateAd already set the still-loading flag.
                        if (!isJustLoad() || isStillLoading()) {
                            mCallback?.onLoadAdView(this@GoogleNativeAd, adView)

                            nativeAd?.let {
                                bindAdView(it, adView)
                            }

                            setStillLoading(false)
                            setDestroyPending(true)
                        }

                        // The paid listener is attached whether or not the ad was shown, and it
                        // reads the adapter response info from whatever ad is stored when the
                        // event fires.
                        nativeAd?.setOnPaidEventListener { adValue ->
                            mCallback?.onPaidEvent(
                                this@GoogleNativeAd, nativeAd
                                    ?.responseInfo?.loadedAdapterResponseInfo, adValue
                            )
                        }
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    mCallback?.onAdClick(this@GoogleNativeAd)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    mCallback?.onClickClose(this@GoogleNativeAd)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        // A default AdRequest starts the load; results arrive through the forNativeAd callback and
        // the listener above.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun simpleName(): String {
        return "GoogleNativeAd"
    }
}
