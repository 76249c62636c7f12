/*
 * Resolves ad unit ids and loads full-screen, banner, native and rewarded-video ads, gating each
 * one on subscription status. One instance, built by the companion object, first parses a JSON
 * config held in BaseStorage into fallback ids. It then asks OnlineData for a fresh config, whose
 * values replace those fields and are stored again. Each loader picks its id through resolveAdId,
 * which prefers the backend data source cached in storage; without that cache it uses the fallback
 * and starts a network fetch that fills the cache for later calls. The id then goes to
 * GMAdViewFactory, and showAdWhenLoaded attaches listeners that show or inflate the view and close
 * an optional loading popup.
 */
package com.velviria.fengshui.lib_base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.talvavan.pay.ToastUtil
import com.lzy.okgo.MMCHttp
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.bean.AdDataSourceBean
import com.velviria.fengshui.lib_base.bean.AdDataSourceDto
import com.velviria.fengshui.lib_base.core.AppUrls
import kotlin.jvm.internal.Ref
import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.gmad.ad.view.banner.BannerAdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.gmad.video.GoogleInterstitialVideoLifeCallback
import oms.mmc.tools.OnlineData
import oms.mmc.util.L
import oms.mmc.util.MMCUtil
import org.json.JSONObject

/**
 * GMAdDataSourceManager
 * - 通过 OnlineData 获取广告配置
 * - 全局管理广告配置并缓存
 * - 提供全屏/横幅/原生/激励视频广告
 */
class GMAdDataSourceManager {
    // 当前广告配置（可热更新）
    private var config: JSONObject? = null

    // 后台接口下发的广告数据源
    private var dataSource: AdDataSourceBean? = null
    /**
     * Keeps requestDataSource from starting overlapping fetches; it is set before the request and
     * cleared in onFinish.
     */
    private var requesting = false

    private var enabled = true

    // 默认广告位
    private var launcherId: String = "YOUR_LAUNCHER_AD_UNIT_ID"
    private var nativeId: String = "YOUR_NATIVE_AD_UNIT_ID"
    private var videoId: String = "YOUR_VIDEO_AD_UNIT_ID"
    private var bannerId: String = "YOUR_BANNER_AD_UNIT_ID"

    // 调试模式下使用的测试广告位
    private var debugFullScreenId = "ca-app-pub-3940256099942544/1033173712"
    private var debugNativeId = "ca-app-pub-3940256099942544/2247696110"
    private var debugRewardId = "ca-app-pub-3940256099942544/5354046379"
    private var debugBannerId = "ca-app-pub-3940256099942544/6300978111"

    // 位置类型，默认 "1"
    private var locationType: String = "1"

    /**
     * Built on first use, so the factory is only created once an ad is actually loaded.
     */
    private val viewFactory: GMAdViewFactory by lazy { GMAdViewFactory() }

    /**
     * Runs once, when the companion creates the instance. The cached config is parsed first so the
     * ids are set synchronously; the online answer arrives later through onOnlineConfig, and its
     * values then override them.
     */
    init {
        // 先读取本地配置
        parseConfig(getCachedConfig())
        // 再请求线上配置
        OnlineData.getInstance().requestValue(
            "gm_ad_manager_config",
            "{\"default_launcher_id\":\"YOUR_LAUNCHER_AD_UNIT_ID\",\"default_native_id\":\"YOUR_NATIVE_AD_UNIT_ID\",\"default_video_id\":\"YOUR_VIDEO_AD_UNIT_ID\",\"default_banner_id\":\"YOUR_BANNER_AD_UNIT_ID\",\"compassUseReward\":false}"
        ) { value -> onOnlineConfig(value) }
    }

    companion object {
        /**
         * Created eagerly with the companion object, so the first getInstance call triggers the
         * init block's storage read and online request.
         */
        private val instance = GMAdDataSourceManager()

        /**
         * 使用 Java 兼容的 getInstance 入口
         */
        @JvmStatic
        fun getInstance(): GMAdDataSourceManager = instance
    }

