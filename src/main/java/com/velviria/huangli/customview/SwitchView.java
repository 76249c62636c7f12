/*
 * Draws and animates an on/off toggle: a rounded track whose inner white layer grows or shrinks,
 * and a round thumb that stretches and slides between the two ends. onSizeChanged computes all
 * geometry and the fixed paths from the padded size. onDraw reads that geometry each frame, lowers
 * two progress values by 0.1, and keeps invalidating until both reach zero. A tap moves the switch
 * into a turning state and calls the state listener; the default listener then calls
 * animateToState to reach the final on or off state. The difference between currentState and
 * previousState, shared by drawing and touch handling, selects the thumb's motion.
 */
package com.velviria.huangli.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.velviria.huangli.R;

public class SwitchView extends View {

    // switch states; 2 and 3 are the transitions toward on and toward off
    private interface State {
        /**
         * The values are ordered off, turning on, turning off, on, so currentState minus
         * previousState identifies each transition in computeThumbTranslation; renumbering them
         * changes which motion each transition gets.
         */
        int STATE_OFF = 1;
        int STATE_TURNING_ON = 2;
        int STATE_TURNING_OFF = 3;
        int STATE_ON = 4;
    }

    /**
     * Called after a tap has moved the switch into a turning state. An implementation finishes the
     * toggle by calling animateToState; otherwise the view stays in that turning state, and
     * onTouchEvent ignores further taps.
     */
    public interface OnStateChangedListener {
        void toggleToOff(SwitchView view);

        void toggleToOn(SwitchView view);
    }

    private final int defaultPrimaryColor = -11806877; // 0xff4bd763
    private final int defaultPrimaryColorDark = -12925358; // 0xff3ac652

    /**
     * Track height over width, used by both onMeasure and onSizeChanged; for example, a 100 px
     * wide padded area gives a 68 px tall track box.
     */
    private final float aspectRatio = 0.68f;
    /**
     * Both progress values lose this amount per drawn frame, so an animation restarted at 1
     * reaches 0 after ten frames.
     */
    private final float animStep = 0.1f;
    /**
     * With factor 2 the curve is progress to the fourth power, for example 0.9 maps to about 0.656
     * and 0.5 to 0.0625, so as progress counts down from 1 the position changes fastest at first
     * and slows near 0.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0f);

    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    private final RectF arcRect = new RectF();

    // view size
    private int viewWidth;
    private int viewHeight;

    // basic geometry
    private int trackLeft;
    private int trackTop;
    private int trackRight;
    private int trackBottom;
    private float trackWidth;
    private float trackHeight;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float centerX;
    private float centerY;
    /**
     * Vertical space taken from the top and bottom of the track box; the shadow is drawn shifted
     * down by it and the thumb is then lifted back.
     */
    private float shadowOffset;
    private float minScale;

    // thumb bounds
    private float leftBound;
    private float topBound;
    private float rightBound;
    private float bottomBound;
    private float thumbSize;
    private float strokeWidth;
    private float thumbRadius;
    /**
     * Full stretch of the thumb's right arc, and also how far the two mid positions sit inward
     * from the ends.
     */
    private float thumbOffset;

    // thumb positions
    private float thumbLeftX;
    private float thumbMidLeftX;
    private float thumbRightX;
    private float thumbMidRightX;

    private RadialGradient shadowGradient;
    private boolean hasValidSize = false; // true when the view has room for the switch inside its padding

