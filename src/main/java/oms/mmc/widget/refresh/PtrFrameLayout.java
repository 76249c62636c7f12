/*
 * Lets the first non-header child be pulled down to reveal the header above it.
 * onInterceptTouchEvent takes over a downward drag once the handler allows it. onTouchEvent turns
 * the finger distance into offset, which places both content and header, and on release either
 * refreshes or closes. No new drag starts while a refresh runs, and refreshComplete animates the
 * content back to the top.
 */
package oms.mmc.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh: dragging the content down (when the handler allows it) moves it and the
 * header; letting go past the header height times the refresh ratio starts a refresh, which
 * refreshComplete ends. With pull-to-refresh on, the refresh starts as soon as the pull is far
 * enough.
 */
public class PtrFrameLayout extends FrameLayout {

    protected View header;
    private PtrHandler handler;
    private boolean refreshing;
    private float resistance = 1.7f;
    private float ratioToRefresh = 1.2f;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private float downY;
    /**
     * Pull distance in pixels: the content is translated by it and the header sits just above at
     * offset - header height.
     */
    private int offset;
    private boolean dragging;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null && !dragging) {
            // The header height is known only after layout, so the header is placed here, fully
            // above the content when offset is 0; during a drag setOffset places it instead.
            header.setTranslationY(offset - header.getHeight());
        }
    }

    protected View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        int h = header == null ? 0 : header.getHeight();
        // Before the header is laid out, 60 dp is used as its height.
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioToRefresh = ratio;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (!refreshing) {
            // The content opens to the header's full height while the refresh starts.
            moveTo(headerHeight(), durationToClose);
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        onUIRefreshComplete();
        // The header shows completion first, then closes over durationToCloseHeader, 1000 ms by
        // default.
        moveTo(0, durationToCloseHeader);
    }

    private void startRefresh() {
        refreshing = true;
        onUIRefreshBegin();
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    /** Hooks for the header: the pull passed the refresh line or not, refresh began, ended. */
    protected void onUIPull(boolean overLine) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    private void moveTo(int to, int duration) {
        offset = to;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(to).setDuration(duration).start();
        }
        if (header != null) {
            header.animate().translationY(to - headerHeight()).setDuration(duration).start();
        }
    }

    private void setOffset(int to) {
        offset = to;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(to);
        }
        if (header != null) {
            header.setTranslationY(to - headerHeight());
        }
        // The refresh line is headerHeight × ratioToRefresh, e.g. 100 px × 1.2 = 120 px.
        onUIPull(to >= headerHeight() * ratioToRefresh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !dragging
                && ev.getY() - downY > touchSlop && handler != null
                && handler.checkCanDoRefresh(this, getContent(), header)) {
            // Only a downward move past the touch slop, outside a refresh and allowed by the
            // handler, starts a drag; upward moves never do.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Touches not taken as a drag are handled as in a plain FrameLayout.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Resistance slows the pull: a 204 px finger move with 1.7 gives offset 120, and
                // the offset never goes below 0.
                setOffset((int) Math.max(0, (ev.getY() - downY) / resistance));
                // In pull-to-refresh mode the refresh starts during the pull, so the release then
                // only decides where the content rests.
                if (pullToRefresh && !refreshing && offset >= headerHeight() * ratioToRefresh) {
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && offset >= headerHeight() * ratioToRefresh) {
                    startRefresh();
                }
                // While refreshing, the content stays open at header height if
                // keepHeaderWhenRefresh is set; otherwise it closes.
                moveTo(refreshing && keepHeaderWhenRefresh ? headerHeight() : 0, durationToClose);
                return true;
            default:
                return true;
        }
    }
}
