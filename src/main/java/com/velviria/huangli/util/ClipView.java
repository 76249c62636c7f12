/*
 * Paints a translucent dark overlay and cuts holes over registered views. addNestedViews appends
 * entries and requests a redraw; onDraw dims the view once, then erases a rectangle, circle or
 * rounded rectangle for each entry at the bounds getViewBounds reports, using the shared clearing
 * paint that the constructor prepares on a software layer.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.velviria.core.log.LG;
import com.velviria.huangli.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.MMCUtil;

/**
 * 半透明遮罩View，按模式在目标View处剪出镂空区域。
 */
public class ClipView extends View {
    /**
     * With a transparent source colour, SRC_OUT writes zero alpha, so any shape drawn with this
     * paint clears the pixels beneath it.
     */
    private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    private List<NestedView> nestedViews = new ArrayList<NestedView>();

    private Path clipPath = new Path();
    private Paint paint = new Paint();
    private RectF roundRect;

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A software layer gives the overlay its own pixel buffer, so the clearing paint removes
        // dimming already drawn in this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(clearXfermode);
    }

    public void addNestedViews(List<NestedView> nestedView) {
        nestedViews.addAll(nestedView);
        invalidate();
    }

    /**
     * Returns screen coordinates {left, top, right, bottom} with top moved 60 px up: a 200x80 view
     * at screen (100, 300) gives {100, 240, 300, 320}.
     */
    public int[] getViewBounds(View view) {
        int[] result = new int[4];
        final int[] outLocation = new int[2];
        view.getLocationOnScreen(outLocation);
        int left = outLocation[0];
        int top = outLocation[1] - 60;

        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        result[0] = left;
        result[1] = top;
        result[2] = right;
        result[3] = bottom;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();


        DisplayMetrics dm = getResources().getDisplayMetrics();
        LG.d("clipView", "dm height:" + dm.heightPixels + "heigth dp:" + MMCUtil.pxToDp(getContext(), dm.heightPixels));
        LG.d("clipView", "dm width:" + dm.widthPixels + "width dp:" + MMCUtil.pxToDp(getContext(), dm.widthPixels));

        // Dimming happens once, before the first hole, since filling afterwards would cover it; an
        // empty list draws nothing and the view stays transparent.
        boolean flag = true;
        for (NestedView nestedView : nestedViews) {
            if (flag) {
                canvas.drawColor(0xB5000000);
                flag = false;
            }
            View view = nestedView.view;
            int mode = nestedView.mode;

            LG.d("clipView", " view height:" + view.getMeasuredHeight() + " view top:" + view.getTop());
            int[] vb = getViewBounds(view);
            int left = vb[0];
            int top = vb[1];
            int right = vb[2];
            int bottom = vb[3];
            LG.d("clipView", " left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
            // Mode 0 erases the rectangle; modes 1 and 2 erase their shapes; all use the clear
            // paint.
            if (mode == 0) {
                canvas.drawRect(left, top, right, bottom, paint);
            } else if (mode == 1) {
                clipPath.reset();
                // 取宽高一半中的最大值作为半径
                int radius = Math.max(view.getMeasuredHeight() / 2, view.getMeasuredWidth() / 2);
                // Integer halving happens before the 0.5 rounding term, so odd sizes round down: a
                // 120x80 view at left 100, top 240 gives centre (160, 280) and radius 60, then the
                // circle moves down by the almanac_textsize_2 dimension.
                int circleX = (int) (left + view.getMeasuredWidth() / 2 + 0.5f);
                int circleY = (int) (top + view.getMeasuredHeight() / 2 + 0.5f);
                clipPath.addCircle(circleX, circleY + Res.getDimensionPixelSize(R.dimen.almanac_textsize_2), radius, Path.Direction.CCW);
                canvas.drawPath(clipPath, paint);
            } else if (mode == 2) {
                clipPath.reset();
                if (roundRect == null) {
                    roundRect = new RectF();
                }
                int padding = Res.getDimensionPixelSize(R.dimen.almanac_textsize_5);
                // Padding widens the hole left, right and downward but not upward; corners use a
                // fixed 10 px radius. Modes other than 0, 1 and 2 erase nothing.
                roundRect.set(left - padding, top, right + padding, bottom + padding);
                clipPath.addRoundRect(roundRect, 10, 10, Path.Direction.CCW);
                canvas.drawPath(clipPath, paint);
            }
        }

        canvas.restore();
    }

    /**
     * Source-only marker on NestedView.mode; it lists no values, so any int compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MODE {
    }

    public static class NestedView {
        public View view;
        @MODE
        public int mode;
    }
}
