/*
 * Element that draws its RectF with its Paint; both are default-constructed, so the rect starts at
 * all zeros.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectDraw extends ElementDraw{
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    
    @Override
    protected void draw(Canvas canvas) {
        canvas.drawRect(rect, paint);
    }
}
