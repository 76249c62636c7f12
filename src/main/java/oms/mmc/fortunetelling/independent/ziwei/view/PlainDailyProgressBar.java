/*
 * A ProgressBar whose constructors each prepare a black text paint at size 30. setProgress passes
 * the value straight to ProgressBar and keeps no text.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class PlainDailyProgressBar extends ProgressBar {
	private Paint textPaint;

	public PlainDailyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PlainDailyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.ziwei_global_color_black));
		// Paint.setTextSize works in pixels, so this size ignores screen density.
		textPaint.setTextSize(30);
	}

	public void setProgress(int progress) {
		super.setProgress(progress);
	}
}
