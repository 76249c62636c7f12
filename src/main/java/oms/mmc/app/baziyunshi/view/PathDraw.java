/*
 * Fills or strokes a single Path with an antialiased Paint whose colour, stroke width and style
 * callers set through the three setters. The path is kept by reference, so points added to it
 * after construction still appear when draw runs.
 */
package oms.mmc.app.baziyunshi.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import oms.mmc.widget.graphics.anim.ElementDraw;

//路径绘制者
public class PathDraw extends ElementDraw {
    private Path path;
    private Paint paint;

    public PathDraw(Path path){
        this.path = path;
        paint=new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawPath(path,paint);
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    public void setStrokeWidth(float strokeWidth){
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStyle(Paint.Style style){
        paint.setStyle(style);
    }

}
