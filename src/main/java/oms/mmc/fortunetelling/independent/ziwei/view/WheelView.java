/*
 * A wheel picker built on the library WheelView that, after the base drawing, covers the top and
 * bottom of the wheel with shadow images and draws two divider lines around the center row.
 * Drawables are loaded lazily in onMeasure, which runs before onDraw, so the shadows exist by the
 * time drawShadows uses them. The highlight band is a fixed 36 px above and below the vertical
 * center.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class WheelView extends oms.mmc.widget.WheelView {

	private static final int[] GRADIENT_COLORS = new int[] { 0xFFF3F0F0, 0xDAD8D8, 0xDAD8D8 };

	private Drawable valueDrawable;

	private GradientDrawable topGradient;
	private GradientDrawable bottomGradient;

	Drawable topShadow;
	Drawable bottomShadow;

	private int visibleCount = 5;
	boolean scrollEnabled = false;

	/**
	 * defStyle is taken in but not passed on, so both constructors build the same view.
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int lineOffset = 0;
	private int lineSpacing = 0;

	/**
	 * Draws two 2 px lines at 36 px on each side of the center: a 200 px tall wheel gets lines at
	 * y 64 and 136.
	 */
	private void drawCenterLines(Canvas canvas) {
		int center = getHeight() / 2;
		Paint p = new Paint();
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setColor(getResources().getColor(R.color.mll_weel_line));
		p.setStrokeWidth(2.0f);
		int height = 18 * 2;
		canvas.drawLine(0, center - height, getWidth(), center - height, p);
		canvas.drawLine(0, center + height, getWidth(), center + height, p);
	}

	/**
	 * The shadows fill from each edge up to the center lines: for a 200 px wheel the top one
	 * covers 0 to 64 and the bottom one 136 to 200, leaving the center band clear.
	 */
	private void drawShadows(Canvas canvas) {
		int height = getHeight() / 2 - (18 * 2);
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/**
	 * Each drawable is created only while its field is still null, so measuring again reuses them;
	 * the background resource, though, is set again on every measure.
	 */
	private void initDrawables() {
		if (valueDrawable == null) {
			valueDrawable = getContext().getResources().getDrawable(R.drawable.oms_mmc_wheel_val);
		}

		if (topShadow == null) {
			topShadow = getContext().getResources().getDrawable(R.drawable.shadow_shang);
		}

		if (bottomShadow == null) {
			bottomShadow = getContext().getResources().getDrawable(R.drawable.shadow_xia);
		}

		if (topGradient == null) {
			topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
		}

		if (bottomGradient == null) {
			bottomGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
		}

		setBackgroundResource(R.drawable.mll_shape_ex_item_bg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawShadows(canvas);
		drawCenterLines(canvas);
	}

	/**
	 * Loading the drawables after the base measure guarantees they exist before the first onDraw.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initDrawables();
	}
}
