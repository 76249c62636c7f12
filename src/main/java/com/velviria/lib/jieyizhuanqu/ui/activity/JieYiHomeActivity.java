package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayActivity;
import com.velviria.lib.jieyizhuanqu.ui.fragment.JieYiHomeFragment;

import oms.mmc.web.IGetPayActivity;

/** The Jieyi area: hosts its home page, whose pay call (PayParams) opens the pay page. */
public class JieYiHomeActivity extends FragmentActivity implements IGetPayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            // shown at once (not in a pager), with its own top bar
            JieYiHomeFragment fragment = JieYiHomeFragment.newInstanceWithTop(true, true);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
