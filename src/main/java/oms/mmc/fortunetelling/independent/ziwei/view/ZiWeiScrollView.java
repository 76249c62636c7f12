/*
 * Extends ScrollView with one optional listener, set through setOnScrollStateChanged, which
 * onScrollChanged calls.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when the user has scrolled it.
 */
public class ZiWeiScrollView extends ScrollView {

    public interface OnScrollStateChanged {
        void onScrollStateChanged();
    }

    /**
     * Null until set; only one listener is kept, and a later set replaces it.
     */
    private OnScrollStateChanged onScrollStateChanged;

    public ZiWeiScrollView(Context context) {
        super(context);
    }

    public ZiWeiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateChanged(OnScrollStateChanged listener) {
        this.onScrollStateChanged = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only vertical moves notify; a horizontal-only change, or having no listener, does
        // nothing, and scrolls made in code notify too.
        if (onScrollStateChanged != null && t != oldt) {
            onScrollStateChanged.onScrollStateChanged();
        }
    }
}
