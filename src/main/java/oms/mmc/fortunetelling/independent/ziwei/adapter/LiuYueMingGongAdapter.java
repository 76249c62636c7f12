/*
 * Draws the monthly-flow chart as one framed panel holding a single palace cell. drawMingPan
 * paints the frame, then hands off to drawGongCell. drawGongContent and drawStarName also draw the
 * annual and monthly four-transformation stars and palace names. Both read liuYueComponent, which
 * setPanComponent fills only when it is given a MingPanLiuYueComponent, so such a component must
 * be set before any drawing.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuYueComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.util.Util;

/**
 * 流月命宫适配器
 */
public class LiuYueMingGongAdapter extends BaseMingGongAdapter {

    public LiuYueMingGongAdapter(Context context, MingPanComponent panComponent, View view, int centerMode) {
        super(context, panComponent, view, centerMode, -1);
        // Passes the inherited primaryColor back through the overridden setter so that bodyColor
        // and titleColor start out matching it.
        setPrimaryColor(primaryColor);
    }


    @Override
    protected void drawStarName(Canvas canvas, Star star, int x, int y, Paint paint) {
        // Drawing starts at a fixed vertical offset of 5, not at y, and moves down one
        // starFontSize per row.
        int startY = 5;
        String starName = star.getName();
        if (starName.length() > 2) {
            starName = starName.substring(0, 2);
        }
        drawSpacedText(canvas, starName, x, startY, paint);
        // Steps past each drawn name character; a two-character name at font size 12 moves startY
        // from 5 to 29.
        startY += starName.length() * starFontSize;
        // A strength level of -1 suppresses the short name, so nothing is drawn and no row is
        // used.
        String starLevel = star.getStrengthLevel() == -1 ? null : star.getShortName();
        if(!Util.isEmpty(starLevel)) {
            drawText(canvas, createPaint(starFontSize, secondaryTextColor), x, startY, starLevel);
            startY += starFontSize;
        }

        String suffix = getStarSuffix(star.getLinkedStar());
        if (!Util.isEmpty(suffix)) {
            drawLabel(canvas, suffix, bodyColor, x, startY);
        }

        // The row advance happens whether or not the suffix was drawn, so each transformation kind
        // keeps its own fixed row.
        startY += starFontSize;
        // Transformation stars are looked up by "sihua" plus the star code, first in the annual
        // set and then in the monthly set.
        String sihuaKey = "sihua"+star.getCode();
        Star sihuaStar = liuYueComponent.getLiuNianStarByName(sihuaKey);
        if (sihuaStar != null) {
            suffix = getStarSuffix(sihuaStar.getLinkedStar());
            if (!Util.isEmpty(suffix)) {
                drawLabel(canvas, suffix, siHuaColorOne, x, startY);
            }
        }

        startY += starFontSize;
        sihuaStar = liuYueComponent.getLiuYueStarByName(sihuaKey);
        if (sihuaStar != null) {
            suffix = getStarSuffix(sihuaStar.getLinkedStar());
            if (!Util.isEmpty(suffix)) {
                drawLabel(canvas, suffix, siHuaColorTwo, x, startY);
            }
        }

        startY += starFontSize;
        sihuaStar = liuYueComponent.getLiuYueStarByName(sihuaKey);
        if (sihuaStar != null) {
            suffix = getStarSuffix(sihuaStar.getLinkedStar());
            if (!Util.isEmpty(suffix)) {
                drawLabel(canvas, suffix, accentColor, x, startY);
            }
        }
    }

    /**
     * Set only by setPanComponent; a null or differently typed component leaves the previous value
     * in place.
     */
    private MingPanLiuYueComponent liuYueComponent;

