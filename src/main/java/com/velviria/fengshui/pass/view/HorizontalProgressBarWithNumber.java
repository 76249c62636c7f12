/*
 * Draws a horizontal score bar itself instead of using ProgressBar's own drawable. The bar has a
 * rounded track in the unreached color and a reached segment scaled by progress/max. A score label
 * ending in 分 sits at the right edge, and optional extra text sits at the left. The constructor
 * reads colors and sizes from styleable attributes, falling back to the field defaults, then
 * configures the shared Paint. onMeasure derives a height from bar and text sizes when the height
 * is not exact.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.velviria.fengshui.R;

/**
 * 带分数显示的水平进度条
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {


    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers run after this super call, so spToPx and dpToPx already have
        // resources; readAttributes then overrides those defaults.
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(true);
        readAttributes(attrs);

        // The paint is set up only after attributes are read, so it uses the styled text size and
        // color.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    //////////////// define the attrs like Android default ProgressBar ////////////////
    // width without padding
    protected int contentWidth;

    // dimen
    protected int extraTextSize = spToPx(14);


    //String
    protected String extraText;


    // Drawing utils
    protected Paint paint = new Paint();

    // Colors (with defaults)
    protected int textColor = 0xFFFC00D1;
    protected int extraTextColor = 0xFFFFFFFF;
    protected int reachedColor = 0xFFFC00D1;
    /**
     * A low alpha of 0x28 makes the default track a faint tint.
     */
    protected int unreachedColor = 0x28D2A771;
    // Height (with defaults)
    protected int textSize = spToPx(14);
    protected int textOffset = dpToPx(10);
    protected int reachedBarHeight = dpToPx(2);
    protected int unreachedBarHeight = dpToPx(2);

    protected boolean textVisible = true;




    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);


        textColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, textColor);
        textSize = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);


        // The fallback is the text color just read, not the reachedColor default, so styling only
        // the text color also tints the reached bar.
        reachedColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, unreachedColor);
        reachedBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
        textOffset = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textOffset);

        // Any value other than VISIBLE hides the score label, but the extra text is still drawn.
        int textVisible = attributes.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE);
        if (textVisible != VISIBLE) {
            this.textVisible = false;
        }

        attributes.recycle();
    }

    protected int dpToPx(int dp) {
        // Truncates: 2 dp at density 2.75 gives 5.5, stored as 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    protected int spToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,dp, getResources().getDisplayMetrics());
    }


    protected void drawLabels(Canvas canvas, String text, float textWidth, float offset) {
        if (textVisible) {
            // right
            paint.setColor(textColor);
            // The label's right edge meets the view's right edge. offset is (descent + ascent) /
            // 2, which is negative, so -offset moves the baseline down to center the text on y =
            // 0; for example, ascent -30 and descent 8 give a baseline at 11.
            canvas.drawText(text, (getWidth() - textWidth), -offset, paint);

        }
        // left
        if (extraText != null) {
            paint.setColor(extraTextColor);
            // The extra text starts 30 px right of the left padding, on the same baseline as the
            // score.
            canvas.drawText(extraText, 30, -offset, paint);
        }

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#D1A673"));
        // Moving to the left of the progressBar
        canvas.save();
        // The origin moves to the left padding and vertical middle, so both bars are drawn along y
        // = 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        int currentProgress = getProgress();

        float maxLength = getMax();

        // Draw progress reached & unreached
        String text = getProgress() + "分";
        float precent = paint.measureText(text);
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        // The bar runs from x = 40 to the width minus 40 minus the label width; a 600 px view with
        // a 60 px label ends the track at 500.
        float reachedPrecent = getWidth() - 40 - precent;

        // Bars are drawn only when the track still has length after half the text offset is taken
        // off.
        if (reachedPrecent - textOffset / 2 > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(reachedColor);
            paint.setAntiAlias(true); //设置画笔的锯齿效果。
            paint.setStrokeWidth(2);//设置画笔的粗细度
            paint.setStrokeCap(Paint.Cap.ROUND);//边画笔只有圆形
            // The later width of 40 replaces the earlier 2; with round caps each line end bulges
            // 20 px past its endpoint.
            paint.setStrokeWidth(40);//设置画笔的粗细度

            paint.setColor(unreachedColor);
            canvas.drawLine(40, 0, reachedPrecent, 0, paint);

            paint.setColor(reachedColor);
            // Progress is read as a fraction of the max.
            float progressRate = maxLength > 0 ? currentProgress / maxLength : 0;
            // At zero progress only the track and labels are drawn, and the method returns at
            // once.
            if (progressRate * reachedPrecent == 0) { //避免draw状态失效
                drawLabels(canvas, text, precent, textHeight);
                return;
            }
            canvas.drawLine(40, 0, reachedPrecent * progressRate, 0, paint);
        }
        drawLabels(canvas, text, precent, textHeight);
        canvas.restore();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the height is not fixed, it becomes the padding plus the larger of the bar heights
        // and the text height. For example, 5 px bars and text with descent + ascent of -22 give
        // 22 plus padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            float textHeight = (paint.descent() + paint.ascent());
            int height = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int old) {
        super.onSizeChanged(w, h, oldw, old);
        // Width available for drawing after horizontal padding.
        contentWidth = w - getPaddingRight() - getPaddingLeft();
    }

    public void setYunChengText(String text) {
        // Only stores the text; it appears on the next draw.
        this.extraText = text;
    }
}
