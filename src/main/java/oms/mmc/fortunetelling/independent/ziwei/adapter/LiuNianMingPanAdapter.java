/*
 * Draws the annual (liu nian) version of the ZiWei chart panel: each palace cell and the central
 * detail block. Each palace cell shows three star layers: the natal layer, the decade (da xian)
 * layer in siHuaColorOne and the annual layer in siHuaColorTwo. The natal text takes the primary
 * colour, because setPrimaryColor copies it into bodyColor and titleColor. setPanComponent must
 * first receive a MingPanLiuNianComponent, since it fills liuNianComponent, daYun, shiShenNames
 * and cyclicalNames, which drawStarName, drawCenterDetails and drawGongContent read without null
 * checks. The centre block ends with a colour legend that maps the three layer colours to their
 * labels.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiBaseUserManager;
import oms.mmc.numerology.DaYun;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.ShiShen;
import oms.mmc.util.Util;

/**
 * 类描述：流年版本命盘panel
 */
public class LiuNianMingPanAdapter extends BaseMingPanAdapter {

    /**
     * Assigned only in setPanComponent, when the component is a MingPanLiuNianComponent. All three
     * drawing methods read it unguarded, so it must be set before the first draw.
     */
    private MingPanLiuNianComponent liuNianComponent;
    /**
     * Built from the component's lunar date and gender. Supplies the decade start ages and the
     * cyclical indices that fill the two name arrays below.
     */
    private DaYun daYun;
    /**
     * Parallel to cyclicalNames. Both take the length of daYun.getDaYunCyclicals() and are rebuilt
     * on every liu nian component.
     */
    private String[] shiShenNames;
    private String[] cyclicalNames;

    /**
     * Runs the base setup first, then reapplies the inherited primaryColor through the override
     * below, so bodyColor and titleColor start equal to it.
     */
    public LiuNianMingPanAdapter(Context context, View view, MingPan mingPan, ContactWrapper contactWrapper) {
        super(context, view, mingPan, contactWrapper);
        setPrimaryColor(primaryColor);
    }