    @Override
    public void drawMingPan(Canvas canvas) {
        // With no component there is nothing to draw, not even the frame.
        if (panComponent == null) return;
        int width = getViewWidth();
        int height = getViewHeight();

        Rect bounds = new Rect(0, 0, width, height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffe6e6e6);
        // A 10-pixel light-grey stroke is drawn first, then a near-white fill inset by 5, so the
        // fill covers the inner half of the stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 5, 5, paint);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xfff5f5f5);
        canvas.drawRoundRect(new RectF(5, 5, width - 5, height - 5), 5, 5, p);
        drawBackground(canvas, bounds);

        // The whole view is laid out as a single cell with a left padding of 2 and center-detail
        // paddings read from dimension resources.
        drawGongCell(canvas, 0, 0, width, height,
                2, (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_top),
                (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_right),
                (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_bottom), centerMode, false);
    }

    @Override
    public int getGongWidth(int windIndex) {
        // The size depends only on starFontSize and not on the index; a font size of 12 gives 132
        // pixels.
        int width = starFontSize * 11;
        return width;
    }

    @Override
    public int getGongHeight(int windIndex) {
        int height =  starFontSize * 11;
        return height;
    }

    @Override
    public void setPanComponent(MingPanComponent component) {
        super.setPanComponent(component);
        if (component == null) {
            // A null component still triggers a redraw so the view can clear, but liuYueComponent
            // is kept.
            invalidateView();
            return;
        }
        if (component instanceof MingPanLiuYueComponent) {
            this.liuYueComponent = (MingPanLiuYueComponent) component;
        }
    }

    @Override
    public void setPrimaryColor(int color) {
        super.setPrimaryColor(color);
        // Body and title colors are tied to the primary color each time it changes.
        this.bodyColor = color;
        //the gong title uses the same color as the body
        this.titleColor = color;
    }

