/*
 * Loads a Facebook Audience Network native ad and binds it into an inflated NativeAdLayout,
 * reporting each step to mCallback. requestAd starts the load. onAdLoaded always reports success,
 * then binds the views unless the card is in just-load mode with no pending display request.
 * inflateAd is that display request: it binds at once if the ad has loaded, or sets stillLoading
 * so the load callback binds later.
 */
package oms.mmc.gmad.adview.card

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
import oms.mmc.gmad.utils.GMLog

@Deprecated(message = "")
class FacebookNativeAd(private val context: Context, private val nativeUnitId: String) : BaseNativeAd() {

    /**
     * Inflated once at construction and reused for every bind; all ad views are looked up inside
     * it.
     */
    private val adLayout: NativeAdLayout = LayoutInflater.from(context).inflate(R.layout.gmlib_facebok_native_ad, null) as NativeAdLayout

    private var nativeAd: NativeAd? = null
    private val logTag = FacebookNativeAd::class.java.simpleName

    init {
        // Property initializers run first, so the layout is already inflated when an empty id
        // throws here.
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    override fun getCurrentType(): Int = 11

    override fun requestAd() {
        if (isRequested) {
            return
        }
        nativeAd = NativeAd(context, nativeUnitId)
        val ad = nativeAd!!
        ad.loadAd(ad.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad?) {
                        GMLog.e(logTag, "onMediaDownloaded")
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        GMLog.e(logTag, "onLoggingImpression")
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        GMLog.e(logTag, "onAdLoaded")
                        setDataLoaded(true)
                        mCallback?.onLoadSuccess(this@FacebookNativeAd)

                        // Example: with justLoad true and no inflateAd call, stillLoading stays
                        // false and only onLoadSuccess fires. If inflateAd ran before loading
                        // finished, stillLoading is true and the view is bound here.
                        if (isJustLoad && !isStillLoading)
                            return
                        bindAdView()
                        setStillLoading(false)
                    }

                    override fun onAdClicked(ad: Ad?) {
                        mCallback?.onAdClick(this@FacebookNativeAd)
                        GMLog.e(logTag, "onAdClicked")
                    }

                    override fun onError(ad: Ad?, error: AdError?) {
                        GMLog.e(logTag, "onError errorCode:${error?.errorCode} errorMessage:${error?.errorMessage}")
                        // A null error is reported as code 0 with an empty message.
                        mCallback?.onAdLoadFailed(this@FacebookNativeAd, getCurrentType(), error?.errorCode
                                ?: 0, error?.errorMessage ?: "")
                    }

                })
                .build())
    }

    private fun bindAdView() {
        nativeAd?.run {
            // A display was requested before the SDK finished loading, so this is remembered and
            // onAdLoaded binds later.
            if (!isAdLoaded) {
                setStillLoading(true)
                return@run
            }
            // An invalidated ad is skipped without calling back or changing stillLoading.
            if (!isAdInvalidated) {
                val adView = adLayout.findViewById<RelativeLayout>(R.id.native_ad_container)
                adView.visibility = View.VISIBLE
                registerAdViews(adView)
                mCallback?.onLoadAdView(this@FacebookNativeAd, adLayout)
            }
        }
    }

    /**
     * Facebook native ad configuration method
     *
     */
    private fun registerAdViews(adContainer: View) {
        nativeAd?.run {
            // Releases any earlier registration, so binding the same ad again leaves no stale
            // views attached.
            unregisterView()
            val adChoicesContainer = adContainer.findViewById<LinearLayout>(R.id.ad_choices_container)
            val adOptionsView = AdOptionsView(context, this, adLayout)
            adChoicesContainer.run {
                // Clearing first keeps repeated binds from stacking several options views.
                removeAllViews()
                addView(adOptionsView, 0)
            }
            val adIconView = adContainer.findViewById<MediaView>(R.id.native_ad_icon)
            val adTitle = adContainer.findViewById<TextView>(R.id.native_ad_title)
            val adMedia = adContainer.findViewById<MediaView>(R.id.native_ad_media)
            val adSocialContext = adContainer.findViewById<TextView>(R.id.native_ad_social_context)
            val adBody = adContainer.findViewById<TextView>(R.id.native_ad_body)
            val adSponsoredLabel = adContainer.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val adCallToAction = adContainer.findViewById<TextView>(R.id.native_ad_call_to_action)
            adTitle.text = advertiserName
            adBody.run { text = adBodyText }
            adSocialContext.run { text = getAdSocialContext() }
            adCallToAction.run {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                visibility = if (hasCallToAction()) View.VISIBLE else View.INVISIBLE
                text = getAdCallToAction()
            }
            adSponsoredLabel.run { text = sponsoredTranslation }

            // Only these views take clicks; the icon is passed separately as the icon view and is
            // not in this list.
            val clickableViews = mutableListOf<View>()
            clickableViews.run {
                add(adTitle)
                add(adCallToAction)
                add(adMedia)
                add(adSocialContext)
                add(adBody)
                add(adSponsoredLabel)
            }
            registerViewForInteraction(
                    adContainer,
                    adMedia,
                    adIconView,
                    clickableViews)

            // onAdShow fires when the views are bound, not on the SDK impression, which
            // onLoggingImpression only logs.
            mCallback?.onAdShow(this@FacebookNativeAd)

        }
    }

    /**
     * Display entry point: binds now, or defers through stillLoading while loading is in progress.
     * It does nothing if requestAd has not created the ad.
     */
    override fun inflateAd() {
        super.inflateAd()
        bindAdView()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
    }
}
