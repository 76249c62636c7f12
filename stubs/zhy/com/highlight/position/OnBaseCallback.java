// Stand-in for HighLight's OnBaseCallback (zhy.com.highlight, not served): places a tip view
// relative to the highlighted rect, offset by offset.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    protected float offset;

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
