// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): the load configuration of an ad: its listener. A load is answered on the main thread after a network round trip, with a fill (a plain placeholder ad) unless a test sets alwaysNoFill, when it reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class LoadConfig {
    static final long ROUND_TRIP_MILLIS = 500;
    /** Set only by tests (and reset after): every load then reports no fill. */
    public static boolean alwaysNoFill;

    final AdListener listener;

    LoadConfig(AdListener listener) {
        this.listener = listener;
    }

    void answer(Ad ad, Runnable fill) {
        final boolean noFill = alwaysNoFill;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!noFill) fill.run();
            if (listener == null) return;
            if (noFill) listener.onError(ad, AdError.NO_FILL);
            else listener.onAdLoaded(ad);
        }, ROUND_TRIP_MILLIS);
    }

    /** The served ad's content: one solid block with the word 广告. */
    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