    /**
     * Both values count down from 1 to 0 in onDraw, and 0 means at rest; stateAnimProgress drives
     * the inner track and toggleAnimProgress drives the thumb.
     */
    private float stateAnimProgress;
    private float toggleAnimProgress;
    /**
     * The default listener completes a tap at once by animating to the matching final state, so
     * the turning state lasts only until this call returns.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener() {
        @Override
        public void toggleToOff(SwitchView view) {
            animateToState(false);
        }

        @Override
        public void toggleToOn(SwitchView view) {
            animateToState(true);
        }
    };
    private OnClickListener clickListener;
    private int primaryColor;
    private int primaryColorDark;
    private boolean hasShadow;
    private boolean isOpened;
    /**
     * previousState is the state before the last applyState call, and the pair chooses the thumb's
     * path.
     */
    private int currentState;
    private int previousState;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // set layer type to software
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);

        primaryColor = ta.getColor(R.styleable.SwitchView_primaryColor, defaultPrimaryColor);
        primaryColorDark = ta.getColor(R.styleable.SwitchView_primaryColorDark, defaultPrimaryColorDark);
        hasShadow = ta.getBoolean(R.styleable.SwitchView_hasShadow, true);
        isOpened = ta.getBoolean(R.styleable.SwitchView_isOpened, false);

        // Both fields start equal, so the first draw takes the default branch of
        // computeThumbTranslation and shows the thumb at rest at the matching end.
        currentState = previousState = isOpened ? State.STATE_ON : State.STATE_OFF;

        ta.recycle();

        // if primaryColor/primaryColorDark not specified
        if (primaryColor == defaultPrimaryColor && primaryColorDark == defaultPrimaryColorDark) {
            // try to find colorPrimary/colorPrimaryDark from current theme
            try {
                // This fallback runs only when both colors still equal the defaults, whether unset
                // or set to those same values; each theme color replaces its default only if the
                // resolved data is above zero.
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true);
                if (tv.data > 0) {
                    primaryColor = tv.data;
                }
                tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, tv, true);
                if (tv.data > 0) {
                    primaryColorDark = tv.data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Building path according to the current position of thumb indicator.
     */
    private void buildThumbPath(float position) {
        // The left arc stays fixed while the right arc moves by position times thumbOffset, so
        // position 0 gives a circle and 1 a pill stretched by thumbOffset; arcRect's top and
        // bottom come from onSizeChanged and are not set here.
        thumbPath.reset();

        // left arc
        arcRect.left = leftBound + strokeWidth / 2;
        arcRect.right = rightBound - strokeWidth / 2;
        thumbPath.arcTo(arcRect, 90f, 180f);

        // right arc
        arcRect.left = leftBound + position * thumbOffset + strokeWidth / 2;
        arcRect.right = rightBound + position * thumbOffset - strokeWidth / 2;
        thumbPath.arcTo(arcRect, 270f, 180f);

        thumbPath.close();
    }

    /**
     * Calculating thumb position according to the current state.
     *
     * @return the offset of the thumb from its leftmost position
     */
    private float computeThumbTranslation(float timePosition) {
        // Each difference names a transition. For example, a tap from off first goes off to
        // turning on (difference 1, thumb held at thumbLeftX), then the default listener goes
        // turning on to on (difference 2). For difference 2, thumbRightX - (thumbRightX -
        // thumbLeftX) * t slides the thumb from the left end at t = 1 to the right end at t = 0.
        float x;
        switch (currentState - previousState) {
            // On directly to off, as from setOpened or from animateToState in the on state: as t
            // falls from 1 to 0 the thumb moves from the right end to the left end.
            case -3:
                x = thumbLeftX + (thumbRightX - thumbLeftX) * timePosition;
                break;

            // Off reached from turning off ends at thumbLeftX; turning on reached from on ends at
            // thumbMidLeftX.
            case -2:
                if (currentState == State.STATE_OFF) {
                    x = thumbLeftX + (thumbMidRightX - thumbLeftX) * timePosition;
                } else if (currentState == State.STATE_TURNING_ON) {
                    x = thumbMidLeftX + (thumbRightX - thumbMidLeftX) * timePosition;
                } else {
                    x = 0;
                }
                break;

            case -1:
                if (currentState == State.STATE_TURNING_OFF) {
                    x = thumbMidRightX + (thumbRightX - thumbMidRightX) * timePosition;
                } else if (currentState == State.STATE_OFF) {
                    x = thumbLeftX;
                } else {
                    x = 0;
                }
                break;

            // Turning on from off holds the thumb at the left end; on reached from turning off
            // moves it from thumbMidRightX at t = 1 to thumbRightX at t = 0.
            case 1:
                if (currentState == State.STATE_TURNING_ON) {
                    x = thumbLeftX;
                } else if (currentState == State.STATE_ON) {
                    x = thumbRightX - (thumbRightX - thumbMidRightX) * timePosition;
                } else {
                    x = 0;
                }
                break;

            case 2:
                if (currentState == State.STATE_ON) {
                    x = thumbRightX - (thumbRightX - thumbLeftX) * timePosition;
                } else {
                    x = 0;
                }
                break;

            case 3:
                x = thumbRightX - (thumbRightX - thumbLeftX) * timePosition;
                break;

            default:
                if (currentState == State.STATE_OFF) {
                    x = thumbLeftX;
                } else if (currentState == State.STATE_ON) {
                    x = thumbRightX;
                } else {
                    x = 0;
                }
        }
        // The result is relative to thumbLeftX, because the thumb path is built at the left end
        // and onDraw translates it by this amount.
        return x - thumbLeftX;
    }

    /**
     * Set {@link #currentState} and refresh canvas
     */
    private void applyState(int state) {

        // isOpened changes only on reaching on or off, so during a turning state it still reports
        // the old value.
        if (!isOpened && state == State.STATE_ON) {
            isOpened = true;
        } else if (isOpened && state == State.STATE_OFF) {
            isOpened = false;
        }

        // set current state and ask the system to redraw
        previousState = currentState;
        currentState = state;
        postInvalidate();
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Switch a new state, if the current state is the new state, then nothing is done.
     *
     * @param isOn If is on, then the new state is {@link State#STATE_ON}, otherwise is {@link State#STATE_OFF}
     */
    public void animateToState(boolean isOn) {
        int state = isOn ? State.STATE_ON : State.STATE_OFF;
        // Already at the target, so neither progress value is restarted.
        if (state == currentState) {
            return;
        }

        // restart the background animation when coming from the opposite side
        if (((state == State.STATE_ON && (currentState == State.STATE_OFF || currentState == State.STATE_TURNING_ON)) ||
                (state == State.STATE_OFF && (currentState == State.STATE_ON || currentState == State.STATE_TURNING_OFF)))) {
            stateAnimProgress = 1f;
        }

        // The thumb animation always restarts, measured from the previous state to the new one.
        toggleAnimProgress = 1f;

        applyState(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasValidSize) {
            return;
        }

        paint.setAntiAlias(true);

        // Turning off still counts as selected, so the track keeps primaryColor until the off
        // state is reached.
        boolean isSelected = currentState == State.STATE_ON || currentState == State.STATE_TURNING_OFF;

        // draw background track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected ? primaryColor : 0xffe3e3e3);
        canvas.drawPath(trackPath, paint);

        // updating state animation progress
        stateAnimProgress = (stateAnimProgress - animStep) > 0 ? (stateAnimProgress - animStep) : 0;
        toggleAnimProgress = (toggleAnimProgress - animStep) > 0 ? (toggleAnimProgress - animStep) : 0;

        // calculating current state animation position and toggle position
        float timePosition = interpolator.getInterpolation(stateAnimProgress);
        float togglePosition = interpolator.getInterpolation(toggleAnimProgress);

        // track scale
        float scale = minScale * (isSelected ? timePosition : 1 - timePosition);
        float tx = (endX - centerX - thumbRadius) * (isSelected ? (1 - timePosition) : timePosition);

        // draw white track inside
        canvas.save();
        canvas.scale(scale, scale, centerX + tx, centerY);
        paint.setColor(0xffffffff);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        // draw the thumb
        canvas.save();
        // The shadow is drawn first at the computed offset, shifted down by shadowOffset; the next
        // translate lifts the thumb back over it.
        canvas.translate(computeThumbTranslation(togglePosition), shadowOffset);
        // Turning states pass 1 - togglePosition, so the stretch grows from 0 to full; other
        // states shrink it from full back to a circle.
        buildThumbPath((currentState == State.STATE_TURNING_OFF || currentState == State.STATE_TURNING_ON) ? (1 - togglePosition)
                : togglePosition);
        if (hasShadow) {
            // draw thumb shadow
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff333333);
            paint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, paint);
            paint.setShader(null);
        }

        // draw thumb
        canvas.translate(0, -shadowOffset);
        canvas.scale(0.98f, 0.98f, thumbSize / 2, thumbSize / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawPath(thumbPath, paint);

        // draw thumb stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 0.5f);
        paint.setColor(isSelected ? primaryColorDark : 0xffbfbfbf);
        canvas.drawPath(thumbPath, paint);


        canvas.restore();

        // reset clears antialiasing, style, stroke and color, so each frame sets everything it
        // uses again.
        paint.reset();

        // Frames keep being requested until both progress values reach 0, ten frames after the
        // most recent restart.
        if (stateAnimProgress > 0 || toggleAnimProgress > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact width, the view asks for 56 dp plus horizontal padding, capped by an
        // AT_MOST size; at density 2 that is 112 px plus padding.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            int px = (int) (56 * getResources().getDisplayMetrics().density + 0.5f) + getPaddingLeft()
                    + getPaddingRight();
            widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(px, widthSize) : px;
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height follows widthSize, padding included, through aspectRatio; for example, 112 *
            // 0.68 = 76.16 truncates to 76, plus vertical padding.
            int px = (int) (widthSize * aspectRatio) + getPaddingTop() + getPaddingBottom();
            heightSize = heightMode == MeasureSpec.AT_MOST ? Math.min(px, heightSize) : px;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // The geometry below is computed only when the padded area is non-empty, and onDraw draws
        // nothing otherwise.
        hasValidSize = viewWidth > getPaddingLeft() + getPaddingRight() &&
                viewHeight > getPaddingTop() + getPaddingBottom();

        if (!hasValidSize) {
            return;
        }

        int paddedWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int paddedHeight = viewHeight - getPaddingTop() - getPaddingBottom();

        // vertical/horizontal padding
        if (paddedWidth * aspectRatio < paddedHeight) {
            // too tall: center vertically
            trackLeft = getPaddingLeft();
            trackRight = viewWidth - getPaddingRight();
            int vPad = (int) (paddedHeight - paddedWidth * aspectRatio) / 2;
            trackTop = getPaddingTop() + vPad;
            trackBottom = getHeight() - getPaddingBottom() - vPad;
        } else {
            // too wide: center horizontally
            int hPad = (int) (paddedWidth - paddedHeight / aspectRatio) / 2;
            trackLeft = getPaddingLeft() + hPad;
            trackRight = getWidth() - getPaddingRight() - hPad;
            trackTop = getPaddingTop();
            trackBottom = getHeight() - getPaddingBottom();
        }

        // track size
        shadowOffset = (int) (0.09f * (trackBottom - trackTop));
        startX = trackLeft;
        startY = trackTop + shadowOffset;
        endX = trackRight;
        endY = trackBottom - shadowOffset;
        trackWidth = endX - startX;
        trackHeight = endY - startY;
        centerX = (startX + endX) / 2;
        centerY = (startY + endY) / 2;

        // thumb size
        leftBound = startX;
        topBound = startY;
        bottomBound = endY;
        // The thumb is a circle as tall as the track; with 56 px, thumbRadius is 26.6, strokeWidth
        // 2.8 and thumbOffset 5.32.
        thumbSize = endY - startY;
        rightBound = leftBound + thumbSize;
        thumbRadius = thumbSize / 2 * 0.95f;
        thumbOffset = 0.2f * thumbRadius;
        strokeWidth = (thumbSize / 2 - thumbRadius) * 2;
        thumbRightX = endX - thumbSize;
        thumbMidRightX = thumbRightX - thumbOffset;
        thumbLeftX = startX;
        thumbMidLeftX = thumbLeftX + thumbOffset;

        // scale of the track to be rendered inside
        minScale = 1 - strokeWidth / trackHeight;

        // build track path
        trackPath.reset();
        // The track outline is two half circles of diameter trackHeight, one at each end, joined
        // by straight edges along the top and bottom.
        RectF r = new RectF();
        r.top = startY;
        r.bottom = endY;
        r.left = startX;
        r.right = r.left + trackHeight;
        trackPath.arcTo(r, 90f, 180f);
        r.left = endX - trackHeight;
        r.right = endX;
        trackPath.arcTo(r, 270f, 180f);
        trackPath.close();

        // gradient shader
        arcRect.left = leftBound;
        arcRect.right = rightBound;
        arcRect.top = topBound + strokeWidth / 2;
        arcRect.bottom = bottomBound - strokeWidth / 2;
        // The shadow fades from opaque black at the thumb's center to transparent at thumbRadius.
        shadowGradient = new RadialGradient((leftBound + rightBound) / 2, (topBound + bottomBound) / 2,
                thumbRadius, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A switch that is not clickable neither reacts to touches nor consumes them.
        if (!isClickable()) {
            return false;
        }
        // Taps count only at rest in on or off with at least one progress value at 0; otherwise
        // the event goes straight to the base class.
        if ((currentState == State.STATE_ON || currentState == State.STATE_OFF) &&
                stateAnimProgress * toggleAnimProgress == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming the down event lets the view receive the matching up event.
                    return true;

                case MotionEvent.ACTION_UP:
                    // switch to next state
                    previousState = currentState;
                    // The thumb animation restarts here; the default listener then moves straight
                    // on to the final state, so by the time the click listener runs the switch is
                    // already on or off.
                    toggleAnimProgress = 1;
                    if (currentState == State.STATE_OFF) {
                        applyState(State.STATE_TURNING_ON);
                        stateListener.toggleToOn(this);
                    } else if (currentState == State.STATE_ON) {
                        applyState(State.STATE_TURNING_OFF);
                        stateListener.toggleToOff(this);
                    }
                    // clickListener is kept by setOnClickListener and called here directly.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Null is rejected because onTouchEvent calls the listener without a check.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.stateListener = listener;
    }

    public void setOpened(boolean opened) {
        // Unlike animateToState, no progress value is restarted, so once earlier animations have
        // finished, the thumb and track appear at the end state at once.
        int state = opened ? State.STATE_ON : State.STATE_OFF;
        if (state == currentState) {
            return;
        }
        applyState(state);
    }

    public void setShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        invalidate();
    }

    /**
     * Saved state for {@link SwitchView}
     */
    @SuppressLint("ParcelCreator")
    static final class SavedState extends BaseSavedState {
        private boolean opened;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // opened is written as 1 for true and 0 for false, after the base class's data.
            out.writeInt(opened ? 1 : 0);
        }

        protected SavedState() {
            super((Parcel) null);
        }


    }
}
