/*
 * A View that hands the drawing, sizing and touch handling of the chart to a BaseMingAdapter.
 * onDraw asks the adapter to paint on the canvas, and onMeasure takes sizes from it. Touches pass
 * through a GestureDetector, which forwards its down and single-tap callbacks to the adapter.
 * Without an adapter, the view falls back to plain View behaviour.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingAdapter;

public class MingPanView extends View {
    protected BaseMingAdapter adapter;

    private GestureDetector gestureDetector;
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        // Returning true keeps the detector receiving the rest of the gesture, which onSingleTapUp
        // needs in order to fire.
        public boolean onDown(MotionEvent e) {
            adapter.onTouchDown(e);
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            adapter.onTouchUp(e);
            return true;
        }
    };

    public MingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    private void initGestures(final Context context) {
        // The detector posts its show-press and long-press timing messages on this main-looper
        // handler.
        Handler handler = new Handler(Looper.getMainLooper());
        this.gestureDetector = new GestureDetector(context, gestureListener, handler);
    }

    public BaseMingAdapter getMingAdapter() {
        return this.adapter;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.adapter != null) {
            this.adapter.drawMingPan(canvas);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (this.adapter != null) {
            width = adapter.getGongHeight(widthMeasureSpec);
            height = adapter.getGongWidth(heightMeasureSpec);
            // If either adapter call returns -1, the view uses the default View measurement.
            if (width != -1 && height != -1) {
                setMeasuredDimension(width, height);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The gesture listener calls the adapter directly, so events reach the detector only while
        // an adapter is set.
        return adapter != null ? this.gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    /**
     * Requests no layout or redraw; callers do that after changing the adapter.
     */
    public void setMingAdapter(BaseMingAdapter adapter) {
        this.adapter = adapter;
    }
}
