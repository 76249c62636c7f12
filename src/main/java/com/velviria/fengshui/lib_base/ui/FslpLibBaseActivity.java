/*
 * Base activity for the module. It switches off ads before the parent's onCreate and the floating
 * top view after it. It forwards event strings to BaseViewUtils.trackEvent. A view passed to
 * setContentView(View) gets window-inset padding, filled with the top bar color.
 */
package com.velviria.fengshui.lib_base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.fast.base.util.WindowEdgeInsetsUtil;

/**
 * oms MMC项目Activity的基本设置
 */
public class FslpLibBaseActivity extends BaseMMCActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestAds(false);
        requestAdsSize(false);
        super.onCreate(savedInstanceState);
        requestFloatTopView(false);
    }

    /**
     * Records the strings through trackEvent; no toast is shown.
     */
    protected void showToasts(String... toastStrs) {
        BaseViewUtils.trackEvent(this, toastStrs);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        WindowEdgeInsetsUtil.setupPaddingWithBackground(view, true, ContextCompat.getColor(this, R.color.fslp_base_top_bg_cor));
    }
}
