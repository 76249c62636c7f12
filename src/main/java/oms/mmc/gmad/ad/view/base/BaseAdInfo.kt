/*
 * Abstract base for one ad wrapper, shared across networks and formats: it holds the callback and
 * the state flags that subclasses change through the protected setters. Callers set the callback
 * and justLoad, call requestAd, check isAdDataLoaded, call inflateAd or showAd to display, and
 * call onDestroy to release. Subclasses report load, view, show, click, close, finish and paid
 * events only through AdCallbackListener. Companion constants give each ad format its own block of
 * type values, with separate event-type values.
 */
package oms.mmc.gmad.ad.view.base

import android.view.View
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import oms.mmc.gmad.utils.GMLog

/**
 * Describe : 广告封装类基类
 */
abstract class BaseAdInfo {
    /**
     * Returns one of the companion type constants; MaxMRECAd, for example, returns
     * BANNER_AD_TYPE_MAX, which is 23.
     */
    abstract fun getCurrentType(): Int

    /**
     * 是否仅仅只加载数据
     */
    private var justLoad = false

    /**
     * 是否正在加载广告
     */
    private var stillLoading = false

    /**
     * 广告数据是否加载成功
     */
    private var dataLoaded = false

    /**
     * 等待销毁的广告
     */
    private var destroyPending = false

    /**
     * 业务回调
     */
    var mCallback: AdCallbackListener? = null

    /**
     * 是否发起了请求
     */
    private var requested = false


    /**
     * Has the same effect as assigning mCallback directly; passing null silences all events,
     * because subclasses call the callback through safe calls.
     */
    fun setAdCallbackListener(callback: AdCallbackListener?) {
        this.mCallback = callback
    }

    /**
     * 设置仅仅加载数据，不展示广告
     */
    fun setIsJustLoad(justLoad: Boolean) {
        // Only matters if set before loading finishes, since MaxMRECAd reads it inside onAdLoaded.
        this.justLoad = justLoad
    }

    /**
     * Public, set-only counterpart of setStillLoading: it lets a caller ask for display before
     * loading ends, so the subclass delivers the view when the load succeeds.
     */
    fun setStillLoadingStatus() {
        stillLoading = true
    }

    /**
     * 加载广告数据
     */
    abstract fun requestAd()

    /**
     * 是否已经加载成功，告诉广告的加载者，广告可以展示了
     */
    fun isAdDataLoaded(): Boolean = dataLoaded

    /**
     * 广告数据是否加载成功
     */
    protected fun hasLoadedData() = dataLoaded

    protected fun isStillLoading() = stillLoading


    /**
     * In MaxMRECAd this turns true once the view has been given to mCallback, and onDestroy checks
     * it before destroying the view.
     */
    protected fun isDestroyPending() = destroyPending

    /**
     * 是否仅仅只加载数据
     */
    protected fun isJustLoad() = justLoad

    /**
     * 是否发起了广告请求
     */
    protected fun isRequested() = requested


    /**
     * 设置广告是否加载成功
     */
    protected fun setDataLoaded(isLoaded: Boolean) {
        dataLoaded = isLoaded
    }

    /**
     * 设置是否正在加载广告
     */
    protected fun setStillLoading(isLoading: Boolean) {
        stillLoading = isLoading
    }

    protected fun setDestroyPending(isDestroy: Boolean) {
        destroyPending = isDestroy
    }


    /**
     * 设置是否发起广告请求
     */
    protected fun setRequested(isRequested: Boolean) {
        // The flag starts false, and isRequested keeps returning false until a subclass calls
        // this.
        requested = isRequested
    }


    /**
     * Does nothing by default; subclasses that show ads override it.
     */
    open fun showAd() {
    }

    /**
     * 是否不可用
     */
    open fun isUnavailable(): Boolean = false

    open fun inflateAd() {}

    /**
     * Does nothing by default; MaxMRECAd does its own cleanup first and then calls super.
     */
    open fun onDestroy() {
    }

    /**
     * 打印log
     */
    open fun logD(content: String) {
        // Every subclass logs under this same tag unless it overrides logD.
        GMLog.d("GM_AD_SDK", content)
    }

    open fun simpleName() : String{
        return "BaseAdInfo"
    }

    /**
     * Subclasses call only the methods that fit their format; MaxMRECAd, for example, never calls
     * onAdFinish or onPaidEvent.
     */
    interface AdCallbackListener {
        fun onLoadSuccess(adInfo: BaseAdInfo)
        fun onLoadAdView(adInfo: BaseAdInfo, adview: View)
        fun onAdLoadFailed(adInfo: BaseAdInfo, errorCode: Int, responseId: Int, errorMsg: String)

        //展示的时候
        fun onAdShow(adInfo: BaseAdInfo)

        //点击广告
        fun onAdClick(adInfo: BaseAdInfo)

        //关闭广告
        fun onClickClose(adInfo: BaseAdInfo)


        //主动关闭广告
        fun onAdFinish(adInfo: BaseAdInfo, isForceFinish: Boolean)

        /**
         * 统计广告收益事件
         */
        fun onPaidEvent(adInfo: BaseAdInfo, adapterInfo : AdapterResponseInfo?, adValue : AdValue)
    }


    /**
     * Ad type values fall in blocks: full screen 0–3, native 10–13, banner 20–23 and open 30–31.
     * EVENT_TYPE values reuse 0–2, so they must not be compared with ad type values.
     */
    companion object {
        /**
         * 全屏广告-直接加载GooGle广告
         */
        const val FULL_SCREEN_AD_TYPE_GOOGLE = 0

        /**
         * 全屏广告-直接加载Facebook广告
         */
        const val FULL_SCREEN_AD_TYPE_FACEBOOK = 1

        /**
         * 全屏广告-直接加载穿山甲广告
         */
        const val FULL_SCREEN_AD_TYPE_PANGLE = 2

        /**
         * 全屏广告-直接加载Max广告
         */
        const val FULL_SCREEN_AD_TYPE_MAX = 3


        /**
         * Banner广告-直接加载GooGle广告
         */
        const val BANNER_AD_TYPE_GOOGLE = 20

        /**
         * Banner广告-直接加载Facebook广告
         */
        const val BANNER_AD_TYPE_FACEBOOK = 21

        /**
         * Banner广告-直接加载穿山甲广告
         */
        const val BANNER_AD_TYPE_PANGLE = 22


        /**
         * Banner广告-直接加载Max广告
         */
        const val BANNER_AD_TYPE_MAX = 23

        /**
         * Native广告-直接加载GooGle广告
         */
        const val NATIVE_AD_TYPE_GOOGLE = 10

        /**
         * Native广告-直接加载Facebook广告
         */
        const val NATIVE_AD_TYPE_FACEBOOK = 11

        /**
         * Native广告-直接加载穿山甲广告
         */
        const val NATIVE_AD_TYPE_PANGLE = 12

        /**
         * Native广告-直接加载Max广告
         */
        const val NATIVE_AD_TYPE_MAX = 13

        /**
         * 开屏广告-类型为谷歌
         */
        const val OPEN_AD_TYPE_GOOGLE = 30

        /**
         * 开屏广告-类型为Max
         */
        const val OPEN_AD_TYPE_MAX = 31


        /**
         * 开屏
         */
        const val EVENT_TYPE_SPLASH = 0
        /**
         * 信息流
         */
        const val EVENT_TYPE_FEED = 1
        /**
         * Banner
         */
        const val EVENT_TYPE_BANNER = 2
    }
}
