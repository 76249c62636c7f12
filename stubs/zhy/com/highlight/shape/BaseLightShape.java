// Stand-in for HighLight's BaseLightShape (zhy.com.highlight, not served): draws the lit shape
// of a highlighted view onto the mask bitmap.
package zhy.com.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class BaseLightShape {
    protected float blurRadius;

    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);

    protected abstract void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy);
}
