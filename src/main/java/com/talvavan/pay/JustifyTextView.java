/*
 * Draws its own text line by line so that each wrapped line except the last is stretched to the
 * view's width. onDraw walks the Layout's lines, advances a shared baseline, and hands each
 * justifiable line to drawJustifiedLine. That method draws the line one character at a time with
 * equal extra spacing. A leading pair of ASCII or full-width spaces is drawn first at its natural
 * width.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int viewWidth;
    private int lineBaseline;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawJustifiedLine(Canvas canvas, int start, String line, float lineWidth) {
        float startX = 0;
        if (hasLeadingSpaces(start, line)) {
            String spaces = "  ";
            canvas.drawText(spaces, 0, lineBaseline, getPaint());
            float spacesWidth = Layout.getDesiredWidth(spaces, getPaint());
            startX += spacesWidth;
            // The two ASCII spaces are drawn here and removed from the rest of the line.
            line = line.substring(2);
        }
        float charSpacing = 0;
        int i = 0;
        int charsCount = line.length() - 1;
        // A pair of full-width spaces is drawn as one unit at natural width, and stretching starts
        // after it.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            String s = line.substring(0, 2);
            float sWidth = Layout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, startX, lineBaseline, getPaint());
            startX += sWidth;
            i = 2;
        }
        // The width left over after the line's natural width is shared out after each character.
        // For example, viewWidth 300, lineWidth 280 and 11 characters give 2px per gap.
        charSpacing = (viewWidth - lineWidth) / charsCount;
        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cWidth = Layout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, startX, lineBaseline, getPaint());
            startX += cWidth + charSpacing;
        }
    }

    private boolean hasLeadingSpaces(int start, String line) {
        // Needs more than three characters so that some remain after the two spaces are stripped.
        // The start argument is not consulted.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean isJustifiable(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        lineBaseline = 0;
        // The first baseline sits one text size below the top of the view; padding is not added.
        lineBaseline += getTextSize();
        Layout layout = getLayout();
        if (layout != null) {
            int lineHeight = 0;
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            // Line advance is ceil(descent - ascent), scaled by the layout's spacing multiplier,
            // plus its extra spacing. For example, 37.2 rounds up to 38, and 38 × 1.0 + 4 gives
            // 42.
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            lineHeight += textHeight;
            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float lineWidth = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // Empty lines, lines ending in a newline and the final line are drawn unstretched
                // at x 0.
                if (isJustifiable(line) && i < layout.getLineCount() - 1) {
                    drawJustifiedLine(canvas, lineStart, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, lineBaseline, paint);
                }
                lineBaseline += lineHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