    /**
     * 读取缓存配置，避免首次启动无配置时广告位为空
     */
    private fun getCachedConfig(): String =
        BaseStorage.getString(
            "gm_config",
            "{\"default_launcher_id\":\"YOUR_LAUNCHER_AD_UNIT_ID\",\"default_native_id\":\"YOUR_NATIVE_AD_UNIT_ID\",\"default_video_id\":\"YOUR_VIDEO_AD_UNIT_ID\",\"default_banner_id\":\"YOUR_BANNER_AD_UNIT_ID\",\"compassUseReward\":false}"
        )

      /**
       * Reads the source that saveDataSource stored as JSON. Any parse exception is printed and
       * turned into null, which resolveAdId and getLocationType treat the same as having no cache.
       */
      private fun readCachedDataSource(): AdDataSourceBean? {
        val data = BaseStorage.getString("gm_data_source", "")
        return try {
            Gson().fromJson(data, AdDataSourceBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 加载全屏广告
     * - 会判断订阅
     * - 根据 requestLauncherId 拿到广告位 id
     */
    @JvmOverloads
    fun loadFullScreenAd(activity: Context, ignoreSubscribe: Boolean = false, callback: (FullScreenAdView?) -> Unit) {
        // Subscribers get no ad unless ignoreSubscribe is true; non-subscribers always go on to
        // resolve the id. Example: subscribed with ignoreSubscribe=false gives callback(null) at
        // once, with no storage or network work.
        if (SubscribeRequestManager.isSubscribed()) {
            if (ignoreSubscribe) {
                requestLauncherId { requestFullScreenById(activity, callback, it) }
            } else {
                callback(null)
            }
        } else {
            requestLauncherId { requestFullScreenById(activity, callback, it) }
        }
    }

    private fun requestFullScreenById(activity: Context, callback: (FullScreenAdView?) -> Unit, id: String) {
        // Type "1" marks a full-screen request. In debug builds the resolved id is replaced by
        // debugFullScreenId. A view of another type, or a context that is invalid by the time
        // loading ends, is reported as null, so the caller only ever receives a FullScreenAdView.
        loadAd(activity, "1", if (L.debug) debugFullScreenId else id) { adView ->
            if (adView != null && adView is FullScreenAdView) {
                if (!MMCUtil.isContextInvalid(activity)) {
                    callback(adView)
                } else {
                    callback(null)
                }
            } else {
                callback(null)
            }
        }
    }

    /**
     * 展示全屏广告（带loading弹窗）
     */
    @JvmOverloads
    fun showFullScreenWithLoading(
        activity: Context,
        ignoreSubscribe: Boolean = false,
        callback: ((FullScreenAdView?) -> Unit)? = null,
        getGoogleCallback: ((String) -> Unit)? = null
    ) {
        // The popup is shown before loading starts. It is closed either in the null branch below
        // or inside showAdWhenLoaded through onAdShow, onAdFailed or the already-loaded check.
        val loadingPopup = createLoadingPopup(activity)
        // The callback and showAdWhenLoaded run only for a non-null ad. With no ad (a subscriber),
        // the popup closes and the caller goes on at once.
        loadFullScreenAd(activity, ignoreSubscribe) { ad ->
            if (ad != null) {
                callback?.invoke(ad)
                showAdWhenLoaded(adView = ad, popup = loadingPopup, getGoogleCallback = getGoogleCallback)
            } else {
                loadingPopup.dismiss()
                getGoogleCallback?.invoke("")
            }
        }
    }

    /**
     * Shows the popup right away and returns it, so the caller can dismiss it later or attach a
     * dismiss listener.
     */
    private fun createLoadingPopup(context: Context): LoadingPopupView {
        val popup = LoadingPopupView(context, 0)
        XPopup.Builder(context).asCustom(popup).show()
        return popup
    }

    /**
     * 获取 banner 广告
     */
    @JvmOverloads
    fun loadBannerAd(activity: Context, ignoreSubscribe: Boolean = false, callback: (BannerAdView?) -> Unit) {
        // Same subscription gate as loadFullScreenAd, applied to banner ids.
        if (SubscribeRequestManager.isSubscribed()) {
            if (ignoreSubscribe) {
                requestBannerId { requestBanner(activity, callback, it) }
            } else {
                callback(null)
            }
        } else {
            requestBannerId { requestBanner(activity, callback, it) }
        }
    }

    private fun requestBanner(activity: Context, callback: (BannerAdView?) -> Unit, id: String) {
        // Type "4" requests a banner, with debugBannerId in debug builds; a wrong view type or an
        // invalid context yields null.
        loadAd(activity, "4", if (L.debug) debugBannerId else id) { adView ->
            if (adView != null && adView is BannerAdView) {
                if (!MMCUtil.isContextInvalid(activity)) {
                    callback(adView)
                } else {
                    callback(null)
                }
            } else {
                callback(null)
            }
        }
    }

    /**
     * 加载 banner 并展示到 parent（可选）
     */
    @JvmOverloads
    fun loadBanner(
        activity: Context,
        parent: ViewGroup?,
        ignoreSubscribe: Boolean = false,
        callback: ((BannerAdView?) -> Unit)? = null,
        getGoogleCallback: ((String) -> Unit)? = null
    ) {
        // Unlike showFullScreenWithLoading, a null ad triggers nothing, so neither callback nor
        // getGoogleCallback fires for subscribers or failed loads.
        loadBannerAd(activity, ignoreSubscribe) { ad ->
            if (ad != null) {
                callback?.invoke(ad)
                showAdWhenLoaded(adView = ad, parent = parent, getGoogleCallback = getGoogleCallback)
            }
        }
    }

    /**
     * 加载原生广告
     */
    @JvmOverloads
    fun loadNativeAd(activity: Context, ignoreSubscribe: Boolean, callback: (NativeAdView?) -> Unit) {
        // ignoreSubscribe has no default value, so @JvmOverloads adds no shorter overload and Java
        // callers pass all three arguments.
        if (SubscribeRequestManager.isSubscribed()) {
            if (ignoreSubscribe) {
                requestNativeId { requestNative(activity, callback, it) }
            } else {
                callback(null)
            }
        } else {
            requestNativeId { requestNative(activity, callback, it) }
        }
    }

    private fun requestNative(activity: Context, callback: (NativeAdView?) -> Unit, id: String) {
        // Type "2" requests a native view, with debugNativeId in debug builds; the same type and
        // context checks apply.
        loadAd(activity, "2", if (L.debug) debugNativeId else id) { adView ->
            if (adView != null && adView is NativeAdView) {
                if (!MMCUtil.isContextInvalid(activity)) {
                    callback(adView)
                } else {
                    callback(null)
                }
            } else {
                callback(null)
            }
        }
    }

    /**
     * 加载原生广告并展示到 container（可选）
     */
    @JvmOverloads
    fun loadNativeAdView(
        activity: Context,
        container: ViewGroup?,
        ignoreSubscribe: Boolean = false,
        callback: ((NativeAdView?) -> Unit)? = null,
        getGoogleCallback: ((String) -> Unit)? = null
    ) {
        // Null ads are dropped as in loadBanner. A null container means the view is loaded but
        // never attached here.
        loadNativeAd(activity, ignoreSubscribe) { ad ->
            if (ad != null) {
                callback?.invoke(ad)
                showAdWhenLoaded(adView = ad, parent = container, getGoogleCallback = getGoogleCallback)
            }
        }
    }
    /**
     * 加载激励视频
     */
    fun loadRewardVideo(
        activity: Activity,
        videoCallback: (GoogleInterstitialVideoLifeCallback?) -> Unit,
        getRewardCallback: (RewardItem?) -> Unit
    ) {
        // Unlike the other loaders there is no ignoreSubscribe option, so subscribers always get
        // videoCallback(null).
        if (!SubscribeRequestManager.isSubscribed()) {
            requestRewardId { requestRewardVideo(activity, getRewardCallback, videoCallback, it) }
        } else {
            videoCallback(null)
        }
    }

    private fun requestRewardVideo(
        activity: Activity,
        getRewardCallback: (RewardItem?) -> Unit,
        videoCallback: (GoogleInterstitialVideoLifeCallback?) -> Unit,
        id: String
    ) {
        // When the activity is invalid, no callback is invoked at all. Otherwise the reward
        // listener and the debug flag are set before the object is handed to videoCallback.
        if (!MMCUtil.isContextInvalid(activity)) {
            val adUnitId = if (L.debug) debugRewardId else id
            val callback = GoogleInterstitialVideoLifeCallback(activity, adUnitId)
            callback.debug = L.debug
            callback.getRewardCallback = getRewardCallback
            videoCallback(callback)
        }
    }

    /**
     * 读取配置中的开关：配置未加载时返回 false，缺少该项时默认 true
     */
    fun isConfigEnabled(key: String): Boolean {
        // Example: with config {"compassUseReward":false}, isConfigEnabled("compassUseReward")
        // returns false, while any key absent from the config returns true.
        val json = config ?: return false
        return json.optBoolean(key, true)
    }

    // --- 辅助：统一处理展示loading与加载完成 ---
    private fun showAdWhenLoaded(
        adView: BaseAdView?,
        parent: ViewGroup? = null,
        popup: LoadingPopupView? = null,
        getGoogleCallback: ((String) -> Unit)? = null
    ) {
        if (adView == null) return

        // 用来处理 loading 被关闭后不再展示广告
        val cancelChange = Ref.BooleanRef()

        // Replaces any dismiss listener already on the popup. Once the popup closes for any
        // reason, a later onLoadSuccess will not show the full-screen ad.
        popup?.setOnDismissListener {
            cancelChange.element = true
        }

        adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            // Full-screen views are shown only if the popup has not been dismissed. Banner and
            // native views are inflated whenever loading succeeds, whether or not they were
            // attached to a parent.
            override fun onLoadSuccess() {
                super.onLoadSuccess()
                if (adView is FullScreenAdView) {
                    if (!cancelChange.element) {
                        adView.showAd()
                    }
                } else {
                    adView.inflateAd()
                }
            }

            override fun onFullScreenAdViewStillLoading() {
                super.onFullScreenAdViewStillLoading()
                if (adView is FullScreenAdView) {
                    ToastUtil.showTextToast(ContextProvider.getInstance().context, "廣告加載中，请稍候")
                }
            }

            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                // Dismissing here also sets cancelChange through the listener above, so a success
                // that arrives after a failure does not pop up a full-screen ad.
                ToastUtil.showTextToast(ContextProvider.getInstance().context, "沒有加載到廣告")
                popup?.dismiss()
            }

            override fun onAdShow(adInfo: BaseAdInfo) {
                super.onAdShow(adInfo)
                // Closing the popup once the ad is on screen also sets cancelChange, which has no
                // effect at that point because the ad is already showing.
                popup?.dismiss()
            }

            override fun onCloseAd() {
                super.onCloseAd()
                // A null mGoogleCodeId reaches the caller as an empty string through orEmpty.
                getGoogleCallback?.invoke(adView.mGoogleCodeId.orEmpty())
            }
        })

        // The listener is registered before this check, so an ad that finishes loading later is
        // still handled; an ad that is already loaded is shown at once.
        if (adView is FullScreenAdView) {
            // 全屏广告已加载完成时，关闭 loading 并直接展示
            if ((adView as FullScreenAdView).isLoadSuccessCanShow()) {
                popup?.dismiss()
                (adView as FullScreenAdView).showAd()
            }
        } else {
            // Non-full-screen views are made visible inside parent, added to it and inflated
            // immediately; with a null parent nothing is attached.
            parent?.let {
                it.visibility = View.VISIBLE
                it.addView(adView)
                adView.inflateAd()
            }
        }
    }

