/*
 * Tells an OnBorderListener when scrolling reaches the bottom or the top of the content. Every
 * scroll change runs checkBorder, which compares the scroll offset with the first child's measured
 * height.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可以判断是否下拉到底部和上滑到顶
 * 的ScrollView
 */
public class BorderScrollView extends ScrollView {

    /**
     * Each pending flag is cleared when its callback fires and is never set again here, so
     * onBottom and onTop each fire at most once per instance.
     */
    private boolean bottomPending = true;
    private boolean topPending = true;
    private OnBorderListener borderListener;
    private View contentView;

    public BorderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkBorder() {
        // Bottom means the content's lower edge is in view: with content 2000 px tall, a view 800
        // px high and scrollY 1200, 2000 <= 2000 holds.
        if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            if (bottomPending) {
                bottomPending = false;
                if (borderListener != null) {
                    borderListener.onBottom();
                }
            }
        } else if (getScrollY() == 0 && topPending) {
            topPending = false;
            if (borderListener != null) {
                borderListener.onTop();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBorder();
    }

    public void setOnBorderListener(OnBorderListener listener) {
        borderListener = listener;
        // The first child is taken only when a non-null listener arrives while no child is held,
        // so it must already be attached for bottom checks to run.
        if (listener != null && contentView == null) {
            contentView = getChildAt(0);
        }
    }

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }
}
