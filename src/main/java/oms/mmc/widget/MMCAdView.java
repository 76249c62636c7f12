/*
 * A LinearLayout that can be inflated from XML. Its loadAd, pauseAd and destroyAd bodies are
 * empty, so calling them has no effect.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MMCAdView extends LinearLayout {
    public MMCAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void pauseAd() {
    }

    public void destroyAd() {
    }
}
