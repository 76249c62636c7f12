/*
 * Draws user label text in vertical columns over an image. Setting a label stores it and
 * invalidates; onDraw then draws the image, turns the label and its linked next label into
 * newline-separated lines, and draws each line as a column of single characters. Columns run right
 * to left: the first label starts near the right edge, the second at a point computed from its
 * line count. One Paint, with an optional asset font and a scalable size, serves all measuring and
 * drawing.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import oms.mmc.R;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.util.Util;

public class FuView extends AppCompatImageView {

    private Paint paint;
    private UserLabel label = null;

    public FuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // An optional MMCFont attribute names a font file in assets; without it the default
        // typeface stays. Text starts black at 14sp converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCFontText);
        String mmcFont = a.getString(R.styleable.OMSMMCFontText_MMCFont);
        if (!Util.isEmpty(mmcFont)) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), mmcFont);
            paint.setTypeface(tf);
        }
        a.recycle();
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    private void drawLabels(Canvas canvas) {
        if (label == null) {
            return;
        }

        // Despite the name, this is the width of one glyph, used as the column width.
        float wordHeight = getTextWidth();
        String label1 = buildLabelText(this.label);
        if (!TextUtils.isEmpty(label1)) {
            // The first label's columns start 23px inside the right edge and move left.
            int pading = 20 + 3;
            drawWrappedText(canvas, label1, getWidth() - pading, 0);
            UserLabel label2 = this.label.next;
            if (label2 != null) {
                String label2Text = buildLabelText(label2);
                if (TextUtils.isEmpty(label2Text)) {
                    return;
                }
                int wordLange = 0;
                if (!TextUtils.isEmpty(this.label.next.labelName)) {
                    wordLange ++;
                }
                if (!TextUtils.isEmpty(this.label.next.jiaRen)) {
                    wordLange ++;
                }
                if (!TextUtils.isEmpty(this.label.next.time)) {
                    wordLange ++;
                }
                if (!TextUtils.isEmpty(this.label.next.addr)) {
                    wordLange ++;
                }

                // The second label starts 23px plus one column per line built by buildLabelText,
                // plus 7px between columns. With a 20px glyph and three fields: 23+60+14 = 97.
                float x = pading + wordHeight * wordLange + (wordLange - 1) * 7;
                drawWrappedText(canvas, label2Text, x, 0);
            }
        }
    }

    /**
     * Ceiling of descent minus ascent, the full line height in pixels, used as the step between
     * characters in a column.
     */
    private float getTextHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (float) Math.ceil(metrics.descent - metrics.ascent);
    }

    /**
     * Width of one fixed wide glyph, taken as the width of every column.
     */
    private float getTextWidth() {
        return paint.measureText("字");
    }

    /**
     * Each present field becomes its own line, joined by newlines with none leading. The first
     * line appears only when labelName is set and then also holds name; the jiaRen line gets a
     * fixed prefix. With no field set the result is empty and drawLabels draws nothing.
     */
    private String buildLabelText(UserLabel label) {
        String labelText = "";
        if (!TextUtils.isEmpty(label.labelName)) {
            labelText += label.labelName + " " + label.name;
        }
        if (!TextUtils.isEmpty(label.jiaRen)) {
            labelText = labelText + (TextUtils.isEmpty(labelText) ? "" : "\n");
            labelText += "家人 " + label.jiaRen;
        }

        if (!TextUtils.isEmpty(label.time)) {
            labelText = labelText + (TextUtils.isEmpty(labelText) ? "" : "\n");
            labelText += label.labelTime + " " + label.time;
        }
        if (!TextUtils.isEmpty(label.addr)) {
            labelText = labelText + (TextUtils.isEmpty(labelText) ? "" : "\n");
            labelText += label.labelAddr + " " + label.addr;
        }
        return labelText;
    }

    /**
     * x is the right edge of the first column; the first character's width becomes the width of
     * every column and moves x left onto it.
     */
    private void drawWrappedText(Canvas canvas, String text, float x, float y) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float wordHeight = getTextHeight();
        char[] chars = text.toCharArray();
        float mWidth = 0.f;
        for (char word: chars) {
            String only = String.valueOf(word);
            if (mWidth == 0.f) {
                mWidth = paint.measureText(only);
                x -= mWidth;
            }
            if ("\n".equals(only)) {
                // A newline starts the next column to the left, 7px apart, back at the top.
                x -= mWidth + 7;
                y = 0;
            } else {
                // A column's first character and any space advance 23px, others one line height:
                // 23, 43, 63 for a 20px line.
                if (" ".equals(only) || y == 0) {
                    y += 23;
                } else {
                    y += wordHeight;
                }
                // When the glyph would pass the bottom margin, it wraps to a new column one line
                // height below the top padding.
                if (y > getHeight() - wordHeight - 20 - 3) {
                    y = getPaddingTop() + wordHeight;
                    x -= mWidth + 7;
                }
                // ascent is negative, so subtracting it makes y the top of the glyph rather than
                // its baseline.
                canvas.drawText(only, x, y - fm.ascent, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions while drawing are printed and swallowed instead of propagating out of onDraw.
        try {
            super.onDraw(canvas);
            canvas.save();
            drawLabels(canvas);
            canvas.restore();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Multiplies the current size, so calls compound: 42px at 0.25 gives 10.5px, and a second call
     * 2.625px.
     */
    public void setFontSize(float n) {
        paint.setTextSize(paint.getTextSize() * n);
    }

    public void setUserLabel(UserLabel label) {
        // Invalidating makes the next draw pass use the new label; null clears the labels.
        this.label = label;
        invalidate();
    }
}
