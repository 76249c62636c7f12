/*
 * Draws one circle per frame from values its guide sets: centre, radius, colour and style.
 * MeiriYunShiChartGuide uses it for the dot at each chart point.
 */
package com.velviria.fengshui.pass.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import oms.mmc.widget.graphics.anim.ElementDraw;

/** A circle of the chart guides: centre, radius and paint set by its guide, drawn each frame. */
public class CircleDraw extends ElementDraw {
    /**
     * Each circle has its own paint, so setColor and setStyle affect only this circle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    /**
     * The radius stays 0 until setRadius runs.
     */
    private float radius;

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }
}
