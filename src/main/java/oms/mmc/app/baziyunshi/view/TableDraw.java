/*
 * Draws the horizontal lines of a chart grid as dashed strokes across a rectangle, and converts
 * column and row indexes into x and y coordinates inside it so other draws can place points on the
 * same grid. Row 0 lies on the bottom edge and rows count upward.
 */
package oms.mmc.app.baziyunshi.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import oms.mmc.widget.graphics.anim.ElementDraw;

public class TableDraw extends ElementDraw {
    private RectF bounds;
    private Paint paint;
    private int rowCount;
    private int columnCount;

    public TableDraw(int left, int top, int right, int bottom) {
        bounds = new RectF(left, top, right, bottom);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void draw(Canvas canvas) {
        Path path;
        float y;
        // 画出每一行的虚线
        for (int i = 0; i < (rowCount) + 1; i++) {
            y = getRowY(i);
            path = new Path();
            path.moveTo(bounds.left, y);
            path.lineTo(bounds.right, y);
            DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            paint.setPathEffect(pathEffect);
            canvas.drawPath(path, paint);
        }
    }

    public float getColumnX(int count) {
        // This is float division: with left 10, width 300 and columnCount 6, index 2 gives 10 + 50
        // × 2 = 110, and index columnCount lands on the right edge.
        return bounds.left + bounds.width() / columnCount * count;
    }

    public float getRowY(int count) {
        return bounds.bottom - bounds.height() / rowCount * count;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setStrokeWidth(float scale) {
        paint.setStrokeWidth(scale);
    }
}
