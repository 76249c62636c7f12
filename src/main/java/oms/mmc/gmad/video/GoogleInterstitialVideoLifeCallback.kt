/*
 * Binds the base loader to the SDK's rewarded interstitial format. It loads with
 * RewardedInterstitialAd.load, shows through the ad's show method with the reward listener, and
 * sets the full-screen callback on the ad.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class GoogleInterstitialVideoLifeCallback(activity: Activity, vararg videoUnitId: String) :
        BaseGoogleVideoLifeCallback<RewardedInterstitialAd>(activity, *videoUnitId) {

    init {
        // This assignment runs after the base init block has already started the first load.
        adType = "RewardedInterstitialAd"
    }

    override fun loadRewardedAd(context: Context, adUnitId: String, adRequest: AdRequest,
                                onAdLoaded: (RewardedInterstitialAd) -> Unit,
                                onAdFailedToLoad: (LoadAdError) -> Unit) {
        // The load callback calls the base handlers directly rather than the onAdLoaded and
        // onAdFailedToLoad lambdas; in the base those lambdas forward to the same handlers.
        RewardedInterstitialAd.load(context, adUnitId, adRequest, object : RewardedInterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                handleLoadAdError(loadAdError)
            }

            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                handleAdLoaded(ad)
            }
        })
    }

    override fun adShow(ad: RewardedInterstitialAd, activity: Activity, listener: OnUserEarnedRewardListener) {
        ad.show(activity, listener)
    }


    override fun setAdFullScreenContentCallback(ad: RewardedInterstitialAd, callback: FullScreenContentCallback) {
        ad.fullScreenContentCallback = callback
    }

}