    // --- 请求广告位 id ---
    fun getLocationType(callback: (String) -> Unit){
        // Rereads the stored source on each call rather than relying on the field. Without a
        // cache, the default locationType is delivered at once and a fetch is started; the fetched
        // value only helps later calls.
        val cache = readCachedDataSource()
        dataSource = cache
        if (cache == null) {
            callback(locationType)
            requestDataSource()
        } else {
            resolveLocationType(callback)
        }
    }

    private fun resolveLocationType(callback: (String) -> Unit) {
        // The local variable shadows the field. When the data source has no location or
        // locationType, the field is used instead, which may have been set from the config key
        // location_type.
        val locationType = dataSource?.location?.locationType ?: locationType
        callback(locationType)
    }

    /**
     * 加载全屏广告使用的广告位 id（后台优先，兜底回退）
     */
    fun requestLauncherId(callback: (String) -> Unit) {
        // Type codes shared with resolveGoogleId: "1" full screen, "2" native, "3" reward, "4"
        // banner.
        resolveAdId("1", launcherId, callback)
    }

    private fun requestNativeId(callback: (String) -> Unit) {
        resolveAdId("2", nativeId, callback)
    }

    private fun requestRewardId(callback: (String) -> Unit) {
        resolveAdId("3", videoId, callback)
    }

