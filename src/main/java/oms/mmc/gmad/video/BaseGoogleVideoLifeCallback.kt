/*
 * Loads and shows a full-screen Google ad that grants a reward, and leaves the SDK-specific load,
 * show and callback wiring to subclasses. Construction starts a preload at once. A later
 * showRewardAd shows the cached ad, or marks the running load to show its ad when it arrives, or
 * else restarts loading. Failed loads retry over the unit ids in turn. Flags shared by the load
 * handlers, the dialog's dismiss listener and the show path decide whether a finished ad is shown,
 * kept or dropped.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import oms.mmc.gmad.event.FireBaseEventUpload
import oms.mmc.util.MMCUtil

/**
 *  description : 谷歌模块封装视频广告回调
 */
abstract class BaseGoogleVideoLifeCallback<T : Any>(
        private var activity: Activity,
        vararg adUnitIds: String) {

    /**
     * 广告id数组
     */
    private val adUnitIds: Array<out String> = adUnitIds

    /**
     * 是否正在加载广告
     */
    private var adLoading: Boolean = false

    /**
     * 广告unit id的索引
     */
    private var adUnitIndex: Int = 0

    /**
     * 加载失败重试的次数
     */
    private var mReadyTries: Int = 0

    /**
     * 广告加载状态
     */
    private var adLoaded: Boolean = false

    /**
     * 激励广告
     */
    private var rewardedAd: T? = null

    /**
     * 已经获得的奖励回调
     */
    var getRewardCallback: ((RewardItem) -> Unit)? = null

    /**
     * 广告获取失败回调
     */
    var loadFailCallback: ((String) -> Unit)? = null

    /**
     * 广告ID配置错误回调
     */
    var configFailCallback: ((String) -> Unit)? = null

    /**
     * loading 是否显示
     */
    private var dialogShowing: Boolean = false

    /**
     * 是否自动加载
     */
    var isAutoLoad: Boolean = true

    /**
     * 是否等待广告加载完成后展示
     */
    private var unShowAd: Boolean = false

    /**
     * 加载中对话框
     */
    private var dialog: LoadingDialog? = null

    /**
     * 失败取消
     */
    private var isCanceled: Boolean = false

    /**
     * 是否是测试类型
     */
    var debug: Boolean = false

    /**
     * 广告类型
     */
    protected var adType: String = "RewardedAd"

    /**
     * This runs inside the base constructor, before any subclass init block, so an empty id list
     * throws here from nextAdUnitId.
     */
    init {
        // 创建时即开始预加载广告
        start()
    }

    protected abstract fun loadRewardedAd(context: Context, adUnitId: String, adRequest: AdRequest, onAdLoaded: (T) -> Unit, onAdFailedToLoad: (LoadAdError) -> Unit)

    protected abstract fun adShow(ad: T, activity: Activity, listener: OnUserEarnedRewardListener)

    protected abstract fun setAdFullScreenContentCallback(ad: T, callback: FullScreenContentCallback)

    /**
     * 加载奖励视频广告
     */
    private fun loadAd() {
        // Only one load may be in flight; the load handlers or reset clear adLoading again.
        if (adLoading) {
            return
        }
        adLoading = true

        val adUnitId = nextAdUnitId()

        log("Start to load ad unit id($adUnitId).")

        val adRequest = AdRequest.Builder().build()

        loadRewardedAd(activity, adUnitId, adRequest, { ad ->
            handleAdLoaded(ad)
        }, { error ->
            handleLoadAdError(error)
        })

    }

    /**
     * 处理广告加载成功
     */
    protected open fun handleAdLoaded(ad: T) {
        // isCanceled is set when the user closes the loading dialog or loading gives up; the
        // arriving ad is then dropped and every flag is cleared.
        if (isCanceled) {
            reset()
            return
        }

        log("Ad loaded.")

        adLoading = false

        adLoaded = true

        setAdFullScreenContentCallback(ad, object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                log("Ad was showed.")
                // Clearing the cached ad once it is shown stops showRewardAd from showing the same
                // ad object twice.
                rewardedAd = null
            }

            override fun onAdDismissedFullScreenContent() {
                log("Ad was dismissed.")
                //继续加载广告
                reset()
                // reset has already cleared adLoading, so the guard in loadAd does not block this
                // preload of the next ad.
                loadAd()

                // remove loading.
                dismissLoadingDialog()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                log("Ad failed to show.")
                loadFailCallback?.invoke(adError.message ?: "加载广告失败")
            }

            override fun onAdImpression() {
                log("Ad Impression.")
            }
        })

        rewardedAd = ad

        // unShowAd is set when showRewardAd ran while this load was still pending, so the ad is
        // shown as soon as it arrives.
        if (unShowAd) {
            showAd(ad)
        }
    }

    protected open fun handleLoadAdError(loadAdError: LoadAdError?) {
        if (isCanceled) {
            reset()
            return
        }

        adLoading = false
        adLoaded = false
        // Code 0 and the invalid-request code stop retrying and mark cancelled; any other code
        // falls through to retryLoad.
        if (loadAdError?.code == 0) {
            log("An invalid response was received from the ad server.")
            // With isCanceled set, a later showRewardAd finds no ad and nothing loading, so it
            // resets and loads from scratch.
            isCanceled = true
            showToast("从广告服务器收到无效的响应，请检查后再试。")
            loadFailCallback?.invoke(loadAdError.message)
            dismissLoadingDialog()
            return
        }

        if (loadAdError?.code == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            log("Please check your ad unit id again.")
            isCanceled = true
            showToast("无效广告ID，请检查后再试")
            configFailCallback?.invoke("无效广告ID，请检查后再试")
            loadFailCallback?.invoke(loadAdError.message)
            dismissLoadingDialog()
            return
        }

        loadAdError?.message?.let {
            log(it)
        }

        retryLoad()
    }

    /**
     * 重新加载广告
     */
    private fun retryLoad() {
        // Two retries allow at most three load attempts per reset. With ids [A, B] the attempts
        // use A, then B, then A again, because nextAdUnitId wraps its index.
        if (mReadyTries >= 2) {
            dismissLoadingDialog()
            isCanceled = true
            return
        }

        mReadyTries++
        log("Retry load ad, retry count = $mReadyTries.")

        loadAd()
    }

    /**
     * 获取Unit ID
     */
    private fun nextAdUnitId(): String {
        if (adUnitIds.isEmpty()) {
            throw IllegalArgumentException("Ad unit id is not null")
        }

        // The index wraps to 0 once past the end, so loads and retries use the ids round-robin.
        if (adUnitIndex >= adUnitIds.size) {
            adUnitIndex = 0
        }

        return adUnitIds[adUnitIndex++]
    }

    /**
     * 重置状态
     */
    private fun reset() {
        adLoading = false
        dialogShowing = false
        unShowAd = false
        adLoaded = false
        isCanceled = false
        mReadyTries = 0
        dismissLoadingDialog()
    }

    /**
     * 开始加载视频
     */
    private fun start() {
        //加载广告，不自动展示
        loadAd()
        FireBaseEventUpload.uploadEvent(activity, "videoAd_request_ad")
    }

    private fun onRewardEarned(rewardItem: RewardItem) {
        getRewardCallback?.invoke(rewardItem)
        log("User earned the reward.")
    }

    /**
     * 日志输出已关闭
     */
    private fun log(message: String) {
    }

    private fun showToast(content: String) {
        if (debug) {
            Toast.makeText(activity, content, Toast.LENGTH_SHORT).show()
        }
    }

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    // 显示广告
    fun showRewardAd() {
        // A visible loading dialog means a request is already pending, so repeated calls are
        // ignored.
        if (dialogShowing) return

        showLoadingDialog()
        FireBaseEventUpload.uploadEvent(activity, "videoAd_request_show")

        if (rewardedAd != null) {
            showAd(rewardedAd!!)
        } else if (adLoading) {
            unShowAd = true
            log("The rewarded ad wasn't ready yet.")
        } else {
            // reset also dismisses the dialog shown just above and clears unShowAd, so this fresh
            // load only caches its ad.
            reset()
            loadAd()
        }
    }

    private fun showAd(ad: T) {
        // Clearing unShowAd stops a later load from showing again. dismissLoadingDialog clears
        // dialogShowing before it dismisses, so the dialog's listener does not mark this as a
        // cancel.
        unShowAd = false
        dismissLoadingDialog()
        adShow(ad, activity) { rewardItem ->
            onRewardEarned(rewardItem)
        }
    }

    /**
     * 展示loading
     */
    private fun showLoadingDialog() {
        if (MMCUtil.isContextInvalid(activity)) {
            return
        }
        dismissLoadingDialog()
        // The dismiss listener tells a user cancel from a dismiss by code. dismissLoadingDialog
        // sets dialogShowing false before dismissing, so only a dismiss with dialogShowing still
        // true, such as a tap outside, sets isCanceled.
        dialog = LoadingDialog.createLoading(activity) {
            if (dialogShowing) {
                isCanceled = true
            }
            dialogShowing = false
        }
        if (dialog?.isShowing == false) {
            dialogShowing = true
            dialog?.show()
        }
    }

    /**
     * 取消loading
     */
    private fun dismissLoadingDialog() {
        if (dialog?.isShowing == true) {
            dialogShowing = false
            dialog?.dismiss()
        }
    }

    companion object
}
