// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt): a reward the user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
