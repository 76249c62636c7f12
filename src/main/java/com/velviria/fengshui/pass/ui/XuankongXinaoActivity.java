package com.velviria.fengshui.pass.ui;

import android.os.Bundle;

import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.settlement.SettlementManager;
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

    /**
     * The order is paid and saved: xuankong unlocks for every screen (the settlement, as the tools list's page does on
     * its own purchase), and the page gives way to what the router opens for a paid xuankong.
     */
    @Override
    protected void onOrderSaved(String orderId) {
        super.onOrderSaved(orderId);
        SettlementManager.getInstance().localUnlock(this, "fengshui_xuankong");
        PluginAppController.getInstance().openModule(this, "xuankong", null);
        finish();
    }
}
