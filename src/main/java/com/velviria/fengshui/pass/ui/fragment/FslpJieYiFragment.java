/*
 * Customizes the top bar inherited from JieYiHomeFragment and turns it on during creation. The
 * left button is forced visible and styled as a login entry. The right button opens
 * ZhaizhuListActivity with a KEY_JIEYI flag, and the title is set from this app's string resource.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lib.jieyizhuanqu.ui.fragment.JieYiHomeFragment;

/**
 * 解意
 */

public class FslpJieYiFragment extends JieYiHomeFragment {


    @Override
    protected void setupTopLeftButton(Button bt) {
        super.setupTopLeftButton(bt);
        // isShown is also false when an ancestor view is hidden, so whatever the superclass left,
        // the button ends up visible before it is styled.
        if (!bt.isShown()) {
            bt.setVisibility(View.VISIBLE);
        }
        BaseViewUtils.styleLoginEntry(getActivity(), bt);
    }

    @Override
    protected void setupTopRightButton(Button bt) {
        super.setupTopRightButton(bt);
        // Visibility, background and click handler are all set after the superclass call, so they
        // override whatever it configured.
        bt.setVisibility(View.VISIBLE);
        bt.setBackgroundResource(R.drawable.fslp_add_person_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhaizhuListActivity.class);
                // The launched list receives KEY_JIEYI as true.
                intent.putExtra("KEY_JIEYI", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setupTopTitle(TextView tv) {
        // The superclass is not called, so this resource alone decides the title.
        tv.setText(R.string.fslp_calravio_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the bar is shown whatever the parent chose.
        setTopVisible(true);
    }
}
