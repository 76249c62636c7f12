/*
 * A horizontal bar of three text views built in code: a title, a subtitle and a join button whose
 * text starts as "VIP". Its visibility is set by refresh, which the constructor runs once, so
 * after a login or VIP change the owner must call refresh again or the bar keeps its old state.
 * Tapping join first records the optional event label and then opens the host page when a click
 * handler is set.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.util.UmengUtils;
import com.velviria.talvavan.login.core.LoginMsgHandler;

/**
 * The VIP offer bar at the bottom of the lamp pages: shown while VIP is on and the user is no VIP;
 * its join button opens the host's VIP page.
 */
public class VipBottomView extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView joinView;
    /**
     * Event label for join taps; it is null until setJoinBtnUmeng is called, and while it is null
     * no event is recorded.
     */
    private String joinUmeng;

    public VipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        joinView = new TextView(context);
        joinView.setText("VIP");
        addView(titleView);
        addView(subTitleView);
        addView(joinView);
        joinView.setOnClickListener(v -> {
            if (joinUmeng != null) {
                UmengUtils.recordEventWithValue(getContext(), "mingdeng_vip", joinUmeng);
            }
            // The event is recorded even when no click handler is set, and in that case the tap
            // does nothing more.
            if (MDManager.getInstance().getClickHandler() != null) {
                MDManager.getInstance().getClickHandler().openShare(getContext(), "ljvip", "");
            }
        });
        refresh();
    }

    /**
     * This also overwrites the default "VIP" text of the join button.
     */
    public void setTexts(String title, String subTitle, String join) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
        joinView.setText(join);
    }

    public void setJoinBtnUmeng(String label) {
        joinUmeng = label;
    }

    public void refresh() {
        // Counts as VIP only when logged in, with user info present and flagged VIP. For example,
        // a logged-out user counts as non-VIP, so with VIP on the bar shows.
        boolean vip = LoginMsgHandler.getInstance().isLogin() && LoginMsgHandler.getInstance().getUserInfo() != null
                && LoginMsgHandler.getInstance().getUserInfo().isVip();
        setVisibility(MDManager.getInstance().isVipEnabled() && !vip ? View.VISIBLE : View.GONE);
    }
}
