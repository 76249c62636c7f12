// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): answers every ad load on the main thread after a network round trip, with a fill (a plain placeholder ad) unless a test sets always, when it reports "no fill".
package com.applovin.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class NoFill {
    static final long ROUND_TRIP_MILLIS = 500;
    /** Set only by tests (and reset after): every load then reports no fill. */
    public static boolean always;

    private NoFill() {
    }

    public static void answer(Runnable fill, Runnable noFill) {
        new Handler(Looper.getMainLooper()).postDelayed(always ? noFill : fill, ROUND_TRIP_MILLIS);
    }

    public static void answer(MaxAdListener listener, String adUnitId, Runnable fill) {
        answer(fill, () -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL_ERROR);
        });
    }

    /** The served ad's content: one solid block with the word 广告. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF00695C);
        return view;
    }
}
