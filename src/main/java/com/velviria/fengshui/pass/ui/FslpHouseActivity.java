/*
 * Shows the house-analysis entry screen: onCreate inflates its layout through view binding, and
 * the setupTopTitle override of FslpBaseActivity's top bar gives the screen its title.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.databinding.ActivityFslpHouseBinding;

/**
 * 户型分析入口：activity_fslp_house 载入 HouseFragment（fragment_house），由它选取户型图。
 */
public class FslpHouseActivity extends FslpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityFslpHouseBinding.inflate(getLayoutInflater()).getRoot());
    }

    @Override
    protected void setupTopTitle(TextView titleView) {
        titleView.setText(R.string.fslp_house_analysis);
    }
}
