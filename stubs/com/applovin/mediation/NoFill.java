// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): reports "no fill" on the main thread, as every ad load does here.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    public static void report(MaxAdListener listener, String adUnitId) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL_ERROR));
    }
}
