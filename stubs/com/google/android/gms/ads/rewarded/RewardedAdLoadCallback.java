// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt):
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
