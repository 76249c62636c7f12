/*
 * Layout base for ad views that load ads from several networks in turn. The constructor reads the
 * per-network code ids and the auto-load flag from XML attributes, and setUpSettings can replace
 * the ids only before the request list has entries. getRequestList reads a JSON config from
 * OnlineData, or the built-in default if the key is missing, and picks the platform list that
 * matches the concrete subclass. assignAdTypes turns each platform name into a numeric type code,
 * and pickAdType then draws platforms at random, weighted by percent and without replacement, to
 * build the request order. Listener callbacks go to AdViewListener.
 */
package oms.mmc.gmad.base

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import java.util.Random
import oms.mmc.gmad.R
import oms.mmc.gmad.adview.banner.BannerAdView
import oms.mmc.gmad.adview.card.NativeAdView
import oms.mmc.gmad.adview.fullscreen.FullScreenAdView
import oms.mmc.gmad.bean.AdConfig
import oms.mmc.gmad.utils.GMLog
import oms.mmc.tools.OnlineData

@Deprecated("集成的联盟多了以后，可运营性不高，改为bean 的形式")
open class BaseAdView : RelativeLayout {

    protected val TAG = "GM_AD_SDK"
    protected var mAdViewListener: AdViewListener? = null

    private var debugAdType:Int = -1
    private var debugAdSubType:Int = -1
    /**
     * addAdList sets this only once, while it is still null, and setUpSettings refuses to run once
     * it has entries.
     */
    private var requestAdList : List<BaseAdInfo>? = null
    protected var isSplashAdView = false
    protected var currentRequestIndex = 0

    //默认配置，请求线上配置失败，或者未下载在线配置时使用
    private var defaultConfigJson =
        "{\"defaultSetting\":[{\"type\":\"google\",\"percent\":90},{\"type\":\"facebook\",\"percent\":10}]" +
                ",\"feed\":[{\"type\":\"google\",\"percent\":90},{\"type\":\"facebook\",\"percent\":10}]}"

    /**
     * These stay null unless the matching XML attribute or a non-empty setUpSettings argument
     * supplies them.
     */
    protected var mGoogleCodeId: String? = null
    protected var mFacebookCodeId: String? = null
    var mPangleCodeId: String? = null

    private var autoLoad = false

    protected var isAutoLoad : Boolean
        get() = autoLoad
        set(value) {
            autoLoad = value
        }

    protected var mRequestAdList : List<BaseAdInfo>?
        get() = requestAdList
        set(value) {
            requestAdList = value
        }

    abstract class AdViewListener {

        /**
         * SDK 首次开始请求广告
         */
        @CallSuper
        open fun onStartRequest() {
            GMLog.d("gm_ad_sdk", "onStartRequest")
        }


        /**
         * 所有广告请求失败回调
         */
        @CallSuper
        open fun onAdFailed(adInfo: BaseAdInfo, errorCode: Int, errMsg: String) {
        }

        /**
         * 部分广告请求失败回调
         */
        @CallSuper
        open fun onAdFailed(errorCount: Int) {
            GMLog.d("gm_ad_sdk", "onAdFailed failedCount:${errorCount}")
        }

        /**
         * 广告加载素材获取成功
         */
        @CallSuper
        open fun onLoadSuccess() {
            GMLog.d("gm_ad_sdk", "onLoadSuccess")
        }

        /**
         * 广告渲染成功并添加到控件
         */
        @CallSuper
        open fun onLoadAdView() {
            GMLog.w("gm_ad_sdk", "onLoadAdView")
        }

        /**
         * FullScreenAdView 广告仍在加载时回调
         */
        @CallSuper
        open fun onFullScreenAdViewStillLoading() {
            GMLog.d("gm_ad_sdk", "onFullScreenAdViewStillLoading")
        }

        /**
         * 广告曝光
         */
        @CallSuper
        open fun onAdShow(adInfo: BaseAdInfo) {
            GMLog.w("gm_ad_sdk", "onAdShow")
        }

        /**
         * 广告点击
         */
        @CallSuper
        open fun onAdClicked(adInfo: BaseAdInfo) {
            GMLog.w("gm_ad_sdk", "onAdClicked")
        }