    private fun requestBannerId(callback: (String) -> Unit) {
        resolveAdId("4", bannerId, callback)
    }

    /**
     * Without a stored source, the fallback is returned synchronously and requestDataSource is
     * started. The first ad after a fresh install therefore uses the config id, and later ads can
     * use the backend id once the fetch has succeeded.
     */
    private fun resolveAdId(type: String, fallback: String, callback: (String) -> Unit) {
        val cache = readCachedDataSource()
        dataSource = cache
        if (cache == null) {
            callback(fallback)
            requestDataSource()
        } else {
            resolveGoogleId(type, fallback, callback)
        }
    }

    private fun resolveGoogleId(type: String, fallback: String, callback: (String) -> Unit) {
        val googleData = dataSource
        // Any missing link in the chain, or an unknown type, falls back. Example: type "4" with
        // advertisement.banner absent yields bannerId.
        val decisionData = when (type) {
            "1" -> googleData?.advertisement?.screenshots?.googleId
            "2" -> googleData?.advertisement?.original?.googleId
            "3" -> googleData?.advertisement?.screenshotsAward?.googleId
            "4" -> googleData?.advertisement?.banner?.googleId
            else -> null
        } ?: fallback
        val result = decisionData
        logGoogleId("getGoogleIdFromData type=$type, googleId=$result")
        callback(result)
    }

