/*
 * Renders a compass dial that turns with the heading, under a fixed red cross and a tilt bubble,
 * and handles pinch-zoom and drag. setupLayout must give a positive radius before anything is
 * drawn. setDialAngles supplies the heading and tilt, and setDialImage supplies the bitmap. A
 * pinch scale between 1 and 3 decides the full-screen state, which is reported to
 * OnFullScreenListener once per change, and a drag moves the dial only in full screen. resetDial
 * returns to scale 1 with no offset and does not notify the listener.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The compass dial the compass fragments drive: the dial image turns against the heading under a
 * fixed cross, a bubble shows the tilt, and a pinch zooms the dial (full screen) and lets it be
 * dragged.
 */
public class CompassView extends View {

    public interface OnFullScreenListener {
        void onScaleChanged(boolean isFullScreen);

        void onZoomStart();

        void onScrollStart();
    }

    /**
     * This is the upper bound of the pinch zoom; the lower bound is 1, the unzoomed dial.
     */
    private static final float MAX_SCALE = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dialRect = new RectF();
    private Bitmap dialBitmap;
    private float dialAngle;
    /**
     * These are the sines of the two tilt angles, scaled by the drawn radius to place the bubble.
     */
    private double[] tilt = {0, 0};
    private float centerX, centerY, radius;
    private float scale = 1f, offsetX, offsetY;
    private boolean fullScreen;
    /**
     * When this is false, touches go to the default View handling and cause no zoom or drag.
     */
    private boolean needHandleTouchEvent = true;
    private OnFullScreenListener fullScreenListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (fullScreenListener != null) {
                    fullScreenListener.onZoomStart();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the scale by the detector's factor and clamps it to 1..3.
                // For example, from 2.5 a factor of 1.4 gives 3.5, which is clamped to 3.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Any scale above 1 counts as full screen; only pinching back to exactly 1 leaves
                // it.
                setFullScreen(scale > 1f);
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false while unzoomed means a drag does not move the dial.
                if (!fullScreen) {
                    return false;
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onScrollStart();
                }
                // The scroll distance is the old position minus the new one, so it is subtracted
                // to follow the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                invalidate();
                return true;
            }
        });
    }

    /**
     * Places the dial: its diameter is the smaller side less the padding on both sides, centred
     * horizontally and in the height above bottom (when bottom is given).
     */
    public void setupLayout(int width, int height, int padding, int bottom) {
        // A bottom of 0 or less means the whole height is usable. For example, 1080 by 1920 with
        // padding 40 and bottom 1500 gives radius 1080/2-40 = 500 and centre (540, 750).
        int usableHeight = bottom > 0 ? Math.min(height, bottom) : height;
        // The radius is clamped at 0, so a padding larger than half the side leaves the dial
        // undrawn instead of giving a negative radius.
        radius = Math.max(0, Math.min(width, usableHeight) / 2f - padding);
        centerX = width / 2f;
        centerY = usableHeight / 2f;
        invalidate();
    }

    public boolean isDialReady() {
        return radius > 0;
    }

    /** Heading in degrees and the sines of the two tilt angles (see sinComponents). */
    public void setDialAngles(float direction, double[] sinComponents) {
        dialAngle = direction;
        // A null or too-short array keeps the previous tilt, which is why setDialAngle changes
        // only the heading.
        if (sinComponents != null && sinComponents.length >= 2) {
            tilt = sinComponents;
        }
        invalidate();
    }

    public void setDialAngle(float direction) {
        setDialAngles(direction, null);
    }

    /** The dial image; when it is null the drawable defaultResId is shown instead. */
    public void setDialImage(Bitmap dial, int defaultResId, boolean recycleOld) {
        Bitmap old = dialBitmap;
        dialBitmap = dial != null ? dial : BitmapFactory.decodeResource(getResources(), defaultResId);
        // The old bitmap is recycled only on request and only when it is not the bitmap now shown.
        if (recycleOld && old != null && old != dialBitmap && !old.isRecycled()) {
            old.recycle();
        }
        invalidate();
    }

    /** Back to the unzoomed dial in its place. */
    public void resetDial() {
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
        fullScreen = false;
        invalidate();
    }

    public void recycleBitmaps() {
        if (dialBitmap != null && !dialBitmap.isRecycled()) {
            dialBitmap.recycle();
        }
        // After this, onDraw shows the drawn ring until setDialImage gives a new bitmap.
        dialBitmap = null;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void setIsNeedHandleTouchEvent(boolean need) {
        needHandleTouchEvent = need;
    }

    private void setFullScreen(boolean full) {
        // The listener fires only when the state flips, not on every scale step.
        if (fullScreen != full) {
            fullScreen = full;
            if (fullScreenListener != null) {
                fullScreenListener.onScaleChanged(full);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needHandleTouchEvent) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the gesture, so the detectors also receive the following move and
        // up events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        float r = radius * scale;
        float cx = centerX + offsetX;
        float cy = centerY + offsetY;
        canvas.save();
        // Rotating by minus the heading turns the dial the opposite way: at a heading of 90 the
        // dial is drawn turned 90 degrees counter-clockwise.
        canvas.rotate(-dialAngle, cx, cy);
        if (dialBitmap != null && !dialBitmap.isRecycled()) {
            dialRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawBitmap(dialBitmap, null, dialRect, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.rgb(0x71, 0x65, 0x53));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.rgb(0xBD, 0x5C, 0x45));
            canvas.drawLine(cx, cy - r, cx, cy, paint);
        }
        // Restoring here keeps the cross and the bubble unrotated.
        canvas.restore();
        // The fixed cross (heading line) and the tilt bubble
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy - r, cx, cy + r, paint);
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0xAA, 0x2E, 0x8B, 0x57));
        // Each tilt sine times the drawn radius gives the bubble's offset: a sine of 0.5 with r
        // 500 moves it 250 px. The bubble's radius is r/12.
        canvas.drawCircle(cx + (float) (tilt[0] * r), cy + (float) (tilt[1] * r), r / 12f, paint);
    }
}