        /**
         * 关闭开屏
         */
        @CallSuper
        open fun onSplashAdFinished() {
            GMLog.w("gm_ad_sdk", "onSplashAdFinished")
        }

        /**
         * 关闭广告
         */
        @CallSuper
        open fun onCloseAd() {
            GMLog.w("gm_ad_sdk", "onCloseAd")
        }
    }

    constructor(context: Context): this(context, null, 0)

    constructor(context: Context, attributes: AttributeSet): this(context, attributes, 0)

    /**
     * The other constructors delegate here. getString returns null for an attribute that isn't
     * set, and the TypedArray is recycled once all four values have been read.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr) {
        val typeArray: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BaseAdView)
        mGoogleCodeId = typeArray.getString(R.styleable.BaseAdView_ad_google_code_id)
        mFacebookCodeId = typeArray.getString(R.styleable.BaseAdView_ad_facebook_code_id)
        mPangleCodeId = typeArray.getString(R.styleable.BaseAdView_ad_pangle_code_id)
        autoLoad = typeArray.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        typeArray.recycle()
    }


    open fun destroy() {

    }


    /**
     * 设置 是否为调试模式，并指定调用广告
     *
     * @param adType 指定平台
     * @param adSubType 指定平台对应的类型
     */
    fun setDebugModelAdType(adType: Int, adSubType: Int) {
        debugAdType = adType
        debugAdSubType = adSubType
    }


    fun setOnAdViewListener(listener: AdViewListener) {
        mAdViewListener = listener
    }

    /**
     * The list is filled only on the first call, while requestAdList is null, and later calls are
     * ignored. Both branches give the same result, because the new list is empty.
     */
    fun addAdList(adList: ArrayList<BaseAdInfo>, hasAdInfoKey: Boolean) {
        if (requestAdList == null) {
            requestAdList = ArrayList()
            if (hasAdInfoKey) {
                (requestAdList as ArrayList<BaseAdInfo>).addAll(0, adList)
            } else {
                (requestAdList as ArrayList<BaseAdInfo>).addAll(adList)
            }
        }
    }

