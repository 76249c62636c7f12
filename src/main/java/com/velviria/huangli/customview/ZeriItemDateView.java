/*
 * Draws one date item on a fixed-height canvas: a 1 px border, a left column with either a large
 * day text or an activity name with a yi or ji icon, and a right column of lunar, ganzhi, god and
 * mansion text rows. setData stores all values, then updateColors picks paint colors from mode,
 * isCompact and isYi and requests a redraw. onDraw places everything at fixed dp offsets scaled by
 * density, using padding1 and padding2 as the x positions of the two columns. One running width
 * carries from row to row so that godOfDay and the clash text follow the text drawn before them.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velviria.huangli.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 择日条目使用的自定义的View
 */

public class ZeriItemDateView extends View {

    private Paint linePaint; // 绘制画布的线
    private Paint datePaint; // 绘制日期文字
    private Paint bigPaint; // 绘制大字
    private Paint textPaint; // 绘制文字
    private Bitmap yiBitmap; // 宜
    private Bitmap jiBitmap; // 忌
    private int mode = 0; // 颜色模式：0 或 1
    private boolean isCompact; // 是否模式Compact ， true--Compact   false----正常
    private String solarDay;
    private String lunarDate; // 农历日
    private String weekday; // 星期
    private String clashAnimal; // 冲日
    private String tomorrowLabel; // 日期下方的标签
    private String dayNumber;
    private boolean isYi; // 宜和忌的判断  true---宜  false----忌
    private String ganzhiDate; // 天干地支日期
    private String starGod; // 神名
    private String godOfDay;
    private String activityLabel; // 宜或忌的活动名称
    private String lunarMansion; // 二十八宿
    /**
     * Kept to format the clash text from a string resource in onDraw.
     */
    private Context context;
    /**
     * padding1 and padding2 are in dp: they are read from attributes as plain floats (defaults 48
     * and 116) and multiplied by density when drawing.
     */
    private float padding1;
    private float padding2;
    private float density;

