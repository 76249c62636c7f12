/*
 * Holds shared state and text-drawing helpers for chart renderers that paint onto an Android
 * View's Canvas. The constructor reads the screen size and three font sizes from resources.
 * Subclasses supply cell sizes through the two abstract methods and override drawMingPan and the
 * touch hooks, which do nothing here. Chart data arrives through setPanComponent. The color fields
 * are read at draw time, so a setter's change shows after invalidateView. Every text helper routes
 * through drawText, which takes the top of the text rather than its baseline.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.util.Util;

public abstract class BaseMingAdapter {
	/**
	 * Gap added between side columns of star names; it stays 0 unless something assigns it.
	 */
	protected int spacing;
	protected int primaryColor = -8496956;
	protected int siHuaColorOne = -22493;
	protected int siHuaColorTwo = -13321226;
	protected int labelColor = -16744448;
	protected int accentColor = -16753706;
	protected int detailColor = -16744448;
	protected int accentTextColor = -16744193;
	protected int gongNameColor = -1;
	protected int altColor = -10588434;
	protected int ganZhiColor = -10588434;
	protected int borderColor = -2137223983;
	protected int shadowColor = -1871642416;
	protected int frameColor = -16732496;
	protected int highlightColor = -8453953;
	protected int bodyColor = -9371440;
	protected int titleColor = -8496956;
	protected int dimStarColor = -10066330;
	protected int mediumStarColor = -8892476;
	protected int brightStarColor = -851968;
	protected int starTextColor = -16744448;
	protected int lightTextColor = -1;
	protected int numberColor = -16777216;
	protected int secondaryTextColor = -16777216;
	/**
	 * Chart data that subclasses read while drawing; their drawMingPan returns without drawing
	 * while it is null.
	 */
	protected MingPanComponent panComponent;
	protected View view;
	protected Context context;
	protected Resources resources;
	protected int screenWidth;
	protected int screenHeight;
	protected int gongFontSize;
	protected int starFontSize;
	protected int daXianFontSize;

	public abstract int getGongWidth(int index);

	public abstract int getGongHeight(int index);

	public void drawMingPan(Canvas canvas) {
	}

	public void onTouchDown(MotionEvent event) {
	}

	public void onTouchUp(MotionEvent event) {
	}

	public void setPanComponent(MingPanComponent component) {
		this.panComponent = component;
	}

	/**
	 * Returns 0 when no view is attached, so drawing without a view works on a zero-sized area.
	 */
	public int getViewWidth() {
		if (this.view != null) {
			return this.view.getWidth();
		}
		return 0;
	}

	public int getViewHeight() {
		if (this.view != null) {
			return this.view.getHeight();
		}
		return 0;
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void invalidateView() {
		if (this.view != null)
			this.view.invalidate();
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBodyColor(int bodyColor) {
		this.bodyColor = bodyColor;
	}

	public void setPrimaryColor(int primaryColor) {
		this.primaryColor = primaryColor;
	}

	/**
	 * Builds a new anti-aliased fill-and-stroke paint on each call, so callers may change it
	 * without affecting other draws.
	 */
	protected Paint createPaint(int fontSize, int color) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(fontSize);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		return p;
	}

	public BaseMingAdapter(Context context, View view) {
		this.context = context;
		this.view = view;
		this.resources = context.getResources();

		DisplayMetrics screen = this.resources.getDisplayMetrics();

		this.screenWidth = screen.widthPixels;
		this.screenHeight = screen.heightPixels;

		// The casts drop any fractional pixel from the dimension resources.
		this.gongFontSize = ((int) this.resources.getDimension(R.dimen.ziwei_plug_gong_fontsize));
		this.starFontSize = ((int) this.resources.getDimension(R.dimen.ziwei_plug_xingdi_fontsize));
		this.daXianFontSize = ((int) this.resources.getDimension(R.dimen.ziwei_plug_daxian_fontsize));
	}

	// y is the top of the text, not its baseline
	void drawText(Canvas canvas, Paint paint, int x, int y, String text) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so subtracting it moves the baseline below y; for example, y 100
		// with ascent -15 draws on baseline 115.
		canvas.drawText(text, x, (int) (y - fm.ascent), paint);
	}

	void drawTextClipped(Canvas canvas, Paint paint, int x, int y, String text, int maxLen) {
		// Keeps only the first maxLen characters; shorter text is drawn whole.
		if (text.length() > maxLen) {
			text = text.substring(0, maxLen);
		}
		drawText(canvas, paint, x, y, text);
	}

	protected void drawTextWithColor(Canvas canvas, String text, int color, Paint defaultPaint, int x, int y) {
		Paint paint;
		// -1 means "no override", and the default paint is used as is; any other color is set on a
		// copy, so the caller's paint keeps its color.
		if (color == -1) {
			paint = defaultPaint;
		} else {
			paint = new Paint(defaultPaint);
			paint.setColor(color);
		}

		drawText(canvas, paint, x, y, text);
	}

	protected void drawLabel(Canvas canvas, String text, int labelColor, int x, int y) {
		// The text uses lightTextColor. The background paint only needs the star text size so that
		// drawBoxedText measures the box at that size.
		Paint textPaint = createPaint(this.starFontSize, this.lightTextColor);
		Paint bgPaint = new Paint();
		bgPaint.setTextSize(this.starFontSize);
		bgPaint.setColor(labelColor);

		drawBoxedText(canvas, textPaint, bgPaint, text, x, y);
	}

	// Draws the text on a square background as wide as the text
	protected void drawBoxedText(Canvas canvas, Paint textPaint, Paint bgPaint, String text, int x, int y) {
		// The box side is the text width measured with the background paint, so both paints need
		// the same text size for the text to fill it.
		float altWidth = bgPaint.measureText(text);
		float left = x;
		float top = y;
		float right = x + altWidth;
		float bottom = y + altWidth;

		canvas.drawRect(left, top, right, bottom, bgPaint);

		drawText(canvas, textPaint, x, y, text);
	}

	protected void drawHighlightedText(Canvas canvas, Paint paint, int bgColor, String text, int x, int y, int scale) {
		// The box is scale times the text size wide and one line high, with the text centered
		// across it; e.g. size 20, scale 2, text width 30 gives a 40-wide box with the text 5 in.
		float width = paint.getTextSize() * scale;

		float offsetX = (width - paint.measureText(text)) / 2.0F;

		float rectX = x;

		Paint.FontMetrics fm = paint.getFontMetrics();

		float rectHeight = -fm.ascent + fm.descent;

		float rectY = y;
		Paint bgPaint = new Paint();
		bgPaint.setColor(bgColor);
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);
		float left = rectX - 0.0F;
		float top = rectY - 0.0F;
		float right = rectX + width + 0.0F;
		float bottom = rectY + rectHeight + 0.0F;

		RectF rectF = new RectF(left, top, right, bottom);

		canvas.drawRoundRect(rectF, 5.0F, 5.0F, bgPaint);

		drawText(canvas, paint, (int) (offsetX + rectX), y, text);
	}

	// Draws the text vertically, one character below the other
	protected void drawSpacedText(Canvas canvas, String text, int x, int y, Paint paint) {
		int length = text.length();
		for (int i = 0; i < length; i++) {
			// Each step advances y by the character's measured width, so the column spacing
			// follows glyph widths.
			float charHeight = paint.measureText(text, i, i + 1);
			String charAt = String.valueOf(text.charAt(i));
			drawText(canvas, paint, x, y, charAt);
			y = (int) (y + charHeight);
		}
	}

	/**
	 * Returns the last character of the star's name as a string, or null for a null star or an
	 * empty name.
	 */
	protected String getStarSuffix(Star star) {
		String code = null;
		if (star != null) {
			String name = star.getName();
			if (!Util.isEmpty(name)) {
				char last = name.charAt(name.length() - 1);
				code = String.valueOf(last);
			}

		}

		return code;
	}
}