    /**
     * This starts the network request. Results come back through the adInfo's own callback, not as
     * a return value.
     */
    protected fun startAdRequest(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "BaseAdView , start request ad ,adInfo = $adInfo")
        adInfo.requestAd()
    }

    // 根据线上配置按比例随机得出广告类型的请求顺序
    protected fun getRequestList(): List<Int> {
        //从线上配置中获取"V120_defaultConfigJson"字段的值，未获取到则使用默认值defaultConfigJson
        val sdkOrderRequestJson: String = OnlineData.getInstance().getString("V120_defaultConfigJson", defaultConfigJson)
        GMLog.i(TAG, "data：$sdkOrderRequestJson")
        //解析当前的json广告加载配置文件
        val sdkAdConfig: AdConfig = Gson().fromJson(sdkOrderRequestJson, AdConfig::class.java)
        // The first matching subclass check decides which list is used. The default JSON has no
        // fullScreen or banner lists, so those views end up with defaultSetting's google 90 /
        // facebook 10 split.
        val platformList = if (this is FullScreenAdView) {
            sdkAdConfig.fullScreen
        } else if (this is NativeAdView) {
            sdkAdConfig.feed
        } else if (this is BannerAdView) {
            sdkAdConfig.banner
        } else {
            sdkAdConfig.defaultSetting
        }
        val adAppPlatformList: List<AdConfig.PlatformBean>? = if (platformList == null) {
            sdkAdConfig.defaultSetting
        } else {
            platformList
        }
        // If defaultSetting is also missing, the method returns an empty list.
        val adTypeOrderList: MutableList<Int> = ArrayList(1)
        if (adAppPlatformList != null) {
            // Type codes must be set before picking, because pickAdType returns adTypeInt. A name
            // other than google, facebook or pangle keeps whatever adTypeInt it already had.
            assignAdTypes(adAppPlatformList)
            // Each pick removes one entry, so n platforms give n codes and leave the config list
            // empty.
            while (!adAppPlatformList.isEmpty()) {
                adTypeOrderList.add(pickAdType(adAppPlatformList))
            }
        }
        return adTypeOrderList
    }

    private fun assignAdTypes(platformList: List<AdConfig.PlatformBean>) {
        for (eachPlatform in platformList) {
            when (eachPlatform.type) {
                "google" -> if (this is FullScreenAdView) {
                    eachPlatform.adTypeInt = BaseAdInfo.FULL_SCREEN_AD_TYPE_GOOGLE
                } else if (this is BannerAdView) {
                    eachPlatform.adTypeInt = BaseAdInfo.BANNER_AD_TYPE_GOOGLE
                } else {
                    eachPlatform.adTypeInt = BaseAdInfo.NATIVE_AD_TYPE_GOOGLE
                }
                "facebook" -> if (this is FullScreenAdView) {
                    eachPlatform.adTypeInt = BaseAdInfo.FULL_SCREEN_AD_TYPE_FACEBOOK
                } else if (this is BannerAdView) {
                    eachPlatform.adTypeInt = BaseAdInfo.BANNER_AD_TYPE_FACEBOOK
                } else {
                    eachPlatform.adTypeInt = BaseAdInfo.NATIVE_AD_TYPE_FACEBOOK
                }
                "pangle" -> if (this is FullScreenAdView) {
                    eachPlatform.adTypeInt = BaseAdInfo.FULL_SCREEN_AD_TYPE_PANGLE
                } else if (this is BannerAdView) {
                    eachPlatform.adTypeInt = BaseAdInfo.BANNER_AD_TYPE_PANGLE
                } else {
                    eachPlatform.adTypeInt = BaseAdInfo.NATIVE_AD_TYPE_PANGLE
                }
            }
        }
    }

    /**
     * This is a weighted draw. The percent values are summed, a number in [0, total) is drawn, and
     * each weight is subtracted in turn until the number fits.
     */
    private fun pickAdType(platformList: List<AdConfig.PlatformBean>): Int {
        val percentArray: MutableList<Int> = ArrayList(platformList.size)
        for (eachPlatform in platformList) {
            percentArray.add(eachPlatform.percent)
        }
        // 随机选择广告类型
        var selectedIndex = -1
        val total: Int = percentArray.sum()
        // The total must be positive, or nextInt throws.
        var randNum = Random().nextInt(total)
        var index = 0
        for (value in percentArray) {
            // Example with [90, 10]: randNum 0–90 selects index 0 (91 values), and randNum 91–99
            // becomes 1–9 after subtracting 90 and selects index 1. The next call then sees only
            // [10].
            if (randNum <= value) {
                selectedIndex = index
                break
            } else {
                randNum -= value
            }
            index++
        }
        // The cast needs a mutable ArrayList; Gson builds one for List fields. The chosen entry is
        // removed so that it can't be picked again.
        return if (selectedIndex != -1) {
            val adTypeInt = platformList[selectedIndex].adTypeInt
            (platformList as ArrayList<AdConfig.PlatformBean>).removeAt(selectedIndex)
            adTypeInt
        } else {
            (platformList as ArrayList<AdConfig.PlatformBean>).removeAt(0)
            -1
        }
    }

    /**
     * Throws if ads are already queued. A null or empty id keeps the current value, for example
     * the one from XML.
     */
    fun setUpSettings(googleId: String?, facebookId: String?, panglePlacementId: String?) {
        if (null != mRequestAdList && mRequestAdList!!.isNotEmpty()) {
            throw IllegalStateException("要在start()之前调用该方法")
        } else {
            if (!googleId.isNullOrEmpty()) {
                mGoogleCodeId = googleId
            }
            if (!facebookId.isNullOrEmpty()) {
                mFacebookCodeId = facebookId
            }
            if (!panglePlacementId.isNullOrEmpty()) {
                mPangleCodeId = panglePlacementId
            }
        }
    }

    fun setUpSettings(googleId: String?, facebookId: String?) {
        setUpSettings(googleId, facebookId, null)
    }

    fun setUpSettings(googleId: String?) {
        setUpSettings(googleId, null, null)
    }

    /**
     * A check result of 0 means PERMISSION_GRANTED, so the method returns early only when both
     * permissions are granted.
     */
    protected fun requestPermissions() {
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0 &&
            ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                return
        } else {
            // The cast fails if the view's context isn't an Activity. The result arrives in that
            // Activity's onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(context as Activity, arrayOf("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"), 0x586)
        }
    }

}
