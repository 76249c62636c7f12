/*
 * Draws a StaticLayout through the inherited matrix, taking its size from the layout.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;
import android.text.StaticLayout;

public class TextDraw extends MatrixDraw {
    private StaticLayout layout;

    public TextDraw(StaticLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void draw(Canvas canvas) {
        // The matrix is concatenated inside save and restore, so it does not carry over to other
        // elements drawn on the same canvas.
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public float getWidth() {
        return layout.getWidth();
    }

    @Override
    public float getHeight() {
        return layout.getHeight();
    }

}
