/*
 * Wraps a Facebook Audience Network native ad in the BaseAdInfo lifecycle so the owner can
 * request, show and release it. requestAd starts one load, and its listener reports success,
 * failure, clicks and impressions through mCallback. When the load succeeds, onAdLoaded either
 * shows the ad at once or, when isJustLoad is set, only marks the data as loaded. inflateAd later
 * shows that cached data, or sets the still-loading flag so the next load result is shown straight
 * away. Both display paths hand adLayout to onLoadAdView, fill it through bindNativeAd and set the
 * destroy-pending flag, which onDestroy needs before it releases the SDK ad.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

import oms.mmc.gmad.R
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class FacebookNativeAd(
    private val context: Context,
    private val nativeUnitId: String,
) : BaseAdInfo() {
    /**
     * Holds the SDK ad from requestAd until destroyAd; isUnavailable reports true while it is
     * null.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Inflated once per instance and reused for every show, so each call to bindNativeAd rebinds
     * the same layout views.
     */
    private val adLayout: NativeAdLayout =
        LayoutInflater.from(context)
            .inflate(R.layout.gmlib_facebok_native_ad, null) as NativeAdLayout

    /**
     * An empty placement id is rejected with NullPointerException at construction, so requestAd
     * never loads with a blank id.
     */
    init {
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    /**
     * Releases the SDK ad and clears the loaded flag, so a later load result is handled as fresh
     * data.
     */
    private fun destroyAd() {
        nativeAd?.destroy()
        nativeAd = null
        setDataLoaded(false)
    }

    /**
     * Unbinds the previous ad data, fills the views inside [adView] with the assets
     * of [ad] and registers its clickable views.
     *
     * @param ad     the loaded ad to show.
     * @param adView the view that holds the ad's child views.
     */
    private fun bindNativeAd(
        ad: NativeAd, adView: View
    ) {
        // Unregister last ad
        ad.unregisterView()

        // Add the AdChoices view into its container.
        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is rebuilt on every bind; clearing the container first keeps repeated
        // binds from stacking several copies.
        val adOptionsView = AdOptionsView(context, nativeAd, adLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: TextView = adView.findViewById(R.id.native_ad_call_to_action)

        // Setting the Text.
        nativeAdTitle.text = ad.getAdvertiserName()
        nativeAdSocialContext.text = ad.getAdSocialContext()
        nativeAdBody.text = ad.getAdBodyText()
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = ad.getAdCallToAction()
        sponsoredLabel.text = ad.getSponsoredTranslation()

        // The clickable areas of the ad.
        val clickableViews: MutableList<View> = ArrayList()
        // Only these views react to taps; the icon is passed separately to
        // registerViewForInteraction and is not in this list.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        clickableViews.add(nativeAdMedia)
        clickableViews.add(nativeAdSocialContext)
        clickableViews.add(nativeAdBody)
        clickableViews.add(sponsoredLabel)
        ad.registerViewForInteraction(
            adView, nativeAdMedia,
            nativeAdIcon, clickableViews
        )
    }

    /**
     * Passed as the type code to onAdLoadFailed.
     */
    override fun getCurrentType(): Int {
        return 11
    }

    override fun inflateAd() {
        super.inflateAd()

        // No loaded ad yet: the flag makes onAdLoaded show the ad as soon as it arrives, even when
        // isJustLoad is set.
        if (nativeAd == null || !hasLoadedData()) {
            setStillLoading(true)
        } else {
            mCallback?.onLoadAdView(this, adLayout)

            // This path makes only the inner container visible and binds it, while onAdLoaded
            // binds the whole adLayout.
            val adView = adLayout.findViewById<RelativeLayout>(R.id.native_ad_container)
            adView.visibility = View.VISIBLE
            bindNativeAd(nativeAd!!, adView)
            // Marks the ad as shown so that onDestroy will release it.
            setDestroyPending(true)
        }
    }

    override fun isUnavailable(): Boolean {
        return nativeAd == null
    }

    override fun onDestroy() {
        // An ad that was loaded but never shown is kept, since destroyAd runs only after a display
        // path has set the destroy-pending flag.
        if (isDestroyPending()) {
            destroyAd()
        }
        super.onDestroy()
    }

    override fun requestAd() {
        // Repeat calls return at once, so one instance makes at most one load request.
        if (isRequested()) {
            return
        }
        setRequested(true)

        // Instantiate a NativeAd object.
        nativeAd = NativeAd(context, nativeUnitId)
        nativeAd!!.loadAd(
            nativeAd!!.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad?) {}
                    override fun onError(ad: Ad?, adError: AdError?) {
                        // Ad error callback
                        destroyAd()
                        // Missing error data is reported as code 0 and an empty message.
                        mCallback?.onAdLoadFailed(
                            this@FacebookNativeAd,
                            getCurrentType(),
                            adError?.errorCode ?: 0,
                            adError?.errorMessage ?: ""
                        )
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // Ad loaded callback
                        if (!hasLoadedData()) {
                            setDataLoaded(true)
                            mCallback?.onLoadSuccess(this@FacebookNativeAd)

                            // With isJustLoad set, the ad stays cached for a later inflateAd
                            // unless inflateAd already ran and set the still-loading flag. For
                            // example, isJustLoad true with still-loading false returns here,
                            // while still-loading true goes on to show the ad.
                            if (isJustLoad() && !isStillLoading()) return

                            mCallback?.onLoadAdView(this@FacebookNativeAd, adLayout)
                            nativeAd?.let {
                                bindNativeAd(it, adLayout)
                            }
                            // Clears the wait set by inflateAd now that the ad is shown.
                            setStillLoading(false)
                            setDestroyPending(true)
                        }
                    }

                    override fun onAdClicked(ad: Ad?) {
                        // Ad clicked callback
                        mCallback?.onAdClick(this@FacebookNativeAd)
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        // Ad impression logged callback
                        mCallback?.onAdShow(this@FacebookNativeAd)
                    }
                })
                .build()
        )
    }

    override fun simpleName(): String {
        return "FacebookNativeAd"
    }
}
