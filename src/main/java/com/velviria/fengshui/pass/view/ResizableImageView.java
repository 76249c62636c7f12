/*
 * Measures an image view so it spans the width it is offered and takes the height that keeps the
 * drawable's proportions. Whenever that height cannot be worked out, the platform's own measuring
 * applies.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image that fills the given width and takes the height its picture's aspect ratio asks for. */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Drawables without an intrinsic size fall through to the default measure; a plain colour
        // drawable, for example, reports -1.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width > 0) {
                // Integer division truncates. Width 1080 with a 400×300 picture gives 1080*300/400
                // = 810. The height spec is ignored on this path.
                setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
