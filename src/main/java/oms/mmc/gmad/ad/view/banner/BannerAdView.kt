/*
 * Fills mRequestAdList with banner loaders, in the order of getRequestList, one for each supported
 * network code whose unit id is set, then logs the result.
 */
package oms.mmc.gmad.ad.view.banner

import android.content.Context
import android.util.AttributeSet
import oms.mmc.gmad.ad.view.base.BaseAdView

class BannerAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseAdView(context, attrs, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    override fun onBeforeStart() {
        // Each call replaces any earlier list with a fresh one, and a code listed twice adds two
        // loaders.
        mRequestAdList = mutableListOf()
        getRequestList().forEach {
            // Each code equals the matching loader's getCurrentType. An unknown code, or a code
            // whose unit id is null or empty, adds nothing, so the list may stay empty.
            when (it) {
                // Google
                20 -> {
                    if (!mGoogleCodeId.isNullOrEmpty()) {
                        mRequestAdList?.add(GoogleBannerAd(context, mGoogleCodeId!!, collapsible = mCollapsible!!))
                    }
                }
                // Facebook
                21 -> {
                    if (!mFacebookCodeId.isNullOrEmpty()) {
                        mRequestAdList?.add(FacebookBannerAd(context, mFacebookCodeId!!))
                    }
                }
                // AppLovin MAX
                23 -> {
                    if (!mMaxCodeId.isNullOrEmpty()) {
                        mRequestAdList?.add(MaxBannerAd(context, mMaxCodeId!!))
                    }
                }
            }
        }
        logDebug("requestList==${mRequestAdList?.toTypedArray().contentToString()}")
    }
}