    /**
     * A source-only marker on setData's mode parameter; it lists no values, so any int is
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public ZeriItemDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZeriItemDateView);
        padding1 = ta.getFloat(R.styleable.ZeriItemDateView_padding1, 48);
        padding2 = ta.getFloat(R.styleable.ZeriItemDateView_padding2, 116);
        ta.recycle();

        // Must be set before initPaints, because every text size there is multiplied by it.
        density = context.getResources().getDisplayMetrics().density;
        initPaints(context);

        // The layout editor shows sample data, and setData skips updateColors there, so the
        // preview keeps the colors from initPaints.
        if (isInEditMode()) {
            setPreviewData();
        }
    }

    private void updateColors() {
        // Compact mode sets both the date and big text colors by mode; normal mode sets only the
        // big text color, by isYi, identically in both modes, and leaves datePaint at its earlier
        // color.
        if (mode == 0) {
            if (isCompact) {
                datePaint.setColor(0xff333333);
                bigPaint.setColor(0xff333333);
            } else {
                if (isYi) {
                    bigPaint.setColor(0xffbb353e);
                } else {
                    bigPaint.setColor(0xff47885e);
                }
            }
        } else if (mode == 1) {
            if (isCompact) {
                datePaint.setColor(0xffbb353e);
                bigPaint.setColor(0xffbb353e);
            } else {
                if (isYi) {
                    bigPaint.setColor(0xffbb353e);
                } else {
                    bigPaint.setColor(0xff47885e);
                }
            }
        }
        invalidate();
    }

    /**
     * 加载宜/忌图标
     */
    private Bitmap loadIcon(boolean isYi) {
        // Each call decodes a new bitmap; initPaints calls it once per icon and keeps both for the
        // view's lifetime.
        int resId = isYi ? R.drawable.almanac_zeri_yi
                : R.drawable.almanac_zeri_ji;
        return BitmapFactory.decodeResource(getResources(), resId);
    }
    private void initPaints(Context context) {
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint.setStrokeWidth(1);
        linePaint.setTextSize(1);
        linePaint.setColor(0xffb5b5b5);
        yiBitmap = loadIcon(true);
        jiBitmap = loadIcon(false);
        // mode is still 0 when this runs from the constructor, so the first branch applies; later
        // color changes come from updateColors.
        if (mode == 0) {
            datePaint.setColor(0xff333333);
            bigPaint.setColor(0xff333333);
        } else if (mode == 1) {
            datePaint.setColor(0xffbb353e);
            bigPaint.setColor(0xffbb353e);
        }
        
        // Sizes are 13, 45 and 13 dp in pixels, and the date and big texts are centered on their x
        // coordinate.
        datePaint.setTextSize(13 * density);
        bigPaint.setTextSize(45 * density);
        textPaint.setTextSize(13 * density);
        datePaint.setTextAlign(Paint.Align.CENTER);
        bigPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void setPreviewData() {
        setData("24", "7", "明天", "九月初五", "星期二", "冲虎", "丁酉年 庚戌月 甲申日", "星神：金匮", "十二神：开日", 1, false, "二十八宿：虚", true, "结婚");
    }

    /**
     * @param solarDay     紧凑模式下以大字显示的日期
     * @param dayNumber    日期文字
     * @param tomorrowDate 日期下方的标签
     * @param lunarDate    农历日
     * @param weekday      周几
     * @param clashAnimal  冲日
     * @param ganzhiDate   干支日期
     * @param starGod      星神
     * @param godOfDay     与星神同一行显示的文字
     * @param mode         颜色模式：0 或 1
     * @param isCompact    是否模式Compact ， true--Compact   false----正常
     * @param lunarMansion 二十八宿
     * @param isYi         判断宜或者忌
     * @param activityName 宜或者忌的活动名称
     */
    public void setData(String solarDay, String dayNumber, String tomorrowDate, String lunarDate, String weekday, String clashAnimal, String ganzhiDate, String starGod, String godOfDay, @State int mode, boolean isCompact, String lunarMansion, boolean isYi, String activityName) {
        // Values are stored as given; onDraw skips most rows whose strings are empty.
        this.solarDay = solarDay;
        this.dayNumber = dayNumber;
        this.tomorrowLabel = tomorrowDate;
        this.lunarDate = lunarDate;
        this.weekday = weekday;
        this.clashAnimal = clashAnimal;
        this.starGod = starGod;
        this.godOfDay = godOfDay;
        this.ganzhiDate = ganzhiDate;
        this.mode = mode;
        this.isYi = isYi;
        this.activityLabel = activityName;
        this.isCompact = isCompact;
        this.lunarMansion = lunarMansion;
        // Outside the editor, colors follow the new mode, compact flag and isYi, and updateColors
        // also requests a redraw.
        if (!isInEditMode()) {
            updateColors();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The measured size is used without padding; lines at 0.5 offsets center the 1 px strokes
        // on the edge pixels.
        int width = getMeasuredWidth(), height = getMeasuredHeight();

        // Draw lines
        canvas.drawLine(0.5f, 0.5f, width, 0.5f, linePaint);
        canvas.drawLine(0.5f, height - 0.5f, width - 0.5f, height - 0.5f, linePaint);
        canvas.drawLine(0.5f, 0.5f, 0.5f, height - 0.5f, linePaint);
        canvas.drawLine(width - 0.5f, 0.5f, width - 0.5f, height - 0.5f, linePaint);

        // A running x offset for the right column: each text row overwrites it with its width plus
        // trailing spaces, and godOfDay and the clash text are placed after whatever value the
        // rows before them left.
        float lunarMansionWidth = 0;
        if (!TextUtils.isEmpty(dayNumber)) {
            String dayText;
            if (isCompact) {
                dayText = dayNumber + "";
            } else {
                // Normal mode joins both values with a dot; the editor preview gives 7.24.
                dayText = dayNumber + "." + solarDay;
            }
            canvas.drawText(dayText, padding1 * density, 72 * density, datePaint);
        }

        if (isCompact) {
            // bigPaint's size is set on every frame because both modes share the paint with
            // different sizes: 45 dp here and 14 dp below.
            bigPaint.setTextSize(45 * density);
            if (!TextUtils.isEmpty(solarDay)) {
                canvas.drawText(solarDay, padding1 * density, 50 * density, bigPaint);
            }
        } else {
            bigPaint.setTextSize(14 * density);
            canvas.drawText(activityLabel, 0 + (padding1 + 10) * density, 50 * density, bigPaint);
            Bitmap icon = isYi ? yiBitmap : jiBitmap;
            if (icon != null) {
                // The icon sits left of the centered label: its right edge is at (padding1 + 8) dp
                // minus half the label width, 2 dp before the label's left edge.
                lunarMansionWidth = bigPaint.measureText(activityLabel) / 2 + icon.getWidth();
                float y = 36 * density;
                canvas.drawBitmap(icon, (padding1 + 8) * density - lunarMansionWidth, y, bigPaint);
            }
        }

        // 明天
        if (!TextUtils.isEmpty(tomorrowLabel)) {
            canvas.drawText(tomorrowLabel, padding1 * density, 90 * density, datePaint);
        }

        if (!TextUtils.isEmpty(lunarDate) && !TextUtils.isEmpty(weekday)) {
            textPaint.setColor(0xff666666);
            canvas.drawText(lunarDate + "  " + weekday, padding2 * density, 31 * density, textPaint);
            // The two trailing spaces are measured so that the width includes a gap, though the
            // next drawn row overwrites it.
            lunarMansionWidth = textPaint.measureText(lunarDate + "  " + weekday + "  ");
        }

        if (!TextUtils.isEmpty(ganzhiDate)) {
            textPaint.setColor(0xff333333);
            canvas.drawText(ganzhiDate, padding2 * density, 56 * density, textPaint);
            lunarMansionWidth = textPaint.measureText(ganzhiDate + "  ");
        }

        if (!TextUtils.isEmpty(starGod)) {
            textPaint.setColor(0xff333333);
            canvas.drawText(starGod, padding2 * density, 81 * density, textPaint);
            // Four trailing spaces make the gap before godOfDay; if starGod is empty, godOfDay
            // follows the width left by the ganzhi row or an earlier row instead.
            lunarMansionWidth = textPaint.measureText(starGod + "    ");
        }

        if (!TextUtils.isEmpty(godOfDay)) {
            textPaint.setColor(0xff333333);
            canvas.drawText(godOfDay, padding2 * density + lunarMansionWidth, 81 * density, textPaint);
        }

        if (!TextUtils.isEmpty(lunarMansion)) { // 二十八宿
            textPaint.setColor(0xff333333);
            canvas.drawText(lunarMansion, padding2 * density, 106 * density, textPaint);
            // The clash text follows this row's width plus four spaces; without a mansion, it uses
            // whatever width an earlier row left.
            lunarMansionWidth = textPaint.measureText(lunarMansion + "    ");
        }

        if (!TextUtils.isEmpty(clashAnimal)) { // 冲煞生肖
            textPaint.setColor(0xff333333);
            String clashText = context.getString(R.string.alc_almanac_zeri_item_no_animal, clashAnimal);
            canvas.drawText(clashText, padding2 * density + lunarMansionWidth, 106 * density, textPaint);
        }
    }

    /**
     * 重写View的测量尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);// 用于测量自定义控件的宽高
        // Width comes from the spec whatever its mode, while height is fixed at 126 dp, for
        // example 378 px at density 3.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),  (int) (126 * density));  // 设置控件的大小，单位为像素
    }

}
