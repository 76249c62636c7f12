/*
 * Builds the ordered list of native ad sources that BaseAdView tries, adding one entry for each
 * type code from getRequestList whose unit id is non-empty, and records the type of every clicked
 * ad. onBeforeStart fills mRequestAdList. It then calls reverseListIfClicked, which reads the type
 * saved by onAdClick so that the source clicked last time is no longer tried first.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.util.AttributeSet
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.utils.ClickRecordUtils
import oms.mmc.gmad.utils.GMLog

/**
 * description：原生广告位管理
 */
class NativeAdView(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
) : BaseAdView(context, attrs, defStyleAttr), BaseAdInfo.AdCallbackListener {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * 上次点击的广告类型排在首位时，将请求列表倒序
     */
    private fun reverseListIfClicked() {
        val lastClickType = ClickRecordUtils.getLastClickType(context)
        // Example: with [Google, Facebook] and a stored type equal to the first entry's
        // getCurrentType, the order becomes [Facebook, Google]. A stored -1, an empty list or a
        // different first type leaves the order unchanged.
        if (lastClickType != -1 && !mRequestAdList.isNullOrEmpty() && mRequestAdList!![0].getCurrentType() == lastClickType) {
            mRequestAdList!!.reverse()
            GMLog.i(getTAG(), "reverse list because clicked")
        }
    }

    override fun onBeforeStart() {
        // A fresh list is made on each start, so entries from an earlier start are dropped. Codes
        // with a null or empty unit id, and codes not matched below, add nothing.
        mRequestAdList = mutableListOf()
        getRequestList().forEach {
            when (it) {
                // Google
                10 -> if (!mGoogleCodeId.isNullOrEmpty()) mRequestAdList?.add(
                        GoogleNativeAd(
                                context,
                                mGoogleCodeId!!
                        )
                )
                // Facebook
                11 -> if (!mFacebookCodeId.isNullOrEmpty()) mRequestAdList?.add(
                        FacebookNativeAd(
                                context,
                                mFacebookCodeId!!
                        )
                )
                // Pangle
                12 -> mPangleCodeId
                // AppLovin MAX
                13 -> if (!mMaxCodeId.isNullOrEmpty()) mRequestAdList?.add(
                        MaxNativeAd(
                                context,
                                mMaxCodeId!!
                        )
                )
            }
        }
        reverseListIfClicked()
        logDebug("requestList==${mRequestAdList?.toTypedArray().contentToString()}")
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        super.onAdClick(adInfo)
        // This is saved after the base handling, and the next onBeforeStart reorders by it.
        ClickRecordUtils.saveLastClickType(context,adInfo.getCurrentType())
    }
}