    @Override
    protected void drawGongContent(Canvas canvas, int x, int y, int width, int height, int padding_x, int padding_y, int padding_right, int padding_bottom, int index, GongData gong) {
        int right = x + padding_right - padding_x;
        // y is moved to the bottom baseline of the content area and kept in wind, so later blocks
        // can restart from the bottom.
        y = y + padding_bottom - padding_y;
        int wind = y;// 底部起始纵坐标
        //正星
        Paint paint = createPaint(starFontSize, starTextColor);
        x = x+width;
        // Each assignment inside the call moves y up one star row before drawing, so borrowed,
        // triad and opposite stars stack upward from the bottom.
        drawTextClipped(canvas, paint, x, y = y - starFontSize, gong.getBorrowedStar().getName(), 2);
        drawTextClipped(canvas, paint, x, y = y - starFontSize, gong.getTriStar().getName(), 2);
        drawTextClipped(canvas, paint, x, y = y - starFontSize, gong.getOppositeStar().getName(), 2);

        // A 10-pixel gap separates the fixed stars from the transformation stars above them.
        y = y  - 10;
        //第一种四化
        GongData sgd = liuYueComponent.getLiuNianGong(index);
        List<Star> stars = sgd.getStars();
        if (!stars.isEmpty()) {
            for (int i = 0; i < stars.size(); i++) {
                Star star = stars.get(i);
                // The shared paint is recolored here, so every later draw that uses paint inherits
                // the last color set.
                paint.setColor(siHuaColorOne);
                drawTextClipped(canvas, paint, x, y = y - starFontSize, star.getName(), 2);
            }
        }

        //第二种四化
        GongData secondGong = liuYueComponent.getLiuYueGong(index);
        stars = secondGong.getStars();
        if (!stars.isEmpty()) {
            for (int i = 0; i < stars.size(); i++) {
                Star star = stars.get(i);
                paint.setColor(siHuaColorTwo);
                drawTextClipped(canvas, paint, x, y = y - starFontSize, star.getName(), 2);
            }
        }

        //宫名
        GongData liuYueGong = liuYueComponent.getLiuYueGong(index);
        Paint gongPaint = createPaint(gongFontSize, gongNameColor);
        gongPaint.setStyle(Paint.Style.FILL);
        String gongName;
        if (panComponent.getShenGongIndex() == index) {
            gongName = context.getString(R.string.ziwei_plug_sheng_gong).charAt(0) +
                    String.valueOf(gong.getName().charAt(0));
        } else {
            gongName = gong.getName();
            if (gongName.length() > 2) {
                gongName = gongName.substring(0, 2);
            }
        }
        // Centers a block three gong characters plus three star characters wide on x +
        // padding_right/2; with padding_right 40, gongFontSize 14 and starFontSize 12, this gives
        // gx = x + 20 - 39 = x - 19.
        int gx = x+(padding_right/2) - (gongFontSize * 3 + starFontSize * 3) / 2;
        y = wind;
        drawHighlightedText(canvas, gongPaint, titleColor, gongName, gx,y = y - gongFontSize, 3);
        //四化宫名
        drawHighlightedText(canvas, gongPaint, siHuaColorOne, sgd.getName(), gx,y = y - gongFontSize-10, 3);
        drawHighlightedText(canvas, gongPaint, siHuaColorTwo, secondGong.getName(), gx,y = y - gongFontSize-10, 3);
        // Keeps the row of the second transformation palace name; the monthly transformation stars
        // are stacked upward starting one row above it.
        int liuYueY = y;
        // y is not updated here, so the numbers below are placed relative to the row above this
        // name.
        drawHighlightedText(canvas, gongPaint, accentColor, liuYueGong.getName(), gx,y - gongFontSize-10, 3);

        //流月
        paint.setColor(siHuaColorTwo);
        // The palace index minus the annual branch is wrapped into the twelve-step cycle, then
        // offset by the annual year index to give the number shown.
        int fy = secondGong.getIndex() - liuYueComponent.getLiuNianBranch();
        fy = MingGongFactory.wrapModulo(fy,12);
        fy = fy + liuYueComponent.getLiuNianYearIndex();
        drawText(canvas, paint, gx + gongFontSize * 3 +10, y , String.valueOf(fy));
        paint.setColor(siHuaColorOne);
        fy = secondGong.getIndex() - liuYueComponent.getLiuNianDouJun();
        // The wrapped difference from the annual dou jun position selects the lunar month name,
        // drawn one row lower than the number.
        fy = MingGongFactory.wrapModulo(fy, 12);
        String[] months = resources.getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
        drawText(canvas, paint, gx + gongFontSize * 3 +10, y = y + gongFontSize+10 , months[fy]);

        //流年大限宫数
        Paint numberPaint = createPaint(daXianFontSize, numberColor);
        int[] numbers = gong.getStarCodes();
        // The first two star codes are shown as a range such as 12-21, one further row down; the
        // array must hold at least two entries.
        drawText(canvas, numberPaint, gx + gongFontSize * 3 +10, y + gongFontSize+10 , numbers[0] + "-" + numbers[1]);
        //流月四化
        y = liuYueY - gongFontSize-10;
        stars = liuYueGong.getStars();
        if (!stars.isEmpty()) {
            for (int i = 0; i < stars.size(); i++) {
                Star star = stars.get(i);
                paint.setColor(accentColor);
                drawTextClipped(canvas, paint, gx + gongFontSize * 3 +10, y , star.getName(), 2);
                // Each monthly transformation star takes a row, moving upward by gongFontSize plus
                // 10.
                y = y - gongFontSize-10;
            }
        }


        //四柱
        Paint ganZhiPaint = createPaint(starFontSize, ganZhiColor);
        // The heavenly stem is indexed by the gong's branch and the earthly branch by its index;
        // the pair is drawn two star rows above the bottom at the right edge.
        drawSpacedText(canvas, resources.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan)[gong.getBranch()] +
                resources.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[gong.getIndex()], right - starFontSize, wind - starFontSize * 2, ganZhiPaint);
        paint.setColor(accentTextColor);
        // The main star name goes one row above the stem-branch pair and one column further left.
        drawText(canvas, paint, right - starFontSize * 2, wind - starFontSize * 2 - starFontSize, gong.getMainStar().getName());

    }

}
