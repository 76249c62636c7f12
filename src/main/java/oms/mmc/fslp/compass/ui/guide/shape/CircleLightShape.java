/*
 * Paints a filled circle for the guide overlay into the given bitmap, centred on the highlighted
 * view's rectangle with a radius of half its shorter side. A solid blur mask softens the edge only
 * when blurRadius is positive, and resetRectF4Shape insets that rectangle first.
 */
package oms.mmc.fslp.compass.ui.guide.shape;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * 圆形高亮
 */
public class CircleLightShape extends BaseLightShape {

    @Override
    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        Canvas canvas = new Canvas(bitmap);
        // 抗锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // 设置模糊效果滤镜
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }

        // 以高亮区域中心为圆心，短边的一半为半径绘制圆形
        RectF rectF = viewPosInfo.rectF;
        float centerX = rectF.left + rectF.width() / 2;
        float centerY = rectF.top + rectF.height() / 2;
        // Half the shorter side keeps the circle inside the rectangle, e.g. a 200 by 120 rectangle
        // gives radius 60.
        float radius = Math.min(rectF.width(), rectF.height()) / 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void resetRectF4Shape(RectF rectF, float dx, float dy) {
        // Positive offsets shrink each side by that amount and negative ones enlarge it.
        rectF.inset(dx, dy);
    }
}
