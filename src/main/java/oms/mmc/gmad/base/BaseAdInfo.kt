/*
 * Base class for one ad network's request. A subclass implements requestAd to start loading,
 * getCurrentType to report its type code and onDestroy to free resources, and it reports progress
 * through whatever listener was last set in mCallback. The companion constants give the type codes
 * that BaseAdView writes into its platform configs.
 */
package oms.mmc.gmad.base

import android.view.View

@Deprecated("集成的联盟多了以后，可运营性不高，改为bean 的形式")
abstract class BaseAdInfo {

    interface AdCallbackListener {
        fun onLoadSuccess(adInfo: BaseAdInfo)
        fun onLoadAdView(adInfo: BaseAdInfo, adView: View)
        fun onAdLoadFailed(adInfo: BaseAdInfo, errorCode: Int, errorSubCode: Int, errMessage: String)
        fun onAdShow(adInfo: BaseAdInfo)
        fun onAdClick(adInfo: BaseAdInfo)
        fun onAdFinish(adInfo: BaseAdInfo, finish: Boolean)
        fun onClickClose(adInfo: BaseAdInfo)
    }

    companion object {
        const val EVENT_TYPE_SPLASH = 0
        const val EVENT_TYPE_FEED = 1
        const val EVENT_TYPE_BANNER = 2

        const val NATIVE_AD_TYPE_GOOGLE = 10
        const val NATIVE_AD_TYPE_FACEBOOK = 11
        const val NATIVE_AD_TYPE_PANGLE = 12

        /**
         * The full-screen codes 0–2 have the same values as the EVENT_TYPE codes, while the native
         * codes (10–12) and banner codes (20–22) each sit in their own range.
         */
        const val FULL_SCREEN_AD_TYPE_GOOGLE = 0
        const val FULL_SCREEN_AD_TYPE_FACEBOOK = 1
        const val FULL_SCREEN_AD_TYPE_PANGLE = 2

        const val BANNER_AD_TYPE_GOOGLE = 20
        const val BANNER_AD_TYPE_FACEBOOK = 21
        const val BANNER_AD_TYPE_PANGLE = 22
    }

    abstract fun requestAd()

    fun setAdCallbackListener(callbackListener: AdCallbackListener?) {
        this.mCallback = callbackListener
    }

    /**
     * This may be null, so subclasses must null-check it before they call back.
     */
    var mCallback: AdCallbackListener? = null

    /**
     * 需要在对应的 onDestroy()中处理
     */
    abstract fun onDestroy()

    /**
     * 获取当前对应TYPE
     */
    abstract fun getCurrentType() : Int

}
