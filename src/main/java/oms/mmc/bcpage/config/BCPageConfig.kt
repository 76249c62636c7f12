/*
 * Holds BC page options. The companion keeps process-wide settings that every page shares: the
 * enable flag, privacy check, id and ad-click callbacks, and banner style. Each instance carries
 * per-page options such as the token provider, cache mode, listener and privacy-data callbacks.
 * The banner getters read the shared bannerConfig, so replacing that object changes what all of
 * them return.
 */
package oms.mmc.bcpage.config

import android.app.Activity
import androidx.annotation.ColorRes
import com.lzy.okgo.cache.CacheMode
import kotlin.jvm.JvmField
import oms.mmc.bcpage.listener.BCPageListener
import oms.mmc.repository.dto.model.AdClickModel

class BCPageConfig {

    companion object {
        @JvmField
        var enabled: Boolean = false

        /**
         * The handler receives a no-argument callback, and when to invoke it is left to the
         * handler.
         */
        @JvmField
        var privacyCheckHandler: ((() -> Unit) -> Unit)? = null

        @JvmField
        var idProvider: (() -> String)? = null

        /**
         * 全局自定义点击处理。
         */
        @JvmField
        var adClickHandler: ((Activity, AdClickModel) -> Unit)? = null

        /**
         * 全局 Banner 配置。
         */
        @JvmField
        var bannerConfig = BCBannerConfig()

        fun getBannerRadius(): Float = bannerConfig.radius

        fun isIndicatorVisible(): Boolean = bannerConfig.isEnabled

        fun getIndicatorNormalColor(): Int = bannerConfig.normalColor

        fun getIndicatorSelectedColor(): Int = bannerConfig.selectedColor
    }

    /**
     * All properties are read-only with constant initializers, so every instance carries these
     * values, for example radius 0f.
     */
    class BCBannerConfig {
        val showBanner: Boolean = true
        val aspectRatio: Float = 0f
        @ColorRes
        val backgroundColor: Int = 0x88FFFFFF.toInt()
        @ColorRes
        val maskColor: Int = 0x88000000.toInt()
        /** Page indicator of banners and slide grids. */
        val isEnabled: Boolean = true
        val normalColor: Int = 0x88FFFFFF.toInt()
        val selectedColor: Int = 0xFFFFFFFF.toInt()
        val radius: Float = 0f
    }

    /**
     * 广告位 ID，默认 1003
     */
    val adSpaceId: String = "1003"

    /**
     * Token 提供者
     */
    var tokenProvider: (() -> String)? = null

    /**
     * 是否显示广告，默认为 false
     */
    var isShowAd: Boolean = false

    /**
     * 缓存模式，默认为 [CacheMode.IF_NONE_CACHE_REQUEST]
     */
    var cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST

    /**
     * 是否支持下拉刷新，默认为 true
     */
    val refreshable: Boolean = true

    /**
     * 广告回调
     */
    var listener: BCPageListener? = null

    /**
     * 标签
     */
    var tag: String = ""

    /**
     * 是否需要隐私数据
     */
    var isNeedPrivacyData: () -> Boolean = { false }

    /**
     * 隐私数据下标提供者
     */
    var privacyDataIndex: () -> Int = { 0 }

    /**
     * Always 260, independent of bannerConfig.aspectRatio or any other setting.
     */
    fun getBannerHeight(): Int {
        return 260
    }
}
