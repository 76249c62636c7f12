/*
 * Draws a chart in flow-day mode. Each palace and star carries five layers (natal, decade,
 * flow-year, flow-month and flow-day), and each layer has its own colour: primaryColor,
 * siHuaColorOne, siHuaColorTwo, accentColor and frameColor. setPanComponent must first receive a
 * MingPanLiuRiComponent. It stores that component and builds the DaYun object and the decade label
 * arrays, and drawStarName, drawCenterDetails and drawGongContent all read these. The center panel
 * adds personal details, two four-pillar tables, a colour legend and a decade table. The legend
 * uses the same colours as the palace and star labels. Every palace gets the same size whatever
 * its index.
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
 * 流日行限排盘Adapter
 */
public class LiuRiMingPanAdapter extends BaseMingPanAdapter {
    /**
     * 流日组件
     */
    private MingPanLiuRiComponent mLiuNianComponent;
    /**
     * 大限对象
     */
    private DaYun mDaYun;

    /**
     * 大限十神
     */
    private String[] mDaXianShiShen;
    /**
     * 大限干支
     */
    private String[] mDaXianGanZhi;

    public LiuRiMingPanAdapter(Context context, View viewContaint, MingPan mingpan, ContactWrapper contact) {
        super(context, viewContaint, mingpan, contact);
        // Passes the current primaryColor value through the override below, so bodyColor and
        // titleColor match it from construction on.
        setPrimaryColor(primaryColor);
    }

