/*
 * Renders a ziwei chart as a 4x4 grid: the twelve border cells hold gongs 0 to 11, running
 * leftward from the bottom row, up the left column, rightward across the top and down the right
 * column to the bottom-right corner. The middle four cells form one centre area addressed as -1.
 * drawMingPan sizes the cells from the view, outlines and highlights them, and draws each gong. It
 * then draws the centre, which shows birth details with no selection and the selected gong's
 * detail plus connecting lines otherwise. onTouchUp maps a tap back to a gong with getGongIndex,
 * the inverse of getGongPoint, updates selectedGong, notifies the listener and redraws.
 */
package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiBaseUserManager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.QianKun;

public class BaseMingPanAdapter extends BaseMingGongAdapter {
    /**
     * Derived in setPanComponent from the component's lunar date and year index; only the centre
     * details read it.
     */
    protected int nominalAge;
    /**
     * Built in setPanComponent from the component's Lunar; its year, month and day cyclical values
     * fill the left column of the pillar table in drawCenterDetails, so it must be set before that
     * method runs.
     */
    protected QianKun qianKun;

    /**
     * Optional images drawn at intrinsic size: boardDrawable centred in the view when no gong is
     * selected, centerDrawable centred when one is, detailDrawable at the foot of the centre
     * details, overlayDrawable through drawOverlayDrawable. A null one is skipped.
     */
    Drawable boardDrawable;
    Drawable centerDrawable;
    Drawable overlayDrawable;
    Drawable detailDrawable;

    /**
     * Reused for every highlight; setCellRect overwrites it before each draw, so its earlier
     * contents never matter.
     */
    private final RectF highlightRect = new RectF();
    /**
     * Paint for the selected cell's rounded rectangle; its colour follows borderColor, copied in
     * initLayoutAndPaint and again in setBorderColor.
     */
    private Paint highlightPaint = new Paint();

    /**
     * Source of the name, gender, dates and pillars in the centre details; while it is null
     * drawMingPan draws only the grid and highlight.
     */
    protected ContactWrapper contact;

    /* 选中的宫位，宫位顺序用地支代表 -1为盘中 */
    protected int selectedGong = -1;

    /**
     * Pixel size of one grid cell, a quarter of the view size after margins, recomputed on every
     * drawMingPan; both stay 0 until the first draw, which onTouchUp checks before dividing by
     * them.
     */
    protected int gongWidth;
    protected int gongHeight;

    /**
     * Margins shrink the cell size only; cell positions are still measured from the view origin,
     * and touch coordinates are divided without subtracting them.
     */
    protected int marginLeft = 0;
    protected int marginRight = 0;
    protected int marginTop = 0;
    protected int marginBottom = 0;

    /**
     * Extra bottom inset, added only when the centre shows a selected gong's detail cell.
     */
    protected int centerBottomOffset = 0;

    /**
     * Insets of the centre text block, read from dimension resources in initLayoutAndPaint and
     * used both for the birth details and for the selected-gong detail cell.
     */
    protected int detailPaddingBottom = 0;
    protected int detailPaddingTop = 0;
    protected int detailPaddingLeft = 0;
    protected int detailPaddingRight = 0;

    /**
     * When true, drawCenterDetails skips the name, age, solar and lunar rows and starts the pillar
     * table one row below the first text position; everything after still draws.
     */
    protected boolean hideDetailText = false;

    /* 第一次绘制盘中详情后的纵坐标 */
    int firstTextY = -1;

    /**
     * Last tapped cell after clamping to 0..3, stored by onTouchUp.
     */
    private int touchCellX;
    private int touchCellY;
    /**
     * Single listener, replaced by each setOnTouchGongListener call; while null, taps only change
     * the selection.
     */
    private OnTouchGongListener touchListener;

    /**
     * Order matters: setPanComponent computes qianKun and nominalAge from the chart before any
     * draw, and initLayoutAndPaint then copies the borderColor held at this point into
     * highlightPaint.
     */
    public BaseMingPanAdapter(Context context, View view, MingPan mingPan, ContactWrapper contact) {
        super(context, view);
        setContact(contact);
        setPanComponent(mingPan);
        initLayoutAndPaint();
    }

    /**
     * Returns pixel anchors for the given gong, the gong four steps back, the gong four steps
     * forward and the gong six steps away, in that order. Example: gong 0 gives gongs 8, 4 and 6.
     * The three derived indexes wrap through normalizeGong, but gongIndex is used as given and
     * must be 0..11.
     */
    private Point[] getNeighborPoints(int gongIndex) {
        Point[] retult = new Point[4];
        int dui = normalizeGong(gongIndex - 4);
        int jiaDui = normalizeGong(gongIndex + 4);
        int fanXing = normalizeGong(gongIndex - 6);


        retult[0] = getGongPoint(gongIndex);
        retult[1] = getGongPoint(dui);
        retult[2] = getGongPoint(jiaDui);
        retult[3] = getGongPoint(fanXing);

        // Each cell is turned into the point on its edge that faces the centre square, so the
        // lines drawn between anchors cross the centre rather than the border cells.
        adjustPointForGong(gongIndex, retult[0]);
        adjustPointForGong(dui, retult[1]);
        adjustPointForGong(jiaDui, retult[2]);
        adjustPointForGong(fanXing, retult[3]);

        return retult;
    }

