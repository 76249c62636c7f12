package com.velviria.fengshui.pass.ui;

import android.os.Bundle;

import com.velviria.fengshui.pass.ui.fragment.XuankongXinaoFragment;

/** The xuankong purchase page (XuankongXinaoFragment) on a screen of its own, opened by the module router while xuankong is unpaid; it pays for the page. */
public class XuankongXinaoActivity extends FslpBasePayableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new XuankongXinaoFragment()).commit();
        }
    }
}
