/*
 * Holds one centered ImageView and applies rotation, scale and translation to it from the
 * callbacks of a VariedGestureController created with this layout. Rotation builds up across
 * gestures: each gesture reports an angle that is added to startAngle, and onRotateEnd makes the
 * resulting total the new base. Scale and offsets replace the earlier values instead of adding to
 * them. Getters expose the current transform.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TouchLayout extends FrameLayout {

    private ImageView targetView;
    private VariedGestureController gestureController;
    /**
     * 旋转到目前为止的角度
     */
    private int startAngle;
    /**
     * 缩放比例
     */
    private float curScale = 1.0f;
    /**
     * 当前旋转的角度
     */
    private int endAngle = 0;

    private float shiftX;
    private float shiftY;

    public TouchLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        targetView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(targetView, layoutParams);

        gestureController = new VariedGestureController(context, this);
        gestureController.setListener(new VariedGestureController.VariedListener() {
            @Override
            public void onRotate(int angle) {
                // 计算总旋转角
                endAngle = startAngle + angle;
                // Example: with a base of 30, a reported 45 shows 75; after onRotateEnd the base
                // is 75, and a next report of 10 shows 85.
                targetView.setRotation(endAngle);
            }

            @Override
            public void onScale(float scale, float centerX) {
                // The reported scale replaces the earlier one and is applied equally on both axes
                // about the view's pivot, which defaults to its center.
                curScale = scale;
                targetView.setScaleY(curScale);
                targetView.setScaleX(curScale);
            }

            @Override
            public void onRotateEnd(int angle) {
                // The total angle reached at gesture end becomes the base for the next rotation.
                startAngle = endAngle;
            }

            @Override
            public void onOffsetChanged(float offsetX, float offsetY) {
                // The offsets are taken as absolute translations, replacing any earlier shift.
                shiftX = offsetX;
                shiftY = offsetY;
                targetView.setTranslationY(shiftY);
                targetView.setTranslationX(shiftX);
            }
        });
    }

    public void setTarget(Bitmap targetBitmap) {
        // Changing the image keeps the current rotation, scale and translation.
        targetView.setImageBitmap(targetBitmap);
    }

    public void setTarget(int id) {
        targetView.setImageResource(id);
    }

    public float getCurScale() {
        return curScale;
    }

    public int getEndAngle() {
        return endAngle;
    }

    public float getShiftX() {
        return shiftX;
    }

    public float getShiftY() {
        return shiftY;
    }
}
