// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt): how this stand-in answers. A load is answered on the main thread after a network round trip with a fill (a test may set always for "no fill"); a shown full-screen ad reports shown, earns its reward and closes at once, as a user closing it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class NoFill {
    /** Set by a test only: every load then reports "no fill". */
    public static boolean always;

    /** The SDK answers a load after its network round trip, never at once. */
    static final long ROUND_TRIP_MILLIS = 500;

    private NoFill() {
    }

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ROUND_TRIP_MILLIS);
    }

    public static <T> void answer(AdLoadCallback<T> callback, T ad) {
        later(() -> {
            if (always) callback.onAdFailedToLoad(LoadAdError.noFill());
            else callback.onAdLoaded(ad);
        });
    }

    /** Shows a full-screen ad after the caller's code has run; reward is null for kinds that grant none. */
    public static void show(FullScreenContentCallback callback, OnUserEarnedRewardListener reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) reward.onUserEarnedReward(new RewardItem() {
            });
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
