/*
 * Turns raw touch events on one view into pan, pinch-zoom and two-finger rotation callbacks for an
 * image-viewer style screen. The constructor installs its own touch listener. Each event then goes
 * first through a GestureDetector (long press, scroll) and a ScaleGestureDetector, and then
 * through a switch that tracks the angle between two pointers. Scale, pan offsets, rotation state
 * and accumulated rotation live in fields shared by these callbacks, so the results depend on the
 * order in which events arrive. Nothing is drawn here; results leave only through the
 * VariedListener, and only once one is set.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 模仿图片查看器的手势操作控制
 */
public class VariedGestureController {
    private static final String tag = "VariedGestureController";

    private View targetView = null;
    /**
     * True from a second finger going down, unless a long press came first, until a finger lifts;
     * while it is true, moves report rotation and scrolls are ignored.
     */
    private volatile boolean rotating = false; //旋转状态

    /**
     * Angle in degrees between the two pointers when the second finger went down; each rotation is
     * reported relative to it.
     */
    private float     startAngle;   //旋转起始角度

    private int pageOffset; // 累计旋转角度

    /**
     * Pan limits are computed lazily on the first scroll that finds them at 0 and are then kept,
     * so later changes of scale or rotation do not update them.
     */
    private float maxOffsetX;
    private float maxOffsetY;

    private float scale  = 1;       //缩放比例
    private float offsetX = 0;
    private float offsetY = 0;

    private VariedListener listener;//变化监听器

    /**
     * Static and not final, so the zoom limits are shared by every instance; onScale keeps the
     * magnitude of scale inside these bounds.
     */
    private static float maxScale = 2.6f;
    private static float minScale = 0.45f;

    private GestureDetector    gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set by the long-press callback and cleared on UP or CANCEL; while it is set, a second finger
     * does not start rotation.
     */
    private boolean longPressed = false;

    /**
     * Field initializers run before this body, so touchListener and scaleListener already exist
     * when the view's touch listener is replaced here.
     */
    public VariedGestureController(Context context, View view) {
        this.targetView = view;
        this.targetView.setOnTouchListener(touchListener);

        gestureDetector = new GestureDetector(context, new MyOnGestureListener());
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * 通过两点坐标计算旋转角度
     */
    private float computeAngle(MotionEvent ev) {
        // Stays 0 when the event has fewer than two pointers, because getX(1) then throws and the
        // exception is caught below.
        float angle = 0;
        try {
            double x = ev.getX(1) - ev.getX(0);
            double y = ev.getY(1) - ev.getY(0);
            // Example: pointer 1 placed 100 px to the right of pointer 0 gives atan2(0, 100) = 0°;
            // placed 100 px below it gives 90°.
            double radian = Math.atan2(y, x);
            angle = (float) Math.toDegrees(radian);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return angle;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouch(event);
        }
    };

    /**
     * Public, so a caller can forward events itself. Both detectors see the event before the
     * switch, so the long-press flag and the scale are already updated when the rotation logic
     * runs. Returning true keeps the view receiving the rest of the gesture.
     */
    public boolean handleTouch(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                longPressed = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:        //多点模式
                // Records the baseline angle on every extra finger; rotation starts only if the
                // gesture has not already become a long press.
                startAngle = computeAngle(event);
                if(!longPressed){
                    rotating = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:          //多点模式结束
                if (listener != null) {
                    // Current pointer angle minus the baseline: a baseline of 10° and a current
                    // angle of 55° send onRotateEnd(45). The total is added to pageOffset only
                    // when a listener is set.
                    float rotate = computeAngle(event) - startAngle;
                    if (listener != null) {
                        listener.onRotateEnd((int) rotate);
                    }
                    // The compound assignment casts back to int: pageOffset 10 plus 35.7 becomes
                    // 45.
                    pageOffset += rotate;
                }
                if (rotating) {
                    rotating = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    // Reported on every move as the change since the second finger went down,
                    // truncated to whole degrees; it is not added to pageOffset until POINTER_UP.
                    float rotate = computeAngle(event) - startAngle;
                    if (listener != null) {
                        listener.onRotate((int) rotate);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 设置图片变化监听器
     */
    public void setListener(VariedListener listener) {
        this.listener = listener;
    }

    /**
     * 处理缩放操作
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply, then the magnitude is clamped with its sign kept: 2.5 × 1.2 = 3.0
            // becomes 2.6, and 0.5 × 0.8 = 0.4 becomes 0.45.
            scale = scale * detector.getScaleFactor();
            if (Math.abs(scale) >= maxScale) {
                if (scale > 0) {
                    scale = maxScale;
                } else {
                    scale = -maxScale;
                }
            }
            if (Math.abs(scale) <= minScale) {
                if (scale > 0) {
                    scale = minScale;
                } else {
                    scale = -minScale;
                }
            }
            if (listener != null) {
                // The same value goes to both axes, so the zoom is uniform.
                listener.onScale(scale,scale);
            }
            return true;
        }
    };

    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Only sets the flag; a second finger later in this gesture will then not start
            // rotation.
            longPressed =true;
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning is suppressed while two fingers rotate, so a twist does not also move the
            // image.
            if (rotating) {
                return true;
            }

            // 按累计旋转角度（角度转弧度）估算最大偏移量
            if (maxOffsetX == 0) {
                // The bound is the larger of the scaled width's x and y projections at the
                // accumulated rotation. With width 900, scale 1 and pageOffset 0 it is max(600, 0)
                // = 600; at pageOffset 90 cosine and sine swap, giving 600 again.
                maxOffsetX = (float) Math.max(Math.abs(targetView.getWidth() * 0.6666667f * scale * Math.cos(pageOffset * 0.017453292f)),
                        Math.abs(targetView.getWidth() * 0.6666667f * scale * Math.sin(pageOffset * 0.017453292f)));
            }
            if (maxOffsetY == 0) {
                maxOffsetY = (float) Math.max(Math.abs(targetView.getHeight() * 0.6666667f * scale * Math.cos(pageOffset * 0.017453292f)),
                        Math.abs(targetView.getHeight() * 0.6666667f * scale * Math.sin(pageOffset * 0.017453292f)));
            }

            // Direction comes from the whole drag (e2 against the gesture's first down e1). A step
            // is taken only while the offset is still inside the bound on that side. The check
            // comes before the step, so the offset can end slightly past the bound.
            if (e2.getX() - e1.getX() <= 0) {
                if (offsetX > -maxOffsetX) {
                    // distanceX is the previous position minus the current one, so subtracting it
                    // moves the offset with the finger.
                    offsetX -= distanceX;
                }
            } else {
                if (offsetX < maxOffsetX) {
                    offsetX -= distanceX;
                }
            }
            if (e2.getY() - e1.getY() <= 0) {
                if (offsetY > -maxOffsetY) {
                    offsetY -= distanceY;
                }
            } else {
                if (offsetY < maxOffsetY) {
                    offsetY -= distanceY;
                }
            }
            if (listener != null) {
                // Sends cumulative offsets, not per-step deltas.
                listener.onOffsetChanged(offsetX, offsetY);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

    }



    /**
     * 图片变化监听器
     */
    public interface VariedListener {

        /**
         * Receives the cumulative pan offsets in pixels.
         */
        void onOffsetChanged(float x, float y);

        void onScale(float x, float y);

        void onRotateEnd(int rotate);

        /**
         * Angle since the second finger went down, in whole degrees; onRotateEnd gets the final
         * value of the same measure.
         */
        void onRotate(int rotate);
    }

}
