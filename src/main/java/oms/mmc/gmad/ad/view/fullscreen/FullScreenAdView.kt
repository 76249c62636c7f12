/*
 * Builds the list of interstitial and splash sources, and tracks in shared companion flags whether
 * a full-screen ad is on screen. For a splash view, onAdShow sets the flag and schedules
 * finishTask after splashDelay. finishTask finishes the current Activity, then 500 ms later tells
 * listeners the splash ended and destroys the view. A click cancels that timer, and a close on a
 * splash view that has not yet auto-finished notifies listeners directly. destroy, onAdFinish,
 * onClickClose and the still-loading failure path all clear the showing flag.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import oms.mmc.gmad.ActivityRecordManager
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView

/**
 * description：管理插屏、开屏
 */
class FullScreenAdView(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
) : BaseAdView(context, attrs, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * These flags are shared by every FullScreenAdView instance, so destroying any one view clears
     * them for all views.
     */
    companion object {

        /**
         * 是否正在展示插屏广告，或者开屏广告
         */
        var isFullScreenShowingAd = false

        var isSplashAd = false
    }

    /**
     * The handler uses the main looper, so the delayed tasks run on the UI thread and can be
     * cancelled with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 开屏广告展示后自动关闭的延时（毫秒）
     */
    private var splashDelay = 4000L
    /**
     * finished is set only after the Activity finish is requested, which lets onClickClose skip a
     * second onSplashAdFinished.
     */
    private val finishTask = Runnable {
        finishActivityThenNotify()
        finished = true
    }

    /**
     * 是否已经销毁过，防止重复执行
     */
    private var finished = false

    /**
     * 结束当前Activity
     */
    private fun finishActivityThenNotify() {
        ActivityRecordManager.instance.currentActivity?.finish()
        // Listeners are notified 500 ms after finish() is called, and destroy then follows inside
        // notifySplashAdFinished.
        handler.postDelayed({
            notifySplashAdFinished()
        }, 500)
    }

    /**
     * 通知开屏广告结束
     */
    private fun notifySplashAdFinished() {
        for (l in mAdViewListener) {
            l.onSplashAdFinished()
        }
        destroy()
    }

    override fun destroy() {
        super.destroy()
        isFullScreenShowingAd = false
        isSplashAd = false
    }

    override fun onBeforeStart() {
        // The list is rebuilt on each start, and only codes with a non-empty unit id add a source.
        // The MAX source casts context to Activity.
        mRequestAdList = mutableListOf()
        getRequestList().forEach {
            when (it) {
                // Google
                0 -> if (!mGoogleCodeId.isNullOrEmpty()) mRequestAdList?.add(
                        GoogleFullScreenAd(
                                context,
                                mGoogleCodeId!!
                        )
                )
                // Facebook
                1 -> if (!mFacebookCodeId.isNullOrEmpty()) mRequestAdList?.add(
                        FacebookFullScreenAd(context, mFacebookCodeId!!)
                )
                // AppLovin MAX
                3 -> if (!mMaxCodeId.isNullOrEmpty()) mRequestAdList?.add(MaxFullScreenAd(context as Activity, mMaxCodeId!!))
            }
        }
        logDebug("requestList==${mRequestAdList?.toTypedArray().contentToString()}")
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        super.onAdClick(adInfo)
        if (isSplashAdView()) {
            handler.removeCallbacks(finishTask) // 点击后取消自动关闭
        }
    }

    override fun onAdFinish(adInfo: BaseAdInfo, completed: Boolean) {
        super.onAdFinish(adInfo, completed)
        isFullScreenShowingAd = false
    }

    override fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, errorCode: Int, errMsg: String) {
        // 广告未初始化或仍在加载中
        if (
            errorCode == -2 && errMsg == "ad is not init yet" ||
            errorCode == -1 && errMsg == "ad is still loading, please wait"
        ) {
            // Both recognized not-ready errors end here: listeners get
            // onFullScreenAdViewStillLoading, and the base failure handling is skipped.
            isFullScreenShowingAd = false
            mAdViewListener.forEach {
                it.onFullScreenAdViewStillLoading()
            }
            return
        }
        super.onAdLoadFailed(adInfo, adType, errorCode, errMsg)
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        super.onAdShow(adInfo)
        isFullScreenShowingAd = true
        if (isSplashAdView()) {
            // Example: with splashDelay at 4000, the Activity is finished 4 s after show and
            // listeners are told 4.5 s after show, unless a click or a close removes finishTask
            // first.
            handler.postDelayed(finishTask, splashDelay)
        }
    }

    /**
     * 点击插屏广告，开屏广告关闭按钮回调
     */
    override fun onClickClose(adInfo: BaseAdInfo) {
        super.onClickClose(adInfo)
        isFullScreenShowingAd = false
        if (isSplashAdView()) {
            if (!finished) {
                for (l in mAdViewListener) {
                    l.onSplashAdFinished()
                }
                // Cancelling here stops finishTask from later finishing the Activity and sending a
                // second onSplashAdFinished.
                handler.removeCallbacks(finishTask)
            }
        }
    }
}