    /**
     * 先画一个颜色方块，再在方块右边画文字
     */
    private void drawColorLegend(Canvas canvas, String text, int x, int y, Paint paint, int color) {
        // The square's side equals the text size. For example, size 30 at x=100, y=200 gives a
        // block from 100,200 to 130,230, with the text starting at x=135.
        int size = (int) paint.getTextSize();
        int right = x + size;
        Rect rect = new Rect(x, y, right, size + y);
        // A fresh fill paint is made on each call, so the caller's paint keeps its colour for the
        // text.
        Paint blockPaint = new Paint();
        blockPaint.setColor(color);
        blockPaint.setAntiAlias(true);
        blockPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, blockPaint);
        drawText(canvas, paint, right + 5, y, text);
    }

    @Override
    protected void drawStarName(Canvas canvas, Star star, int x, int y, Paint paint) {
        String name = star.getName();
        // Keeps at most the first two characters: a three-character name is cut to two, and
        // shorter names stay unchanged.
        name = name.substring(0, name.length() > 2 ? 2 : name.length());
        drawSpacedText(canvas, name, x, y, paint);
        // Moves y down one starFontSize per character drawn, so the next row starts below the name
        // whatever its length.
        y += starFontSize * name.length();
        String sihuaStr = null;

        // A strength level of -1 means no short name is drawn, and no row is used for it.
        if (star.getStrengthLevel() != -1) {
            sihuaStr = star.getShortName();
        }

        if (!Util.isEmpty(sihuaStr)) {
            paint = createPaint(starFontSize, secondaryTextColor);
            drawText(canvas, paint, x, y, sihuaStr);
            y += starFontSize;
        }

        // The natal transformation suffix comes from the star's linked star and is drawn in
        // bodyColor, which equals the primary colour.
        String suffix = getStarSuffix(star.getLinkedStar());
        if (!Util.isEmpty(suffix)) {
            drawLabel(canvas, suffix, bodyColor, x, y);
        }
        
        // y advances even when no natal suffix was drawn, so the decade and annual rows keep fixed
        // positions under every star.
        y += starFontSize;
        // Slot 0 holds the decade lookup and slot 1 the annual lookup, both keyed by "sihua" plus
        // the star code. Either can be null, and each is checked before use.
        Star[] flightStars = new Star[4];
        flightStars[0] = liuNianComponent.getDaXianStarByName("sihua" + star.getCode());
        flightStars[1] = liuNianComponent.getLiuNianStarByName("sihua" + star.getCode());

        if (flightStars[0] != null) {
            suffix = getStarSuffix(flightStars[0].getLinkedStar());
            if (!Util.isEmpty(suffix)) {
                drawLabel(canvas, suffix, siHuaColorOne, x, y);
            }
        }
        
        // The row advance happens whether or not a decade suffix was drawn, keeping the annual row
        // aligned across stars.
        y += starFontSize;
        if (flightStars[1] != null) {
            suffix = getStarSuffix(flightStars[1].getLinkedStar());
            if (!Util.isEmpty(suffix)) {
                drawLabel(canvas, suffix, siHuaColorTwo, x, y);
            }
        }
    }

    @Override
    protected void drawCenterDetails(Canvas canvas, int offsetX, int offsetY, int curW, int curH) {
        Resources res = context.getResources();
        int brightColor = this.brightStarColor;
        int middleColor = this.mediumStarColor;
        int dimColor = this.dimStarColor;
        int ganzhiColor = this.ganZhiColor;
        int textColor = this.secondaryTextColor;
        // These are cell coordinates, not pixels. They are multiplied by gongWidth and gongHeight,
        // then shifted by the offsets, to get the top-left corner of the detail area.
        Point point = getGongPoint(-1);
        int x = point.x, y = point.y;
        //顶点
        x = x * gongWidth + offsetX;
        y = y * gongHeight + offsetY;
        //右上角
        int x2 = point.x * gongWidth + gongWidth * 2 - curW;
        
        // 行间距
        int marginFontSize = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_font_margin);
        //详细信息的字体
        int detailFontSize = (int) res.getDimension(R.dimen.ziwei_plug_mingpan_detail_fontsize);
        
        //十神字体
        int shiShenFontSize = (int) res.getDimension(R.dimen.ziwei_plug_mingpan_shishen_fontsize);
        
        // One paint is shared by the detail lines. Later paints copy it and change only size or
        // style.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(detailFontSize);

        // Two pillar sets are built: one from qianKun's cyclical values and one from the contact's
        // lunar date. The hour pillar uses the same lunar and hour for both sets, so it matches in
        // both columns.
        Lunar lunar = ZiWeiBaseUserManager.getLunar(contact);
        int hour = ZiWeiBaseUserManager.getLunarHour(contact);

        String fanliTitle = Lunar.getCyclicalString(context, qianKun.getCyclicalYear());
        String yueliTitle = Lunar.getCyclicalString(context, qianKun.getCyclicalMonth());
        String rili_Title = Lunar.getCyclicalString(context, qianKun.getCyclicalDay());
        int mLunarHour = Lunar.getCyclicalTime(lunar, hour);
        String shiliTitle = Lunar.getCyclicalString(context, mLunarHour);

        String nianzhu = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
        String yuezhu = Lunar.getCyclicalString(context, lunar.getCyclicalMonth());
        String rizhu = Lunar.getCyclicalString(context, lunar.getCyclicalDay());
        String shizhu = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, hour));
        
        // 第一排
        String sex;
        // Gender value 1 selects the male string, and any other value selects the female one. The
        // yin-yang text is then put in front.
        if (contact.getGender() == 1) {
            sex = res.getString(R.string.ziwei_plug_gender_male);
        } else {
            sex = res.getString(R.string.ziwei_plug_gender_female);
        }
        sex = panComponent.getYinYang() + sex;
        
        // 姓名:【紫微】 
        String nameLabel = res.getString(R.string.ziwei_plug_mingpan_detail_name);
        String name = contact.getName();
        // 年龄：【22】 
        String ageLabel = res.getString(R.string.ziwei_plug_mingpan_detail_age);
        // 生肖：辛亥(新历2011年2月4日)
        String animay = res.getString(R.string.ziwei_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));
        String solarInfo = ZiWeiBaseUserManager.getSolarText(context, contact);
        String lunarInfo = ZiWeiBaseUserManager.getLunarText(context, contact);
        // 八字：甲己乙亥丁未丁亥
        String bulunjieqi_label = res.getString(R.string.ziwei_plug_mingpan_detail_bulunjieqi);
        String bulujieqi_value = res.getString(R.string.ziwei_plug_mingpan_detail_jieqisizhu);
        String baziTitle1 = res.getString(R.string.ziwei_plug_mingpan_detail_bazi0);
        // Each cyclical string must have at least two characters. Character 0 of the year, month,
        // day and hour pillars fills the stem row, and character 1 fills the branch row.
        String baziTitle2 = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(fanliTitle.charAt(0)), String.valueOf(yueliTitle.charAt(0)), String.valueOf(rili_Title.charAt(0)), String.valueOf(shiliTitle.charAt(0)));
        String baziTitle3 = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(fanliTitle.charAt(1)), String.valueOf(yueliTitle.charAt(1)), String.valueOf(rili_Title.charAt(1)), String.valueOf(shiliTitle.charAt(1)));
        String baziContent2 = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(nianzhu.charAt(0)), String.valueOf(yuezhu.charAt(0)), String.valueOf(rizhu.charAt(0)), String.valueOf(shizhu.charAt(0)));
        String baziContent3 = res.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(nianzhu.charAt(1)), String.valueOf(yuezhu.charAt(1)), String.valueOf(rizhu.charAt(1)), String.valueOf(shizhu.charAt(1)));

        // 命主：x命格，命宫十二宫，身宫十二宫
        String strPanLei = res.getString(R.string.ziwei_plug_mingpan_detail_panlei_tag);
        String strPanTyoe = res.getString(R.string.ziwei_plug_mingpan_detail_panlei_liunian);
        String strMingJu = res.getString(R.string.ziwei_plug_mingpan_detail_mingju_tag);
        String strMingJuType = panComponent.getWuXingJu();
        String mingIn = "", shengIn = "";
        // The palace and dou jun indices read from the component index straight into this array,
        // so each must lie within its bounds.
        String[] diZhi = res.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);
        mingIn = res.getString(R.string.ziwei_plug_mingpan_detail_minggong_in, diZhi[panComponent.getMingGongIndex()]);
        shengIn = res.getString(R.string.ziwei_plug_mingpan_detail_shenggong_in, diZhi[panComponent.getShenGongIndex()]);

        String mingLabel = res.getString(R.string.ziwei_plug_mingpan_detail_mingzhu_tag);
        String mingZhuText = panComponent.getMingZhu();
        String shengLabel = res.getString(R.string.ziwei_plug_mingpan_detail_shengzhu_tag);
        String shenZhuText = panComponent.getShenZhu();
        String nianduojun_value = res.getString(R.string.ziwei_plug_mingpan_detail_ziniandoujun);
        String nianduojun = diZhi[panComponent.getDouJunIndex()];
        String linutexian_value = res.getString(R.string.ziwei_plug_mingpan_detail_liuniandoujun);
        // The annual dou jun comes from the liu nian component, while the natal one above comes
        // from panComponent.
        String linutexian = diZhi[liuNianComponent.getLiuNianDouJun()];
        
        // Decade start ages. This array's length, not shiShenNames', drives the age loop further
        // down.
        int[] index = daYun.getDaYunAges();
        String strXianTian = resources.getString(R.string.ziwei_plug_mingpan_detail_xiantian);
        String strDaXian = resources.getString(R.string.ziwei_plug_mingpan_detail_daxian);
        String strLiuNian = resources.getString(R.string.ziwei_plug_mingpan_detail_liunian);
        
        //从中间开始
        int rightX = x + gongWidth + starFontSize * 3;
        // y0 keeps the top line for the right column while y walks down the left column.
        int y0 = y, y1;
        if (!hideDetailText) {
            //第一排信息
            drawTextWithColor(canvas, nameLabel, Color.WHITE, paint, x, y);
            drawTextWithColor(canvas, name, middleColor, paint, x + (int) paint.measureText(nameLabel), y);
            y += (marginFontSize + detailFontSize);

            drawTextWithColor(canvas, ageLabel, Color.WHITE, paint, x, y);
            int sW = (int) paint.measureText(ageLabel);
            // The age drawn is nominalAge, set to the nominal age in setPanComponent.
            drawTextWithColor(canvas, String.valueOf(nominalAge), 0xFFEC346F, paint, x + sW, y);
            drawTextWithColor(canvas, sex, 0xFF784FC4, paint, x + sW + (int) paint.measureText(ageLabel) + marginFontSize, y);
            y += (marginFontSize + detailFontSize);
    
            drawTextWithColor(canvas, solarInfo, Color.WHITE, paint, x, y);
            y += (marginFontSize + detailFontSize);
            drawTextWithColor(canvas, lunarInfo, Color.WHITE, paint, x, y);
            y1 = y;
            
            // firstTextY is cached on the first visible draw so hidden mode can place the second
            // row at the same height. Until then it holds -1.
            if (firstTextY == -1) {
                firstTextY = y;
            }
        } else {
            //隐藏模式
            y1 = firstTextY;
            // In hidden mode the overlay is drawn at its intrinsic size, 20 px below the block's
            // top, in place of the personal lines.
            if (overlayDrawable != null) {
                int mWidth = overlayDrawable.getIntrinsicWidth(), mHeight = overlayDrawable.getIntrinsicHeight();
                overlayDrawable.setBounds(x, y + 20, x + mWidth, y + 20 + mHeight);
                overlayDrawable.draw(canvas);
            }
        }
        int x1 = x;
        //第二排信息
        y = y1;
        y += (marginFontSize + detailFontSize);
        drawTextWithColor(canvas, strPanLei, Color.WHITE, paint, x, y);
        int sW = (int) paint.measureText(strPanLei);
        drawTextWithColor(canvas, strPanTyoe, 0xFF7E58C4, paint, x + sW, y);
        
        // The right column restarts from y0, the same top line as the name, and lists the wu xing
        // ju, ming zhu, shen zhu and both dou jun values.
        x = rightX;
        drawTextWithColor(canvas, strMingJu, Color.WHITE, paint, x, y0);
        sW = (int) paint.measureText(strMingJu);
        drawTextWithColor(canvas, strMingJuType, brightColor, paint, x + sW, y0);

        y0 += (marginFontSize + detailFontSize);
        drawTextWithColor(canvas, mingLabel, Color.WHITE, paint, x, y0);
        drawTextWithColor(canvas, mingZhuText, middleColor, paint, x + (int) paint.measureText(mingLabel), y0);
        
        y0 += (marginFontSize + detailFontSize);
        drawTextWithColor(canvas, shengLabel, Color.WHITE, paint, x, y0);
        drawTextWithColor(canvas, shenZhuText, middleColor, paint, x + (int) paint.measureText(shengLabel), y0);
        
        y0 += (marginFontSize + detailFontSize);
        drawTextWithColor(canvas, nianduojun_value, Color.WHITE, paint, x, y0);
        drawTextWithColor(canvas, nianduojun, middleColor, paint, x + (int) paint.measureText(nianduojun_value), y0);
        
        y0 += (marginFontSize + detailFontSize);
        drawTextWithColor(canvas, linutexian_value, Color.WHITE, paint, x, y0);
        drawTextWithColor(canvas, linutexian, middleColor, paint, x + (int) paint.measureText(linutexian_value), y0);
        
        //第三排
        y = y0 + ((marginFontSize + detailFontSize) + 10);
        
        //左右两列各自的宽度
        int padding = (x2 - x1) / 2;
        
        //绘画八字
        Paint lunrPaint = new Paint(paint);
        // The pillar table uses the star font size instead of the detail size.
        lunrPaint.setTextSize(starFontSize);
        
        int baziWidth = (int) lunrPaint.measureText(baziTitle1);
        int baziHeight = (int) lunrPaint.measureText(bulunjieqi_label) + 9;
        
        Paint fillPaint = new Paint(lunrPaint);
        fillPaint.setColor(0x22D2B4E6);
        fillPaint.setStyle(Paint.Style.FILL);
        
        Paint strokePaint = new Paint(lunrPaint);
        strokePaint.setColor(0x22D2B4E6);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        Rect rect = new Rect();
        // The box is centred in the left half-width (padding) and padded 5 px on each side. For
        // example, padding 200 and baziWidth 120 put its left edge at x1+35 and its right edge at
        // x1+165.
        rect.left = x1 + (padding - baziWidth) / 2 - 5;
        rect.top = y - 5;
        rect.right = rect.left + baziWidth + 10;
        rect.bottom = rect.top + baziHeight + 10;
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, strokePaint);

        // The same box is shifted by one half-width to frame the right column.
        rect.left += padding;
        rect.right = rect.left + baziWidth + 10;
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, strokePaint);
        
        // The label is centred in the left half. The right label starts at the same offset plus
        // padding, so it is centred there only when it has the same width.
        x = x1 + (padding - (int) lunrPaint.measureText(bulunjieqi_label)) / 2;
        drawTextWithColor(canvas, bulunjieqi_label, brightColor, lunrPaint, x, y);
        drawTextWithColor(canvas, bulujieqi_value, middleColor, lunrPaint, x + padding, y);

        // Table rows step by text size plus 3 px.
        y += (lunrPaint.getTextSize() + 3);
        x = x1 + (padding - (int) lunrPaint.measureText(baziTitle1)) / 2;
        
        drawTextWithColor(canvas, baziTitle1, Color.WHITE, lunrPaint, x, y);
        drawTextWithColor(canvas, baziTitle1, Color.WHITE, lunrPaint, x + padding, y);

        y += (lunrPaint.getTextSize() + 3);
        x = x1 + (padding - (int) lunrPaint.measureText(baziTitle1)) / 2;
        
        drawTextWithColor(canvas, baziTitle2, ganzhiColor, lunrPaint, x, y);
        drawTextWithColor(canvas, baziContent2, ganzhiColor, lunrPaint, x + padding, y);

        y += (lunrPaint.getTextSize() + 3);
        x = x1 + (padding - (int) lunrPaint.measureText(baziTitle1)) / 2;
        
        drawTextWithColor(canvas, baziTitle3, ganzhiColor, lunrPaint, x, y);
        drawTextWithColor(canvas, baziContent3, ganzhiColor, lunrPaint, x + padding, y);

        Paint shishenPaint = new Paint(paint);
        shishenPaint.setTextSize(shiShenFontSize);

        // 十神
        x = x1;
        // w, the width of the first shi shen name, sets the column pitch (w plus half the font
        // size) for all three rows. w2, the first age's width, sets the starting offset. For
        // example, w=40, w2=20 and font 20 give a start of x1-10 and a pitch of 50.
        float w = shishenPaint.measureText(shiShenNames[0]);
        float w2 = shishenPaint.measureText(String.valueOf(index[0]));
        shishenPaint.measureText(cyclicalNames[0]);
        float separtorW = w2 / 2 - w / 2;
        y += (detailFontSize * 2);
        x += (int) separtorW;
        for (int i = 0; i < shiShenNames.length; i++) {
            drawText(canvas, shishenPaint, x, y, shiShenNames[i]);
            x += w + shiShenFontSize / 2;
        }
        
        y += (shiShenFontSize + shiShenFontSize / 2);
        // The cyclical row starts at x1 + w2/2 - font/2, using the same pitch as the shi shen row
        // above.
        x = x1 + (int) (w2 / 2 - shiShenFontSize / 2);
        shishenPaint.setColor(brightColor);
        for (int i = 0; i < cyclicalNames.length; i++) {
            drawSpacedText(canvas, cyclicalNames[i], x, y, shishenPaint);
            x += w + shiShenFontSize / 2;
        }
        
        // 大运数字
        y += (shiShenFontSize * 2 + shiShenFontSize / 2);
        x = x1;
        shishenPaint.setColor(textColor);
        for (int i = 0; i < index.length; i++) {
            drawText(canvas, shishenPaint, x, y, String.valueOf(index[i]));
            x = x + (int) (w + shiShenFontSize / 2);
        }

        // The legend sits three detail characters plus 5 px left of the right edge x2.
        int ganxianStartX = x2 - detailFontSize * 3 - 5;
        //颜色
        Paint sihuaPaint = createPaint(detailFontSize, dimColor);
        // The legend is stacked upward from the age row, each entry 1.5 detail font sizes above
        // the last. With detailFontSize 20, each entry rises 30 px.
        drawColorLegend(canvas, strXianTian, ganxianStartX, y, sihuaPaint, primaryColor);
        y -= detailFontSize;
        y -= (detailFontSize / 2);
        drawColorLegend(canvas, strDaXian, ganxianStartX, y, sihuaPaint, siHuaColorOne);
        y -= detailFontSize;
        y -= (detailFontSize / 2);
        drawColorLegend(canvas, strLiuNian, ganxianStartX, y, sihuaPaint, siHuaColorTwo);
        
        if (overlayDrawable != null) {
            // Height passed to the overlay: twice the final y plus three and a half shi shen font
            // sizes, plus the drawable's own height.
            int allH = (y + (shiShenFontSize * 3 + shiShenFontSize / 2 * 3)) * 2 + overlayDrawable.getIntrinsicHeight();
            drawOverlayDrawable(canvas, getViewWidth(), allH);
        }
    }
    
    @Override
    public int getGongWidth(int specW) {
        // The width is at least 42 star characters (20 px font gives 840 px), and screenHeight is
        // used when larger.
        int gongWidth = starFontSize * 10 * 4 + starFontSize * 2;
        if (screenHeight > gongWidth) {
            gongWidth = screenHeight;
        }
        return gongWidth;
    }

    @Override
    public int getGongHeight(int specH) {
        // The height is at least 44 star characters, and screenWidth is used when larger.
        int w = starFontSize * 11 * 4;
        if (screenWidth > w) {
            w = screenWidth;
        }
        return w;
    }
    
    @Override
    public void setPanComponent(MingPanComponent panComponent) {
        // The base class records the component first. A null component only repaints and leaves
        // the liu nian fields as they were.
        super.setPanComponent(panComponent);
        if (panComponent == null) {
            invalidateView();
            return ;
        }
        // Any other component type returns without recomputing these fields and without a repaint
        // here.
        if (panComponent instanceof MingPanLiuNianComponent) {
            liuNianComponent = (MingPanLiuNianComponent) panComponent;
            daYun = new DaYun(panComponent.getLunar(), panComponent.getGender());
            // Nominal age as this panel shows it: target year minus solar birth year, plus one, so
            // the birth year itself counts as 1 (born 1990, year 2024 gives 35). The value is kept
            // in nominalAge and drawn after the age label in drawCenterDetails.
            nominalAge = liuNianComponent.getLiuNianYearIndex() - panComponent.getLunar().getSolarYear() + 1;
            // Only the heavenly stem digit of the day's cyclical index is kept, for example 23
            // becomes 3. It is paired below with each decade's stem digit to name the shi shen.
            int day = panComponent.getLunar().getCyclicalDay();
            day = day % 10;
            int[] dayArry = daYun.getDaYunCyclicals();
            shiShenNames = new String[dayArry.length];
            cyclicalNames = new String[dayArry.length];
            for (int i = 0; i < shiShenNames.length; i++) {
                int gan = dayArry[i] % 10;
                shiShenNames[i] = ShiShen.getShiShenName(resources, day, gan);
                cyclicalNames[i] = Lunar.getCyclicalString(context, dayArry[i]);
            }
            invalidateView();
            return ;
        }
    }
    
    @Override
    public void setPrimaryColor(int primaryColor) {
        super.setPrimaryColor(primaryColor);
        // Natal suffixes (bodyColor) and palace titles (titleColor) follow the primary colour,
        // matching the natal entry in the centre legend.
        bodyColor = primaryColor;
        titleColor = primaryColor;
    }

    @Override
    protected void drawGongContent(Canvas canvas, int offsetX, int offsetY, int cellW, int cellH, int x, int y, int gongW, int gongH, int gongBranch, GongData gongData) {
        Paint paint;
        // A single paint is recoloured per layer. Each setColor stays in effect for the draws that
        // follow it.
        paint = createPaint(starFontSize, starTextColor);
        // rightX and bottomY are the cell's right and bottom pixel edges, used for the ganzhi and
        // main-star text.
        int rightX = offsetX + (gongW - x);
        int bottomY = offsetY + (gongH - y);
        x = offsetX + cellW;
        // Star names are drawn upward from the bottom: borrowed, triangle and opposite stars, then
        // a 10 px gap, then one row per decade star, then one row per annual star.
        y = bottomY - starFontSize;
        Star borrowedStar = gongData.getBorrowedStar();
        drawTextClipped(canvas, paint, x, y, borrowedStar.getName(), 2);

        y -= starFontSize;
        Star triStar = gongData.getTriStar();
        drawTextClipped(canvas, paint, x, y, triStar.getName(), 2);
        
        y -= starFontSize;
        Star oppositeStar = gongData.getOppositeStar();
        drawTextClipped(canvas, paint, x, y, oppositeStar.getName(), 2);
        
        y -= 10;
        
        // The decade and annual palaces for this branch must be non-null, and their star lists
        // must also be non-null.
        GongData daxianGongData = liuNianComponent.getDaXianGong(gongBranch);
        List<Star> daxianStars = daxianGongData.getStars();
        if (!daxianStars.isEmpty()) {
            for (int i = 0; i < daxianStars.size(); i++) {
                Star star = daxianStars.get(i);
                y -= starFontSize;
                paint.setColor(siHuaColorOne);
                drawTextClipped(canvas, paint, x, y, star.getName(), 2);
            }
        }
        
        GongData liunianGongData = liuNianComponent.getLiuNianGong(gongBranch);
        List<Star> liunianStars = liunianGongData.getStars();
        if (!liunianStars.isEmpty()) {
            for (int i = 0; i < liunianStars.size(); i++) {
                Star star = liunianStars.get(i);
                y -= starFontSize;
                paint.setColor(siHuaColorTwo);
                drawTextClipped(canvas, paint, x, y, star.getName(), 2);
            }
        }
        
        Paint gongPaint = createPaint(gongFontSize, gongNameColor);
        gongPaint.setStyle(Paint.Style.FILL);
        String gongName;
        // The body palace shows the first character of the body-palace string plus the first of
        // its own name. Other names are cut to two characters.
        if (panComponent.getShenGongIndex() == gongBranch) {
            //显示身宫
            String sheng = context.getString(R.string.ziwei_plug_sheng_gong);
            gongName = String.valueOf(sheng.charAt(0)) + String.valueOf(gongData.getName().charAt(0));
        } else {
            gongName = gongData.getName();
            if (gongName.length() > 2) {
                gongName = gongName.substring(0, 2);
            }
        }
        // Centres a span of three title characters plus three star characters within the cell,
        // relative to the current x.
        x = gongW / 2 - (gongFontSize * 3 + starFontSize * 3) / 2 + x;
        y = bottomY - gongFontSize;
        drawHighlightedText(canvas, gongPaint, titleColor, gongName, x, y, 3);
        
        // 大限宫位
        y -= (gongFontSize + 10);
        drawHighlightedText(canvas, gongPaint, siHuaColorOne, daxianGongData.getName(), x, y, 3);
        
        // 流年宫位
        y -= (gongFontSize + 10);
        drawHighlightedText(canvas, gongPaint, siHuaColorTwo, liunianGongData.getName(), x, y, 3);
     
        paint.setColor(siHuaColorTwo);
        x = x + gongFontSize * 3 + 10;

        // The offsets of this annual palace from the annual branch and from the annual dou jun are
        // wrapped over the 12 branches. The first offset shifts the year label, and the second
        // picks the lunar month name.
        int liuNianIndex = liunianGongData.getIndex();
        int lxIndexInMing = MingGongFactory.wrapModulo((liuNianIndex - liuNianComponent.getLiuNianBranch()), 12);
        int lxIndexInSheng = MingGongFactory.wrapModulo((liuNianIndex - liuNianComponent.getLiuNianDouJun()), 12);

        String[] lunarMonthNames = resources.getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);

        // The year sits on the annual title row, and the month name sits one step lower on the
        // decade row. The age range goes on the natal row.
        drawText(canvas, paint, x, y, String.valueOf(liuNianComponent.getLiuNianYearIndex() + lxIndexInMing));
        paint.setColor(siHuaColorOne);
        y += (gongFontSize + 10);
        drawText(canvas, paint, x, y, lunarMonthNames[lxIndexInSheng]);
        
        Paint numberPaint = createPaint(daXianFontSize, numberColor);
        // The first two star codes serve as the age range, so this array needs at least two
        // entries.
        int[] range = gongData.getStarCodes();
        String strAgeR = range[0] + "-" + range[1];
        y += (gongFontSize + 10);
        drawText(canvas, numberPaint, x, y, strAgeR);

        String[] gans = resources.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan);
        Paint ganZhiPaint = createPaint(starFontSize, ganZhiColor);
        // The stem is indexed by the palace's branch value and the earthly branch by its index.
        // Both must fall within their arrays.
        String ganzhi = gans[gongData.getBranch()] + resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[gongData.getIndex()];
        x = rightX - starFontSize;
        y = bottomY - starFontSize * 2;
        drawSpacedText(canvas, ganzhi, x, y, ganZhiPaint);

        Star mainStar = gongData.getMainStar();
        String strMainStar = mainStar.getName();
        // The main star goes one row above the ganzhi, two star characters in from the right edge,
        // in accentTextColor.
        x = rightX - starFontSize * 2;
        y -= starFontSize;
        paint.setColor(accentTextColor);
        drawText(canvas, paint, x, y, strMainStar);
    }
}
