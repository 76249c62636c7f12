/*
 * Builds ad views by type code and hands each one to a callback supplied by the caller. loadAd
 * puts the callback in a per-type list held in callbacksByType. requestAd then drains that list
 * through notifyCallbacks, unless loadingByType marks the type busy. Each drained callback gets
 * its own new view from createAdView, which picks a native, full-screen or banner builder, or null
 * for any other code. Each builder adds lifecycle observation for a FragmentActivity, wires a
 * failure listener that calls clearType, and starts loading before returning the view.
 */
package com.velviria.fengshui.lib_base.utils

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.velviria.fengshui.lib_base.R
import oms.mmc.gmad.ad.view.banner.BannerAdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import java.util.concurrent.ConcurrentHashMap

/**
 * @describe 广告View的生成器(全屏/banner/列表)
 */

class GMAdViewFactory {

    /**
     * Pending callbacks per ad type code. loadAd creates an entry the first time a type is
     * requested, and clearType drops it when a load fails.
     */
    private val callbacksByType = ConcurrentHashMap<String, MutableList<(view: BaseAdView?) -> Unit>>()
    /**
     * True while notifyCallbacks is draining a type's list. A missing entry reads as null and
     * counts as not loading.
     */
    private val loadingByType = ConcurrentHashMap<String, Boolean>()
    private var enabled = true

    /**
     * 生成广告view
     * type->广告类型
     *      1->顶部全屏插屏广告,页面加载的时候预读，不展示在页面上
     *      2->首页信息流广告，展示成一个view
     *      4->页面底部banner广告,view
     * googleId->广告id
     * callback->回调 返回加载后的广告view，类型不支持时为null
     *
     */
    fun loadAd(
        context: Context,
        type: String,
        googleId: String,
        callback: (view: BaseAdView?) -> Unit
    ) {
        // getOrPut reuses an existing list, so after clearType removes a type, a later call starts
        // with a new empty list.
        val callbacks = callbacksByType.getOrPut(type) { mutableListOf() }

        requestAd(context, callbacks, type, googleId, callback)
    }

    /**
     * 开始广告的请求，这里主要是做判断，
     * 判断当前的执行状态，和需要处理callback列表
     *
     */

    private fun requestAd(
        activity: Context,
        callbacks: MutableList<(view: BaseAdView?) -> Unit>,
        adType: String,
        googleId: String,
        callback: (view: BaseAdView?) -> Unit
    ) {
        // The callback is queued before the busy check. A callback added to the same list while a
        // drain is running is still served by the running loop rather than dropped.
        callbacks.add(callback)

        val isLoading = loadingByType[adType]
        // Only an explicit true stops the request; null or false both let it go ahead.
        if (isLoading == true) {
            return
        }
        loadingByType[adType] = true

        notifyCallbacks(activity, callbacks, adType, googleId)
    }


    /**
     * 执行回调，生成相应view
     * callbacks->回调列表
     */
    private fun notifyCallbacks(
        activity: Context,
        callbacks: MutableList<(view: BaseAdView?) -> Unit>,
        adType: String,
        googleId: String
    ) {
        // Callbacks are served oldest first, and the head is removed only after its invoke
        // returns, so entries added meanwhile are picked up by later passes. For example, two
        // queued callbacks get two separate views, one each.
        while (callbacks.isNotEmpty()) {
            callbacks.first().invoke(createAdView(activity, callbacks, adType, googleId))
            callbacks.removeAt(0)
        }
        // The flag is reset only once the list is empty, so that requestAd can start the next
        // drain.
        loadingByType[adType] = false
    }

    /**
     * 生成相应需要展示的view
     * 该方法只做相应的生成，没有控制加载顺序之类事情
     */

    private fun createAdView(
        content: Context,
        callbacks: MutableList<(view: BaseAdView?) -> Unit>,
        adType: String,
        googleId: String
    ): BaseAdView? {
        // Type codes are matched as strings. "3" or any other value gives null, which is passed to
        // the callback as is.
        return when (adType) {
            "2" -> createNativeAdView(content, callbacks, adType, googleId)
            "1" -> createFullScreenAdView(content, callbacks, adType, googleId)
            "4" -> createBannerAdView(content, callbacks, adType, googleId)

            else -> null
        }
    }

