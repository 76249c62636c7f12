// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt):
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
