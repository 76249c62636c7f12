package oms.mmc.gmad.adview.card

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
import oms.mmc.gmad.utils.GMLog

@Deprecated(message = "")
class GoogleNativeAd(private val context: Context, private val nativeUnitId: String) : BaseNativeAd() {

    private var nativeAd: NativeAd? = null
    private val adView: NativeAdView
    private val logTag = "GM_AD_SDK"

    init {
        // Inflated once, so every load and inflateAd fills the same view.
        adView = LayoutInflater.from(context).inflate(R.layout.gmlib_google_native_ad, null) as NativeAdView
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    override fun getCurrentType(): Int = 10

    override fun requestAd() {
        if (isRequested) {
            return
        }

        val builder = AdLoader.Builder(context, nativeUnitId)

        builder.forNativeAd {
            onNativeAdLoaded(it)
        }

        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // The message is always empty here; only the error code is passed on.
                mCallback?.onAdLoadFailed(this@GoogleNativeAd, getCurrentType(), error.code, "")
                GMLog.i(logTag, "onAdFailedToLoad")
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked()
                GMLog.i(logTag, "onAdClicked")
                mCallback?.onAdClick(this@GoogleNativeAd)
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed()
                GMLog.i(logTag, "onAdClosed")
            }

            override fun onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression()
                GMLog.i(logTag, "onAdImpression")
                // For this network onAdShow follows the recorded impression, not the binding.
                mCallback?.onAdShow(this@GoogleNativeAd)
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()
                GMLog.i(logTag, "onAdLoaded")
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened()
                GMLog.i(logTag, "onAdOpened")
            }
        }

        builder.withAdListener(adListener).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                .loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        nativeAd?.destroy()
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Destroys the ad from an earlier load before keeping the new one.
        this.nativeAd?.destroy()
        this.nativeAd = nativeAd
        setDataLoaded(true)
        mCallback?.onLoadSuccess(this)
        // Same prefetch rule as the Facebook card: stop after onLoadSuccess unless inflateAd
        // already ran without data.
        if (isJustLoad && !isStillLoading)
            return
        // The caller gets the view before it is populated.
        mCallback?.onLoadAdView(this, adView)
        this.nativeAd?.run {
            populateAdView(this, adView)
        }
        setStillLoading(false)
    }

    private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        adView.mediaView = mediaView
        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // The headline and mediaContent are guaranteed to be in every NativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.GONE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            // Missing optional assets are hidden with INVISIBLE to keep the layout; only a missing
            // body uses GONE.
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd
                    .starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    override fun inflateAd() {
        super.inflateAd()
        // With no loaded ad, the flag is set so onNativeAdLoaded builds the view as soon as the ad
        // arrives.
        nativeAd?.run {
            mCallback?.onLoadAdView(this@GoogleNativeAd, adView)
            populateAdView(this, adView)
        } ?: setStillLoading(true)
    }
}