    /**
     * Wraps an index into 0..11. Adding 12 times the absolute value makes a negative sum
     * non-negative before %, which in Java keeps the dividend's sign: -4 gives (-4 + 48) % 12 = 8,
     * and 15 gives (15 + 180) % 12 = 3. Holds while the absolute value times 12 fits in an int.
     */
    public static int normalizeGong(int gong) {
        return (gong + Math.abs(gong) * 12) % 12;
    }

    /**
     * Fills rectF with a cell's bounds inset 3 px on each side; any of the four centre cells
     * yields the whole 2x2 centre instead, from (gongWidth + 3, gongHeight + 3) to (3 * gongWidth
     * - 3, 3 * gongHeight - 3).
     */
    private void setCellRect(int x, int y, RectF rectF) {
        if (isCenterCell(x, y)) {
            rectF.set(gongWidth + 3, gongHeight + 3, gongWidth * 3 - 3, gongHeight * 3 - 3);
        } else {
            rectF.set(gongWidth * x + 3, gongHeight * y + 3, gongWidth * x + gongWidth - 3, gongHeight * y + gongHeight - 3);
        }
    }

    /**
     * Loads the centre text insets and prepares the highlight paint; called once from the
     * constructor.
     */
    private void initLayoutAndPaint() {
        detailPaddingLeft = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_left);
        detailPaddingTop = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_top);
        detailPaddingRight = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_right);
        detailPaddingBottom = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_bottom);

        //初始化笔
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(this.borderColor);
    }

    /**
     * True for the four middle cells (1,1), (2,1), (1,2) and (2,2) that together form the centre
     * area.
     */
    public static boolean isCenterCell(int x, int y) {
        return x <= 2 && x >= 1 && y >= 1 && y <= 2;
    }

    /**
     * Converts a gong's cell coordinates in point to pixels, in place. Edge cells get the midpoint
     * of their inner edge, corner cells the matching corner of the centre square. Example with 100
     * px cells: gong 0 at cell (2,3) becomes (250, 300), the middle of the bottom row's top edge;
     * gong 5 at (0,0) becomes (100, 100). Other gong values leave the point unchanged.
     */
    private void adjustPointForGong(int gong, Point point) {
        switch (gong) {
            case 0:
            case 1:
                point.x = point.x * gongWidth + gongWidth / 2;
                point.y = point.y * gongHeight;
                break;
            case 2:
                point.x = gongWidth;
                point.y = point.y * gongHeight;
                break;
            case 3:
            case 4:
                point.x = (point.x + 1) * gongWidth;
                point.y = point.y * gongHeight + gongHeight / 2;
                break;
            case 5:
                point.x = gongWidth;
                point.y = gongHeight;
                break;
            case 6:
            case 7:
                point.x = point.x * gongWidth + gongWidth / 2;
                point.y = (point.y + 1) * gongHeight;
                break;
            case 8:
                point.x = point.x * gongWidth;
                point.y = gongHeight;
                break;
            case 9:
            case 10:
                point.x = point.x * gongWidth;
                point.y = point.y * gongHeight + gongHeight / 2;
                break;
            case 11:
                point.x = point.x * gongWidth;
                point.y = point.y * gongHeight;
                break;
        }
    }

    /**
     * Paints the selected cell as a filled rounded rectangle, then the inherited background
     * drawable over the 2x2 centre, inset 1 px. A selection of -1, the centre, draws no cell
     * highlight.
     */
    protected void drawHighlight(Canvas canvas, int width, int height) {
        if (selectedGong != -1) {
            Point gongPoint = getGongPoint(selectedGong);
            setCellRect(gongPoint.x, gongPoint.y, highlightRect);
            // drawMingPan calls this before drawing the gongs, so their stars and text land on top
            // of the fill.
            canvas.drawRoundRect(highlightRect, 5, 5, highlightPaint);
        }
        if (this.background != null) {
            Point p = getGongPoint(-1);
            int x = p.x * gongWidth;
            int y = p.y * gongHeight;
            Rect r = new Rect(x + 1, y + 1, x + gongWidth * 2 - 1, y + gongHeight * 2 - 1);
            this.background.setBounds(r);
            this.background.draw(canvas);
        }
    }

    /**
     * Joins the selected gong's anchor to the three other anchors from getNeighborPoints and adds
     * one line between the gongs four steps back and forward, giving a triangle with a spoke to
     * the opposite gong. Example: gong 0 joins 8, 4 and 6, and 8 joins 4.
     */
    protected void drawGongLines(Canvas canvas, int gong) {
        Point[] pointArray = getNeighborPoints(gong);
        Paint pa = new Paint();
        pa.setColor(this.shadowColor);
        pa.setAntiAlias(true);
        pa.setStrokeWidth(3.0f);
        // setAlpha must follow setColor, which replaces the alpha with the colour's own; 0x30 is
        // 48 of 255, so the lines stay faint.
        pa.setAlpha(0x30);

        canvas.drawLine(pointArray[0].x, pointArray[0].y, pointArray[1].x, pointArray[1].y, pa);
        canvas.drawLine(pointArray[0].x, pointArray[0].y, pointArray[2].x, pointArray[2].y, pa);
        canvas.drawLine(pointArray[0].x, pointArray[0].y, pointArray[3].x, pointArray[3].y, pa);
        canvas.drawLine(pointArray[1].x, pointArray[1].y, pointArray[2].x, pointArray[2].y, pa);
    }

    /**
     * Recomputes the cell size with the same formula as drawMingPan. With no selection it shows
     * the board image and the birth details; otherwise the centre image, the neighbour lines and
     * the selected gong's detail cell.
     */
    protected void drawCenter(Canvas canvas, int width, int height) {
        gongHeight = (height - this.marginTop - this.marginBottom) / 4;
        gongWidth = (width - this.marginLeft - this.marginRight) / 4;

        if (selectedGong == -1) {
            this.drawBoardDrawable(canvas, width, height);
            this.drawCenterDetails(canvas, detailPaddingLeft, detailPaddingTop, detailPaddingRight, detailPaddingBottom);
        } else {
            // The centre image goes down first so the lines and the detail cell are painted over
            // it.
            this.drawCenterDrawable(canvas, width, height);
            Point p = getGongPoint(-1);
            int x = p.x * gongWidth;
            int y = p.y * gongHeight;
            drawGongLines(canvas, selectedGong);
            // The detail cell starts at the centre's top-left (gongWidth, gongHeight) and spans
            // 2x2 cells; centerBottomOffset is added to the bottom inset here only.
            drawGongCell(canvas, x, y, gongWidth * 2, gongHeight * 2, detailPaddingLeft, detailPaddingTop, detailPaddingRight, detailPaddingBottom + centerBottomOffset, selectedGong, true);
        }
    }

    /**
     * Draws one gong's stars and content in its cell; a gong with no grid cell, where getGongPoint
     * returns null, falls back to the centre's top-left corner. The bottom padding is read from
     * resources on each call.
     */
    protected void drawGong(Canvas canvas, int gong) {
        Point gongPoint = getGongPoint(gong);
        int x = 0;
        int y = 0;
        if (gongPoint == null) {
            x = gongWidth;
            y = gongHeight;
        } else {
            x = gongPoint.x * gongWidth;
            y = gongPoint.y * gongHeight;
        }

        int paddingTop = 0;
        int paddingBottom = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_gong_padding_bottom);
        // panComponent must be non-null here; drawMingPan checks that before its gong loop.
        GongData gongData = panComponent.getGong(gong);
        drawGongStars(canvas, x, y, gongWidth, gongHeight, gongData);
        drawGongContent(canvas, x, y, 2, 0, paddingTop, paddingBottom, gongWidth, gongHeight, gong, gongData);
    }

    /**
     * Strokes a rounded outline of radius 5 in highlightColor, building a new Paint and RectF on
     * each call.
     */
    protected void drawOutlineRect(Canvas canvas, int x, int y, int width, int height) {
        RectF rectF = new RectF();
        rectF.set(x, y, x + width, y + height);
        Paint pa = new Paint();
        pa.setColor(this.highlightColor);
        pa.setStyle(Paint.Style.STROKE);
        pa.setAntiAlias(true);
        canvas.drawRoundRect(rectF, 5, 5, pa);
    }

    //中间图片？
    protected void drawCenterDrawable(Canvas canvas, int width, int height) {
        // Centred in the whole view, not the centre cell, at intrinsic size. Example: a 300x300
        // image in a 400x500 view is placed at (50, 100).
        if (centerDrawable == null) {
            return;
        }

        int cWidth = centerDrawable.getIntrinsicWidth();
        int cHeight = centerDrawable.getIntrinsicHeight();
        int x = (width - cWidth) / 2;
        int y = (height - cHeight) / 2;
        centerDrawable.setBounds(x, y, x + cWidth, y + cHeight);
        centerDrawable.draw(canvas);
    }

    //中间图片覆盖？
    protected void drawOverlayDrawable(Canvas canvas, int width, int height) {
        // Same centring as drawCenterDrawable, applied to overlayDrawable.
        if (overlayDrawable == null) {
            return;
        }

        int cWidth = overlayDrawable.getIntrinsicWidth();
        int cHeight = overlayDrawable.getIntrinsicHeight();
        int x = (width - cWidth) / 2;
        int y = (height - cHeight) / 2;
        overlayDrawable.setBounds(x, y, x + cWidth, y + cHeight);
        overlayDrawable.draw(canvas);
    }

    /**
     * Writes the birth details into the 2x2 centre: name, age with yin-yang and gender, solar and
     * lunar dates (unless hideDetailText), a two-column pillar table, then the chart type and up
     * to four more rows while they fit. Reads qianKun and contact, so both must be set.
     */
    protected void drawCenterDetails(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        Resources rs = context.getResources();
        int targetWidth = 0;

        final int INDEX_TEXT = -1;

        int color_primary = brightStarColor;
        int color_ordinary = mediumStarColor;
        int color_ganzhi_text = ganZhiColor;

        Point p = getGongPoint(-1);
        int originX = p.x * gongWidth + paddingLeft;
        int originY = p.y * gongHeight + paddingTop - 10;

        // Despite the names, width and height are the absolute right and bottom edges of the text
        // area: with 100 px cells and 10 px insets, width = 100 + 200 - 10 = 290.
        int width = p.x * gongWidth + gongWidth * 2 - paddingRight;
        int height = p.y * gongHeight + gongHeight * 2 - paddingBottom;

        int margin = (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_font_margin);// 间距

        int size = (int) rs.getDimension(R.dimen.ziwei_plug_mingpan_detail_fontsize);
        // y is the first row's vertical position, one font size below originY; singleHeight then
        // tracks the position of each following row.
        int y = originY + size;
        int singleHeight = y;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(size);

        //取得数据
        Lunar l = ZiWeiBaseUserManager.getLunar(contact);

        // Left column of the pillar table: year, month and day cyclical strings from qianKun.
        String qkpillar1 = Lunar.getCyclicalString(context, qianKun.getCyclicalYear());
        String qkpillar2 = Lunar.getCyclicalString(context, qianKun.getCyclicalMonth());
        String qkpillar3 = Lunar.getCyclicalString(context, qianKun.getCyclicalDay());
        // Both hour pillars are computed from the contact's Lunar and lunar hour, so the two
        // columns carry the same hour values.
        String qkpillar4 = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(l, ZiWeiBaseUserManager.getLunarHour(contact)));

        String pillar0 = Lunar.getCyclicalString(context, l.getCyclicalYear());
        String pillar1 = Lunar.getCyclicalString(context, l.getCyclicalMonth());
        String pillar2 = Lunar.getCyclicalString(context, l.getCyclicalDay());
        String pillar3 = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(l, ZiWeiBaseUserManager.getLunarHour(contact)));

        // Gender 1 selects the male label; every other value selects the female one.
        int sex = contact.getGender();
        int sexTextId = sex == 1 ?
                R.string.ziwei_plug_gender_male : R.string.ziwei_plug_gender_female;
        String sextext = rs.getString(sexTextId);

        String yinYangText = panComponent.getYinYang() + sextext;

        String titleName = rs.getString(R.string.ziwei_plug_mingpan_detail_name);
        String name = contact.getName();
        String titleAge = rs.getString(R.string.ziwei_plug_mingpan_detail_age);
        String animal = rs.getString(R.string.ziwei_plug_mingpan_detail_animal, Lunar.getAnimal(context, l.getAnimal()));// 12生肖
        String solarText = ZiWeiBaseUserManager.getSolarText(context, contact);
        String lunarText = ZiWeiBaseUserManager.getLunarText(context, contact);

        String bulunjieqi = rs.getString(R.string.ziwei_plug_mingpan_detail_bulunjieqi);
        String jieqisizhu = rs.getString(R.string.ziwei_plug_mingpan_detail_jieqisizhu);
        String bazi0 = rs.getString(R.string.ziwei_plug_mingpan_detail_bazi0);
        // Each table row takes one character from each of the four pillar strings, index 0 for
        // bazi1 and bazi3 and index 1 for bazi2 and bazi4, so every cyclical string needs at least
        // two characters or charAt throws.
        String bazi1 = rs.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(qkpillar1.charAt(0)), String.valueOf(qkpillar2.charAt(0)), String.valueOf(qkpillar3.charAt(0)), String.valueOf(qkpillar4.charAt(0)));
        String bazi2 = rs.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(qkpillar1.charAt(1)), String.valueOf(qkpillar2.charAt(1)), String.valueOf(qkpillar3.charAt(1)), String.valueOf(qkpillar4.charAt(1)));
        String bazi3 = rs.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(pillar0.charAt(0)), String.valueOf(pillar1.charAt(0)), String.valueOf(pillar2.charAt(0)), String.valueOf(pillar3.charAt(0)));
        String bazi4 = rs.getString(R.string.ziwei_plug_mingpan_detail_bazi1, String.valueOf(pillar0.charAt(1)), String.valueOf(pillar1.charAt(1)), String.valueOf(pillar2.charAt(1)), String.valueOf(pillar3.charAt(1)));

        String mingPanleixingTitle = rs.getString(R.string.ziwei_plug_mingpan_detail_panlei_tag);
        String mingPanLeiXing = rs.getString(R.string.ziwei_plug_mingpan_detail_panlei);
        String mingjuTitle = rs.getString(R.string.ziwei_plug_mingpan_detail_mingju_tag);
        String mingJuText = panComponent.getWuXingJu();
        // The ming, shen and doujun indexes from the component pick entries of the oms_mmc_di_zhi
        // array and must lie within it.
        String minggongText = rs.getString(R.string.ziwei_plug_mingpan_detail_minggong_in, rs.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[panComponent.getMingGongIndex()]);
        String shenggongText = rs.getString(R.string.ziwei_plug_mingpan_detail_shenggong_in, rs.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[panComponent.getShenGongIndex()]);
        String mingZhuTitle = rs.getString(R.string.ziwei_plug_mingpan_detail_mingzhu_tag);
        String mingZhuText = panComponent.getMingZhu();
        String shengZhuTitle = rs.getString(R.string.ziwei_plug_mingpan_detail_shengzhu_tag);
        String shengZhuText = panComponent.getShenZhu();
        String ziNianTitle = rs.getString(R.string.ziwei_plug_mingpan_detail_ziniandoujun);
        String ziNianText = rs.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[panComponent.getDouJunIndex()];


        // With hideDetailText set, singleHeight stays at the first position y and the table begins
        // one row below it.
        if (!hideDetailText) {
            drawTextWithColor(canvas, titleName, INDEX_TEXT, paint, originX, y);
            drawTextWithColor(canvas, name, color_ordinary, paint, (int) (originX + paint.measureText(titleName)), y);
            targetWidth = originX;
            singleHeight = y + size + margin;

            drawTextWithColor(canvas, titleAge, INDEX_TEXT, paint, originX, singleHeight);
            // targetWidth is the running x on the age row; the number starts right after the age
            // title.
            targetWidth += (int) paint.measureText(titleAge);
            // nominalAge holds the value from MingGongFactory.getNominalAge and is drawn after
            // the age title.
            drawTextWithColor(canvas, String.valueOf(nominalAge), Color.RED, paint, targetWidth, singleHeight);
            // The yin-yang text sits one more title width plus margin further right, so the age
            // title's width is the room given to the number.
            targetWidth += (int) paint.measureText(titleAge) + margin;
            drawTextWithColor(canvas, yinYangText, -8892476, paint, targetWidth, singleHeight);

            singleHeight += size + margin;

            //取得1行超过多少参
            float solarLen = (paint.measureText(solarText) + originX) - width;

            int hForText = size;

            // solarLen is the overflow in pixels past the right edge; when positive, the last
            // characters move to a second line indented by the age title's width.
            if (solarLen > 0) {
                // Characters moved = floor(overflow / size) + 1, treating each character as one
                // font size wide. Example: size 30 and 45 px overflow give (45 + 30) / 30 = 2.5,
                // so 2 characters wrap; the count must not exceed the string length or substring
                // throws.
                int htextNum = (int) ((solarLen + hForText) / hForText);

                String solartext1 = solarText.substring(0, (solarText.length() - htextNum));
                String solartext2 = solarText.substring((solarText.length() - htextNum), solarText.length());

                drawTextWithColor(canvas, solartext1, INDEX_TEXT, paint, originX, singleHeight);
                // Wrapped lines are one font size apart, without the margin used between rows.
                singleHeight += size;
                drawTextWithColor(canvas, solartext2, INDEX_TEXT, paint, (int) (originX + paint.measureText(rs.getString(R.string.ziwei_plug_mingpan_detail_age))), singleHeight);

            } else {
                drawTextWithColor(canvas, solarText, INDEX_TEXT, paint, originX, singleHeight);
            }
            singleHeight += size + margin;
            float lunarLen = (paint.measureText(lunarText) + originX) - width;

            if (lunarLen > 0) {
                lunarLen += hForText;
                // Same count as the solar row: size is added before dividing, giving
                // floor(overflow / size) + 1.
                int textLen = (int) (lunarLen / hForText);
                String text1 = lunarText.substring(0, (lunarText.length() - textLen));
                String text2 = lunarText.substring((lunarText.length() - textLen), lunarText.length());

                drawTextWithColor(canvas, text1, INDEX_TEXT, paint, originX, singleHeight);
                singleHeight += size;
                drawTextWithColor(canvas, text2, INDEX_TEXT, paint, (int) (originX + paint.measureText(rs.getString(R.string.ziwei_plug_mingpan_detail_age))), singleHeight);

            } else {
                drawTextWithColor(canvas, lunarText, INDEX_TEXT, paint, originX, singleHeight);
            }
        }
        // firstTextY keeps the position reached after the first draw's upper rows; -1 marks it
        // unset, and later draws leave it unchanged.
        if (firstTextY == -1) {
            firstTextY = singleHeight;
        }

        // width becomes the text area's own width, for example 290 - 110 = 180 px, and targetWidth
        // half of it, the width of each table column.
        width -= originX;

        targetWidth = width / 2;

        singleHeight += size + margin;

        // textWidth, the header's measured width, sets the shaded boxes' height below; textWidth2,
        // the width of bazi0, sets their width with 5 px added on each side.
        int textWidth = (int) paint.measureText(bulunjieqi);
        int textWidth2 = (int) paint.measureText(bazi0);
        Paint bg_paint = new Paint(paint);
        bg_paint.setColor(0x22D2B4E6);
        bg_paint.setStyle(Paint.Style.FILL);

        Paint bg_stroke = new Paint(paint);
        bg_stroke.setColor(0x22D2B4E6);
        bg_stroke.setStyle(Paint.Style.STROKE);

        Rect bg_rect = new Rect();
        // One box per column, centred on bazi0's width within the column and starting 5 px above
        // the header row; the second is the first moved right by one column width.
        bg_rect.left = originX + ((targetWidth - textWidth2) / 2) - 5;
        bg_rect.top = singleHeight - 5;
        bg_rect.bottom = singleHeight + textWidth + 5;
        bg_rect.right = bg_rect.left + textWidth2 + 10;

        canvas.drawRect(bg_rect, bg_paint);
        canvas.drawRect(bg_rect, bg_stroke);
        bg_rect.left += targetWidth;
        bg_rect.right += targetWidth;
        canvas.drawRect(bg_rect, bg_paint);
        canvas.drawRect(bg_rect, bg_stroke);


        drawTextWithColor(canvas, bulunjieqi, color_primary,
                paint,
                originX + ((targetWidth - (int) paint.measureText(bulunjieqi)) / 2)
                + targetWidth * 0,
                singleHeight);

        // Both headers are centred using bulunjieqi's width, so jieqisizhu starts at the same
        // offset within its column.
        drawTextWithColor(canvas, jieqisizhu, color_ordinary, paint, originX + ((targetWidth - (int) paint.measureText(bulunjieqi)) / 2) + targetWidth * 1, singleHeight);

        singleHeight += size;
        //-------------------------------
        drawTextWithColor(canvas, bazi0, INDEX_TEXT, paint, originX + ((targetWidth - (int) paint.measureText(bazi0)) / 2) + targetWidth * 0, singleHeight);

        // bazi0 is drawn in both columns as the same label over each.
        drawTextWithColor(canvas, bazi0, INDEX_TEXT, paint, originX + ((targetWidth - (int) paint.measureText(bazi0)) / 2) + targetWidth * 1, singleHeight);

        singleHeight += size;

        // The rows below are centred by bazi0's width; the left column holds the qianKun
        // characters and the right the contact's.
        drawTextWithColor(canvas, bazi1, color_ganzhi_text, paint, originX + ((targetWidth - (int) paint.measureText(bazi0)) / 2) + targetWidth * 0, singleHeight);

        drawTextWithColor(canvas, bazi3, color_ganzhi_text, paint, originX + ((targetWidth - (int) paint.measureText(bazi0)) / 2) + targetWidth * 1, singleHeight);

        singleHeight += size;

        drawTextWithColor(canvas, bazi2, color_ganzhi_text, paint, originX + ((targetWidth - (int) paint.measureText(bazi0)) / 2) + targetWidth * 0, singleHeight);

        drawTextWithColor(canvas, bazi4, color_ganzhi_text, paint, originX + ((targetWidth - (int) paint.measureText(bazi0)) / 2) + targetWidth * 1, singleHeight);

        singleHeight += size + margin;

        drawTextWithColor(canvas, mingPanleixingTitle, INDEX_TEXT, paint, originX, singleHeight);
        drawTextWithColor(canvas, mingPanLeiXing, -8496956, paint, (int) (originX + paint.measureText(mingPanleixingTitle)), singleHeight);

        // Each further row draws only if its position, one size plus margin down, stays within
        // height; the checks are nested, so the first row that does not fit ends all the rest.
        if ((singleHeight + size + margin) <= height) {

            singleHeight += size + margin;
            drawTextWithColor(canvas, mingjuTitle, INDEX_TEXT, paint, originX, singleHeight);
            drawTextWithColor(canvas, mingJuText, color_primary, paint, (int) (originX + paint.measureText(mingjuTitle)), singleHeight);

            if ((singleHeight + size + margin) <= height) {

                singleHeight += size + margin;
                drawTextWithColor(canvas, mingZhuTitle, INDEX_TEXT, paint, originX, singleHeight);
                drawTextWithColor(canvas, mingZhuText, color_ordinary, paint, (int) (originX + paint.measureText(mingZhuTitle)), singleHeight);
                if ((singleHeight + size + margin) <= height) {

                    singleHeight += size + margin;

                    drawTextWithColor(canvas, shengZhuTitle, INDEX_TEXT, paint, originX, singleHeight);
                    drawTextWithColor(canvas, shengZhuText, color_ordinary, paint, (int) (originX + paint.measureText(shengZhuTitle)), singleHeight);
                    if ((singleHeight + size + margin) <= height) {

                        singleHeight += size + margin;

                        drawTextWithColor(canvas, ziNianTitle, INDEX_TEXT, paint, originX, singleHeight);
                        drawTextWithColor(canvas, ziNianText, color_ordinary, paint, (int) (originX + paint.measureText(ziNianTitle)), singleHeight);

                        // Reached only when every row fit; without a detailDrawable the method
                        // ends here.
                        if (detailDrawable == null) {
                            return;
                        }

                        int dWidth = detailDrawable.getIntrinsicWidth();
                        int dHeight = detailDrawable.getIntrinsicHeight();
                        // The image is right-aligned to the text area. Its bottom, singleHeight +
                        // 40 + dHeight - 130, equals y1 + dHeight, so it keeps its intrinsic
                        // height with its top 90 px above the last row.
                        int x2 = (width - dWidth) + originX;
                        int y1 = singleHeight - 90;
                        detailDrawable.setBounds(x2, y1, x2 + dWidth, singleHeight + 40 + dHeight - 130);
                        detailDrawable.draw(canvas);
                    }
                }
            }
        }
    }

    /**
     * Lays out the gong's star list over the whole cell with zero padding on every side.
     */
    protected void drawGongStars(Canvas canvas, int x, int y, int gongWidth, int gongHeight, GongData gongData) {
        int paddingTop = 0;
        int paddingLeft = 0;
        int paddingBottom = 0;
        int paddingRight = 0;
        drawStarList(canvas, x, y, gongWidth, gongHeight, paddingTop, paddingLeft, paddingBottom, paddingRight, gongData.getStars());
    }

    /**
     * Centres boardDrawable in the whole view at intrinsic size, as drawCenterDrawable does; drawn
     * only while no gong is selected.
     */
    protected void drawBoardDrawable(Canvas canvas, int width, int height) {
        if (this.boardDrawable == null) {
            return;
        }

        int cWidth = boardDrawable.getIntrinsicWidth();
        int cHeight = boardDrawable.getIntrinsicHeight();
        int x = (width - cWidth) / 2;
        int y = (height - cHeight) / 2;
        boardDrawable.setBounds(x, y, x + cWidth, y + cHeight);
        boardDrawable.draw(canvas);
    }

    /**
     * Returns -1 for every gong; the cell size lives in gongWidth and gongHeight.
     */
    @Override
    public int getGongWidth(int gong) {
        return -1;
    }

    @Override
    public int getGongHeight(int gong) {
        return -1;
    }

    /**
     * Inverse of getGongPoint: maps a grid cell to its gong. The four centre cells and any cell
     * outside 0..3 return -1, which onTouchUp stores as the centre selection. Example: (3,1) gives
     * 9, and getGongPoint(9) gives (3,1) back.
     */
    public int getGongIndex(int x, int y) {
        // 第一行
        if (x == 0 && y == 0) {
            return 5;
        } else if (x == 1 && y == 0) {
            return 6;
        } else if (x == 2 && y == 0) {
            return 7;
        } else if (x == 3 && y == 0) {
            return 8;
            // 第二行
        } else if (x == 0 && y == 1) {
            return 4;
        } else if (x == 3 && y == 1) {
            return 9;
        } else if (x == 0 && y == 2) {
            // 第三行
            return 3;
        } else if (x == 3 && y == 2) {
            return 10;
            // 第四行
        } else if (x == 0 && y == 3) {
            return 2;
        } else if (x == 1 && y == 3) {
            return 1;
        } else if (x == 2 && y == 3) {
            return 0;
        } else if (x == 3 && y == 3) {
            return 11;
        }
        // 死格
        return -1;
    }

    /**
     * Returns a new Point with a gong's grid column and row, or (1,1), the centre's top-left cell,
     * for -1; any other value returns null.
     */
    public Point getGongPoint(int gong) {
        Point point = new Point();
        switch (gong) {
            case -1:
                point.x = 1;
                point.y = 1;
                return point;
            case 0:
                point.x = 2;
                point.y = 3;
                return point;
            case 1:
                point.x = 1;
                point.y = 3;
                return point;
            case 2:
                point.x = 0;
                point.y = 3;
                return point;
            case 3:
                point.x = 0;
                point.y = 2;
                return point;
            case 4:
                point.x = 0;
                point.y = 1;
                return point;
            case 5:
                point.x = 0;
                point.y = 0;
                return point;
            case 6:
                point.x = 1;
                point.y = 0;
                return point;
            case 7:
                point.x = 2;
                point.y = 0;
                return point;
            case 8:
                point.x = 3;
                point.y = 0;
                return point;
            case 9:
                point.x = 3;
                point.y = 1;
                return point;
            case 10:
                point.x = 3;
                point.y = 2;
                return point;
            case 11:
                point.x = 3;
                point.y = 3;
                return point;
        }
        return null;
    }

    /**
     * Limits each coordinate to 0..3, so a tap beyond the fourth cell counts as the last one.
     * Example: x = 4 gives 3 and x = -1 gives 0.
     */
    public Point clampToGrid(int x, int y) {
        Point point = new Point();
        point.x = Math.min(Math.max(x, 0), 3);
        point.y = Math.min(Math.max(y, 0), 3);
        return point;
    }

    /**
     * Outlines the centre as one 2x2 rectangle, then each border cell. Walking the sixteen cells
     * row by row, index i is column i % 4 and row i / 4, so 5, 6, 9 and 10 are the centre cells
     * (1,1), (2,1), (1,2) and (2,2) and are skipped.
     */
    public void drawGrid(Canvas canvas, int width, int height) {
        drawOutlineRect(canvas, gongWidth, gongHeight, gongWidth * 2, gongHeight * 2);
        for (int i = 0; i < 4 * 4; i++) {
            if (i != 5 && i != 6 && i != 9 && i != 10) {
                int y = (i / 4) * gongHeight;
                int x = (i % 4) * gongWidth;
                drawOutlineRect(canvas, x, y, gongWidth, gongHeight);
            }
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        super.onTouchDown(event);
    }

    /**
     * Turns a tap into a gong: the pixel position divided by the cell size gives the cell, clamped
     * to the grid. Example: 100 px cells and a tap at (250, 20) give cell (2,0), gong 7; a tap in
     * the centre gives -1, which clears the highlight and reports -1 to the listener.
     */
    @Override
    public void onTouchUp(MotionEvent event) {
        // 如果没有初始化
        if (gongWidth == 0 || gongHeight == 0) {
            return;
        }
        // 计算点到的格子x,y
        int x = (int) (event.getX() / gongWidth);
        int y = (int) (event.getY() / gongHeight);

        Point point = clampToGrid(x, y);
        touchCellX = point.x;
        touchCellY = point.y;
        selectedGong = getGongIndex(touchCellX, touchCellY);

        setCellRect(touchCellX, touchCellY, highlightRect);

        // The listener runs before the redraw is requested and receives the new selection.
        notifyGongTouched(selectedGong);
        invalidateView();
    }

    protected void notifyGongTouched(int gong) {
        if (touchListener != null) {
            touchListener.onGongSelected(gong);
        }
    }

    /**
     * Draw order matters: outlines and highlight first, then the twelve gongs over them, then the
     * centre last so the lines and detail text sit on top. Without contact or component only the
     * empty grid and highlight appear.
     */
    @Override
    public void drawMingPan(Canvas canvas) {
        int width = getViewWidth();
        int height = getViewHeight();
        // Integer division drops the remainder, so up to 3 px per axis stay outside the cells; a
        // 403 px wide view with no margins gives 100 px cells.
        gongHeight = (height - this.marginTop - this.marginBottom) / 4;
        gongWidth = (width - this.marginLeft - this.marginRight) / 4;
        drawGrid(canvas, width, height);
        drawHighlight(canvas, width, height);


        if (contact == null || panComponent == null) {
            return;
        }

        for (int i = 0; i < 12; i++) {
            drawGong(canvas, i);
        }

        drawCenter(canvas, width, height);

    }

    /**
     * This and the other drawable and option setters only store the value; the change shows on the
     * next redraw, which they do not request.
     */
    public void setCenterDrawable(Drawable drawable) {
        this.centerDrawable = drawable;
    }

    /**
     * Receives the gong chosen by a tap, 0..11, or -1 for the centre.
     */
    public interface OnTouchGongListener {
        void onGongSelected(int gong);
    }

    public void setOnTouchGongListener(OnTouchGongListener listener) {
        this.touchListener = listener;
    }

    public void setCenterBottomOffset(int offset) {
        this.centerBottomOffset = offset;
    }

    /**
     * Changes the source of the centre text only; nominalAge and qianKun come from the component,
     * not from this contact.
     */
    public void setContact(ContactWrapper contact) {
        this.contact = contact;
    }

    public void setOverlayDrawable(Drawable drawable) {
        this.overlayDrawable = drawable;
    }

    public void setDetailDrawable(Drawable drawable) {
        this.detailDrawable = drawable;
    }

    public void setHideDetailText(boolean hide) {
        this.hideDetailText = hide;
    }

    public void setBoardDrawable(Drawable mBoardDrawable) {
        this.boardDrawable = mBoardDrawable;
    }

    @Override
    public void setBorderColor(int color) {
        super.setBorderColor(color);
        // Keeps highlightPaint's colour in step with the new border colour before the redraw.
        highlightPaint.setColor(color);
        invalidateView();
    }

    /**
     * A null component returns early and leaves qianKun and nominalAge as they were.
     * drawMingPan does not reach the centre details while the component is null.
     */
    @Override
    public void setPanComponent(MingPanComponent panComponent) {
        super.setPanComponent(panComponent);
        if (panComponent == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        Lunar l = panComponent.getLunar();

        // qianKun and nominalAge depend on the component, so each new non-null component
        // recomputes both.
        qianKun = new QianKun(l);

        nominalAge = MingGongFactory.getNominalAge(l, panComponent.getYearIndex());
    }


}
