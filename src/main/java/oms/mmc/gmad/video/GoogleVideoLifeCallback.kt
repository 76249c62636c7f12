/*
 * Binds the base loader to the rewarded format, using RewardedAd.load, the ad's show method and
 * its full-screen callback. Unlike the interstitial variant it keeps the base adType and is marked
 * deprecated.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 *  description : 谷歌模块封装视频广告回调
 */
@Deprecated("")
class GoogleVideoLifeCallback(activity: Activity, vararg videoUnitId: String) :
    BaseGoogleVideoLifeCallback<RewardedAd>(activity, *videoUnitId) {

    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        adRequest: AdRequest,
        onAdLoaded: (RewardedAd) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit,
    ) {
        // Both load outcomes go straight to the base handlers, which also run the retry and cancel
        // logic; the lambda parameters are not called.
        RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                handleLoadAdError(loadAdError)
            }

            override fun onAdLoaded(ad: RewardedAd) {
                handleAdLoaded(ad)
            }
        })
    }

    override fun adShow(ad: RewardedAd, activity: Activity, listener: OnUserEarnedRewardListener) {
        ad.show(activity, listener)
    }

    override fun setAdFullScreenContentCallback(ad: RewardedAd, callback: FullScreenContentCallback) {
        // The base sets this before caching the ad, so each shown ad reports its show and dismiss
        // events.
        ad.fullScreenContentCallback = callback
    }
}
