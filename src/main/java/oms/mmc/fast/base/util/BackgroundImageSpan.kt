/*
 * Draws a run of text as centered white 12sp text over a stretched drawable background. Android
 * calls getSize first, which measures the text, adds padding on both sides and caches the total in
 * width. draw then reuses that cached width for both the background bounds and the horizontal
 * centering, so draw relies on getSize having run for the same span.
 */
package oms.mmc.fast.base.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.DrawableRes
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.base.ext.getDrawable
import oms.mmc.fast.base.ext.spToPx

/**
 * 绘制带背景的span
 */
class BackgroundImageSpan(@DrawableRes drawableRes: Int) : ReplacementSpan() {
    /**
     * The background given to the constructor; drawBackground draws nothing if getDrawable returns null.
     */
    @DrawableRes
    private var drawableRes = drawableRes
    /**
     * Horizontal padding in pixels per side, computed once from 2dp when the companion
     * initializes.
     */
    private var padding = paddingPx
    /**
     * Last total width returned by getSize; zero until getSize runs.
     */
    private var width = 0

    private fun drawBackground(
        canvas: Canvas,
        width: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
    ) {
        // If the resource can't be resolved the background is skipped, but draw still draws the
        // text.
        val drawable = getDrawable(drawableRes) ?: return
        canvas.save()
        // 位置矫正
        canvas.translate(x, top.toFloat())
        // After translating to (x, top) the bounds start at the origin, so the drawable covers
        // width by the line height; restore then undoes the translation.
        drawable.setBounds(0, 0, width, bottom - top)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // 绘制上背景
        drawBackground(canvas, width, x, top, y, bottom)
        paint.textSize = 12f.spToPx()
        paint.color = -0x1
        // 绘制距离
        val textWidth = paint.measureText(text, start, end)
        val fontMetrics = paint.fontMetrics
        val fontHeight = fontMetrics.descent - fontMetrics.ascent - 4
        // Centers the text within width, e.g. x 0, width 40 and textWidth 30 give a start of 20 -
        // 15 = 5.
        canvas.drawText(
            text,
            start,
            end,
            x + width / 2f - textWidth / 2f,
            top + (y - top) / 2f + fontHeight / 2,
            paint,
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        val measureText = paint.measureText(text, start, end)
        // 计算
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        // For example, text measuring 30.7px with a padding of 5 gives 30 + 10 = 40, because the
        // fractional part is truncated.
        width = measureText.toInt() + padding * 2
        return width
    }

    companion object {
        private val paddingPx = 2.dpToPxInt()
    }
}
