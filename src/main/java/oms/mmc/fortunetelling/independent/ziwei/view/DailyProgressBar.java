/*
 * A ProgressBar that draws its current value as centred percentage text. setProgress formats the
 * text before passing the value on, and onDraw paints it over the bar after the superclass has
 * drawn.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class DailyProgressBar extends ProgressBar {
    private Paint textPaint;
    private String progressText;

    public DailyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DailyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.ziwei_global_color_black));
        // Paint.setTextSize takes pixels, so the text size is 30 pixels whatever the screen
        // density.
        textPaint.setTextSize(30);
    }

    private void setText(int progress) {
        progressText = String.valueOf(progress) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        textPaint.getTextBounds(progressText, 0, progressText.length(), rect);
        // Centring uses the measured text bounds, which sit above the baseline. In a 200x40 view,
        // with bounds centred at (30, -11), the text is drawn at x = 70 with its baseline at y =
        // 31.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(progressText, x, y, textPaint);
    }

    @Override
    public void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }
}
