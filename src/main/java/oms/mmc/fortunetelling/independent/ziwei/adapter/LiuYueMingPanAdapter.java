/*
 * Renders a Zi Wei chart page for a flowing month: twelve palace cells plus a central detail panel
 * on a canvas. setPanComponent must first receive a MingPanLiuRiComponent, which fills
 * liuRiComponent, daYun and the two decade-name arrays. The drawing overrides read those fields,
 * because the base adapter calls drawGongContent, drawStarName and drawCenterDetails during a
 * draw. Four layers are drawn in four fixed colours: natal in primaryColor, bodyColor or
 * titleColor, decade in siHuaColorOne, flowing year in siHuaColorTwo and flowing month in
 * accentColor. The central legend repeats that colour key.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiBaseUserManager;
import oms.mmc.numerology.DaYun;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.ShiShen;
import oms.mmc.util.Util;

/**
 * Base-adapter subclass whose overrides add the decade, flowing-year and flowing-month layers to
 * the natal chart.
 */
public class LiuYueMingPanAdapter extends BaseMingPanAdapter {

	
	/**
	 * Set only by setPanComponent when the component is a MingPanLiuRiComponent; all three drawing
	 * overrides dereference it.
	 */
	private MingPanLiuRiComponent liuRiComponent;

	/**
	 * Passing the inherited primaryColor back through setPrimaryColor copies it into bodyColor and
	 * titleColor before the first draw.
	 */
	public LiuYueMingPanAdapter(Context context,View contentView,MingPan mingPan,ContactWrapper contact){
		super(context,contentView,mingPan,contact);
		setPrimaryColor(primaryColor);
	}

