/*
 * Lays out ads from several ad networks in one RelativeLayout, holding an ordered list of
 * BaseAdInfo requests and acting as the callback target for each of them. start() registers this
 * view on every entry and requests only the first one. After that, onAdLoadFailed moves
 * currentRequestIndex down the list one entry at a time until an entry loads or the last one
 * fails. Each callback is logged, sent to FireBaseEventUpload and passed on to the registered
 * AdViewListener objects, and onLoadAdView swaps the loaded ad view into the layout.
 * getRequestList separately turns a JSON weight table, which can be replaced online, into a
 * randomly weighted order of platform codes.
 */
package oms.mmc.gmad.ad.view.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.gson.Gson

import java.util.Random

import oms.mmc.gmad.R
import oms.mmc.gmad.ad.view.banner.BannerAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.gmad.bean.AdConfig
import oms.mmc.gmad.event.FireBaseEventUpload
import oms.mmc.gmad.utils.GMLog
import oms.mmc.tools.OnlineData

/**
 * Subclasses are told apart with `is` checks in getRequestList and assignAdTypeInt, so
 * FullScreenAdView, BannerAdView and NativeAdView each get their own config section and platform
 * codes.
 */
open class BaseAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr), BaseAdInfo.AdCallbackListener,
    DefaultLifecycleObserver {

    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

    constructor(context: Context) : this(context, null, 0)

    private val TAG = "GM_AD_SDK"

    /**
     * Slot ids start from the layout attributes read in init. setUpSettings overwrites them only
     * with non-empty values.
     */
    var mGoogleCodeId: String? = null
    var mFacebookCodeId: String? = null
    var mPangleCodeId: String? = null
    var mMaxCodeId: String? = null

    private var autoLoad = false
    private var justLoad = false
    private var debugAdType = -1
    private var debugAdSubType = -1

    //请求的广告列表
    protected var mRequestAdList: MutableList<BaseAdInfo>? = null

    //当前加载的广告位置
    protected open var currentRequestIndex = 0

    /**
     * Stays empty unless the collapsible attribute holds a non-empty string.
     */
    var mCollapsible: String? = ""

    /**
     * When set, onClickClose hides the whole view.
     */
    private var clickGone = false

    //闪屏广告
    private var splashAdView = false

    //广告展示监听
    protected var mAdViewListener: MutableList<AdViewListener> = mutableListOf()

    //配置
    private var defaultConfigJson = "{\"defaultSetting\":[{\"type\":\"google\",\"percent\":80},{\"type\":\"max\",\"percent\":20}],\"feed\":[{\"type\":\"google\",\"percent\":80},{\"type\":\"max\",\"percent\":20}],\"fullScreen\":[{\"type\":\"google\",\"percent\":80},{\"type\":\"max\",\"percent\":20}],\"banner\":[{\"type\":\"google\",\"percent\":80},{\"type\":\"max\",\"percent\":20}]}"


    /**
     * 读取布局属性
     *
     */
    init {
        // The attribute array is recycled once all values are read, so it must not be used after
        // that. If isAutoLoad is true, start() runs inside the constructor, before any caller can
        // call addAdList or setUpSettings.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseAdView)
        mGoogleCodeId = typedArray.getString(R.styleable.BaseAdView_ad_google_code_id)
        mFacebookCodeId = typedArray.getString(R.styleable.BaseAdView_ad_facebook_code_id)
        mPangleCodeId = typedArray.getString(R.styleable.BaseAdView_ad_pangle_code_id)
        mMaxCodeId = typedArray.getString(R.styleable.BaseAdView_ad_max_code_id)
        autoLoad = typedArray.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        justLoad = typedArray.getBoolean(R.styleable.BaseAdView_is_just_load, false)
        if (typedArray.getString(R.styleable.BaseAdView_collapsible).isNullOrEmpty()) {
        } else {
            mCollapsible =
                typedArray.getString(R.styleable.BaseAdView_collapsible)
        }
        typedArray.recycle()
        if (autoLoad) {
            start()
        }
    }


    //按平台和广告位类型设置adTypeInt
    private fun assignAdTypeInt(adConfigList: List<AdConfig.PlatformBean>) {
        // Each platform gets one fixed code per view kind: FullScreenAdView is checked first, then
        // BannerAdView, and any other view gets the third value. A platform type outside the four
        // names keeps whatever adTypeInt it already had.
        adConfigList.forEach { platformBean ->
            when (platformBean.type) {
                "google" -> {
                    when (this) {
                        is FullScreenAdView -> {
                            platformBean.adTypeInt = 0
                        }

                        is BannerAdView -> {
                            platformBean.adTypeInt = 20
                        }

                        else -> {
                            platformBean.adTypeInt = 10
                        }
                    }
                }

                "pangle" -> {
                    when (this) {
                        is FullScreenAdView -> {
                            platformBean.adTypeInt = 2
                        }

                        is BannerAdView -> {
                            platformBean.adTypeInt = 22
                        }

                        else -> {
                            platformBean.adTypeInt = 12
                        }
                    }
                }

                "max" -> {
                    when (this) {
                        is FullScreenAdView -> {
                            platformBean.adTypeInt = 3
                        }

                        is BannerAdView -> {
                            platformBean.adTypeInt = 23
                        }

                        else -> {
                            platformBean.adTypeInt = 13
                        }
                    }
                }

                "facebook" -> {
                    when (this) {
                        is FullScreenAdView -> {
                            platformBean.adTypeInt = 1
                        }

                        is BannerAdView -> {
                            platformBean.adTypeInt = 21
                        }

                        else -> {
                            platformBean.adTypeInt = 11
                        }
                    }
                }
            }

        }
    }

    /**
     * 根据配置的概率，选出一个平台
     * 返回该平台的adTypeInt，并将其从列表中移除
     */
    private fun getRequestAdTypeList(platformList: List<AdConfig.PlatformBean>): Int {
        // Picks one entry by weight. A random number below the sum of percents is reduced by each
        // weight until it falls below one. Example with google 80 and max 20: sum 100, draw 93, 93
        // is not below 80, so it becomes 13, and 13 is below 20, so max is chosen. The chosen
        // entry is removed from the caller's list, so repeated calls drain it.
        val list = mutableListOf<Int>()
        platformList.forEach {
            list.add(it.percent)
        }
        val sum = list.sum()
        val random = Random()
        var nextInt = random.nextInt(sum)
        for ((index, weight) in list.withIndex()) {
            //目标值小于当前累加的值
            if (nextInt < weight) {
                val adTypeInt = platformList[index].adTypeInt
                (platformList as ArrayList<AdConfig.PlatformBean>).removeAt(index)
                return adTypeInt

            }
            //⚠️减去当前累加数，当目标值减到小于某项值时，落到该项上
            nextInt -= weight
        }
        (platformList as ArrayList<AdConfig.PlatformBean>).removeAt(0)
        return -1
    }

    /**
     * 请求权限
     */
    protected fun requestPermissions() {
        // Both permissions are asked for together when either one is missing.
        var result =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        var result2 = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (result != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED) {
            // A wrapped context (a theme wrapper) is unwrapped to its Activity; a context without
            // one asks nothing. 1414 is the request code that comes back in the Activity's
            // permission result.
            var activity = context
            while (activity !is Activity && activity is ContextWrapper) activity = activity.baseContext
            if (activity is Activity) ActivityCompat.requestPermissions(
                activity,
                arrayOf<String>(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1414
            )
        }
    }

    fun addAdList(adList: ArrayList<BaseAdInfo>, isOpenSetting: Boolean) {
        // Only the first call fills the list. Once it exists, later calls are ignored. Both
        // branches add to a fresh empty list, so they give the same order.
        if (mRequestAdList == null) {
            mRequestAdList = mutableListOf()
            if (isOpenSetting) {
                mRequestAdList?.addAll(0, adList)
            } else {
                mRequestAdList?.addAll(adList)
            }
        }
    }

    fun addLifecycleObserver(lifecycleOwner: LifecycleOwner?) {
        // A null owner leaves the view without lifecycle cleanup, so destroy() must then be called
        // by hand.
        if (lifecycleOwner == null) {
            return
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun addOnAdViewListener(listener: AdViewListener) {
        mAdViewListener.add(listener)
    }


    protected fun isSplashAdView() : Boolean {
        return splashAdView
    }

    protected fun setSplashAdView(value: Boolean) {
        splashAdView = value
    }


    open fun destroy() {
        // The entries are destroyed, but the list and currentRequestIndex are kept, while
        // listeners are cleared. Callbacks that arrive later reach no listener.
        mRequestAdList?.forEach { it.onDestroy() }
        mAdViewListener.clear()
    }

    protected fun logDebug(content: String) {
        GMLog.d(TAG, content)
    }

    /**
     * Subclasses can override this to wrap each request. Both start() and the failure chain in
     * onAdLoadFailed go through here.
     */
    protected open fun startRequest(baseAdInfo: BaseAdInfo) {
        logDebug("BaseAdView, start request ad, name = ${baseAdInfo.simpleName()}")
        baseAdInfo.requestAd()
    }

    protected open fun onBeforeStart() {

    }


    protected fun getTAG(): String {
        return TAG
    }

    /**
     * 在线测试 替换广告位顺序
     */
    protected fun getRequestList(): List<Int> {
        // The stored online string replaces the whole default JSON. A view kind whose section is
        // missing from it falls back to defaultSetting.
        val gmData: String =
            OnlineData.getInstance().getString("V133_defaultConfigJson", defaultConfigJson)
        logDebug("data：$gmData")
        val adConfig: AdConfig = Gson().fromJson(gmData, AdConfig::class.java)
        var adConfigList: List<AdConfig.PlatformBean>? =
            if (this is FullScreenAdView) {
                adConfig.fullScreen
            } else if (this is NativeAdView) {
                adConfig.feed
            } else if (this is BannerAdView) {
                adConfig.banner
            } else {
                adConfig.defaultSetting
            }

        var result = mutableListOf<Int>()
        if (adConfigList == null) {
            adConfigList = adConfig.defaultSetting
        }
        // Each loop pass removes one platform, so the result holds one code per configured
        // platform in weighted random order. Example for a BannerAdView with the default table:
        // [20, 23] eight times in ten, otherwise [23, 20].
        adConfigList?.let {
            assignAdTypeInt(it)
            while (it.isNotEmpty()) {
                result.add(getRequestAdTypeList(it))
            }
        }
        return result
    }

    open fun inflateAd() {
        var isAnyAdDataLoaded = false
        val currentList = mRequestAdList
        // Every loaded entry is inflated. Entries still loading are marked, and listeners hear
        // about it only when none has loaded.
        currentList?.forEach {
            if (it.isAdDataLoaded()) {
                it.inflateAd()
                FireBaseEventUpload.uploadEvent(context, "${it.simpleName()}_inflate_ad")
                isAnyAdDataLoaded = true
            } else {
                it.setStillLoadingStatus()
            }
        }
        if (!isAnyAdDataLoaded) {
            mAdViewListener.forEach {
                it.onFullScreenAdViewStillLoading()
            }
        }
    }



    fun isClickGone(): Boolean {
        return clickGone
    }

    fun setClickGone(value: Boolean) {
        clickGone = value
    }


    open fun isLoadSuccessCanShow(): Boolean {
        // True as soon as any entry has loaded. A null or empty list gives false.
        var isSuccess = false
        mRequestAdList?.forEach {
            if (it.isAdDataLoaded()) {
                isSuccess = true
            }
        }
        return isSuccess
    }

    open fun isUnavailable(): Boolean {
        // True when any single entry reports itself unavailable, even if others loaded. A null or
        // empty list gives false.
        var isAdUnavailable = false
        mRequestAdList?.forEach {
            if (it.isUnavailable()) {
                isAdUnavailable = true
            }
        }
        return isAdUnavailable
    }

    /**
     * 广告回调
     */
    override fun onAdClick(baseAdInfo: BaseAdInfo) {
        logDebug("onAdClick, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(context, "${baseAdInfo.simpleName()}_click")
        mAdViewListener.forEach {
            it.onAdClicked(baseAdInfo)
        }
    }

    override fun onAdFinish(baseAdInfo: BaseAdInfo, isComplete: Boolean) {
        logDebug("onAdFinish, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(context, "${baseAdInfo.simpleName()}_finish")
    }

    override fun onAdLoadFailed(
        baseAdInfo: BaseAdInfo,
        errorType: Int,
        errorCode: Int,
        errMsg: String
    ) {
        logDebug("onAdLoadFailed, errorCode:$errorCode, errMsg:$errMsg, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(
            context,
            "${baseAdInfo.simpleName()}_load_failed, errorCode:$errorCode, errMsg:$errMsg"
        )
        // Falls through to the next entry in list order. Example with three entries: a failure at
        // index 0 requests it[1], and a failure at index 2 tells listeners onAdFailed(3) plus the
        // failing entry's code and message. An empty list does nothing.
        mRequestAdList?.let {
            if (it.size == 0) {

            } else {
                if (currentRequestIndex == it.size - 1) {
                    mAdViewListener.forEach { listener ->
                        listener.onAdFailed(currentRequestIndex + 1)
                        listener.onAdFailed(baseAdInfo, errorCode, errMsg)
                    }
                } else {
                    currentRequestIndex += 1
                    startRequest(it[currentRequestIndex])
                }
            }
        }

    }

    override fun onAdShow(baseAdInfo: BaseAdInfo) {
        logDebug("onAdShow, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(context, "${baseAdInfo.simpleName()}_show")
        mAdViewListener.forEach {
            it.onAdShow(baseAdInfo)
        }
    }

    override fun onClickClose(baseAdInfo: BaseAdInfo) {
        logDebug("onClickClose, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(context, "${baseAdInfo.simpleName()}_close")
        // Hides the view before the listeners run, so they see it already gone.
        if (clickGone) {
            visibility = View.GONE
        }
        mAdViewListener.forEach {
            it.onCloseAd()
        }
    }

    /**
     * Ties cleanup to the owner registered in addLifecycleObserver.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

    override fun onLoadAdView(baseAdInfo: BaseAdInfo, view: View) {
        logDebug("onLoadAdView, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(context, "${baseAdInfo.simpleName()}_load_ad_view")
        // Clears earlier children first, so only the most recent ad view is shown.
        removeAllViews()
        addView(view)
        mAdViewListener.forEach {
            it.onLoadAdView()
        }
    }

    override fun onLoadSuccess(baseAdInfo: BaseAdInfo) {
        logDebug("onLoadSuccess, name = ${baseAdInfo.simpleName()}")
        FireBaseEventUpload.uploadEvent(context, "${baseAdInfo.simpleName()}_load_success")
        mAdViewListener.forEach {
            it.onLoadSuccess()
        }
    }

    override fun onPaidEvent(
        baseAdInfo: BaseAdInfo,
        adapterResponseInfo: AdapterResponseInfo?,
        value: AdValue,
    ) {
        // The return leaves the whole method, so a null adapterResponseInfo means no listener is
        // called and nothing is logged. valueMicros is divided by one million for the log.
        mAdViewListener.forEach {
            if (adapterResponseInfo == null) {
                return
            }
            it.onPaidEvent(baseAdInfo, adapterResponseInfo, value)
            logDebug(
                "adapterResponseInfo, name = " + adapterResponseInfo.getAdSourceName()
                        + "valueMicros, name = " + value.valueMicros / 1000000.0
                        + "currencyCode, name = " + value.currencyCode
            )
        }
    }

    protected fun setAutoLoad(value: Boolean) {
        autoLoad = value
    }


    fun setDebugModelAdType(adType : Int, adSubType : Int) {
        debugAdType = adType
        debugAdSubType = adSubType
    }

    /**
     * The value is kept for start(), which applies it to every entry, and is also pushed at once
     * to entries that already exist. It returns this so calls can be chained.
     */
    fun setIsJustLoadAd(isJustLoad : Boolean): BaseAdView {
        justLoad = isJustLoad
        this.mRequestAdList?.forEach {
            it.setIsJustLoad(isJustLoad)
        }
        return this
    }

    fun setUpSettings(googleCodeId: String?) {
        setUpSettings(googleCodeId, null, null, null)
    }

    fun setUpSettings(googleCodeId: String?, facebookCodeId: String?) {
        setUpSettings(googleCodeId, facebookCodeId, null, null)
    }

    fun setUpSettings(
        googleCodeId: String?,
        facebookCodeId: String?,
        pangleCodeId: String?,
        maxCodeId: String?
    ) {
        // Throws once the request list has entries, so ids must be set before the entries are
        // added.
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {
            throw IllegalStateException("要在start()之前调用该方法")
        }
        if (!googleCodeId.isNullOrEmpty()) {
            this.mGoogleCodeId = googleCodeId
        }
        if (!facebookCodeId.isNullOrEmpty()) {
            this.mFacebookCodeId = facebookCodeId
        }
        if (!pangleCodeId.isNullOrEmpty()) {
            this.mPangleCodeId = pangleCodeId
        }
        if (!maxCodeId.isNullOrEmpty()) {
            this.mMaxCodeId = maxCodeId
        }
    }

    /**
     * 全屏广告位判断是否正在加载
     */
    @JvmOverloads
    open fun showAd(stillLoading: (() -> Unit)? = null) {
        var isAnyAdDataLoaded = false
        val currentList = mRequestAdList
        // Every loaded entry is shown, not only the first one. stillLoading runs once, and only
        // when no entry has loaded, like the listeners' still-loading call.
        currentList?.forEach {
            if (it.isAdDataLoaded()) {
                it.showAd()
                FireBaseEventUpload.uploadEvent(context, "${it.simpleName()}_show_ad")
                isAnyAdDataLoaded = true
            }
        }

        if (!isAnyAdDataLoaded) {
            stillLoading?.invoke()
            mAdViewListener.forEach {
                it.onFullScreenAdViewStillLoading()
            }
        }

    }

    /**
     * The order matters: each entry gets this view as its callback and the just-load flag before
     * the first request. Without that, the failure chain in onAdLoadFailed would never hear back.
     * Only it[0] is requested here. onStartRequest fires only for a non-empty list.
     */
    fun start() {
        requestPermissions()
        onBeforeStart()
        mRequestAdList?.forEach {
            it.setAdCallbackListener(this)
            it.setIsJustLoad(justLoad)

        }
        if ((mRequestAdList?.size ?: 0) > 0) {
            mRequestAdList?.let {
                startRequest(it[0])
            }
            mAdViewListener.forEach {
                it.onStartRequest()
            }

        }

    }

    /**
     * Every callback has an empty default body, so a listener overrides only what it needs. Both
     * showAd and inflateAd call onFullScreenAdViewStillLoading when no entry has loaded.
     */
    abstract class AdViewListener {
        open fun onStartRequest() {}
        open fun onAdClicked(adInfo: BaseAdInfo) {}
        open fun onAdShow(adInfo: BaseAdInfo) {}
        open fun onSplashAdFinished() {}
        open fun onLoadAdView() {}
        open fun onLoadSuccess() {}
        open fun onAdFailed(adInfo: BaseAdInfo, code: Int, errMsg: String) {}
        open fun onAdFailed(loadADType: Int) {}
        open fun onCloseAd() {}
        open fun onPaidEvent(baseAdInfo: BaseAdInfo, adapterResponseInfo: AdapterResponseInfo?, value: AdValue) {}
        open fun onFullScreenAdViewStillLoading() {}
    }
}