    /**
     * Draws one legend entry. It fills a square whose side equals the paint's text size at (x, y)
     * in the given colour, then draws the text 5 pixels to its right. For example, a 30-pixel font
     * gives a 30 by 30 swatch with the text starting at x + 35. The drawHighlightedText calls in
     * drawGongContent use another overload with a different argument order.
     */
    private void drawHighlightedText(Canvas canvas, String text, int x, int y, Paint p, int color) {
        int t = (int) p.getTextSize();
        Rect r = new Rect(x, y, x + t, y + t);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r, paint);
        drawText(canvas, p, x + t + 5, y, text);
    }

    /**
     * Draws a star as a vertical column: the name, then the strength short name if present, then
     * one row per layer for its four-transformation label. The natal label comes from the linked
     * star. The four flow labels come from the component's decade, flow-year, flow-month and
     * flow-day tables, in that order.
     */
    @Override
    protected void drawStarName(Canvas canvas, Star s, int x, int y, Paint p) {
        final String name = s.getName();
        int size = name.length() <= 2 ? name.length() : 2;
        drawSpacedText(canvas, name.substring(0, size), x, y, p);

        // Moves y by one starFontSize per character drawn. A three-character name draws two
        // characters and moves y by 2 × starFontSize; a one-character name moves it by one row.
        y += (starFontSize * name.substring(0, size).length());

        String level = null;
        // A strength level of -1 leaves level null, so the strength row is skipped and takes no
        // vertical space.
        if (s.getStrengthLevel() != -1) {
            level = s.getShortName();
        }
        if (!Util.isEmpty(level)) {
            drawText(canvas, createPaint(starFontSize, secondaryTextColor), x, y, level);
            y += starFontSize;
        }

        // The natal label is drawn in bodyColor, which follows primaryColor. y does not advance
        // here, so the decade row lands one starFontSize below the natal label.
        String name2 = getStarSuffix(s.getLinkedStar());
        if (!Util.isEmpty(name2)) {
            drawLabel(canvas, name2, bodyColor, x, y);
        }

        // 大限
        y += starFontSize;
        // The same key, "sihua" plus the star code, is looked up in every flow table. One star can
        // therefore show up to four extra labels.
        String sihuaName_2 = "sihua" + s.getCode();
        Star sihua0 = mLiuNianComponent.getDaXianStarByName(sihuaName_2);
        // A null star or an empty suffix skips the drawing only. y still advances before the next
        // layer, so each layer keeps a fixed offset below the name whether or not earlier layers
        // drew anything.
        if (sihua0 != null) {
            name2 = getStarSuffix(sihua0.getLinkedStar());
            if (!Util.isEmpty(name2)) {
                drawLabel(canvas, name2, siHuaColorOne, x, y);
            }
        }

        // 流年
        y += starFontSize;
        Star sihua1 = mLiuNianComponent.getLiuNianStarByName(sihuaName_2);
        if (sihua1 != null) {
            name2 = getStarSuffix(sihua1.getLinkedStar());
            if (!Util.isEmpty(name2)) {
                drawLabel(canvas, name2, siHuaColorTwo, x, y);
            }
        }

        // 流月
        y += starFontSize;
        Star sihua2 = mLiuNianComponent.getLiuYueStarByName(sihuaName_2);
        if (sihua2 != null) {
            name2 = getStarSuffix(sihua2.getLinkedStar());
            if (!Util.isEmpty(name2)) {
                drawLabel(canvas, name2, accentColor, x, y);
            }
        }

        // 流日
        y += starFontSize;
        Star sihua3 = mLiuNianComponent.getLiuRiStarByName(sihuaName_2);
        if (sihua3 != null) {
            name2 = getStarSuffix(sihua3.getLinkedStar());
            if (!Util.isEmpty(name2)) {
                drawLabel(canvas, name2, frameColor, x, y);
            }
        }
    }

    /**
     * Fills the center area. The left column holds personal rows, or the overlay image when
     * hideDetailText is set. A third column holds the chart basis and dou jun rows. Two
     * four-pillar tables split the center in halves. On the right sits the colour legend, and the
     * decade table is positioned from the legend's span.
     */
    @Override
    protected void drawCenterDetails(Canvas canvas, int startX, int startY, int right, int bottom) {
        Resources r = context.getResources();
        // 中间区域的位置
        Point centerPos = getGongPoint(-1);
        // getGongPoint(-1) gives the center's grid cell. The center spans two palace widths, so
        // centerRight is the right edge of that span less the right inset.
        final int left = centerPos.x * gongWidth + startX;
        final int top = centerPos.y * gongHeight + startY;
        final int centerRight = centerPos.x * gongWidth + gongWidth * 2 - right;
        int x;
        int y;
        int mingpanDetailMarginRow = (int) r.getDimension(R.dimen.ziwei_plug_liuri_center_detail_font_margin);
        int mingpanDetailFontSize = (int) r.getDimension(R.dimen.ziwei_plug_liuri_detail_fontsize);
        int shiShenFontSize = (int) r.getDimension(R.dimen.ziwei_plug_mingpan_shishen_fontsize);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true); // 消除锯齿
        paint.setTextSize(mingpanDetailFontSize);

        /*
         * 农历，年月日，五行局
         */
        Lunar lunar = ZiWeiBaseUserManager.getLunar(contact);
        int hour = ZiWeiBaseUserManager.getLunarHour(contact);
        Lunar.getNaYingWuXing(context, lunar.getNaYinWuXing());

        // The left pillar table takes year, month and day from qianKun, and the right table takes
        // them from the contact's lunar date. Both hour pillars come from the same lunar date and
        // hour, so the two hour columns always match.
        String yearString = Lunar.getCyclicalString(context, qianKun.getCyclicalYear());
        String monthString = Lunar.getCyclicalString(context, qianKun.getCyclicalMonth());
        String dayString = Lunar.getCyclicalString(context, qianKun.getCyclicalDay());
        String timeString = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, hour));

        String yearString2 = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
        String monthString2 = Lunar.getCyclicalString(context, lunar.getCyclicalMonth());
        String dayString2 = Lunar.getCyclicalString(context, lunar.getCyclicalDay());
        String timeString2 = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, hour));

        final int gender = contact.getGender();
        // Any gender value other than 1 selects the female string.
        String genderText = r.getString(gender == 1 ? R.string.ziwei_plug_gender_male : R.string.ziwei_plug_gender_female);
        final String yearHeaderString = panComponent.getYinYang() + genderText;
        final String solarLabel = r.getString(R.string.ziwei_plug_mingpan_detail_name);
        String solarString = contact.getName();
        String solarString2 = r.getString(R.string.ziwei_plug_mingpan_detail_age);
        r.getString(R.string.ziwei_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));
        String solarString4 = ZiWeiBaseUserManager.getSolarText(context, contact);
        final String lunarString4 = ZiWeiBaseUserManager.getLunarText(context, contact);

        // 八字
        String tianzhusuoshuString = r.getString(R.string.ziwei_plug_mingpan_detail_bulunjieqi);
        String siwalianbutianhuaString = r.getString(R.string.ziwei_plug_mingpan_detail_jieqisizhu);
        String baziTitle = r.getString(R.string.ziwei_plug_mingpan_detail_bazi0);
        // Each cyclical string is read as stem at index 0 and branch at index 1, so every one must
        // be at least two characters long. Stems and branches fill the same four-slot format
        // resource as two separate rows.
        String leftStems = r.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
                String.valueOf(yearString.charAt(0)), String.valueOf(monthString.charAt(0)),
                String.valueOf(dayString.charAt(0)), String.valueOf(timeString.charAt(0)));
        String leftBranches = r.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
                String.valueOf(yearString.charAt(1)), String.valueOf(monthString.charAt(1)),
                String.valueOf(dayString.charAt(1)), String.valueOf(timeString.charAt(1)));
        String rightStems = r.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
                String.valueOf(yearString2.charAt(0)), String.valueOf(monthString2.charAt(0)),
                String.valueOf(dayString2.charAt(0)), String.valueOf(timeString2.charAt(0)));
        String rightBranches = r.getString(R.string.ziwei_plug_mingpan_detail_bazi1,
                String.valueOf(yearString2.charAt(1)), String.valueOf(monthString2.charAt(1)),
                String.valueOf(dayString2.charAt(1)), String.valueOf(timeString2.charAt(1)));

        String sizhuString = r.getString(R.string.ziwei_plug_mingpan_detail_panlei_tag);
        String jiequString2 = r.getString(R.string.ziwei_plug_mingpan_detail_panlei_liuri);
        String mingJuTag = r.getString(R.string.ziwei_plug_mingpan_detail_mingju_tag);
        final String mingJuText = panComponent.getWuXingJu();

        final String[] diZhis = r.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);
        r.getString(R.string.ziwei_plug_mingpan_detail_minggong_in, diZhis[panComponent.getMingGongIndex()]);
        r.getString(R.string.ziwei_plug_mingpan_detail_shenggong_in, diZhis[panComponent.getShenGongIndex()]);

        String mingZhuTag = r.getString(R.string.ziwei_plug_mingpan_detail_mingzhu_tag);
        String mingZhuText = panComponent.getMingZhu();
        String shenZhuTag = r.getString(R.string.ziwei_plug_mingpan_detail_shengzhu_tag);
        String shenZhuText = panComponent.getShenZhu();
        String ziNianDouJunTag = r.getString(R.string.ziwei_plug_mingpan_detail_ziniandoujun);
        final String ziNianDouJunText = diZhis[panComponent.getDouJunIndex()];
        String liunianDoujunString = r.getString(R.string.ziwei_plug_mingpan_detail_liuniandoujun);
        // The flow-year dou jun is used as an index into the earthly branches, so it must stay within
        // 0 to 11.
        final String liunianDoujunText = diZhis[mLiuNianComponent.getLiuNianDouJun()];

        // Decade start ages, drawn as the bottom row of the decade table. The table's first column
        // is centred using ages[0], so this array must not be empty.
        int[] ages = mDaYun.getDecadeYears();

        final String xiantianString = r.getString(R.string.ziwei_plug_mingpan_detail_xiantian);
        final String daxianString = r.getString(R.string.ziwei_plug_mingpan_detail_daxian);
        final String liunianString = r.getString(R.string.ziwei_plug_mingpan_detail_liunian);
        final String liuyueString = r.getString(R.string.ziwei_plug_mingpan_detail_liuyue);
        final String liuriString = r.getString(R.string.ziwei_plug_mingpan_detail_liuri);

        // Each detail row is the font size plus the row margin; for example, 24 and 8 give
        // 32-pixel steps.
        int rowHeight = mingpanDetailFontSize + mingpanDetailMarginRow;

        // 第一列
        if (!hideDetailText) {
            drawTextWithColor(canvas, solarLabel, Color.WHITE, paint, left, top);
            drawTextWithColor(canvas, solarString, mediumStarColor, paint, (int) (paint.measureText(solarLabel) + left), top);
            y = top + rowHeight;

            drawTextWithColor(canvas, solarString2, Color.WHITE, paint, left, y);
            int ageX = (int) (left + paint.measureText(solarString2));
            drawTextWithColor(canvas, String.valueOf(nominalAge), Color.RED, paint, ageX, y);
            // The yin-yang and gender text starts one age-label width plus the row margin past the
            // start of the age number, not past the number's own width.
            drawTextWithColor(canvas, yearHeaderString, 0xFF784FC4, paint, ageX + ((int) paint.measureText(solarString2) + mingpanDetailMarginRow), y);

            y += rowHeight;
            drawTextWithColor(canvas, solarString4, Color.WHITE, paint, left, y);

            y += rowHeight;
            drawTextWithColor(canvas, lunarString4, Color.WHITE, paint, left, y);

            // The -1 check records the position of the last personal row only on the first draw
            // that shows text. A later hidden draw reuses it, so the rows below stay put.
            if (firstTextY == -1) {
                firstTextY = y;
            }
        } else {
            // 如果隐藏了文本，那位置就等于以前的位置
            y = firstTextY;

            // With the text hidden, the overlay is drawn at its intrinsic size, with its left edge
            // at the center's left and its top 20 pixels below top.
            Drawable d = overlayDrawable;
            if (d != null) {
                final int width = d.getIntrinsicWidth();
                final int height = d.getIntrinsicHeight();
                int topSpace = 20;
                int overlayLeft = left;
                int overlayTop = top + topSpace;
                int overlayRight = width + overlayLeft;
                int overlayBottom = height + overlayTop;
                d.setBounds(overlayLeft, overlayTop, overlayRight, overlayBottom);
                d.draw(canvas);
            }
        }

        // 盘类
        y += rowHeight;
        // The pan-type row follows the last personal row, or firstTextY when hidden, so it stays
        // at the same height either way.
        drawTextWithColor(canvas, sizhuString, Color.WHITE, paint, left, y);
        drawTextWithColor(canvas, jiequString2, 0xFF7E58C4, paint, (int) (left + paint.measureText(sizhuString)), y);

        // 第三列
        x = left + gongWidth + starFontSize * 3;
        // The third column starts one palace width plus three star-font widths right of the
        // center's left edge, and restarts at top.
        y = top;

        // 命局
        drawTextWithColor(canvas, mingJuTag, Color.WHITE, paint, x, y);
        drawTextWithColor(canvas, mingJuText, brightStarColor, paint, (int) (paint.measureText(mingJuTag) + x), y);

        // 命主
        y += rowHeight;
        drawTextWithColor(canvas, mingZhuTag, Color.WHITE, paint, x, y);
        drawTextWithColor(canvas, mingZhuText, mediumStarColor, paint, (int) (paint.measureText(mingZhuTag) + x), y);

        // 身主
        y += rowHeight;
        drawTextWithColor(canvas, shenZhuTag, Color.WHITE, paint, x, y);
        drawTextWithColor(canvas, shenZhuText, mediumStarColor, paint, (int) (paint.measureText(shenZhuTag) + x), y);

        // 子年斗君
        y += rowHeight;
        drawTextWithColor(canvas, ziNianDouJunTag, Color.WHITE, paint, x, y);
        drawTextWithColor(canvas, ziNianDouJunText, mediumStarColor, paint, (int) (paint.measureText(ziNianDouJunTag) + x), y);

        // 流年斗君
        y += rowHeight;
        drawTextWithColor(canvas, liunianDoujunString, Color.WHITE, paint, x, y);
        drawTextWithColor(canvas, liunianDoujunText, mediumStarColor, paint, (int) (x + paint.measureText(liunianDoujunString)), y);

        // 八字
        y += rowHeight + 10;

        // The pillar tables use the star font size rather than the detail font size.
        Paint bazhuPaint = new Paint(paint);
        bazhuPaint.setTextSize(starFontSize);

        // Each pillar table gets half the center width. Its shaded box is centred in that half.
        // The box width is the title's measured width, and its height is the header's measured
        // width plus 9, padded by 5 on every side.
        int columnWidth = (centerRight - left) / 2;
        final int baseW = (int) bazhuPaint.measureText(baziTitle);
        int space = 9;
        int baseH = (int) bazhuPaint.measureText(tianzhusuoshuString) + space;

        Paint fillColor = new Paint(bazhuPaint);
        fillColor.setColor(0x22D2B4E6);
        fillColor.setStyle(Paint.Style.FILL);

        Paint strokeColor = new Paint(bazhuPaint);
        strokeColor.setColor(0x22D2B4E6);
        strokeColor.setStyle(Paint.Style.STROKE);

        int rectLeft = (columnWidth - baseW) / 2 + left;
        Rect rect = new Rect(rectLeft - 5, y - 5, rectLeft + baseW + 5, y + baseH + 5);
        canvas.drawRect(rect, fillColor);
        canvas.drawRect(rect, strokeColor);

        // Shifting by columnWidth and setting right to left + baseW + 10 keeps the second box the
        // same width as the first.
        rect.left = columnWidth + rect.left;
        rect.right = rect.left + baseW + 10;
        canvas.drawRect(rect, fillColor);
        canvas.drawRect(rect, strokeColor);

        // Each header is centred by its own width. The title, stem and branch rows are all placed
        // by the title's width, so they line up, and each row sits lower by the text size plus 3.
        x = (columnWidth - (int) bazhuPaint.measureText(tianzhusuoshuString)) / 2 + left;
        drawTextWithColor(canvas, tianzhusuoshuString, brightStarColor, bazhuPaint, x, y);
        drawTextWithColor(canvas, siwalianbutianhuaString, mediumStarColor, bazhuPaint, x + columnWidth, y);

        y += bazhuPaint.getTextSize() + 3;
        x = (columnWidth - (int) bazhuPaint.measureText(baziTitle)) / 2 + left;
        drawTextWithColor(canvas, baziTitle, Color.WHITE, bazhuPaint, x, y);
        drawTextWithColor(canvas, baziTitle, Color.WHITE, bazhuPaint, x + columnWidth, y);

        y += bazhuPaint.getTextSize() + 3;
        x = (columnWidth - (int) bazhuPaint.measureText(baziTitle)) / 2 + left;
        drawTextWithColor(canvas, leftStems, ganZhiColor, bazhuPaint, x, y);
        drawTextWithColor(canvas, rightStems, ganZhiColor, bazhuPaint, x + columnWidth, y);

        y += bazhuPaint.getTextSize() + 3;
        x = (columnWidth - (int) bazhuPaint.measureText(baziTitle)) / 2 + left;
        drawTextWithColor(canvas, leftBranches, ganZhiColor, bazhuPaint, x, y);
        drawTextWithColor(canvas, rightBranches, ganZhiColor, bazhuPaint, x + columnWidth, y);

        // 第四列
        x = centerRight - mingpanDetailFontSize * 3 - 5;
        y += (2 * mingpanDetailFontSize);
        int legendTop = y;

        Paint myPaint = this.createPaint(mingpanDetailFontSize, dimStarColor);
        drawHighlightedText(canvas, liuriString, x, y, myPaint, frameColor);
        y += mingpanDetailFontSize + mingpanDetailFontSize / 2;

        drawHighlightedText(canvas, liuyueString, x, y, myPaint, accentColor);
        y += mingpanDetailFontSize + mingpanDetailFontSize / 2;

        drawHighlightedText(canvas, liunianString, x, y, myPaint, siHuaColorTwo);
        y += mingpanDetailFontSize + mingpanDetailFontSize / 2;

        drawHighlightedText(canvas, daxianString, x, y, myPaint, siHuaColorOne);
        y += mingpanDetailFontSize + mingpanDetailFontSize / 2;

        drawHighlightedText(canvas, xiantianString, x, y, myPaint, primaryColor);

        // dex is the legend's span from first to last entry. dexHeight is the decade table's
        // height: shi shen row, two-character-high stem-branch row and age row. y is raised by
        // half their difference and then by half of dex. Example with a 20-pixel detail font and a
        // 16-pixel shi shen font: the step is 30, dex is 120, gap 8, rowStep 24 and dexHeight 88.
        // y then moves from legendTop + 120 to legendTop + 104, then to legendTop + 44.
        int dex = y - legendTop;
        final int gap = shiShenFontSize / 2;
        int rowStep = shiShenFontSize + gap;
        int dexHeight = rowStep * 2 + shiShenFontSize * 2 + gap;
        y -= (dex - dexHeight) / 2;
        y -= dex / 2;

        // 大限十神
        Paint dxsishenPaint = new Paint(paint);
        dxsishenPaint.setTextSize(shiShenFontSize);

        // The column pitch is the first shi shen label's width plus gap. The stem-branch and age
        // rows reuse this pitch, so the three rows align column by column. The first shi shen
        // label is centred over the first age.
        final float dxWidth = dxsishenPaint.measureText(mDaXianShiShen[0]);
        float ageWidth = dxsishenPaint.measureText(String.valueOf(ages[0]));
        x = left + (int) (ageWidth / 2.0F - dxWidth / 2.0F);

        for (int i = 0; i < mDaXianShiShen.length; i++) {
            drawText(canvas, dxsishenPaint, x, y, mDaXianShiShen[i]);
            x += (gap + dxWidth);
        }

        y += rowStep;

        // 大限干支
        dxsishenPaint.setColor(brightStarColor);
        // Stem-branch pairs go through drawSpacedText. The age row then drops two shi shen font
        // heights plus gap to clear them.
        x = left + (int) (ageWidth / 2.0F - gap);
        for (int i = 0; i < mDaXianGanZhi.length; i++) {
            drawSpacedText(canvas, mDaXianGanZhi[i], x, y, dxsishenPaint);
            x += (dxWidth + gap);
        }

        // 年龄
        y += shiShenFontSize * 2 + gap;
        dxsishenPaint.setColor(secondaryTextColor);
        x = left;
        for (int i = 0; i < ages.length; i++) {
            drawText(canvas, dxsishenPaint, x, y, String.valueOf(ages[i]));
            x += (dxWidth + gap);
        }

        // The value passed on is twice the position just below the age row, plus the drawable's
        // intrinsic height.
        if (overlayDrawable != null) {
            drawCenterDrawable(canvas, getViewWidth(), (y + shiShenFontSize) * 2 + this.overlayDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Every palace gets the same width whatever the index: the larger of screenHeight and 50
     * star-font widths. A 24-pixel font gives 1200 unless screenHeight is larger.
     */
    @Override
    public int getGongWidth(int index) {
        int w = starFontSize * 48 + starFontSize * 2;
        if (screenHeight > w) {
            return screenHeight;
        }
        return w;
    }

    /**
     * Height likewise ignores the index: it is the larger of screenWidth and 44 star-font heights,
     * for example 1056 at a 24-pixel font.
     */
    @Override
    public int getGongHeight(int index) {
        int h = starFontSize * 44;
        if (screenWidth > h) {
            return screenWidth;
        }
        return h;
    }

    /**
     * The base class takes the component first. A null component only triggers a redraw. Any other
     * subtype that is not a MingPanLiuRiComponent leaves the stored flow-day component and decade
     * arrays as they were, with no redraw.
     */
    @Override
    public void setPanComponent(MingPanComponent component) {
        super.setPanComponent(component);
        if (component == null) {
            invalidateView();
            return;
        }

        if (component instanceof MingPanLiuRiComponent) {
            // The field holds the flow-day component, so the check above admits only that subtype.
            mLiuNianComponent = (MingPanLiuRiComponent) component;

            // 进行大限排盘
            mDaYun = new DaYun(component.getLunar(), component.getGender());
            // The nominal age is stored in nominalAge, and the center detail prints that field
            // as the age number.
            nominalAge = MingGongFactory.getNominalAge(ZiWeiBaseUserManager.getLunar(contact), component.getYearIndex());

            // 大限十神
            int oddIndex = component.getLunar().getCyclicalDay() % 10;
            // The day's cyclical number and each decade's cyclical number are both taken modulo 10
            // before ShiShen pairs them. For example, 23 and 45 pass 3 and 5.
            int[] daxianGanZhis = mDaYun.getGanZhis();
            // Both arrays are sized to the decade count. drawCenterDetails loops over each by its
            // own length, and over the ages by theirs.
            mDaXianShiShen = new String[daxianGanZhis.length];
            mDaXianGanZhi = new String[daxianGanZhis.length];
            for (int i = 0; i < mDaXianShiShen.length; i++) {
                mDaXianShiShen[i] = ShiShen.getShiShen(resources, oddIndex, daxianGanZhis[i] % 10);
                mDaXianGanZhi[i] = Lunar.getCyclicalString(context, daxianGanZhis[i]);
            }

            // 刷新
            invalidateView();
        }
    }

    /**
     * bodyColor (natal transformation labels in drawStarName) and titleColor (the natal palace
     * name in drawGongContent) follow the primary colour. This matches the natal legend entry,
     * which is drawn in primaryColor.
     */
    @Override
    public void setPrimaryColor(int primaryColor) {
        super.setPrimaryColor(primaryColor);
        bodyColor = primaryColor;
        titleColor = primaryColor;
    }

    /**
     * Lays out one palace from its bottom edge upward. A left stack holds three fixed stars, then
     * the decade and flow-year stars. A centred block holds five palace names, one per layer. To
     * the right of the names come the flow-year number, a month name, a two-value code, and above
     * them the flow-month and flow-day stars. The palace stem-branch and main star sit near the
     * bottom-right corner.
     */
    @Override
    protected void drawGongContent(Canvas canvas, int startX, int startY, int right, int bottom, int leftTextMargin, int botoomTextMargin, int width, int height, int index, GongData gongD) {
        // x and y mark the bottom-right inner corner after the text margins. The stem-branch and
        // main star are placed from x, while the left star stack starts at startX offset by right.
        int x = startX + width - leftTextMargin;
        int y = startY + height - botoomTextMargin;

        int tempStartX = startX + right;
        int tempStartY = y;

        Paint myPaint = this.createPaint(starFontSize, starTextColor);

        Star star;
        // The borrowed, tri and opposite stars each step up one starFontSize and are clipped to
        // two characters. A 10-pixel gap then separates them from the layer stars.
        y -= starFontSize;
        star = gongD.getBorrowedStar();
        drawTextClipped(canvas, myPaint, tempStartX, y, star.getName(), 2);

        y -= starFontSize;
        star = gongD.getTriStar();
        drawTextClipped(canvas, myPaint, tempStartX, y, star.getName(), 2);

        y -= starFontSize;
        star = gongD.getOppositeStar();
        drawTextClipped(canvas, myPaint, tempStartX, y, star.getName(), 2);
        y -= 10;

        /**
         * 画大限的星盘数据
         */
        GongData daxianGong = mLiuNianComponent.getDaXianGong(index);
        List<Star> mStars = daxianGong.getStars();
        int i = 0;
        if (!mStars.isEmpty()) {
            for (int j = 0; j < mStars.size(); j++) {
                star = mStars.get(j);
                y -= starFontSize;
                myPaint.setColor(siHuaColorOne);
                drawTextClipped(canvas, myPaint, tempStartX, y, star.getName(), 2);
            }
        }

        /**
         * 画流年的星盘数据
         */
        GongData liunianGong = mLiuNianComponent.getLiuNianGong(index);
        mStars = liunianGong.getStars();
        if (!mStars.isEmpty()) {
            for (int j = 0; j < mStars.size(); j++) {
                star = mStars.get(j);
                y -= starFontSize;
                myPaint.setColor(siHuaColorTwo);
                drawTextClipped(canvas, myPaint, tempStartX, y, star.getName(), 2);
            }
        }

        /**
         * 流月宫
         */
        GongData liuyueGong = mLiuNianComponent.getLiuYueGong(index);

        /**
         * 流日宫
         */
        GongData liuriGong = mLiuNianComponent.getLiuRiGong(index);

        // 宫位名称
        Paint gongPaint = this.createPaint(gongFontSize, gongNameColor);
        gongPaint.setStyle(Paint.Style.FILL);

        String gongName2 = null;
        // In the body palace the name becomes the first character of the body-palace string
        // followed by the first character of the palace's own name. Otherwise the name is cut to
        // two characters.
        if (panComponent.getShenGongIndex() == index) {
            String sheng = context.getString(R.string.ziwei_plug_sheng_gong);
            gongName2 = String.valueOf(sheng.charAt(0)) + String.valueOf(gongD.getName().charAt(0));
        } else {
            gongName2 = gongD.getName();
            if (gongName2.length() > 2) {
                gongName2 = gongName2.substring(0, 2);
            }
        }

        // The name block is treated as three palace-font widths plus three star-font widths and is
        // centred in the palace.
        int totalGongWidth = gongFontSize * 3 + starFontSize * 3;
        int totalStartX = width / 2 - totalGongWidth / 2 + tempStartX;

        // 本命宫
        drawHighlightedText(canvas, gongPaint, titleColor, gongName2, totalStartX, tempStartY - gongFontSize, 3);

        // 大限宫位名称
        gongName2 = daxianGong.getName();
        // Each layer's name sits gongFontSize + 10 above the previous one. With a 20-pixel palace
        // font, the natal, decade, flow-year, flow-month and flow-day names sit 20, 50, 80, 110
        // and 140 pixels above tempStartY.
        drawHighlightedText(canvas, gongPaint, siHuaColorOne, gongName2, totalStartX, tempStartY - gongFontSize - gongFontSize - 10, 3);

        // 流年宫位名称
        gongName2 = liunianGong.getName();
        drawHighlightedText(canvas, gongPaint, siHuaColorTwo, gongName2, totalStartX, tempStartY - gongFontSize - gongFontSize - 10 - gongFontSize - 10, 3);

        // 流月宫位名称
        gongName2 = liuyueGong.getName();
        drawHighlightedText(canvas, gongPaint, accentColor, gongName2, totalStartX, tempStartY - gongFontSize - gongFontSize - 10 - gongFontSize - 10 - gongFontSize - 10, 3);

        // 流日宫位名称
        gongName2 = liuriGong.getName();
        drawHighlightedText(canvas, gongPaint, frameColor, gongName2, totalStartX, tempStartY - gongFontSize - gongFontSize - 10 - gongFontSize - 10 - gongFontSize - 10 - gongFontSize - 10, 3);

        // Resets y to the flow-year name row, so the flow-year number lines up beside that name.
        y = tempStartY - gongFontSize - gongFontSize - 10 - gongFontSize - 10;

        // 流年序号
        myPaint.setColor(siHuaColorTwo);
        // The values on this side start three palace-font widths plus 10 right of the name block's
        // start.
        int totolX = totalStartX + (3 * gongFontSize) + 10;
        int liunianBranch = liunianGong.getIndex();
        // The flow-year number is this palace's branch distance from the flow-year branch, wrapped
        // by 12, plus the flow-year year index. For example, palace index 7, flow-year branch 5
        // and year index 30 give 2 + 30 = 32.
        int liunianIndexBranch = MingGongFactory.wrapModulo(liunianBranch - mLiuNianComponent.getLiuNianBranch(), 12);
        int liunianYearIndex = liunianIndexBranch + mLiuNianComponent.getLiuNianYearIndex();
        String dexingString = String.valueOf(liunianYearIndex);
        drawText(canvas, myPaint, totolX, y, dexingString);

        /*
         * 流月
         */
        myPaint.setColor(siHuaColorOne);
        // One row lower, level with the decade name, the month name is picked from the lunar-month
        // array. The index is the palace's distance from the flow-year dou jun, wrapped by 12;
        // palace index 4 with dou jun 1 selects entry 3.
        y += gongFontSize + 10;

        int liuyueIndex = MingGongFactory.wrapModulo(liunianBranch - mLiuNianComponent.getLiuNianDouJun(), 12);
        String liuyueString = resources.getStringArray(oms.mmc.R.array.oms_mmc_lunar_month)[liuyueIndex];
        drawText(canvas, myPaint, totolX, y, liuyueString);

        /*
         * 以下月日
         */
        Paint numberPaint = this.createPaint(daXianFontSize, numberColor);
        // The first two values of getStarCodes are joined by a hyphen and drawn one row further
        // down, level with the natal name. The array therefore needs at least two entries.
        int[] flowYearAndMonth = gongD.getStarCodes();
        dexingString = (flowYearAndMonth[0] + "-" + flowYearAndMonth[1]);
        y += (gongFontSize + 10);
        drawText(canvas, numberPaint, totolX, y, dexingString);

        // 流月的星盘
        y = tempStartY - gongFontSize - gongFontSize - 10 - gongFontSize - 10;
        // Flow-month stars start level with the flow-month name and climb gongFontSize + 10 per
        // star. Flow-day stars continue from where they stopped.
        y -= gongFontSize;
        y -= 10;
        mStars = liuyueGong.getStars();
        if (!mStars.isEmpty()) {
            for (int j = 0; j < mStars.size(); j++) {
                star = mStars.get(j);
                myPaint.setColor(accentColor);
                drawTextClipped(canvas, myPaint, totolX, y, star.getName(), 2);
                y -= gongFontSize;
                y -= 10;
            }
        }

        /*
         * 流日的星盘
         */
        mStars = liuriGong.getStars();
        if (!mStars.isEmpty()) {
            for (i = 0; i < mStars.size(); i++) {
                star = mStars.get(i);
                myPaint.setColor(frameColor);
                drawTextClipped(canvas, myPaint, totolX, y, star.getName(), 2);
                y -= gongFontSize;
                y -= 10;
            }
        }

        // 宫位干支
        y = tempStartY - 2 * starFontSize;
        // The palace label pairs the tian_gan entry at getBranch() with the di_zhi entry at
        // getIndex(). It is drawn two star-font rows above the bottom and one star-font left of x.
        // The main star's name goes one row higher and one more star-font to the left.
        Paint ganZhiPaint = this.createPaint(starFontSize, ganZhiColor);
        drawSpacedText(canvas, resources.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan)[gongD.getBranch()]
                + resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[gongD.getIndex()], x - starFontSize, y, ganZhiPaint);

        // 主星
        star = gongD.getMainStar();
        myPaint.setColor(brightStarColor);
        drawText(canvas, myPaint, x - 2 * starFontSize, y - starFontSize, star.getName());
    }

}
