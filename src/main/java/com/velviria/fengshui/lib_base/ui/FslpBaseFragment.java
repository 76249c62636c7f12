/*
 * Base fragment on BaseMMCFragment. It keeps a Context in appContext and injects ARouter fields in
 * onCreate. It also offers toast and event helpers and resizes the top-right button area. initData
 * and setupView are empty hooks for subclasses and are not called from this class.
 */
package com.velviria.fengshui.lib_base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.velviria.fengshui.lib_base.router.Router;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.ChangeDp;

import oms.mmc.R;
import oms.mmc.app.fragment.BaseMMCFragment;

/**
 * oms MMC项目 Fragment 的基本组建
 */
public abstract class FslpBaseFragment extends BaseMMCFragment {
    /**
     * 应用内的Context 上下文。
     */
    protected Context appContext;

    /**
     * 加载数据，由子类按需实现
     */
    protected void initData() {

    }

    /**
     * 初始化设置页面布局
     */
    protected void setupView(View view) {
    }

    public void showToast(@StringRes int stringId) {
        BaseViewUtils.showToastRes(getMMCApplication(), stringId, Toast.LENGTH_SHORT);
    }

    /**
     * Sends the strings to BaseViewUtils.trackEvent with the application; no toast is shown here.
     */
    protected void showToasts(String... toastStrs) {
        BaseViewUtils.trackEvent(getMMCApplication(), toastStrs);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Holds the host context given to onAttach, not the application context.
        this.appContext = context;
    }


    @Override
    protected void setupTopRightButton(Button rightBtn) {
        super.setupTopRightButton(rightBtn);

        // The cast requires the button's parent to be a LinearLayout, and the top-right
        // container's parent a RelativeLayout; otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightBtn.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightBtn.setLayoutParams(layoutParams);

        LinearLayout topRight = (LinearLayout) findViewById(R.id.oms_mmc_top_right_layout);
        RelativeLayout.LayoutParams rightLayoutParam = (RelativeLayout.LayoutParams) topRight.getLayoutParams();
        // Converts a 15dp right margin to pixels for the current density.
        rightLayoutParam.rightMargin = ChangeDp.dipToPx(getContext().getApplicationContext(), 15.0F);
        topRight.setLayoutParams(rightLayoutParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for when onAttach has not set appContext.
        if (null == appContext && null != getContext()) {
            appContext = getContext();
        }
        Router.injectInto(this);
    }
}
