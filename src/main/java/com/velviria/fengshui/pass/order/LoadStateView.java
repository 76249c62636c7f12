/*
 * Shows one of three overlay panels, for loading, failure or no data, inflated from a layout into
 * this FrameLayout, or hides itself entirely. The static apply helpers map an int state onto the
 * overlay and toggle a separate content view, so either the content or the overlay is visible: the
 * content only for state 4. Each show method makes the whole view visible with exactly one child
 * panel, while hide collapses only the outer view.
 */
package com.velviria.fengshui.pass.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.fengshui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadStateView extends FrameLayout {

    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The three panels must exist in luopan_loadstatus_view under these ids; otherwise
        // findViewById returns null and the show methods throw a NullPointerException.
        inflate(context, R.layout.luopan_loadstatus_view, this);
        loadingLayout = findViewById(R.id.luopan_wait_loading_layout);
        failLayout = findViewById(R.id.luopan_wait_fail_layout);
        noneLayout = findViewById(R.id.luopan_wait_none_layout);

    }

    private ViewGroup loadingLayout;
    private ViewGroup failLayout;
    private ViewGroup noneLayout;

    public static void applyState(View contentView, LoadStateView loadStateView, @LoadMaskState int state) {
        applyStateWithListener(contentView, loadStateView, state, null);
    }

    /**
     * 快捷应用
     *
     * @param contentView
     * @param state
     */
    public static void applyStateWithListener(View contentView, LoadStateView loadStateView, @LoadMaskState int state, View.OnClickListener listener) {
        // Known states are 2 for failure, 3 for no data and 4 for success. Any other int, such as
        // 0, 1 or 7, falls to the default branch, which shows the loading panel and hides the
        // content.
        switch (state) {
            case 2://加载失败
                loadStateView.showFail();
                // The listener is attached only when it is non-null; a null listener leaves any
                // earlier failure click handler in place rather than clearing it.
                if (listener != null) {
                    loadStateView.setFailClick(listener);
                }
                contentView.setVisibility(View.GONE);
                break;
            case 3://无数据
                loadStateView.showNone();
                contentView.setVisibility(View.GONE);
                break;
            case 4://加载成功
                loadStateView.hide();
                contentView.setVisibility(View.VISIBLE);
                break;
            default:
                loadStateView.showLoading();
                contentView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示失败状态
     */
    public void showFail() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
    }

    /**
     * 显示无数据状态
     */
    public void showNone() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏遮罩
     */
    public void hide() {
        // Only the outer view is hidden and the panels keep their last visibility, which is why
        // every show method sets all three panels again.
        setVisibility(View.GONE);
    }

    /**
     * The listener is attached to the failure panel only, so it can fire only while that panel is
     * showing.
     */
    public void setFailClick(OnClickListener listener) {
        failLayout.setOnClickListener(listener);
    }

    /**
     * SOURCE retention drops this annotation from the compiled class, and it lists no allowed
     * values, so it does not restrict which int callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadMaskState {
    }
}
