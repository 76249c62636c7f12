/*
 * A load-more list footer that inflates one layout holding four state panels and shows at most one
 * of them at a time, chosen by an int state code.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FooterView extends RelativeLayout {

    private ViewGroup loadMoreWaitView;
    private ViewGroup loadingView;
    private ViewGroup loadFailView;
    private ViewGroup loadEndView;

    public FooterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates with this view as root, so the panels are found among its children. Every
        // constructor runs this before setFooterState can be used.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_footer_view, this);
        loadMoreWaitView = findViewById(R.id.load_more_load_wait_view);
        loadingView = findViewById(R.id.load_more_loading_view);
        loadFailView = findViewById(R.id.load_more_load_fail_view);
        loadEndView = findViewById(R.id.load_more_load_end_view);
    }

    // 5 等待加载，1 加载中，2 加载失败，3 加载完毕
    public void setFooterState(@FooterMaskState int state) {
        // Any state other than 5, 1, 2 or 3 hides all four panels while the footer itself stays
        // visible. For example, state 2 shows only the fail panel.
        setVisibility(View.VISIBLE);
        loadMoreWaitView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loadFailView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        loadEndView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * A source-retained marker that lists no allowed values of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterMaskState {
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