	/**
	 * 绘制图例：色块加文字
	 */
	private void drawLegendItem(Canvas canvas, String text, int x, int y, Paint paint, int color) {
		// Draws a square whose side equals the paint's text size, with its top-left corner at (x,
		// y), then the label 5 px to its right. At text size 24 and x = 100, the block spans
		// 100–124 and the text starts at 129.
		int size = (int) paint.getTextSize();
		int textX = x + size;
		Rect rect = new Rect(x, y, textX, size + y);
		Paint blockPaint = new Paint();
		blockPaint.setColor(color);
		blockPaint.setAntiAlias(true);
		blockPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, blockPaint);
		drawText(canvas, paint, textX + 5, y, text);
	}

	/**
	 * 绘制星曜名称
	 */
	@Override
	protected void drawStarName(Canvas canvas, Star star, int x, int y,
			Paint paint) {
		// Draws one star column downward from y, one starFontSize step per row. The name is cut to
		// at most two characters, so a three-character name keeps only its first two.
		String starName = star.getName();
		starName = starName.substring(0, starName.length()<=2?starName.length():2);
		drawSpacedText(canvas, starName, x, y, paint);
		y += starFontSize * starName.length();
		
		// A strength level of -1 means none, so no short name is shown and no row is used.
		String strengthLevel = null;
		if(star.getStrengthLevel() != -1){
			strengthLevel = star.getShortName();
		}
		if(!Util.isEmpty(strengthLevel)){
			drawText(canvas, createPaint(starFontSize, secondaryTextColor), x, y, strengthLevel);
			y += starFontSize;
		}
		
		String starSuffix = getStarSuffix(star
				.getLinkedStar());
		if (!Util.isEmpty(starSuffix)) {
			drawLabel(canvas, starSuffix,bodyColor, x, y);
		}
		// y advances even when there is no natal suffix. The three transformation rows below
		// therefore keep fixed offsets, and each layer stays on the same row across columns.
		y += starFontSize;
		
		// The same key looks up the transformation of this star in the decade, flowing-year and
		// flowing-month layers, drawn in that order and in that layer's colour.
		String sihuaKey = "sihua" + star.getCode();
		
		Star sihuaOneStar = liuRiComponent.getDaXianStarByName(sihuaKey);
		if (sihuaOneStar != null) {
			
			starSuffix = getStarSuffix(sihuaOneStar.getLinkedStar());
			if (!Util.isEmpty(starSuffix)) {
				drawLabel(canvas, starSuffix,siHuaColorOne, x, y);
			}
		}
		y += starFontSize;
		
		Star sihuaTwoStar = liuRiComponent.getLiuNianStarByName(sihuaKey);
		
		if (sihuaTwoStar != null) {
			
			starSuffix = getStarSuffix(sihuaTwoStar.getLinkedStar());
			if (!Util.isEmpty(starSuffix)) {
				drawLabel(canvas, starSuffix,siHuaColorTwo, x, y);
			}
		}
		y += starFontSize;
		
		Star sihuaThreeStar = liuRiComponent.getLiuYueStarByName(sihuaKey);
		
		if (sihuaThreeStar != null) {
			
			starSuffix = getStarSuffix(sihuaThreeStar.getLinkedStar());
			if (!Util.isEmpty(starSuffix)) {
				drawLabel(canvas, starSuffix,accentColor, x, y);
			}
		}
	}
	
	/**
	 * Lays out the central panel, which spans the cell returned by getGongPoint(-1) and the one to
	 * its right, less x. Left column: name, age, gender and dates. Right column: five chart
	 * attributes. Below them sit a two-part pillar table, a colour legend and the decade table.
	 */
	@Override
	protected void drawCenterDetails(Canvas canvas, int startX, int startY, int x, int y) {
		Resources res = context.getResources();
		int starTextColor = this.starTextColor; // 普通星曜颜色
		int brightStarTextColor = this.brightStarColor; // 亮星颜色
		int mediumStarTextColor = this.mediumStarColor; // 好星颜色
		int textColor = this.accentTextColor;//吉颜色
		int dimStarTextColor = this.dimStarColor; // 暗星颜色
		int ganZhiTextColor = this.ganZhiColor;//干支颜色
		int secondaryTextColor = this.secondaryTextColor;//其他文字颜色
		int textY ;
		Point point = getGongPoint(-1);
		int left =  point.x * gongWidth + startX;
		int top =  point.y * gongHeight + startY;
		int right = (point.x) * gongWidth + gongWidth * 2 - x;
		int margin = (int) resources.getDimension(R.dimen.ziwei_plug_liuri_center_detail_font_margin);
		int detailFontSize = (int)res.getDimension(R.dimen.ziwei_plug_liuri_detail_fontsize);
		final int shishenFontSize=(int)res.getDimension(R.dimen.ziwei_plug_mingpan_shishen_fontsize);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setTextSize(detailFontSize);
		ZiWeiBaseUserManager.getBirthCalendar(contact);
		Lunar lunar = ZiWeiBaseUserManager.getLunar(contact);
		
		
		// Year, month and day pillars for the first table half come from qianKun. The hour pillar
		// and the whole second half come from the contact's Lunar. Each cyclical string is read as
		// two characters: stem at index 0, branch at index 1.
		String timeZhu = Lunar.getCyclicalString(context, qianKun.getYearCyclical());
		String monthZhu = Lunar.getCyclicalString(context, qianKun.getMonthCyclical());
        String dayZhu =  Lunar.getCyclicalString(context, qianKun.getDayCyclical());
        String hourZhu = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, ZiWeiBaseUserManager.getLunarHour(contact)));
        
        String lunarTimeZhu = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
        String lunarmonthZhu = Lunar.getCyclicalString(context,lunar.getCyclicalMonth());
        String lunardayZhu =  Lunar.getCyclicalString(context, lunar.getCyclicalDay());
        String lunarhourZhu = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, ZiWeiBaseUserManager.getLunarHour(contact)));
        
		String xingbie = res.getString(contact.getGender()==1?R.string.ziwei_plug_gender_male:R.string.ziwei_plug_gender_female);
		
		// Yin-yang from the pan component, prefixed to the gender word chosen by
		// contact.getGender() == 1.
		String yinYangxingbie = panComponent.getYinYang() + xingbie;
		String ming = res.getString(R.string.ziwei_plug_mingpan_detail_name);
		String name = contact.getName();
		String age = res.getString(R.string.ziwei_plug_mingpan_detail_age);
		res.getString(R.string.ziwei_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));
		String solartext = ZiWeiBaseUserManager.getSolarText(context, contact);
		String lunarText = ZiWeiBaseUserManager.getLunarText(context, contact);
		String buLunJieQi = res.getString(R.string.ziwei_plug_mingpan_detail_bulunjieqi);
		String jieQiSiZhu = res.getString(R.string.ziwei_plug_mingpan_detail_jieqisizhu);
		String baziHeader = res.getString(R.string.ziwei_plug_mingpan_detail_bazi0);
		String solarStems = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
				String.valueOf(timeZhu.charAt(0)), String.valueOf(monthZhu.charAt(0)),
				String.valueOf(dayZhu.charAt(0)), String.valueOf(hourZhu.charAt(0)));
		String solarBranches = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
				String.valueOf(timeZhu.charAt(1)), String.valueOf(monthZhu.charAt(1)),
				String.valueOf(dayZhu.charAt(1)), String.valueOf(hourZhu.charAt(1)));
		String lunarStems = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
				String.valueOf(lunarTimeZhu.charAt(0)), String.valueOf(lunarmonthZhu.charAt(0)),
				String.valueOf(lunardayZhu.charAt(0)), String.valueOf(lunarhourZhu.charAt(0)));
		String lunarBranches = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
				String.valueOf(lunarTimeZhu.charAt(1)), String.valueOf(lunarmonthZhu.charAt(1)),
				String.valueOf(lunardayZhu.charAt(1)), String.valueOf(lunarhourZhu.charAt(1)));
		String panleiTag = res.getString(R.string.ziwei_plug_mingpan_detail_panlei_tag);
		String panleiLiuyue = res.getString(R.string.ziwei_plug_mingpan_detail_panlei_liuyue);
		String mingju = res.getString(R.string.ziwei_plug_mingpan_detail_mingju_tag);
		String mingjuText = panComponent.getWuXingJu();
		String[] diZhi = res.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);
		res.getString(R.string.ziwei_plug_mingpan_detail_minggong_in,diZhi[panComponent.getMingGongIndex()]);
		res.getString(R.string.ziwei_plug_mingpan_detail_shenggong_in,diZhi[panComponent.getShenGongIndex()]);
		String mingzhu = res.getString(R.string.ziwei_plug_mingpan_detail_mingzhu_tag);
		String mingzhuText = panComponent.getMingZhu();
		String shengzhu = res.getString(R.string.ziwei_plug_mingpan_detail_shengzhu_tag);
		String shengzhuText = panComponent.getShenZhu();
		String zinian = res.getString(R.string.ziwei_plug_mingpan_detail_ziniandoujun);
		String ziniantext = diZhi[panComponent.getDouJunIndex()];
		String liunian = res.getString(R.string.ziwei_plug_mingpan_detail_liuniandoujun);
		// The flowing-year dou jun index comes from liuRiComponent, so this line also depends on
		// setPanComponent having run.
		String liunianText = diZhi[liuRiComponent.getLiuNianDouJun()];
		
		// One entry per decade; the decade table at the bottom reads its first entry for width and
		// draws one column per entry.
		int decadeYears[] = daYun.getDecadeYears();
		
		String yuan = this.resources.getString(R.string.ziwei_plug_mingpan_detail_xiantian);
		String daxian = this.resources.getString(R.string.ziwei_plug_mingpan_detail_daxian);
		String liunian1 = this.resources.getString(R.string.ziwei_plug_mingpan_detail_liunian);
		String liuyue1 = this.resources.getString(R.string.ziwei_plug_mingpan_detail_liuyue);
		
		// The right column starts one palace width plus three star-font widths to the right of the
		// panel's left edge.
		int rightX = left + gongWidth + this.starFontSize * 3;
		if(!hideDetailText){
			drawTextWithColor(canvas, ming, Color.WHITE, paint, left, top);
			drawTextWithColor(canvas, name, mediumStarTextColor, paint, (int)(left+paint.measureText(ming)), top);
			int lineHeight = detailFontSize+margin;
			int lineY = top + lineHeight;
			
			drawTextWithColor(canvas, age,Color.WHITE, paint, left, lineY);
			int ageX = (int)(left+paint.measureText(age));
			drawTextWithColor(canvas, String.valueOf(nominalAge),Color.RED, paint, ageX, lineY);
			// The gender text is placed one age-label width plus margin after ageX, which leaves
			// room for the age number drawn at ageX.
			drawTextWithColor(canvas, yinYangxingbie,textColor, paint, ageX+((int)paint.measureText(age)+margin), lineY);
			lineY += lineHeight;
			
			drawTextWithColor(canvas, solartext,Color.WHITE, paint, left, lineY);
			textY = lineY + lineHeight;
			drawTextWithColor(canvas, lunarText,Color.WHITE, paint, left, textY);
			// The y of the lunar-date line is cached on the first visible draw. When the detail
			// text is hidden, the rows below start from that same y and do not shift.
			if(firstTextY== -1){
				firstTextY = textY;
			}
		} else {
			// With details hidden, the overlay drawable is drawn at its intrinsic size, 20 px
			// below the panel top, in place of the text.
			textY = firstTextY;
			Drawable drawable = this.overlayDrawable;
			if(drawable != null){
				int drawableTop = top + 20;
				drawable.setBounds(left, drawableTop, drawable.getIntrinsicWidth() + left, drawable.getIntrinsicHeight() + drawableTop);
				drawable.draw(canvas);
			}
		}
		
		// The chart-type line sits one line below the lunar date, or below the cached y when
		// details are hidden.
		int lineHeight = detailFontSize+margin;
		int panleiY = textY + lineHeight;
		drawTextWithColor(canvas,panleiTag,Color.WHITE, paint, left, panleiY);
		drawTextWithColor(canvas, panleiLiuyue , starTextColor, paint, (int)(left+paint.measureText(panleiTag)), panleiY);
		
		int rowY = top;
		drawTextWithColor(canvas, mingju, Color.WHITE, paint, rightX, rowY);
		drawTextWithColor(canvas, mingjuText, brightStarTextColor, paint, (int)(rightX+paint.measureText(mingju)), rowY);
		rowY += lineHeight;
		
		drawTextWithColor(canvas,mingzhu , Color.WHITE, paint, rightX, rowY);
		drawTextWithColor(canvas,mingzhuText , mediumStarTextColor, paint, (int)(rightX+paint.measureText(mingzhu)), rowY);
		rowY += lineHeight;
		
		drawTextWithColor(canvas,shengzhu , Color.WHITE, paint, rightX, rowY);
		drawTextWithColor(canvas,shengzhuText , mediumStarTextColor, paint, (int)(rightX+paint.measureText(shengzhu)), rowY);
		rowY += lineHeight;
		
		drawTextWithColor(canvas, zinian, Color.WHITE, paint, rightX, rowY);
		drawTextWithColor(canvas,ziniantext, mediumStarTextColor, paint, (int)(rightX+paint.measureText(zinian)), rowY);
		rowY += lineHeight;
		
		drawTextWithColor(canvas, liunian, Color.WHITE, paint, rightX, rowY);
		drawTextWithColor(canvas,liunianText, mediumStarTextColor, paint, (int)(rightX+paint.measureText(liunian)), rowY);
		// The pillar table begins one line height plus 10 px below the last right-column row.
		int baziY = rowY + (lineHeight + 10);
		
		// 八字表：左半为不论节气，右半为节气四柱
		Paint baziPaint = new Paint(paint);
		baziPaint.setTextSize(this.starFontSize);
		// Each half of the table gets half the panel width. The box width is the width of the
		// header text, and its height is the width of the title text plus 9 px. Both boxes are
		// padded by 5 px on every side.
		int halfWidth = (right - left) / 2;
		int baziWidth = (int) baziPaint.measureText(baziHeader);
		int boxHeight = (int) baziPaint.measureText(buLunJieQi) + 9;
		Paint fillPaint = new Paint(baziPaint);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
		Paint strokePaint = new Paint(baziPaint);
		strokePaint.setColor(dimStarTextColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		int boxX = (halfWidth - baziWidth) / 2 + left;
		Rect rect = new Rect(boxX - 5, baziY - 5, boxX + baziWidth + 5, baziY + boxHeight + 5);
		canvas.drawRect(rect, fillPaint);
		canvas.drawRect(rect, strokePaint);
		// The second box is the first shifted by halfWidth. Its right edge is reset so both boxes
		// are baziWidth + 10 wide.
		rect.left += halfWidth;
		rect.right = rect.left + baziWidth + 10;
		canvas.drawRect(rect, fillPaint);
		canvas.drawRect(rect, strokePaint);
		int titleX = (halfWidth - (int) baziPaint.measureText(buLunJieQi)) / 2 + left;
		drawTextWithColor(canvas, buLunJieQi, brightStarTextColor, baziPaint, titleX, baziY);
		drawTextWithColor(canvas, jieQiSiZhu, mediumStarTextColor, baziPaint, titleX + halfWidth, baziY);
		float rowGap = 3;
		// The title, header, stem and branch rows are each one text size plus 3 px apart. Every
		// right-half item is the left-half item shifted by halfWidth.
		int headerY = (int) (baziY + (baziPaint.getTextSize() + rowGap));
		int headerX = (halfWidth - (int) baziPaint.measureText(baziHeader)) / 2 + left;
		drawTextWithColor(canvas, baziHeader, Color.WHITE, baziPaint, headerX, headerY);
		drawTextWithColor(canvas, baziHeader, Color.WHITE, baziPaint, headerX + halfWidth, headerY);
		int stemY = (int) (headerY + (baziPaint.getTextSize() + rowGap));
		int stemX = (halfWidth - (int) baziPaint.measureText(baziHeader)) / 2 + left;
		drawTextWithColor(canvas, solarStems, ganZhiTextColor, baziPaint, stemX, stemY);
		drawTextWithColor(canvas, lunarStems, ganZhiTextColor, baziPaint, stemX + halfWidth, stemY);
		int branchY = (int) (stemY + (baziPaint.getTextSize() + rowGap));
		int branchX = (halfWidth - (int) baziPaint.measureText(baziHeader)) / 2 + left;
		drawTextWithColor(canvas, solarBranches, ganZhiTextColor, baziPaint, branchX, branchY);
		drawTextWithColor(canvas, lunarBranches, ganZhiTextColor, baziPaint, branchX + halfWidth, branchY);
		
		// 图例：流月、流年、大限、先天
		int legendX = right - detailFontSize * 3 - 5;
		// Legend items sit near the right edge and are 1.5 detailFontSize apart. At detailFontSize
		// 20 they are 30 px apart, so the fourth item is 90 px below legendTop. Their colours
		// match the layer colours used in the cells.
		int legendTop = branchY + detailFontSize * 2;
		Paint legendPaint = createPaint(detailFontSize, dimStarTextColor);
		drawLegendItem(canvas, liuyue1, legendX, legendTop, legendPaint, accentColor);
		int legendGap = detailFontSize / 2;
		int legendY = legendTop + detailFontSize + legendGap;
		drawLegendItem(canvas, liunian1, legendX, legendY, legendPaint, siHuaColorTwo);
		legendY += detailFontSize + legendGap;
		drawLegendItem(canvas, daxian, legendX, legendY, legendPaint, siHuaColorOne);
		legendY += detailFontSize + legendGap;
		drawLegendItem(canvas, yuan, legendX, legendY, legendPaint, primaryColor);
		
		// 大运表：十神、干支、起运年龄
		int legendSpan = legendY - legendTop;
		int halfShishen = shishenFontSize / 2;
		int shishenRowStep = shishenFontSize + halfShishen;
		int doubleShishen = shishenFontSize * 2;
		// Positions the three-row decade table against the legend span. With detailFontSize 20 and
		// shishenFontSize 16: legendSpan = 90 and the rows need 24*2 + 32 + 8 = 88. So tableY =
		// legendTop + 90 − 1 − 45 = legendTop + 44.
		int tableY = legendY - (legendSpan - (shishenRowStep * 2 + doubleShishen + halfShishen)) / 2 - legendSpan / 2;
		Paint shishenPaint = new Paint(paint);
		shishenPaint.setTextSize(shishenFontSize);
		// Widths of the first name and first year set the column pitch for every column, so all
		// three rows share the step txtWidth + shishenFontSize/2.
		float txtWidth = shishenPaint.measureText(this.shiShenNames[0]);
		float yearWidth = shishenPaint.measureText(String.valueOf(decadeYears[0]));
		shishenPaint.measureText(this.cyclicalNames[0]);
		float halfYearWidth = yearWidth / 2.0F;
		// The start x is offset by half a year width minus half a name width, which centres each
		// ten-god name over the year numbers drawn from left below it.
		int cellX = left + (int) (halfYearWidth - txtWidth / 2.0F);
		for (int i = 0; i < shiShenNames.length; i++) {
			drawText(canvas, shishenPaint, cellX, tableY, shiShenNames[i]);
			cellX = (int) (cellX + (halfShishen + txtWidth));
		}
		float gap = halfShishen;
		int cyclicalY = tableY + shishenRowStep;
		shishenPaint.setColor(brightStarTextColor);
		int cyclicalX = left + (int) (halfYearWidth - gap);
		for (int i = 0; i < cyclicalNames.length; i++) {
			drawSpacedText(canvas, cyclicalNames[i], cyclicalX, cyclicalY, shishenPaint);
			cyclicalX = (int) (cyclicalX + (txtWidth + gap));
		}
		// Years go two and a half font sizes below the pillar row, which leaves room for the
		// two-character pillar that drawSpacedText draws.
		int yearsY = cyclicalY + (doubleShishen + halfShishen);
		shishenPaint.setColor(secondaryTextColor);
		int yearX = left;
		for (int i = 0; i < decadeYears.length; i++) {
			drawText(canvas, shishenPaint, yearX, yearsY, String.valueOf(decadeYears[i]));
			yearX = (int) (yearX + (txtWidth + gap));
		}
		// The overlay size passed to drawCenterDrawable is twice the bottom of the year row plus
		// the drawable's own height.
		if(overlayDrawable != null){
			drawCenterDrawable(canvas, getViewWidth(), (yearsY + shishenFontSize)*2 + overlayDrawable.getIntrinsicHeight());
		}
	}
	
	/**
	 * Width is 50 star-font units: 48 plus 2. At starFontSize 20 that is 1000, and the larger of
	 * it and screenHeight is returned.
	 */
	@Override
	public int getGongWidth(int distanceType) {
		int width= starFontSize* 4*12+starFontSize*2;
		return screenHeight>width?screenHeight:width;
	}

	/**
	 * Height is 44 star-font units, 880 at starFontSize 20, and the larger of it and screenWidth
	 * is returned.
	 */
	@Override
	public int getGongHeight(int distanceType) {
		int h = starFontSize*44;
		return screenWidth>h?screenWidth:h;
	}
	
	
	/**
	 * The next three fields are built together in setPanComponent; the two arrays have one entry
	 * per decade pillar from daYun.
	 */
	private DaYun daYun;
	private String []shiShenNames;
	private String []cyclicalNames;
	
	/**
	 * A null component only triggers a redraw and leaves the earlier layer fields in place. Any
	 * other type is passed to the base class without refreshing those fields or redrawing.
	 */
	@Override
	public void setPanComponent(MingPanComponent pc) {
		super.setPanComponent(pc);
		if(pc == null){
			invalidateView();
			return;
		}
		if(pc instanceof MingPanLiuRiComponent){
			// The field holds the flow-day component, so the check admits only that subtype.
			this.liuRiComponent = (MingPanLiuRiComponent)pc;
			this.daYun = new DaYun(pc.getLunar(),pc.getGender());
			// nominalAge is given the nominal age for the flowing year, and drawCenterDetails
			// prints it as the age value.
			nominalAge = MingGongFactory.getNominalAge(ZiWeiBaseUserManager.getLunar(contact), liuRiComponent.getYearIndex());
			
			// In the sixty-term cycle, index mod 10 gives the heavenly stem, so a day index of 23
			// gives stem 3. Each decade pillar's stem, ganZhis[i] % 10, is compared with that day
			// stem to name its ten god.
			int tianGanIndex = pc.getLunar().getCyclicalDay() % 10;
			int []ganZhis = daYun.getGanZhis();
			shiShenNames = new String[ganZhis.length];
			cyclicalNames = new String[ganZhis.length];
			for(int i=0;i < shiShenNames.length;i++){
				shiShenNames[i] = ShiShen.getShiShenName(resources, tianGanIndex,ganZhis[i] % 10);
				cyclicalNames[i] = Lunar.getCyclicalString(context, ganZhis[i]);
			}
			invalidateView();
		} 
	}
	
	/**
	 * Ties the natal suffix colour and palace-name highlight to the primary colour, which is also
	 * the legend colour for the natal layer.
	 */
	@Override
	public void setPrimaryColor(int primaryColor) {
		super.setPrimaryColor(primaryColor);
		this.bodyColor = primaryColor;
		this.titleColor = primaryColor;
	}


	/**
	 * Fills one palace cell from the bottom up. The left column at textX holds three borrowed or
	 * related star names, then decade and flowing-year stars. The centre holds four stacked palace
	 * names, with number, month, star codes and flowing-month stars beside them. Stem-branch and
	 * main star are at the right edge.
	 */
	@Override
	protected void drawGongContent(Canvas canvas, int startX,int startY, int cellWidth, int cellHeight, int allMargin,int margin,int gongWidth,int gongHeight,int gongIndex,GongData gongData) {
		 
		// Twelve palaces; every index difference below is wrapped with this modulus.
		final int gg = 12;
		int x = startX+gongWidth-allMargin;
		int y =startY+gongHeight-margin;
		int textX = startX+cellWidth;
		
			int utilNamelen = 2;
			Paint paint = createPaint(starFontSize, starTextColor);
			
			drawTextClipped(canvas, paint, textX,y-starFontSize, gongData.getBorrowedStar().getName(), utilNamelen);
			drawTextClipped(canvas, paint, textX,y-starFontSize*2, gongData.getTriStar().getName(), utilNamelen);
			drawTextClipped(canvas, paint, textX,y-starFontSize*3, gongData.getOppositeStar().getName(), utilNamelen);
			// Layer stars start 10 px above the three fixed star names and stack upward one
			// starFontSize each, decade stars first, then flowing-year stars.
			int starY = y-starFontSize*3-10;
			GongData daxianGong = liuRiComponent.getDaXianGong(gongIndex);
			List<Star> daxianStars = daxianGong.getStars();
			if(!daxianStars.isEmpty()){
				for(int idx=0;idx<daxianStars.size();idx++){
					Star star = daxianStars.get(idx);
					starY-=starFontSize;
					paint.setColor(siHuaColorOne);
					drawTextClipped(canvas, paint, textX, starY, star.getName(), utilNamelen);
				}
			}
			
			GongData liunianGong = liuRiComponent.getLiuNianGong(gongIndex);
			List<Star> liunianStars = liunianGong.getStars();
			if(!liunianStars.isEmpty()){
				for(int idx=0;idx<liunianStars.size();idx++){
					Star star = liunianStars.get(idx) ;
					starY-=starFontSize;
					paint.setColor(siHuaColorTwo);
					drawTextClipped(canvas, paint, textX, starY, star.getName(), utilNamelen);
				}
			}
			GongData liuyueGong = liuRiComponent.getLiuYueGong(gongIndex);
			Paint namePaint = createPaint(gongFontSize, gongNameColor);
			namePaint.setStyle(Paint.Style.FILL);
			String gongname;
			// The body palace is labelled with the first character of the body-palace string plus
			// the first character of its own name; other names are cut to two characters.
			if(panComponent.getShenGongIndex() == gongIndex){
				gongname = String.valueOf(context.getString(R.string.ziwei_plug_sheng_gong).charAt(0));
				gongname += String.valueOf(gongData.getName().charAt(0));
			} else {
				gongname = gongData.getName();
				if(gongname.length()>2){
					gongname = gongname.substring(0,2);
				}
			}
			
			// Centres a block three palace-font plus three star-font units wide in the cell. The
			// four names then step upward by gongFontSize + 10: natal, decade, flowing year,
			// flowing month.
			int gongnamex = gongWidth/2-(gongFontSize*3+starFontSize*3)/2+textX;
			int nameY = y-gongFontSize;
			drawHighlightedText(canvas, namePaint, titleColor, gongname, gongnamex, nameY, 3);
			int daxianNameY = nameY-gongFontSize-10;
			drawHighlightedText(canvas, namePaint, siHuaColorOne, daxianGong.getName(), gongnamex, daxianNameY, 3);
			int liunianNameY = daxianNameY-gongFontSize-10;
			drawHighlightedText(canvas, namePaint, siHuaColorTwo, liunianGong.getName(), gongnamex, liunianNameY, 3);
			int liuyueNameY = liunianNameY-gongFontSize-10;
			drawHighlightedText(canvas, namePaint, accentColor, liuyueGong.getName(), gongnamex, liuyueNameY, 3);
			paint.setColor(siHuaColorTwo);
			// The info column starts 10 px right of a three-character name; its first entry sits
			// on the flowing-year name row.
			int infoX = gongnamex+gongFontSize*3+10;
			int liunianIndex = liunianGong.getIndex();
			// The flowing-year palace's offset from liuNianBranch, wrapped with modulus 12, is
			// added to liuNianYearIndex and printed as the number.
			drawText(canvas, paint, infoX, liunianNameY, String.valueOf(MingGongFactory.wrapModulo(liunianIndex-liuRiComponent.getLiuNianBranch(),gg)+liuRiComponent.getLiuNianYearIndex()));
			paint.setColor(siHuaColorOne);
			int monthY = gongFontSize+liunianNameY+10;
			// The palace's offset from the flowing-year dou jun, wrapped with modulus 12, selects
			// the lunar month name shown for this palace.
			int monthIndex = MingGongFactory.wrapModulo(liunianIndex-liuRiComponent.getLiuNianDouJun(),gg);
			drawText(canvas, paint, infoX, monthY, resources.getStringArray(oms.mmc.R.array.oms_mmc_lunar_month)[monthIndex]);
			
			Paint numberPaint = createPaint(daXianFontSize, numberColor);
			
			int[] numbers = gongData.getStarCodes();
			// Reads the first two star codes; getStarCodes must return at least two values.
			drawText(canvas, numberPaint, infoX, monthY+gongFontSize+10, numbers[0]+"-"+numbers[1]);
			
			// Starts at the flowing-month name row, so the first flowing-month star sits beside
			// that name. Each further star goes up by one name row.
			int liuyueStarY = liunianNameY-gongFontSize-10;
			List<Star> liuyueStars = liuyueGong.getStars();
			if(!liuyueStars.isEmpty()){
				for(int idx=0;idx<liuyueStars.size();idx++){
					Star star = liuyueStars.get(idx);
					paint.setColor(accentColor);
					drawTextClipped(canvas, paint, infoX, liuyueStarY, star.getName(), utilNamelen);
					liuyueStarY -= gongFontSize+10;
				}
			}
			
			// The stem is picked by getBranch() and the branch by getIndex(). The pair is drawn
			// one starFontSize left of the right edge, two rows above the bottom, with the main
			// star name one row above and one column further left.
			int ganZhiY = y-starFontSize*2;
			Paint ganZhiPaint = createPaint(starFontSize, ganZhiColor);
			drawSpacedText(canvas, resources.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan)[gongData.getBranch()]
								+resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[gongData.getIndex()], x-starFontSize, ganZhiY, ganZhiPaint);
			String mainStarName = gongData.getMainStar().getName();
			paint.setColor(accentTextColor);
			drawText(canvas, paint, x-starFontSize*2, ganZhiY-starFontSize, mainStarName);
	}

}
