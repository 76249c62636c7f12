/*
 * Runs a fallback chain of full-screen ads inside a view. start builds one ad per requestList
 * entry (type 0 uses mGoogleCodeId, type 1 uses mFacebookCodeId), registers this view as each ad's
 * callback and requests only the first. On a real load failure, onAdLoadFailed moves
 * currentRequestIndex to the next ad, and reports failure to mAdViewListener only after the last
 * ad fails. In splash mode, showing an ad arms aotuCloseRunnable, which a click or a user close
 * cancels and which otherwise finishes the current activity and destroys the view. Call the splash
 * and auto-show setters before start, because isAutoLoad is handed to each ad when the list is
 * built.
 */
package oms.mmc.gmad.adview.fullscreen

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import oms.mmc.gmad.ActivityRecordManager
import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.base.BaseAdView
import oms.mmc.gmad.utils.GMLog

@Deprecated("暂时不用")
class FullScreenAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseAdView(context, attrs, defStyleAttr), BaseAdInfo.AdCallbackListener {
    private val handler = Handler()
    /**
     * Closes the splash delay ms after onAdShow; isAutoClose lets onClickClose skip reporting a
     * second splash finish once this runnable has already closed the activity.
     */
    private var aotuCloseRunnable: Runnable
    private var delay = 4000L
    private var isStart = false
    private var isAutoClose = false

    init {
        requestPermissions()
        if (isAutoLoad) {
            start()
        }
        aotuCloseRunnable = Runnable {
            closeActivityThenScheduleDestroy()
            isAutoClose = true
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * 是否可以显示
     */
    fun canShowNow(): Boolean {
        // Returns true if any ad in the list is ready; every ad that is not ready gets a new
        // request as a side effect, so a false answer also starts loading.
        var isAdShow = false
        mRequestAdList?.let {
            for (adInfo in it) {
                val fullScreenAd = adInfo as? BaseFullScreenAd
                fullScreenAd?.let {
                    if (fullScreenAd.canShowNow()) {
                        isAdShow = true
                    } else {
                        fullScreenAd.requestAd()
                    }
                }
            }
        }
        return isAdShow
    }

    private fun closeActivityThenScheduleDestroy() { // 强制关闭 activity。
        ActivityRecordManager.instance.currentActivity?.finish()

        // 已经 finish activity，再等待 500 ms 后销毁。
        handler.postDelayed(Runnable {
            mAdViewListener?.onSplashAdFinished()
            destroy()
        }, 500)
    }

    private fun buildRequestAdList() {
        //开始准备广告
        mRequestAdList = ArrayList()
        for (type in requestList) {
            // requestList order is the fallback order. A type other than 0 or 1, or a null code
            // id, adds nothing, so requestList [1, 0] with both ids set tries Facebook first and
            // then Google.
            when (type.toInt()) {
                0 -> {
                    //google
                    mGoogleCodeId?.let {
                        mRequestAdList?.add(GoogleFullScreenAd(context, it, isAutoLoad))
                    }
                }
                1 -> {
                    //facebook
                    mFacebookCodeId?.let {
                        mRequestAdList?.add(FacebookFullScreenAd(context, it, isAutoLoad))
                    }
                }
            }
        }

        GMLog.i(TAG, "requestList==" + mRequestAdList?.toTypedArray()
            ?.contentToString())

        mRequestAdList?.forEach {
            it.setAdCallbackListener(this)
        }
    }

    /**
     * 立即关闭广告
     */
    override fun destroy() {
        // Cancels a pending auto-close, releases every ad and drops the listener, so later ad
        // callbacks reach nobody.
        handler.removeCallbacks(aotuCloseRunnable)
        mRequestAdList?.forEach {
            it.onDestroy()
        }
        mAdViewListener = null
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "onAdClick ,adInfo = $adInfo")
        // A click in splash mode cancels the auto-close, so the timer no longer finishes the
        // activity.
        if (isSplashAdView){
            handler.removeCallbacks(aotuCloseRunnable)
        }
        mAdViewListener?.onAdClicked(adInfo)
    }

    override fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, code: Int, errMsg: String) {
        // These two code and message pairs mean the ad is still initializing or loading, not that
        // it failed, so the chain does not advance.
        if ((code == -2 && errMsg == "ad is not init yet") || (code == -1 && errMsg == "ad is still loading, please wait")) {
            //广告正在初始化或者正在加载中
            mAdViewListener?.onFullScreenAdViewStillLoading()
        } else {
            GMLog.i(TAG, "onAdLoadFailed ,errorCode:" + code + " errMsg:" + errMsg + " adInfo = " + adInfo)
            mRequestAdList?.let {
                if (it.size == 0){
                    return
                }
                // Example with two ads: a failure at index 0 requests index 1; a failure at index
                // 1 reports onAdFailed(2), the number of ads tried.
                if (currentRequestIndex == it.size - 1){
                    //当前已经是最后一个ID，那么就请求全部失败了
                    mAdViewListener?.onAdFailed(currentRequestIndex+1)
                    mAdViewListener?.onAdFailed(adInfo,code, errMsg)

                    if (isSplashAdView){
                        //如果是闪屏广告，那么直接关闭
                        mAdViewListener?.onSplashAdFinished()
                    }
                }else{
                    //不是最后一个ID，那么继续请求下一个
                    currentRequestIndex++
                    startAdRequest(it[currentRequestIndex])
                }
            }
        }
    }

