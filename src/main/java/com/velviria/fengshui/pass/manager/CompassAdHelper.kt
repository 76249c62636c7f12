/*
 * A lazily created singleton holding the compass page's ad views: two native ads and one
 * interstitial. The interstitial is preloaded through GMAdDataSourceManager, shown on request and
 * reloaded after it is closed. The caller's callback runs whether the ad is closed, still loading
 * or absent.
 */
package com.velviria.fengshui.pass.manager

import android.content.Context
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView

/**
 * 罗盘页广告帮助类
 */
class CompassAdHelper private constructor(){
    private var firstNativeAdView: NativeAdView? = null //一级广告
    private var secondNativeAdView: NativeAdView? = null //二级广告
    private var fullScreenAdView: FullScreenAdView? = null //插屏广告

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CompassAdHelper()
        }
        fun getInstance() = lazyInstance.value
    }

    /**
     * 获取二级广告
     */
    fun getSecondNativeAdView(): NativeAdView? {
        // Each call runs inflateAd again on the stored view before returning it. It returns null
        // when no ad is held.
        secondNativeAdView?.inflateAd()
        return secondNativeAdView
    }

    /**
     * 获取一级广告
     */
    fun getFirstNativeAdView(): NativeAdView? {
        firstNativeAdView?.inflateAd()
        return firstNativeAdView
    }

    // 加载插屏广告
    fun preloadFullScreenAd(context: Context) {
        // The loaded ad is only loaded, not shown, so it waits until
        // showIndexCalraVioFreeShowFullScreenAd; a null result clears the stored ad.
        GMAdDataSourceManager.getInstance().loadFullScreenAd(context) { ad ->
            ad?.setIsJustLoadAd(true)
            fullScreenAdView = ad
        }
    }

    // 判断二级广告是否加载成功
    fun isSecondAdReady(): Boolean {
        // A null view counts as not ready.
        return secondNativeAdView?.isLoadSuccessCanShow() ?: false
    }

    // 判断一级广告是否加载成功
    fun isFirstAdReady(): Boolean {
        return firstNativeAdView?.isLoadSuccessCanShow() ?: false
    }

    // 显示插屏广告
    fun showIndexCalraVioFreeShowFullScreenAd(context: Context, callback: () -> Unit) {
        if (fullScreenAdView != null) {
            // 设置 AdViewListener
            fullScreenAdView?.addOnAdViewListener(object : BaseAdView.AdViewListener() {
                override fun onCloseAd() {
                    super.onCloseAd()
                    // 广告关闭时回调
                    callback()
                    // After the ad closes, the next interstitial is preloaded, and it replaces
                    // fullScreenAdView when the load returns.
                    preloadFullScreenAd(context) // 重新加载下一个广告
                }

                // The callback also runs when the ad is not ready yet, so the caller is not left
                // waiting. No reload is started in this case.
                override fun onFullScreenAdViewStillLoading() {
                    super.onFullScreenAdViewStillLoading()
                    // 广告仍在加载时回调
                    callback()
                }
            })

            // 调用 showAd() 方法来显示广告
            fullScreenAdView?.showAd()
        } else {
            // 如果广告未加载，直接执行回调
            callback()
        }
    }
}
