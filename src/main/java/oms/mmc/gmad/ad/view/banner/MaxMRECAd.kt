/*
 * Wraps an AppLovin MAX medium-rectangle ad view in the BaseAdInfo lifecycle. requestAd creates
 * the MaxAdView, attaches a listener and starts loading, and the listener reports load, show,
 * click, hide and failure to mCallback. inflateAd hands the view to the callback if it already
 * exists; otherwise it sets stillLoading so that onAdLoaded delivers the view later.
 * destroyPending records that the view was handed out, and onDestroy uses it to decide whether to
 * destroy the view.
 */
package oms.mmc.gmad.ad.view.banner

import android.content.Context
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo

/**
 * Describe : BannerAD
 */
class MaxMRECAd(private val context: Context, private val adUnitId: String) : BaseAdInfo() {

    /**
     * Stays null until requestAd runs and becomes null again after destroyAdView; isUnavailable
     * reports exactly this state.
     */
    private var adView: MaxAdView? = null

    init {
        // A non-null but empty unit id is rejected at construction, so requestAd never builds a
        // MaxAdView with an empty id.
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    /**
     * 销毁广告
     */
    private fun destroyAdView() {
        adView?.destroy()
        adView = null
        // Resetting dataLoaded makes isAdDataLoaded report false once the view is gone.
        setDataLoaded(false)
    }

    override fun getCurrentType(): Int {
        return BANNER_AD_TYPE_MAX
    }

    override fun inflateAd() {
        super.inflateAd()
        // The view is handed over as soon as it exists, even if loading has not finished yet; with
        // no view, stillLoading records the display request so onAdLoaded can deliver it.
        adView?.let {
            mCallback?.onLoadAdView(this, it)
            setDestroyPending(true)
        } ?: setStillLoading(true)
    }

    override fun isUnavailable(): Boolean {
        return adView == null
    }

    override fun onDestroy() {
        // Only a view that was handed out to the listener is destroyed here.
        if (isDestroyPending()) {
            destroyAdView()
        }
        super.onDestroy()
    }


    override fun requestAd() {
        if (!isRequested()) {
            adView = MaxAdView(adUnitId, MaxAdFormat.MREC, context)
            adView?.setListener(object : MaxAdViewAdListener {
                override fun onAdExpanded(maxAd: MaxAd) {
                    TODO("Not yet implemented")
                }

                override fun onAdCollapsed(maxAd: MaxAd) {
                    TODO("Not yet implemented")
                }

                override fun onAdLoaded(maxAd: MaxAd) {
                    setDataLoaded(true)
                    mCallback?.onLoadSuccess(this@MaxMRECAd)
                    // Example: with justLoad true and stillLoading false, only onLoadSuccess
                    // fires; with justLoad false, or stillLoading set by inflateAd or
                    // setStillLoadingStatus, the view is also delivered.
                    if (isJustLoad() && !isStillLoading()) { //只是加载广告，不主动展示广告时，isStillLoading为false，就不用触发onLoadAdView回调
                        return
                    }
                    mCallback?.onLoadAdView(this@MaxMRECAd, adView!!)
                    // Marking destroyPending here lets onDestroy release the delivered view, and
                    // clearing stillLoading ends the pending display request.
                    setDestroyPending(true)
                    setStillLoading(false)
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    //展示的时候
                    mCallback?.onAdShow(this@MaxMRECAd)
                }
                override fun onAdHidden(maxAd: MaxAd) {
                    //关闭广告
                    mCallback?.onClickClose(this@MaxMRECAd)
                }

                override fun onAdLoadFailed(unitId: String, adError: MaxError) {
                    // A null SDK message is passed on as an empty string, so the callback always
                    // receives a non-null errorMsg.
                    mCallback?.onAdLoadFailed(this@MaxMRECAd, getCurrentType(), adError.code, adError.message ?: "")
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    TODO("Not yet implemented")
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    //点击广告
                    mCallback?.onAdClick(this@MaxMRECAd)
                }
            })
            adView?.loadAd()
        }
    }

    override fun simpleName(): String {
        return "MaxBannerAd"
    }
}
