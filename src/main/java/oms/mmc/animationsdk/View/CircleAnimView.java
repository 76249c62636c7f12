/*
 * A View that draws one filled circle at (centerX, centerY), with a radius pushed in from outside
 * through setRadius. Each setRadius call recolors the paint and requests a redraw. The ripple
 * color comes from the RippleView styleable at inflation and can be replaced later. maxRadius
 * tracks the view's diagonal. setViewFocusable(false) swallows touch input, and
 * AnimatingStateListener mirrors an animator's lifecycle into the public animating flag and an
 * optional MyAnimatorListener.
 */
package oms.mmc.animationsdk.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.animationsdk.R;
import android.animation.Animator;

public class CircleAnimView extends View {
    /**
     * Written by AnimatingStateListener: true from animation start until cancel or end.
     */
    public boolean animating = false;
    private float density;//屏幕密度
    private float radius;//当前半径
    private float maxRadius;//最大半径
    private Paint paint;

    private int status;
    private int centerX;
    private int centerY;
    private int rippleColor;
    private int lastRadius;
    private boolean viewFocusable = true;


    public CircleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the attribute is absent, the field's current value 0 is kept, which is a fully
        // transparent color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        rippleColor = typedArray.getColor(R.styleable.RippleView_rippleColor, rippleColor);
        typedArray.recycle();
        initPaint();
    }

    public void initPaint() {
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);
        // initPaint runs from the constructor before layout, when width and height are still 0, so
        // maxRadius stays 0 until onSizeChanged sets it.
        maxRadius = (float) Math
                .sqrt(getWidth() * getWidth() + getHeight() * getHeight());
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diagonal is the largest distance between two points of the view; a 300 x 400 view
        // gives 500.
        this.maxRadius = (float) Math.sqrt(w * w + h * h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event without the base View seeing it, so clicks and other
        // touch handling are blocked while viewFocusable is false.
        if (viewFocusable) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public void setViewFocusable(boolean viewFocusable) {
        this.viewFocusable = viewFocusable;
    }

    public void setRadius(float radius) {
        // lastRadius becomes the larger of the old and new radius, truncated, plus 10; an old
        // radius of 40.7 and a new one of 35.2 give 50.
        lastRadius = (int) this.radius > (int) radius ? (int) this.radius : (int) radius;
        lastRadius = lastRadius + 10;
        this.radius = radius;
        // The paint color is set on every call, so setRippleColor only shows at the next
        // setRadius.
        paint.setColor(rippleColor);
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;

    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }


    /**
     * 动画监听器
     */
    public interface MyAnimatorListener {

        /**
         * Called right after animating becomes true.
         */
        void onStart();

        /**
         * Called after animating is cleared, on both cancel and end.
         */
        void onFinish();

    }

    /**
     * circleAnimView must be set before the animator runs, because it is used without a null
     * check; listener may stay null. A cancelled ValueAnimator reports cancel and then end, so
     * onFinish can be called twice for one run.
     */
    static class AnimatingStateListener implements Animator.AnimatorListener {
        CircleAnimView circleAnimView;
        CircleAnimView.MyAnimatorListener listener;

        @Override
        public void onAnimationCancel(Animator animator) {
            circleAnimView.animating = false;
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            circleAnimView.animating = false;
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationStart(Animator animator) {
            circleAnimView.animating = true;
            if (listener != null) {
                listener.onStart();
            }
        }
    }
}
