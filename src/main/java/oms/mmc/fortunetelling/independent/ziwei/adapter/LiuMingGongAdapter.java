/*
 * Draws one chart cell with extra da xian and liu nian overlays from a MingPanLiuNianComponent. It
 * takes the base drawMingPan path without the centered bitmap and with showAll false, so no bottom
 * number row is drawn. Each star column gains two label rows for the star's si hua in the da xian
 * and liu nian charts. The bottom area stacks side stars and overlay stars upward on the left. It
 * shows three cell names in colored boxes with a year number, month name and age range beside
 * them, and puts the gan-zhi column and the main star on the right.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.util.Util;

public class LiuMingGongAdapter extends BaseMingGongAdapter {
	/**
	 * Set by setPanComponent only when the component is a MingPanLiuNianComponent. drawStarName
	 * and drawGongContent dereference it, so a component of another type cannot be drawn. It must
	 * keep no initializer, because the superclass constructor assigns it before field initializers
	 * run.
	 */
	private MingPanLiuNianComponent liuNianComponent;

	@Override
	protected void drawStarName(Canvas canvas, Star star, int x, int y, Paint paint) {
		String starName = star.getName();

		int length = starName.length();
		length = length > 2 ? 2 : length;
		starName = starName.substring(0, length);
		drawSpacedText(canvas, starName, x, y, paint);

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

		// This row is reserved whether or not a linked-star label was drawn, so the two si hua
		// rows keep fixed places below it.
		y += this.starFontSize;

		// Both lookups use the key "sihua" plus the star's code; a null result skips that row's
		// label, but its row is still advanced.
		String siHuaTypeName = "sihua" + star.getCode();

		Star siHuastar = this.liuNianComponent.getDaXianStarByName(siHuaTypeName);
		if (siHuastar != null) {
			nt = getStarSuffix(siHuastar.getLinkedStar());

			if (!Util.isEmpty(nt)) {
				drawLabel(canvas, nt, this.siHuaColorOne, x, y);
			}
		}

		y += this.starFontSize;
		siHuastar = this.liuNianComponent.getLiuNianStarByName(siHuaTypeName);
		if (siHuastar != null) {
			nt = getStarSuffix(siHuastar.getLinkedStar());
			if (!Util.isEmpty(nt))
				drawLabel(canvas, nt, this.siHuaColorTwo, x, y);
		}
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
		canvas.drawRoundRect(rectF, 5.0F, 5.0F, paint);
		drawBackground(canvas, rect);

		// showAll false means no number row and no extra bottom padding.
		drawGongCell(canvas, 0, 0, viewWidth, viewHeight, 2,
				(int) this.resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_top),
				(int) this.resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_right),
				(int) this.resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_bottom),
				this.centerMode, false);
	}

	@Override
	public int getGongWidth(int numberType) {
		// Every index gets a square cell, 11 star widths on each side.
		return this.starFontSize * 11;
	}

	@Override
	public int getGongHeight(int numberType) {
		return this.starFontSize * 11;
	}

	public LiuMingGongAdapter(Context context, MingPanComponent component, View view, int centerMode) {
		super(context, component, view, centerMode, -1);

		// Passes the current primary color back through the overridden setter so that bodyColor
		// and titleColor match it.
		setPrimaryColor(this.primaryColor);
	}

	@Override
	public void setPanComponent(MingPanComponent component) {
		super.setPanComponent(component);
		if ((component != null) && ((component instanceof MingPanLiuNianComponent)))
			this.liuNianComponent = ((MingPanLiuNianComponent) component);
	}

	@Override
	public void setPrimaryColor(int color) {
		super.setPrimaryColor(color);
		this.bodyColor = color;
		this.titleColor = color;
	}

	@Override
	protected void drawGongContent(Canvas canvas, int x, int y, int leftSideOffset, int rightSideOffset,
			int rightEdgePadding, int bottomPadding, int width, int height, int numberType, GongData gongData) {
		int rightEdgeX = x + width - rightEdgePadding;
		int bottomEdgeY = y + height - bottomPadding;

		// Here leftSideOffset shifts x itself, so every later x position includes it.
		x += leftSideOffset;

		Paint paint = createPaint(this.starFontSize, this.starTextColor);

		String s1 = gongData.getBorrowedStar().getName();

		// Left column, from the bottom up: borrowed, tri and then opposite star, each clipped to
		// two characters and one starFontSize apart.
		drawTextClipped(canvas, paint, x, bottomEdgeY - this.starFontSize, s1, 2);

		s1 = gongData.getTriStar().getName();

		drawTextClipped(canvas, paint, x, bottomEdgeY - this.starFontSize - this.starFontSize, s1, 2);

		s1 = gongData.getOppositeStar().getName();

		drawTextClipped(canvas, paint, x, bottomEdgeY - this.starFontSize - this.starFontSize - this.starFontSize, s1,
				2);

		// Overlay stars start 10 px above the opposite star and stack upward one row each: da xian
		// stars in siHuaColorOne, then liu nian stars in siHuaColorTwo.
		int TXRectY = bottomEdgeY - this.starFontSize - this.starFontSize - this.starFontSize - 10;

		GongData daxian = this.liuNianComponent.getDaXianGong(numberType);

		List<Star> daxianStars = daxian.getStars();
		if (!daxianStars.isEmpty()) {
			for (int i = 0; i < daxianStars.size(); i++) {
				Star star = daxianStars.get(i);

				TXRectY -= this.starFontSize;
				paint.setColor(this.siHuaColorOne);

				drawTextClipped(canvas, paint, x, TXRectY, star.getName(), 2);
			}
		}

		GongData liunian = this.liuNianComponent.getLiuNianGong(numberType);

		List liunianStars = liunian.getStars();

		if (!liunianStars.isEmpty()) {
			for (int i = 0; i < liunianStars.size(); i++) {
				Star star = (Star) liunianStars.get(i);
				TXRectY -= this.starFontSize;
				paint.setColor(this.siHuaColorTwo);

				drawTextClipped(canvas, paint, x, TXRectY, star.getName(), 2);
			}

		}

		Paint namePaint = createPaint(this.gongFontSize, this.gongNameColor);

		namePaint.setStyle(Paint.Style.FILL);
		String text;
		if (this.panComponent.getShenGongIndex() == numberType)
			text = String.valueOf(this.context.getString(R.string.ziwei_plug_sheng_gong).charAt(0))
					+ String.valueOf(gongData.getName().charAt(0));
		else {
			text = gongData.getName();
			if (text.length() > 2)
				text = text.substring(0, 2);
		}
		// The name block is centered as if it were three gong-font sizes plus three star widths
		// wide; each box itself is gongFontSize * 3 wide (scale 3).
		int length = this.gongFontSize * 3 + this.starFontSize * 3;
		int offsetX = width / 2 - length / 2;

		drawHighlightedText(canvas, namePaint, this.titleColor, text, x + offsetX, bottomEdgeY - this.gongFontSize, 3);

		// The da xian and liu nian name boxes stack above the cell name, each one gongFontSize +
		// 10 higher than the last.
		int TXRectH = this.gongFontSize + 10;
		int daXianRectY = bottomEdgeY - this.gongFontSize - TXRectH;
		int liuNianRectY = daXianRectY - TXRectH;

		text = daxian.getName();
		drawHighlightedText(canvas, namePaint, this.siHuaColorOne, text, x + offsetX, daXianRectY, 3);

		text = liunian.getName();
		drawHighlightedText(canvas, namePaint, this.siHuaColorTwo, text, x + offsetX, liuNianRectY, 3);

		paint.setColor(this.siHuaColorTwo);
		// Text beside the boxes starts 10 px to the right of them.
		int liuNianTextX = x + offsetX + this.gongFontSize * 3 + 10;

		int index = liunian.getIndex();
		// Year number = (index - liu nian branch) wrapped to 0..11, plus the year index; e.g.
		// index 2, branch 5 and year index 30 give -3, which wraps to 9 and shows 39.
		int tempi = index - this.liuNianComponent.getLiuNianBranch();
		length = 12;
		tempi = MingGongFactory.wrapModulo(tempi, length);
		drawText(canvas, paint, liuNianTextX, liuNianRectY, String.valueOf(tempi + this.liuNianComponent.getLiuNianYearIndex()));

		paint.setColor(this.siHuaColorOne);

		tempi = index - this.liuNianComponent.getLiuNianDouJun();
		// Reuses the same 0..11 wrap against the dou jun to choose one of the lunar month names. That
		// array needs at least 12 entries.
		tempi = MingGongFactory.wrapModulo(tempi, length);
		String[] monthStr = this.resources.getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
		drawText(canvas, paint, liuNianTextX, liuNianRectY + this.gongFontSize + 10, monthStr[tempi]);

		Paint numberPaint = createPaint(this.daXianFontSize, this.numberColor);

		// The age range goes two text lines below the year number, in numberColor.
		int[] ages = gongData.getStarCodes();
		s1 = ages[0] + "-" + ages[1];
		drawText(canvas, numberPaint, liuNianTextX, liuNianRectY + this.gongFontSize + 10 + this.gongFontSize + 10, s1);

		// The gan-zhi column starts two star rows above the bottom edge, at the right padding.
		int middleY = bottomEdgeY - this.starFontSize * 2;

		Paint ganZhiPaint = createPaint(this.starFontSize, this.ganZhiColor);

		leftSideOffset = rightEdgeX - this.starFontSize;
		s1 = this.resources.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan)[gongData.getBranch()]
				+ this.resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[gongData.getIndex()];
		drawSpacedText(canvas, s1, leftSideOffset, middleY, ganZhiPaint);

		Star mainStar = gongData.getMainStar();
		s1 = mainStar.getName();
		paint.setColor(this.accentTextColor);
		// The main star goes two star widths left of the right edge, one row above the gan-zhi
		// column; unlike the base class, no room check comes before it.
		drawText(canvas, paint, rightEdgeX - this.starFontSize * 2, middleY - this.starFontSize, s1);
	}
}
