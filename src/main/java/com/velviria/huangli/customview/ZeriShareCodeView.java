/*
 * Draws a share-card footer directly on a canvas: a vertical date block near the top centre and,
 * anchored to the bottom edge, a caption, a QR drawable above it and an optional icon above that.
 * The constructor reads sizes, colours and an optional typeface from attributes, and initPaints
 * then builds the two paints from them. setTextAndLines supplies the date text and the
 * second-column list and triggers a redraw. onDraw runs drawLines then drawBottom, and every
 * vertical step in drawLines is derived from getCharWh, which measures one sample glyph with the
 * main paint.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velviria.fengshui.lib_base.utils.FontManager;
import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.List;

public class ZeriShareCodeView extends View {

    ColorStateList textColor = null;
    TextPaint textPaint;
    Drawable qrCode;

    /**
     * Pixel gap between the two text columns; drawLines puts half of it on each side of the centre
     * line.
     */
    int drawablePadding = 10;// 文字列之间的距离
    int textSize = 15;//文本大小
    String text = "";
    Typeface typeface;// 字体

    //  底部文本
    List<String> lines = new ArrayList<>();
    TextPaint bottomTextPaint;
    int bottomTextSize = 15, bottomTextColor;
    Drawable icon;
    String bottomText;

    //  画路径
    Path path = new Path();

    public ZeriShareCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeriShareCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HLZeriShareContentItemView);

        // The src and text attributes become the optional icon and the caption that drawBottom
        // paints.
        icon = ta.getDrawable(R.styleable.HLZeriShareContentItemView_android_src);//图片
        bottomText = (String) ta.getText(R.styleable.HLZeriShareContentItemView_android_text);

        textColor = ta.getColorStateList(R.styleable.HLZeriShareContentItemView_android_textColor);
        textSize = ta.getDimensionPixelSize(R.styleable.HLZeriShareContentItemView_android_textSize, textSize);
        drawablePadding = ta.getDimensionPixelSize(R.styleable.HLZeriShareContentItemView_android_drawablePadding, drawablePadding);
        String face = ta.getString(R.styleable.HLZeriShareContentItemView_zeri_share_text_face);
        // A face value starting with "http" is loaded as a remote typeface and any other non-blank
        // value through the local loader; a missing or blank value keeps the default typeface.
        if (face != null && face.length() > 0 && face.trim().length() > 0) {
            if (face.startsWith("http")) {
                typeface = FontManager.loadRemoteTypeface(face);
            } else {
                typeface = FontManager.loadTypeface(context, face);
            }
        }

        bottomTextSize = ta.getDimensionPixelSize(R.styleable.HLZeriShareContentItemView_bottomTextSize, bottomTextSize);
        bottomTextColor = ta.getColor(R.styleable.HLZeriShareContentItemView_bottomTextColor, 0xff666666);

        ta.recycle();

        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xff333333);
        }

        //二维码
        qrCode = getResources().getDrawable(R.drawable.almanac_zeri_share_qrcode);

        // Runs last because the paints copy textColor, textSize, typeface and the bottom text
        // values read above.
        initPaints();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public void setTextAndLines(String text, List<String> lines) {
        this.text = text;
        this.lines = lines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLines(canvas);
        drawBottom(canvas);
    }

    private void drawLines(Canvas canvas) {
        // Nothing is drawn until both the main text and at least one line are present.
        if (TextUtils.isEmpty(text) || lines.size() <= 0) {
            return;
        }

        //  中心位置
        int centerX = getWidth() / 2;
        // 每个字距离中心的距离
        int dPadding = drawablePadding / 2;

        // The first baseline sits 20 dp below the top plus one glyph height, because drawText
        // takes a baseline rather than a top edge.
        int top = dpToPx(getContext(), 20) + getCharWh()[1];
        //  先写第一列 从上到下
        for (int i = 0; i < text.length(); i++) {
            // The paint is right-aligned, so each character ends half the padding left of centre;
            // each following baseline is one glyph height plus 5 px lower, e.g. glyph height 30
            // gives baselines at top, top + 35, top + 70.
            canvas.drawText(String.valueOf(text.charAt(i)), centerX - dPadding, top + (getCharWh()[1] + 5) * i, textPaint);
        }

        // With right alignment this x puts the glyph's right edge one glyph width past the gap, so
        // the second column begins at centerX + dPadding.
        int left = centerX + dPadding + getCharWh()[0];
        int leftPadding = Math.abs(getCharWh()[1] - getCharWh()[0]);
        // x of the vertical path for rotated entries: one glyph height left of left plus the
        // absolute height-width difference, e.g. width 28, height 30 and left 233 give 233 - 30 +
        // 2 = 205.
        int lastLeft = left - getCharWh()[1] + leftPadding;
        //  从上到下 第二列，奇数项沿竖直路径旋转绘制
        for (int i = 0; i < lines.size(); i++) {

            String line = lines.get(i);
            int len = line.length();
            // Entries 1, 3 and 5 are drawn as one rotated run along a downward path, all others
            // one character per row; top carries over, so each entry starts where the previous one
            // ended.
            if (i == 1 || i == 3 || i == 5) {
                path.reset();

                path.moveTo(lastLeft, top - getCharWh()[1]);

                // A rotated run advances top by its measured text width instead of by
                // per-character rows.
                top += (int) textPaint.measureText(line);

                path.lineTo(lastLeft, top);

                // The horizontal offset of minus one glyph height moves the run back along the
                // downward path, that is, upward.
                canvas.drawTextOnPath(line, path, -getCharWh()[1], 0, textPaint);
            } else {
                for (int i1 = 0; i1 < len; i1++) {
                    canvas.drawText(String.valueOf(line.charAt(i1)), left, top + (getCharWh()[1] + 5) * i1, textPaint);
                }
                // Moves past the stacked characters, e.g. 4 characters at glyph height 30 advance
                // top by 4 × 35 = 140.
                top += (getCharWh()[1] + 5) * len;
            }
        }
    }

    private void drawBottom(Canvas canvas) {
        // The caption is centred horizontally, with its descent 15 dp above the bottom edge.
        float x = getWidth() / 2 - bottomTextPaint.measureText(bottomText) / 2;
        float y = getHeight() - dpToPx(getContext(), 15) - bottomTextPaint.descent();

        canvas.drawText(bottomText, x, y, bottomTextPaint);

        int width;
        // The QR side is its intrinsic width capped at 90% of the view width, e.g. a 600 px view
        // and a 700 px drawable give 540 px; it is drawn as a square.
        if (getQrCodeWidth() < getWidth() * 0.9f) {
            width = getQrCodeWidth();
        } else {
            width = (int) (getWidth() * 0.9f);
        }
        int startX = getWidth() / 2 - width / 2;
        int endX = startX + width;
        // The QR bottom sits 10 dp above the caption's ascent line; ascent is negative, so adding
        // it moves upward.
        int endY = (int) (y + bottomTextPaint.ascent() - dpToPx(getContext(), 10));
        int startY = endY - width;
        qrCode.setBounds(startX, startY, endX, endY);
        qrCode.draw(canvas);

        // The icon keeps its intrinsic size, centred horizontally, with its bottom 20 dp above the
        // QR top.
        if (icon != null) {
            startX = getWidth() / 2 - icon.getIntrinsicWidth() / 2;
            endY = startY - dpToPx(getContext(), 20);
            startY = endY - icon.getIntrinsicHeight();
            endX = startX + icon.getIntrinsicWidth();
            icon.setBounds(startX, startY, endX, endY);
            icon.draw(canvas);
        }
    }

    private void initPaints() {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG | TextPaint.DITHER_FLAG);

        textPaint.setColor(textColor.getColorForState(getDrawableState(), 0));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(textSize);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }

        bottomTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG | TextPaint.DITHER_FLAG);
        bottomTextPaint.setColor(bottomTextColor);
        bottomTextPaint.setTextSize(bottomTextSize);
    }

    private int getQrCodeWidth() {
        return qrCode != null ? qrCode.getIntrinsicWidth() : -1;
    }

    /**
     * Tight bounds of one sample glyph, recomputed on each call, serve as the unit width and
     * height for the column layout.
     */
    private int[] getCharWh() {
        int[] size = new int[2];

        Rect rect = new Rect();
        textPaint.getTextBounds("顺", 0, 1, rect);
        size[0] = rect.right - rect.left;
        size[1] = rect.bottom - rect.top;

        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
