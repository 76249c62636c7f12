/*
 * Draws a scrollable column of adapter items around a current index and turns drags and flings
 * into index changes. A pixel offset holds the part of a move smaller than one item. scrollBy adds
 * to it and turns each whole item height into a step of the index, onDraw shifts the items by it,
 * and a final short Scroller run brings it back to zero. Changing listeners hear every index
 * change through setCurrentItem, including those made while scrolling or when the adapter shrinks.
 * Scrolling listeners hear when a drag or fling starts and when the wheel has settled.
 */
package oms.mmc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.wheel.WheelViewAdapter;

/**
 * A vertical picker wheel: the adapter's items in a column, the current one in the middle between
 * two lines. Dragging or flinging moves it, and it settles on the nearest item. With cyclic on,
 * the items wrap around.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private int itemHeight;
    /** How far the items are moved from their resting place, in pixels (down is positive). */
    private int offset;
    private float lastY;
    private boolean scrolling;
    private final Scroller scroller;
    private int lastScrollerY;
    private android.view.VelocityTracker velocity;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Runs on each adapter change and once for each new adapter: moves the current item inside the
     * new range, e.g. index 30 becomes 27 for 28 items, and drops the cached item height so it is
     * measured again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && currentItem >= adapter.getItemsCount()) {
                setCurrentItem(Math.max(0, adapter.getItemsCount() - 1));
            }
            itemHeight = 0;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered so its later changes no longer reach this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index outside the items wraps when cyclic and is ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // floorMod wraps negatives too, e.g. -1 with 12 items gives 11.
            index = Math.floorMod(index, count);
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy, so one may add listeners while being notified.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private View itemView(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
            return null;
        }
        // Each call asks the adapter for a fresh view with nothing to reuse; before the first
        // layout the width is left unspecified.
        View view = adapter.getItem(Math.floorMod(index, count), null, null);
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view;
    }

    private int itemHeight() {
        if (itemHeight == 0) {
            View view = itemView(currentItem);
            // The height is taken from the current item and cached; 40 px is used when there is no
            // view or it measures zero.
            itemHeight = view == null || view.getMeasuredHeight() == 0 ? 40 : view.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = itemView(currentItem);
        int width = view == null ? 0 : view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        // Width fits the current item plus padding; height is visibleItems rows, e.g. 5 × 40 = 200
        // px.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = itemHeight();
        int center = getHeight() / 2;
        // With 5 visible items half is 3, so 7 items are drawn: one extra on each side so an item
        // scrolling in at an edge is already there.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View view = itemView(currentItem + i);
            if (view == null) {
                continue;
            }
            view.layout(0, 0, getWidth(), view.getMeasuredHeight());
            canvas.save();
            // The item i rows from the current one is drawn at center - h/2 + i·h + offset,
            // centered across the width.
            canvas.translate((getWidth() - view.getMeasuredWidth()) / 2f, center - h / 2f + i * h + offset);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines frame the current item's row.
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        if (velocity == null) {
            velocity = android.view.VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling, and the parent is told not to intercept so
                // vertical drags inside a scrolling parent stay with the wheel.
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                scrollBy((int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. Above 300 the wheel flings over a wide range;
                // otherwise it settles on the nearest item in 200 ms. lastScrollerY is reset
                // because each scroller run starts at 0.
                velocity.computeCurrentVelocity(1000);
                int vy = (int) velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                lastScrollerY = 0;
                if (Math.abs(vy) > 300) {
                    startScrolling();
                    scroller.fling(0, 0, 0, vy, 0, 0, -100000, 100000);
                } else {
                    scroller.startScroll(0, 0, 0, justifyDistance(), 200);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true, also for the down event, keeps the rest of the gesture coming here.
        return true;
    }

    /** Distance that moves the items back to the nearest resting place. */
    private int justifyDistance() {
        int h = itemHeight();
        // For h = 40: offset 25 gives 15 (on to the next item), offset 10 gives -10 (back), offset
        // -25 gives -15.
        return Math.abs(offset) > h / 2 ? (offset > 0 ? h - offset : -h - offset) : -offset;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void scrollBy(int dy) {
        offset += dy;
        int h = itemHeight();
        // A positive offset moves the items down, so the index goes back by whole items; division
        // truncates toward zero, e.g. offset 95 with h 40 gives 2 steps and leaves 15.
        int steps = offset / h;
        int count = adapter.getItemsCount();
        int target = currentItem - steps;
        if (!cyclic) {
            // Without cycling the index stops at the ends, and the offset is capped so at most
            // half an item shows past the first or last one: current 1, offset 130, h 40 gives
            // target 0, offset min(130, 60) = 60, then 20 after the step.
            if (target < 0) {
                steps = currentItem;
                target = 0;
                offset = Math.min(offset, h / 2 + steps * h);
            } else if (target >= count) {
                steps = currentItem - count + 1;
                target = count - 1;
                offset = Math.max(offset, -h / 2 + steps * h);
            }
        }
        offset -= steps * h;
        setCurrentItem(target);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each frame passes the scroller's movement since the last frame to
        // scrollBy.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // A fling that stops between items is followed by a short scroll to the nearest one.
            if (scroller.isFinished() && offset != 0) {
                lastScrollerY = 0;
                scroller.startScroll(0, 0, 0, justifyDistance(), 200);
            }
            invalidate();
        } else if (scrolling && offset == 0) {
            // Listeners hear the finish only when the scroller is idle and the wheel rests exactly
            // on an item.
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        } else if (scrolling) {
            // The scroller has stopped but the wheel is still between items, so another settling
            // scroll starts.
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, justifyDistance(), 200);
            invalidate();
        }
    }
}
