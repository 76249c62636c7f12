/*
 * Builds an ordered fallback chain of banner ad sources from requestList and shows the first one
 * that loads. The constructor requests permissions and, when isAutoLoad is set, calls start. start
 * creates one source per supported entry and registers this view as each source's callback. A
 * failure moves on to the next source, and when the last one fails the listener gets onAdFailed. A
 * loaded view replaces any earlier one, closing hides this view, and destroy forwards to every
 * source.
 */
package oms.mmc.gmad.adview.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View

import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.base.BaseAdView
import oms.mmc.gmad.utils.GMLog

/**
 * 横幅广告
 */
@Deprecated("")
class BannerAdView : BaseAdView, BaseAdInfo.AdCallbackListener {
    /**
     * Guards start so the list is built and the first request sent at most once per view, even
     * when the constructor's auto start is followed by an explicit call.
     */
    private var started = false

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        requestPermissions()
        if(isAutoLoad){
            start()
        }
    }

    val facebookAdPointId: String?
        get() = mFacebookCodeId

    val googleAdPointId: String?
        get() = mGoogleCodeId

    override fun destroy() {
        mRequestAdList?.forEach {
            it.onDestroy()
        }
    }

    /**
     * Rebuilds the source list in requestList order. 21 adds a FacebookBannerAd and 20 a
     * GoogleBannerAd, each only when its code id is non-null, and other values are skipped. For
     * example, requestList [21, 20] with only a Google id yields a single source.
     */
    private fun createAdList() {
        mRequestAdList = ArrayList()
        requestList.forEach {
            when (it) {
                21 -> {
                    mFacebookCodeId?.let { codeId ->
                        mRequestAdList?.add(FacebookBannerAd(context, codeId))
                    }
                }
                20 -> {
                    mGoogleCodeId?.let { codeId ->
                        mRequestAdList?.add(GoogleBannerAd(context, codeId))
                    }
                }
            }
        }
        GMLog.i(TAG, "requestList==" + mRequestAdList?.toTypedArray()?.contentToString())
        mRequestAdList?.forEach {
            it.setAdCallbackListener(this)
        }
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "feedAdView , onAdClick ,adInfo = $adInfo")
        mAdViewListener?.onAdClicked(adInfo)
    }

    override fun onAdFinish(adInfo: BaseAdInfo, isComplete: Boolean) {
    }

    /**
     * Moves on to the next source in list order. When the failing source is the last one, it
     * reports how many were tried: index 1 of two sources gives onAdFailed(2).
     */
    override fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, errorCode: Int, errMsg: String) {
        GMLog.i(
            TAG,
            "onAdLoadFailed ,errorCode:$errorCode errMsg:$errMsg adInfo = $adInfo"
        )
        mRequestAdList?.let {
            if (it.size == 0) {
                return
            }
            if (currentRequestIndex == it.size - 1) {
                mAdViewListener?.onAdFailed((currentRequestIndex + 1))
            } else {
                currentRequestIndex++;
                startAdRequest(it[currentRequestIndex])
            }
        }
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow(adInfo)
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "feedAdView , onClickClose ,adInfo = $adInfo")
        visibility = View.GONE;
        mAdViewListener?.onCloseAd()
    }

    /**
     * Clears earlier children before adding, so only one loaded banner is shown at a time.
     */
    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        GMLog.i(TAG, "onLoadAdView ,adInfo = $adInfo")
        removeAllViews()
        addView(adView)
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {
    }


    fun start() {
        if (started) {
            return;
        }
        started = true
        createAdList()
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {
            mRequestAdList?.let {
                startAdRequest(it[0])
            }
            mAdViewListener?.onStartRequest()
        }
    }


}
