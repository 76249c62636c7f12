/*
 * Reuses the horizontal bar's attributes, paint and unit helpers to draw a circular score ring.
 * The ring has a thick track circle and a reached arc from the top, sweeping progress/max of 360
 * degrees. A near-white disc is drawn over them, and the progress number with a unit character
 * sits in the middle. The constructor makes the reached stroke 2.5 times the unreached height and
 * reads the ring radius from attributes. When the parent does not fix the sizes, onMeasure builds
 * them from the radius, the padding and the thicker bar.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velviria.fengshui.R;

public class RoundWidthNumberAndTextProgressBar extends HorizontalRoundBackgroundProgressBar {

    public boolean drawText = true;

    // 中间进度百分比的字符串的大小
    public int numberTextSize = 40;
    public int percentTextSize = 24;
    public int centerSize = 15;
    public int numberSpacing = 25;
    public int percentSpacing = 6;
    private int radius = dipToPx(30);
    private String progressText;

    public RoundWidthNumberAndTextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Replaces any reached height from XML. Example: an unreached height of 4 px gives a
        // reached stroke of 10 px.
        reachedBarHeight = (int) (unreachedBarHeight * 2.5f);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundWidthNumberAndTextProgressBar);
        radius = (int) attributes.getDimension(R.styleable.RoundWidthNumberAndTextProgressBar_yunshi_radius, radius);
        attributes.recycle();
        textSize = spToPx(14);
        paint.setStyle(Paint.Style.STROKE);

        paint.setAntiAlias(true);// 消除锯齿
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 获取完整长度文字的长度和高度
        progressText = getProgress() + "";
        float textWidth = paint.measureText(progressText);
        float progressHeight = (paint.descent() + paint.ascent()) / 2;
        // At progress 100 the suffix is empty, so only the number is drawn.
        String fenText = getProgress() == 100 ? "" : "分";
        float fenTextWidth = paint.measureText(fenText);
        float madeAtHeight = (paint.descent() + paint.ascent()) / 2;

        canvas.save();
        // The origin is the top-left inside the padding, so the ring's center is at (radius,
        // radius).
        canvas.translate(getPaddingLeft(), getPaddingTop());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedColor);
        // The track stroke is three times the unreached height, on a circle of radius +
        // reachedBarHeight. Example: radius 60, reached 10 and unreached 4 give a stroke 12 wide
        // covering 64 to 76, outside the arc.
        paint.setStrokeWidth(unreachedBarHeight * 3);
        canvas.drawCircle(radius, radius, radius + reachedBarHeight, paint);

        paint.setColor(reachedColor);
        paint.setStrokeWidth(reachedBarHeight);

        // Example: progress 75 of max 100 sweeps 270 degrees clockwise from -90, which is the top.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360f;
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), -90, sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xfffefefe);
        // The disc, 1 dp smaller than radius, covers the inner half of the arc stroke. With radius
        // 60 and 1 dp = 2 px it reaches 58, so only 58 to 65 of the arc's 55 to 65 stays visible.
        canvas.drawCircle(radius, radius, radius - dipToPx(1), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(reachedColor);

        paint.setTextSize(spToPx(numberTextSize));
        // The number is centered on the ring's center minus numberSpacing sp, with its baseline at
        // 1.1 times radius minus the half text height.
        canvas.drawText(progressText, radius - textWidth / 2.0f - spToPx(numberSpacing), 1.1f * (radius - progressHeight),
                paint);

        paint.setTextSize(spToPx(percentTextSize));
        canvas.drawText(fenText, radius + fenTextWidth / 2.0f + spToPx(percentSpacing),
                radius - madeAtHeight + spToPx(4), paint);

        if (drawText) {

            final String text = getContext().getResources().getString(R.string.fslp_destiny_analyze_score);
            int lenth = (int) paint.measureText(text);
            float f2 = (paint.descent() + paint.ascent()) / 2;

            paint.setColor(reachedColor);
            paint.setTextSize(spToPx(centerSize));
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxBarHeight = Math.max(reachedBarHeight, unreachedBarHeight);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Example: radius 60, no padding and a thicker bar of 10 give 130.
            int h = getPaddingTop() + getPaddingBottom() + radius * 2 + maxBarHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            int w = getPaddingLeft() + getPaddingRight() + radius * 2 + maxBarHeight;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        }
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    /**
     * Neither setter invalidates, so the change shows on the next draw.
     */
    public void setCenterSize(int centerSize) {
        this.centerSize = centerSize;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }
}
