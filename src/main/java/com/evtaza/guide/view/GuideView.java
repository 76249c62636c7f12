/*
 * Draws a translucent mask over the whole view, clears a hole over each target and paints each
 * guide's bitmap and tip beside it. shown() picks what is drawn: the bean at index alone, or every
 * bean when openMore is set. Each lifted touch reports those beans to the callback, then advances
 * index and either redraws or hides the view.
 */
package com.evtaza.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtaza.guide.bean.GuideBean;
import com.evtaza.guide.callBack.GuideViewClickCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen mask with a clear hole over each guide's target and the guide's picture and tip
 * beside it. A tap shows the next guide (or, with openMore, all at once); after the last one the
 * callback hears onGuideFinished.
 */
public class GuideView extends View {

    /**
     * style is static, so it applies to every GuideView at once and is read on each draw.
     */
    public static class Config {
        /** 0: the picture below the target, 1: above it. */
        public static int style;
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<GuideBean> guideBeans = new ArrayList<>();
    private GuideViewClickCallBack callBack;
    private Activity activity;
    private boolean openMore;
    private boolean clickExact;
    private int maskColor = Color.parseColor("#cc000000");
    private int marginX;
    private int marginY;
    /**
     * Position of the bean shown when openMore is off; reaching guideBeans.size() ends the guide.
     */
    private int index;
    private View anchor;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer gives the view its own bitmap, so the CLEAR paint makes hole pixels
        // transparent and the screen behind shows through instead of black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setGuideViewClickCallBack(GuideViewClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setGuideBeans(List<GuideBean> guideBeans) {
        this.guideBeans = guideBeans;
    }

    public void setOpenMore(boolean openMore) {
        this.openMore = openMore;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGuideTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setGuideTextSize(int size) {
        textPaint.setTextSize(size);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setClickExact(boolean clickExact) {
        this.clickExact = clickExact;
    }

    public void setMargin(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    public void setTextPaint(Paint paint) {
        if (paint != null) {
            textPaint = paint;
        }
    }

    /** Starts the guide from its first bean; anchor is the view whose window the targets are measured against. */
    public void showGuide(View anchor) {
        this.anchor = anchor;
        index = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** The target's rectangle in this view's coordinates. */
    Rect targetRect(GuideBean bean) {
        // A copy of the bean's rectangle is returned, so callers may change it; with no rectangle
        // the result is empty and no hole is cut.
        if (bean.isRectMode() || bean.getTargetView() == null) {
            return bean.getHighlightRect() == null ? new Rect() : new Rect(bean.getHighlightRect());
        }
        int[] target = new int[2];
        int[] self = new int[2];
        bean.getTargetView().getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Subtracting this view's screen origin moves the target into local coordinates: a target
        // at (40, 400) in a view at (0, 80) starts at (40, 320).
        int left = target[0] - self[0];
        int top = target[1] - self[1];
        return new Rect(left, top, left + bean.getTargetView().getWidth(), top + bean.getTargetView().getHeight());
    }

    private List<GuideBean> shown() {
        if (openMore || guideBeans.isEmpty()) {
            return guideBeans;
        }
        // A one-element view at index; once index equals the size, the range is empty.
        return guideBeans.subList(index, Math.min(index + 1, guideBeans.size()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        for (GuideBean bean : shown()) {
            Rect rect = targetRect(bean);
            if (bean.getCornerRadius() > 0) {
                canvas.drawRoundRect(new RectF(rect), bean.getCornerRadius(), bean.getCornerRadius(), clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
            Bitmap bitmap = bean.getGuideBitmap();
            int x = rect.left + marginX + bean.getMarginX();
            int y;
            if (bitmap != null) {
                // Example with style 0, rect.bottom 300, marginY 10, bean margin 5 and a 100 px
                // bitmap: the bitmap starts at 315 and y becomes 415; with style 1 and rect.top
                // 200 it starts at 85 and y stays 85.
                y = Config.style == 1 ? rect.top - bitmap.getHeight() - marginY - bean.getMarginY() : rect.bottom + marginY + bean.getMarginY();
                canvas.drawBitmap(bitmap, x, y, null);
                y += Config.style == 1 ? 0 : bitmap.getHeight();
            } else {
                y = rect.bottom + marginY + bean.getMarginY();
            }
            if (bean.getTipText() != null) {
                // drawText takes a baseline, so adding the text size puts the top of the text near
                // y.
                canvas.drawText(bean.getTipText(), x, y + textPaint.getTextSize(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps touches from reaching the views under the mask.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Copied, so the callback gets a list not backed by guideBeans.
        List<GuideBean> current = new ArrayList<>(shown());
        if (clickExact) {
            boolean hit = false;
            for (GuideBean bean : current) {
                hit |= targetRect(bean).contains((int) event.getX(), (int) event.getY());
            }
            // With clickExact on, a tap outside every hole is swallowed and the same guide stays
            // up.
            if (!hit) {
                return true;
            }
        }
        if (callBack != null) {
            if (openMore) {
                callBack.onGuideBeansClick(current);
            } else if (!current.isEmpty()) {
                // index is still the tapped bean's position here, as it advances only below.
                callBack.onGuideBeanClick(current.get(0), index);
            }
        }
        // With openMore every bean was already shown, so index jumps to the size and this tap ends
        // the guide.
        index = openMore ? guideBeans.size() : index + 1;
        if (index >= guideBeans.size()) {
            setVisibility(GONE);
            if (callBack != null) {
                callBack.onGuideFinished();
            }
        } else {
            invalidate();
        }
        return true;
    }
}
