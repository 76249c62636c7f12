/*
 * Draws a horizontal progress bar as a rounded-rectangle track with a rounded reached segment over
 * it and an optional caption string. Sizes and colors start from field defaults converted through
 * the display density. The constructor then overrides them from styled attributes, read once.
 * onSizeChanged stores the usable width in barWidth, and onDraw scales it by
 * getProgress()/getMax() to find where the reached segment ends. When the parent does not fix the
 * height, onMeasure derives it from the padding and the larger of the bar and text heights.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.velviria.fengshui.R;

public class HorizontalRoundBackgroundProgressBar extends ProgressBar {
	/**
	 * painter of all drawing
	 */
	protected Paint paint = new Paint();

	/**
	 * 画进度条总长度
	 */
	protected int barWidth;

	/**
	 * color of progress number
	 */
	protected int textColor = 0xFFFC00D1;

	/**
	 * size of text (sp)
	 */
	protected int textSize = spToPx(14);
	/**
	 * Color for the caption drawn in onDraw; unlike textColor it is not read from attributes.
	 */
	protected int centerTextColor = 0xFFFFFFFF;

	/**
	 * size of text (sp)
	 */
	protected int defaultTextSize = spToPx(14);

	/**
	 * text need to show
	 */
	protected String text = null;

	/**
	 * offset of between text and progressbar
	 */
	protected int textOffset = dipToPx(10);

	/**
	 * height of reached progress bar
	 */
	protected int reachedBarHeight = dipToPx(2);

	/**
	 * the color of reached bar
	 */
	protected int reachedColor = 0xFFFC00D1;

	/**
	 * the color of unreached bar
	 */
	protected int unreachedColor = 0x28D2A771;

	/**
	 * height of unreached progress bar
	 */
	protected int unreachedBarHeight = dipToPx(2);

	/**
	 * 进度条圆角半径
	 */
	private int corners = dipToPx(4);

	/**
	 * check if need draw text
	 */
	protected boolean textVisible = true;

	public HorizontalRoundBackgroundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The attributes are read before the paint is set up, so the paint's text size and color
	 * already include any XML overrides.
	 */
	public HorizontalRoundBackgroundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(true);
		initAttributes(attrs);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalRoundBackgroundProgressBar);
		textColor = attributes.getColor(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_color,
				0xFFFC00D1);
		textSize = (int) attributes.getDimension(
				R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_size, textSize);

		// Falls back to the textColor just resolved, so setting only the text color in XML also
		// recolors the reached bar.
		reachedColor = attributes.getColor(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_reached_color,
				textColor);
		unreachedColor = attributes.getColor(
				R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_unreached_color, 0x28D2A771);

		reachedBarHeight = (int) attributes.getDimension(
				R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_reached_bar_height, reachedBarHeight);
		unreachedBarHeight = (int) attributes.getDimension(
				R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_unreached_bar_height, unreachedBarHeight);
		textOffset = (int) attributes.getDimension(
				R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_offset, textOffset);

		// Any nonzero value sets textVisible to false; 0, which is also the default, leaves it
		// true.
		int textVisible = attributes.getInt(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_visibility,
				0);
		if (textVisible != 0) {
			this.textVisible = false;
		}

		corners = (int) attributes.getDimension(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_corners,
				corners);

		// Recycling returns the shared TypedArray, so every read has to come before this line.
		attributes.recycle();
	}

	/**
	 * convert dip to pix
	 *
	 * @param dip
	 * @return
	 */
	protected int dipToPx(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	/**
	 * convert sp to its equivalent px
	 *
	 * @param sp
	 * @return
	 */
	protected int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// 坐标原点为左边中心
		canvas.save();

		// The origin moves to the left padding at half the view height, so every y below is
		// relative to the vertical middle.
		canvas.translate(getPaddingLeft(), getHeight() / 2);

		// Example: progress 30 of max 100 with barWidth 300 gives a ratio of 0.3 and progressPosX
		// 90, cut to a whole pixel by the int cast.
		float radio = getProgress() * 1.0f / getMax();
		float progressPosX = (int) (barWidth * radio);
		// Ascent is negative and descent positive, so half their sum is negative. Drawing at its
		// negation centers the text on y 0: ascent -40 and descent 10 give -15, so the baseline
		// sits at 15.
		float textHeight = (paint.descent() + paint.ascent()) / 2;

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);

		// 画底部的图像
		paint.setColor(unreachedColor);
		paint.setAntiAlias(true);
		// The track runs from -height/3 to reachedBarHeight - height/3, so its thickness is
		// reachedBarHeight. Example: height 60 and bar 6 give -20 to -14, which is 10 to 16 px
		// from the view's top.
		RectF oval5 = new RectF(0, -getHeight() / 3, barWidth, reachedBarHeight - getHeight() / 3);// 背景部分
		canvas.drawRoundRect(oval5, corners, corners, paint); // 画出圆角矩形

		// The reached segment is drawn only when the progress gives it a positive width.
		if (progressPosX > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(reachedColor);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			RectF oval3 = new RectF(0, -getHeight() / 3, progressPosX, reachedBarHeight - getHeight() / 3);// 已完成部分
			canvas.drawRoundRect(oval3, corners, corners, paint); // 画出圆角矩形
		}

		// draw text
		if (this.text != null) {
			paint.setColor(centerTextColor);
			// The caption starts at a fixed 30 px right of the left padding and ignores progress.
			canvas.drawText(this.text, 30, -textHeight, paint);

		}

		// Undoes the translate so later drawing in the same canvas keeps the normal origin.
		canvas.restore();

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = heightMeasureSpec;

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Example: padding 4 + 4, bar heights 6, and ascent + descent of -30 give 38. Here the
		// full text height is used, not half.
		if (heightMode != MeasureSpec.EXACTLY) {
			int h = 0;
			float textHeigt = (paint.descent() + paint.ascent());

			h = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight),
					Math.abs(textHeigt)));

			height = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}

		// The width spec is passed through unchanged; only the height may be replaced.
		super.onMeasure(widthMeasureSpec, height);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		// Both paddings are subtracted, which matches onDraw shifting the origin by the left
		// padding.
		barWidth = w - getPaddingRight() - getPaddingLeft();

	}

	/**
	 * Only stores the text without invalidating, so it shows on the next redraw.
	 */
	public void setYunChengText(String text) {
		this.text = text;
	}

}