    override fun onAdFinish(adInfo: BaseAdInfo, b: Boolean) {

    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow(adInfo)
        if (isSplashAdView){
            handler.postDelayed(aotuCloseRunnable,delay)
        }
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        GMLog.w(TAG, "onClickClose ,adInfo = $adInfo")
        visibility = GONE

        mAdViewListener?.onCloseAd()

        if (isSplashAdView){
            // The auto-close path already reports the splash finish through
            // closeActivityThenScheduleDestroy, so this runs only while isAutoClose is still
            // false.
            if (!isAutoClose){
                mAdViewListener?.onSplashAdFinished()
                handler.removeCallbacks(aotuCloseRunnable)
            }
        }
    }

    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        GMLog.i(TAG, "onLoadAdView ,adInfo = $adInfo")
        removeAllViews()
        addView(adView)
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {

    }

    /**
     * 重新发起请求（初始化）
     */
    fun reRequest(){
        isStart = false
        start()
    }

    /**
     * 是否是开屏广告
     */
    fun setIsSplashAd() {
        isSplashAdView = true
        isAutoLoad = true
    }

    /**
     * 是否是开屏广告，可以设置展示时间
     */
    fun setIsSplashAd(delay:Long = 4000L) {
        isSplashAdView = true
        isAutoLoad = true
        this.delay = delay
    }

    /**
     * 设置是否自动展示
     */
    fun setIsAutoShow(isAutoShow:Boolean) {
        // Only read when buildRequestAdList creates the ads, so a change after start takes effect
        // on the next reRequest.
        isAutoLoad = isAutoShow
    }

    /**
     * 手动展示
     */
    fun show(){
        var isAdShow = false
        var canShowFullScreenAd:BaseFullScreenAd? = null
        mRequestAdList?.let {
            // When several ads are ready, the last one in list order is shown; ads that are not
            // ready are asked to load again, as in canShowNow.
            for (adInfo in it) {
                val fullScreenAd = adInfo as? BaseFullScreenAd
                fullScreenAd?.let {
                    if (fullScreenAd.canShowNow()) {
                        canShowFullScreenAd = fullScreenAd
                        isAdShow = true
                    } else {
                        fullScreenAd.requestAd()
                    }
                }
            }
        }
        if (isAdShow && canShowFullScreenAd != null){
            canShowFullScreenAd?.showFullScreenAd()
        }else{
            mAdViewListener?.onFullScreenAdViewStillLoading()
        }
    }

    /**
     * 开始请求
     */
    fun start() {
        // The isStart guard makes repeat calls do nothing. Only the first ad is requested here;
        // later ones are requested only after a failure.
        if (!isStart) {
            isStart = true
            buildRequestAdList()
            mRequestAdList?.let {
                // No request is sent if no ad was built, for example when neither code id is set.
                if (it.isNotEmpty()) {
                    startAdRequest(it[0])
                }
            }
            mAdViewListener?.onStartRequest()
        }
    }

}
