/*
 * A FrameLayout that can be inflated from XML. Its loadAd, pauseAd and destroyAd have empty
 * bodies, so it behaves like a plain FrameLayout.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MMCAdSizeView extends FrameLayout {

    public MMCAdSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMCAdSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd() {
    }

    public void pauseAd() {
    }

    public void destroyAd() {
    }
}
