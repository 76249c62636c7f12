// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt):
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