    private fun logGoogleId(message: String) {
    }

    /**
     * 委托给 GMAdViewFactory 加载广告
     */
    private fun loadAd(context: Context, type: String, adUnitId: String, callback: (BaseAdView?) -> Unit) {
        viewFactory.loadAd(context, type, adUnitId, callback)
    }

    /**
     * 请求后台广告数据源并缓存
     */
    fun requestDataSource() {
        // Drops calls while a fetch is in flight, so repeated cache misses during one request
        // start only one network call.
        if (requesting) return
        requesting = true

        val url = AppUrls.appComponentAdUrl
            // On success the body's data field becomes the new dataSource and is persisted; a
            // failed response leaves both the field and the stored copy untouched.
            MMCHttp.get<AdDataSourceDto>(url)
            .params("mmc_appid", "YOUR_MMC_APP_ID")
            .execute(object : JsonCallback<AdDataSourceDto>() {
                override fun onSuccess(response: Response<AdDataSourceDto>?) {
                    // The result is stored only inside this success branch. The flag is cleared
                    // in onFinish whatever the outcome.
                    if (response != null && response.isSuccessful()) {
                        dataSource = response.body()?.data
                        saveDataSource(dataSource)
                        requesting = false
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    requesting = false
                }
            })
    }

    // --- 保存 config 与 dataSource ---
    private fun saveDataSource(dataSource: AdDataSourceBean?) {
        // A null source is not written, so a response without data never erases the stored copy.
        if (dataSource == null) return
        val json = Gson().toJson(dataSource)
        BaseStorage.putString("gm_data_source", json)
    }

    private fun saveConfig(config: String) {
        // Stores the raw online string so the next launch parses it in init through
        // getCachedConfig.
        BaseStorage.putString("gm_config", config)
    }

    private fun parseConfig(config: String) {
        try {
            // Invalid JSON throws here, before any field changes, so the previous config and ids
            // stay in effect.
            val json = JSONObject(config)
            this.config = json
            // 更新配置项（仅在字段存在时）
            launcherId = json.optString("default_launcher_id", launcherId)
            nativeId = json.optString("default_native_id", nativeId)
            videoId = json.optString("default_video_id", videoId)
            bannerId = json.optString("default_banner_id", bannerId)

            // 读取位置类型
            locationType = json.optString("location_type", locationType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onOnlineConfig(value: String?) {
        // 线上配置为空串时不覆盖缓存
        if (value != null && value.isEmpty()) return
        parseConfig(value!!)
        saveConfig(value)
    }
}
