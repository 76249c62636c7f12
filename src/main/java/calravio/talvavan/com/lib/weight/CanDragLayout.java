/*
 * Records where each touch went down and, when it is lifted within 10 px of that point on both
 * axes, calls the listener.
 */
package calravio.talvavan.com.lib.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The frame of the floating icon: a tap (not a drag) reports to its listener. */
public class CanDragLayout extends FrameLayout {

    public interface OnDragLayoutClickListener {
        void onDragLayoutClick();
    }

    private OnDragLayoutClickListener listener;
    /**
     * Raw screen coordinates, so the layout moving under the finger does not change the
     * comparison.
     */
    private float downX;
    private float downY;

    public CanDragLayout(Context context) {
        super(context);
    }

    public CanDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragLayoutClickListener(OnDragLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null
                && Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
            listener.onDragLayoutClick();
        }
        // Every event still goes to super, tap or not, so children and drag handling see it.
        return super.dispatchTouchEvent(event);
    }
}
