/*
 * Button whose drawn content is rotated about its center by an angle set in code; layout bounds
 * and touch handling stay unrotated.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 设置旋转角度的按钮
 */
public class RotationButton extends Button {

    /**
     * Angle in degrees, applied clockwise by Canvas.rotate.
     */
    private float rotation = 0;

    public RotationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // View.draw paints the background before onDraw, so this rotation affects what the
        // superclass onDraw draws, such as the text, and not the background.
        canvas.rotate(rotation, x, y);
        super.onDraw(canvas);
    }

    /**
     * 设置当前旋转角度
     * @param rotation
     */
    public void setRotate(float rotation) {
        this.rotation = rotation;
        // Requests a redraw so the new angle takes effect.
        invalidate();
    }
}
