// Stand-in for the maker's highlight-guide library (oms.mmc.lib_highlight, not served): a dim layer over the
// activity with a clear frame around the highlighted view and a tip view placed above or below it.
package oms.mmc.lib_highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HighLightView extends FrameLayout {
    public enum LOCATIONTYPE {TOP, BOTTOM, TOP_RIGHT}

    public enum MASK_TYPE {ROUNDRECT, RECT, CIRCLE}

    private View target;
    private View tip;
    private boolean intercept;
    private LOCATIONTYPE location = LOCATIONTYPE.TOP;
    private MASK_TYPE maskType = MASK_TYPE.ROUNDRECT;
    private int maskPadding;
    private int tipOffset;
    private HighLightListener listener;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighLightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public HighLightView setHighLightView(View target) {
        this.target = target;
        return this;
    }

    public HighLightView addTipView(View tip) {
        this.tip = tip;
        return this;
    }

    /** A tap anywhere on the layer removes it. */
    public HighLightView setDismissOnClick(boolean dismiss) {
        setOnClickListener(dismiss ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        } : null);
        return this;
    }

    public HighLightView setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLightView setLocationType(LOCATIONTYPE location) {
        this.location = location;
        return this;
    }

    public HighLightView setMaskType(MASK_TYPE maskType) {
        this.maskType = maskType;
        return this;
    }

    public HighLightView setMaskPadding(int maskPadding) {
        this.maskPadding = maskPadding;
        return this;
    }

    public HighLightView setTipOffset(int tipOffset) {
        this.tipOffset = tipOffset;
        return this;
    }

    public void setOnHighLightListener(HighLightListener listener) {
        this.listener = listener;
    }

    private Rect targetRect() {
        Rect r = new Rect();
        if (target != null) {
            int[] at = new int[2];
            int[] me = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(me);
            r.set(at[0] - me[0], at[1] - me[1], at[0] - me[0] + target.getWidth(), at[1] - me[1] + target.getHeight());
            r.inset(-maskPadding, -maskPadding);
        }
        return r;
    }

    /** Covers the activity's window; touches go no further when intercepting. */
    public void show() {
        if (getParent() != null || !(getContext() instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        if (tip != null) addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (!hasOnClickListeners()) setClickable(intercept);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onShow(this);
    }

    public void remove() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onRemove(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (tip == null) return;
        Rect rect = targetRect();
        int top = location != LOCATIONTYPE.BOTTOM ? rect.top - tip.getMeasuredHeight() - tipOffset : rect.bottom + tipOffset;
        int left = location == LOCATIONTYPE.TOP_RIGHT ? rect.right - tip.getMeasuredWidth() : rect.left;
        tip.layout(left, top, left + tip.getMeasuredWidth(), top + tip.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        RectF hole = new RectF(targetRect());
        if (maskType == MASK_TYPE.CIRCLE) canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clear);
        else if (maskType == MASK_TYPE.ROUNDRECT) canvas.drawRoundRect(hole, 16, 16, clear);
        else canvas.drawRect(hole, clear);
    }
}
