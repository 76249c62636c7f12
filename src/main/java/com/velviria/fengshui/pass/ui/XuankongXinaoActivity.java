package com.velviria.fengshui.pass.ui;

import android.os.Bundle;

import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.pass.ui.fragment.XuankongXinaoFragment;

/** The xuankong purchase page (XuankongXinaoFragment) on a screen of its own, opened by the module router while xuankong is unpaid. */
public class XuankongXinaoActivity extends BaseDisPlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("extraClass")) {
            getIntent().putExtra("extraClass", XuankongXinaoFragment.class);
        }
        super.onCreate(savedInstanceState);
    }
}
