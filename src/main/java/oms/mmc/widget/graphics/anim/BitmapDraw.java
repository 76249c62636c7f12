/*
 * Draws one bitmap through the inherited matrix with a Paint whose alpha can be changed; the size
 * used for centering and scaling is the bitmap's pixel size.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapDraw extends MatrixDraw {
    private Bitmap bitmap;
    private Paint paint;
    public BitmapDraw(Bitmap bit) {
        initPaint();
        setBitmap(bit);
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void draw(Canvas canvas) {
        // The matrix maps bitmap pixels onto the canvas, so MatrixDraw translations and scales
        // apply here.
        canvas.drawBitmap(bitmap, getMatrix(), paint);
    }

    @Override
    public float getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public float getWidth() {
        return bitmap.getWidth();
    }

    public void setAlpha(int alpha) {
        // Takes 0 to 255 and applies to every later draw of this bitmap.
        paint.setAlpha(alpha);
    }

    public void setBitmap(Bitmap bitmap) {
    	this.bitmap = bitmap;
    }
}
