/*
 * Renders a single chart cell stretched over the whole view: first a white rounded backdrop, then
 * an optional drawable, then an optional centered resource bitmap, then the cell itself.
 * drawGongCell looks up the cell's GongData by index and draws the sorted star columns from the
 * right edge leftward. drawGongContent then lays out the bottom area: name box, age range, mutagen
 * badge, left-side stars, gan-zhi column and main star. With showAll, a row of numbers is added
 * along the bottom. drawStarName and drawGongContent are the hooks subclasses override to change
 * the per-star and bottom-area layout.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.util.Util;

public class BaseMingGongAdapter extends BaseMingAdapter {
	/**
	 * Index of the cell to draw; drawMingPan passes it to drawGongCell as numberType.
	 */
	protected int centerMode;
	/**
	 * -1 means no centered bitmap resource is drawn.
	 */
	protected int backgroundResId = -1;
	protected Drawable background;

	public BaseMingGongAdapter(Context context, View view) {
		super(context, view);
	}

	public void setBackground(Drawable drawable) {
		this.background = drawable;
	}

	public void setCenterMode(int mode) {
		this.centerMode = mode;
		// Redraws so that the newly chosen cell appears at once.
		invalidateView();
	}

	@Override
	public void drawMingPan(Canvas canvas) {
		if (this.panComponent == null) {
			return;
		}
		int viewWidth = getViewWidth();
		int viewHeight = getViewHeight();
		Rect rect = new Rect(0, 0, viewWidth, viewHeight);
		RectF rectF = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// The white rounded rectangle goes first, so the background drawable and the bitmap paint
		// over it.
		canvas.drawRoundRect(rectF, 5.0F, 5.0F, paint);
		drawBackground(canvas, rect);

		if (this.backgroundResId != -1) {
			Paint bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
			// The bitmap is decoded again on every draw.
			Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.backgroundResId);
			int drawWidth = bitmap.getWidth();
			int drawHeight = bitmap.getHeight();
			// A bitmap at least as large as the view in a dimension is drawn 50 px smaller than
			// the view there, then centered; e.g. view 400 wide and bitmap 500 wide give width 350
			// and left 25.
			if (drawWidth >= viewWidth)
				drawWidth = viewWidth - 50;
			if (drawHeight >= viewHeight)
				drawHeight = viewHeight - 50;
			int left = viewWidth / 2 - drawWidth / 2;
			int top = viewHeight / 2 - drawHeight / 2;
			canvas.drawBitmap(bitmap, null, new Rect(left, top, drawWidth + left, drawHeight + top), bitmapPaint);
		}
		// The whole view is drawn as one cell with fillet 2 and showAll true, so the bottom number
		// row is included.
		drawGongCell(canvas, 0, 0, viewWidth, viewHeight, 2,
				(int) this.resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_top),
				(int) this.resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_right),
				(int) this.resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_bottom),
				this.centerMode, true);
	}

	protected void drawGongCell(Canvas canvas, int x, int y, int width, int height, int filletSize, int padddingTop,
			int paddingRight, int paddingBottom, int numberType, boolean showAll) {
		int numberSize = 0;

		// With showAll, a band gongFontSize high is reserved under the content by adding it to the
		// bottom padding passed to drawGongContent.
		if (showAll) {
			numberSize = this.gongFontSize;
		}

		GongData gongData = this.panComponent.getGong(numberType);
		List<Star> stars = gongData.getStars();
		// Star columns draw first with bottom padding 0, so the bottom content paints over any
		// overlap.
		drawStarList(canvas, x, y, width, height, filletSize, padddingTop, paddingRight, 0, stars);
		drawGongContent(canvas, x, y, filletSize, 0, paddingRight, paddingBottom + numberSize, width, height,
				numberType, gongData);

		if (!showAll)
			return;
		// Joins mutagen values below 100 with spaces and skips values of 100 or more.
		StringBuilder sb = new StringBuilder();
		int[] mutagens = gongData.getMutagens();
		for (int i = 0; i < mutagens.length; i++) {
			int temp = mutagens[i];
			if (temp < 100) {
				sb.append(temp);
				if (i < mutagens.length - 1)
					sb.append(" ");
			}
		}
		String s2 = sb.toString();
		Paint numberPaint = createPaint(this.daXianFontSize, this.numberColor);
		float RectWidth = numberPaint.measureText(s2);
		int offsetX = (int) (x + width / 2 - RectWidth / 2.0F);
		// Places the numbers inside the reserved band; e.g. height 300, paddingBottom 10,
		// gongFontSize 20 and daXianFontSize 14 give a text top of 300 - 10 - 14 - 3 = 273.
		drawText(canvas, numberPaint, offsetX, y + height - paddingBottom - this.daXianFontSize
				- (numberSize - this.daXianFontSize) / 2, s2);
	}

	protected void drawStarList(Canvas canvas, int x, int y, int width, int height, int filletSize, int paddingTop,
			int paddingRight, int paddingBottom, List<Star> starArray) {
		// Sorting a copy leaves the caller's list in its order; Star's natural order decides which
		// stars get the rightmost columns.
		List<Star> copyStars = new ArrayList<Star>();
		copyStars.addAll(starArray);
		Collections.sort(copyStars);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(this.starFontSize);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The first column starts one star width in from the right padding; e.g. x 0, width 240,
		// starFontSize 20 and paddingRight 10 give 210.
		int starX = width + x - this.starFontSize - paddingRight;
		int starY = y + paddingTop;

		// Stars are laid out as columns from right to left
		for (int i = 0; (i < copyStars.size()) && (starX > x + filletSize);) {
			// The loop stops once a column would start at or left of x + filletSize; with the
			// numbers above and fillet 2, at most 11 stars fit (x from 210 down to 10).
			Star star = copyStars.get(i);
			int level = star.getLevel();

			// Levels 0 and 1 are bright, 3 is medium and 5 is dim. Levels 2 and 4, and any other
			// level, keep the color set for the previous star, or the paint's default for the
			// first star.
			switch (level) {
			case 0:
				paint.setColor(this.brightStarColor);
				break;
			case 1:
				paint.setColor(this.brightStarColor);
				break;
			case 3:
				paint.setColor(this.mediumStarColor);
				break;
			case 5:
				paint.setColor(this.dimStarColor);
			case 2:
			case 4:
			}

			drawStarName(canvas, star, starX, starY, paint);

			i++;
			starX -= this.starFontSize;
		}
	}

	protected void drawStarName(Canvas canvas, Star star, int x, int y, Paint paint) {
		// Draws up to two name characters downward, then the short name when the strength level is
		// not -1, then the last character of the linked star's name on a label, each one row
		// lower.
		String starName = star.getName();
		int length = starName.length();
		length = length > 2 ? 2 : length;
		starName = starName.substring(0, length);
		drawSpacedText(canvas, starName, x, y, paint);

		// y advances by the clipped length, so the next row starts right below the name.
		y += this.starFontSize * length;

		String nt = null;
		int type = star.getStrengthLevel();
		if (type != -1) {
			nt = star.getShortName();
		}

		if (!Util.isEmpty(nt)) {
			paint = createPaint(this.starFontSize, this.secondaryTextColor);
			drawText(canvas, paint, x, y, nt);
			y += this.starFontSize;
		}

		Star linkedStar = star.getLinkedStar();
		nt = getStarSuffix(linkedStar);
		if (!Util.isEmpty(nt)) {
			drawLabel(canvas, nt, this.bodyColor, x, y);
		}
	}

	@Override
	public int getGongWidth(int numberType) {
		// Every index gets the same size: 12 star widths across and 10 star heights down.
		return this.starFontSize * 12;
	}

	@Override
	public int getGongHeight(int numberType) {
		return this.starFontSize * 10;
	}

	/**
	 * Does nothing when no drawable has been set.
	 */
	protected void drawBackground(Canvas canvas, Rect rect) {
		if (this.background != null) {
			this.background.setBounds(rect);
			this.background.draw(canvas);
		}
	}

	protected void drawGongContent(Canvas canvas, int x, int y, int leftSideOffset, int rightSideOffset,
			int rightEdgePadding, int bottomPadding, int width, int height, int numberType, GongData gongData) {
		int rightEdgeX = x + width - rightEdgePadding;
		int bottomEdgeY = y + height - bottomPadding;

		// leftSideOffset arrives relative to x (drawGongCell passes the fillet size) and becomes
		// an absolute x here.
		leftSideOffset += x;

		Paint paint = createPaint(this.gongFontSize, this.gongNameColor);
		paint.setStyle(Paint.Style.FILL);

		Paint.FontMetrics fm = paint.getFontMetrics();
		String text;
		// For the cell at the shen gong index, the label is the first character of the sheng_gong
		// string plus the first character of the cell name; any other cell shows its name clipped
		// to two characters.
		if (this.panComponent.getShenGongIndex() == numberType)
			text = String.valueOf(this.context.getString(R.string.ziwei_plug_sheng_gong).charAt(0))
					+ String.valueOf(gongData.getName().charAt(0));
		else {
			text = gongData.getName();
			if (text.length() > 2)
				text = text.substring(0, 2);
		}
		// The name box is two gong-font sizes wide, centered, with its top one text line above
		// bottomEdgeY.
		int gongNameRectLength = this.gongFontSize * 2;

		float gongNameRectHeight = -fm.ascent + fm.descent;

		drawHighlightedText(canvas, paint, this.titleColor, text, x + width / 2 - gongNameRectLength / 2,
				(int) (bottomEdgeY - gongNameRectHeight), 2);

		// tempY1 and tempY2 hold x bounds of the centered block; the side columns must stay
		// outside them.
		int tempY1 = x + width / 2 - gongNameRectLength / 2;
		int tempY2 = x + width / 2 + gongNameRectLength / 2;
		paint = createPaint(this.daXianFontSize, this.numberColor);
		fm = paint.getFontMetrics();

		int[] ellages = gongData.getStarCodes();
		// The first two star codes print as a range, centered just above the name box.
		String s1 = ellages[0] + "-" + ellages[1];

		int ellageXOffset = (int) paint.measureText(s1) / 2;

		float ellageRectHeight = -fm.ascent + fm.descent;
		int distL = 0;

		// distL is a zero-sized gap between the range and the name box.
		int heightEllageY = (int) ((int) (bottomEdgeY - gongNameRectHeight) - ellageRectHeight - distL);

		drawText(canvas, paint, x + width / 2 - ellageXOffset, heightEllageY, s1);

		int mutagens = gongData.getMutagen();
		// -1 means no mutagen. Otherwise the value goes in a box 2 * daXianFontSize wide,
		// centered, and raised daXianFontSize - 5 above the range.
		if (mutagens != -1) {
			paint = createPaint(this.daXianFontSize, -1);

			text = String.valueOf(mutagens);
			drawHighlightedText(canvas, paint, -2053307, text, x + width / 2 - this.daXianFontSize,
					heightEllageY - (this.daXianFontSize - 5), 2);
		}

		// Widens the bounds when the range text is wider than the name box.
		tempY1 = Math.min(tempY1, x + width / 2 - ellageXOffset);
		tempY2 = Math.max(tempY2, x + width / 2 + ellageXOffset);

		paint = createPaint(this.starFontSize, this.starTextColor);
		fm = paint.getFontMetrics();

		float tempRectHeight = -fm.ascent + fm.descent;
		int starTextLength = 2;
		// The side columns start two star-text lines above the bottom edge.
		int middleY = (int) (bottomEdgeY - 2.0F * tempRectHeight);

		// Left side: opposite, triangle and borrowed stars, as far as there is room
		Star oppositeStar = gongData.getOppositeStar();
		s1 = oppositeStar.getName();

		int length = s1.length();
		s1 = s1.substring(0, length > starTextLength ? starTextLength : length);
		drawSpacedText(canvas, s1, leftSideOffset, middleY, paint);

		// An extra column is drawn only if it clears tempY1. For example, x 0, fillet 2,
		// starFontSize 20 and spacing 0 put the tri star at x 22, drawn only if 42 < tempY1.
		int leftSpace = leftSideOffset + this.starFontSize + this.spacing;
		if (leftSpace + this.spacing + this.starFontSize < tempY1) {
			Star triStar = gongData.getTriStar();
			s1 = triStar.getName();

			length = s1.length();
			s1 = s1.substring(0, length > starTextLength ? starTextLength : length);
			drawSpacedText(canvas, s1, leftSpace, middleY, paint);
			leftSideOffset = leftSpace;
		}

		// The same test repeats from the updated offset; if the tri star did not fit, the offset
		// is unchanged and the borrowed star does not fit either.
		leftSpace = leftSideOffset + this.starFontSize + this.spacing;
		if (leftSpace + this.spacing + this.starFontSize < tempY1) {
			Star borrowedStar = gongData.getBorrowedStar();
			s1 = borrowedStar.getName();

			length = s1.length();
			s1 = s1.substring(0, length > starTextLength ? starTextLength : length);
			drawSpacedText(canvas, s1, leftSpace, middleY, paint);
		}

		Paint ganZhiPaint = createPaint(this.starFontSize, this.ganZhiColor);

		leftSideOffset = rightEdgeX - this.starFontSize;
		// The tian_gan array is indexed by getBranch() and the di_zhi array by getIndex(), so both
		// values must be within their array's range.
		s1 = this.resources.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan)[gongData.getBranch()]
				+ this.resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[gongData.getIndex()];
		drawSpacedText(canvas, s1, leftSideOffset, middleY, ganZhiPaint);

		Star mainStar = gongData.getMainStar();
		s1 = mainStar.getName();

		length = s1.length();
		// The main star is written horizontally and ends one spacing left of the gan-zhi column;
		// e.g. rightEdgeX 230, starFontSize 20 and a two-character name give x = 210 - 40 = 170,
		// drawn only if 170 > tempY2.
		leftSideOffset -= this.starFontSize * length + this.spacing;

		if (leftSideOffset > tempY2) {
			paint.setColor(this.accentTextColor);
			drawText(canvas, paint, leftSideOffset, middleY, s1);
		}
	}

	public BaseMingGongAdapter(Context context, MingPanComponent component, View view, int centerMode,
			int backgroundId) {
		super(context, view);
		this.backgroundResId = -1;

		// setPanComponent can be overridden and runs here, before subclass field initializers. A
		// subclass field assigned in its override must have no initializer, or the initializer
		// resets it after this constructor returns.
		setPanComponent(component);
		this.centerMode = centerMode;
		this.backgroundResId = backgroundId;
	}
}
