// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt): reports "no fill" to a load callback on the main thread after a network round trip, as every ad request does here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    /** The SDK answers a load after its network round trip, never at once. */
    static final long ROUND_TRIP_MILLIS = 500;

    private NoFill() {
    }

    public static void report(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAdFailedToLoad(LoadAdError.noFill()), ROUND_TRIP_MILLIS);
    }

    public static void report(AdListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdFailedToLoad(LoadAdError.noFill()), ROUND_TRIP_MILLIS);
    }
}