    private fun createNativeAdView(
        content: Context,
        callbacks: MutableList<(view: BaseAdView?) -> Unit>,
        adType: String,
        googleId: String
    ): NativeAdView {
        //创建内容自适应的原生广告
        logDebug("generateNativeAdView, type=$adType, requires=$callbacks")
        val nativeAdView = NativeAdView(content)
        // Lifecycle observation is added only for FragmentActivity contexts; a plain Context gets
        // the view without it.
        if (content is androidx.fragment.app.FragmentActivity) {
            nativeAdView.addLifecycleObserver(content)
        }

        nativeAdView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(code: Int) {
                super.onAdFailed(code)
                // A failed load drops both the busy flag and the queued callbacks for this type.
                clearType(adType)
            }

            override fun onAdClicked(info: BaseAdInfo) {
                super.onAdClicked(info)
                // 广告点击 - Adjust 事件打点
                val adjustEvent = AdjustEvent("niuqiy")
                // Click and show tracking events both carry the ad's current type, as a string,
                // under the AdType parameter.
                adjustEvent.addCallbackParameter("AdType", info.getCurrentType().toString())
                Adjust.trackEvent(adjustEvent)
            }

            override fun onAdShow(info: BaseAdInfo) {
                super.onAdShow(info)
                // 广告展示 - Adjust 事件打点
                val adjustEvent = AdjustEvent("p8qssx")
                adjustEvent.addCallbackParameter("AdType", info.getCurrentType().toString())
                Adjust.trackEvent(adjustEvent)
            }
        })
        // The background is set before start, as the note before start asks.
        nativeAdView.setBackgroundResource(R.drawable.base_dialog_gm_ad_bg)
        nativeAdView.setUpSettings(googleId, null)
        nativeAdView.setIsJustLoadAd(true)
        //建议view至少有前景背景的情况下，再调用start方法
        nativeAdView.start()
        return nativeAdView
    }

    private fun createFullScreenAdView(
        content: Context,
        callbacks: MutableList<(view: BaseAdView?) -> Unit>,
        adType: String,
        googleId: String
    ): FullScreenAdView {
        //create 全屏插屏的实例
        //页面数据加载完成的时候预先加载一个view
        logDebug("generateFullScreenAdView, type=$adType, requires=$callbacks")
        val fullScreenAdView = FullScreenAdView(content)
        if (content is androidx.fragment.app.FragmentActivity) {
            fullScreenAdView.addLifecycleObserver(content)
        }
        fullScreenAdView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(code: Int) {
                super.onAdFailed(code)
                clearType(adType)
            }
        })
        // Unlike the native and banner builders, this view gets no background resource.
        fullScreenAdView.setUpSettings(googleId, null)
        fullScreenAdView.setIsJustLoadAd(true)
        //建议view至少有前景背景的情况下，再调用start方法
        fullScreenAdView.start()

        return fullScreenAdView
    }

    private fun createBannerAdView(
        content: Context,
        callbacks: MutableList<(view: BaseAdView?) -> Unit>,
        adType: String,
        googleId: String
    ): BannerAdView {
        logDebug("generateBannerAdView, type=$adType, requires=$callbacks")
        //create banner的实例
        val bannerAdView = BannerAdView(content)
        if (content is androidx.fragment.app.FragmentActivity) {
            bannerAdView.addLifecycleObserver(content)
        }
        bannerAdView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(code: Int) {
                super.onAdFailed(code)
                clearType(adType)
            }
        })
        bannerAdView.setBackgroundResource(R.drawable.base_dialog_gm_ad_bg)
        bannerAdView.setUpSettings(googleId, null)
        bannerAdView.setIsJustLoadAd(true)
        bannerAdView.start()
        return bannerAdView
    }

    /**
     * The entries are removed rather than set to false, so the next loadAd for this type recreates
     * its list through getOrPut.
     */
    private fun clearType(adType: String) {
        loadingByType.remove(adType)
        callbacksByType.remove(adType)
    }

    // 日志输出已关闭
    private fun logDebug(msg: String) {}

    companion object
}
