/*
 * Lets a view be moved by dragging, optionally only after the finger has been down for a set time.
 * Both public methods install a TouchListener that records the press position and time on
 * ACTION_DOWN, then on each ACTION_MOVE shifts the view by the offset from that press point.
 */
package calravio.talvavan.com.lib.utils;

import android.view.MotionEvent;
import android.view.View;

public class DragViewUtil {
    public static void enableDrag(View view) {
        enableDragWithDelay(view, 0);
    }

    /**
     * 设置view为可拖动浮动的
     *
     * @param view
     * @param delayMillis 延迟多久后才可以使用view的拖动功能
     */
    public static void enableDragWithDelay(View view, long delayMillis) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new TouchListener(delayMillis));
    }

    private static class TouchListener implements View.OnTouchListener {
        private long delayMillis;
        private float startX;
        private float startY;
        private long downTime;

        private TouchListener() {

        }

        private TouchListener(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //只有按下手指的时间大于delayMillis的摸额时候才可以执行具体的移动动作
                    if (System.currentTimeMillis() - downTime < delayMillis) {
                        break;
                    }
                    // Coordinates are relative to the view, so after each shift the finger sits at
                    // the press point again: press at x=20, move to x=30, shift by 10.
                    float moveX = event.getX() - startX;
                    float moveY = event.getY() - startY;
                    if (moveX == 0 || moveY == 0) {
                        break;
                    }

                    int left = (int) (v.getLeft() + moveX);
                    int right = (int) (v.getRight() + moveX);
                    int top = (int) (v.getTop() + moveY);
                    int bottom = (int) (v.getBottom() + moveY);
                    v.layout(left, top, right, bottom);
                    v.getLayoutParams();
                    break;
            }
            // Returning false leaves each event to the view's own touch handling as well.
            return false;
        }
    }
}
