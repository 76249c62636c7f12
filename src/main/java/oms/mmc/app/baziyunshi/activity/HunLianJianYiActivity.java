/*
 * Hosts the marriage-advice tabs and sells the marriage service from them. Tab titles come from a
 * string array and pages from HunLianFragmentFactory. A PayStateChangeEvent arriving on the main
 * thread starts a Google Play payment when the event is marked paid and the current person owns no
 * marriage order. The pay page's result comes back through onActivityResult and is handed to
 * LingjiBaziPayController, which stores a successful order.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;
import oms.mmc.app.baziyunshi.fragment.HunLianFragmentFactory;

/**
 * 婚恋建议: the pages of HunLianFragmentFactory. Their lock buttons post a PayStateChangeEvent;
 * while the person lacks the marriage service this host starts its payment.
 */
public class HunLianJianYiActivity extends BaziTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only between onCreate and onDestroy, so the bus never delivers to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        // Any marriage-service order counts, whatever its extend info.
        if (event.paid && !LingjiBaziPayController.getCurrentPerson(this, true).hasEmotionService()) {
            LingjiBaziPayController.startPay(this, BaziPerson.SERVICE_HUNLIAN, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LingjiBaziPayController.onPayResult(this, resultCode, data, BaziPerson.SERVICE_HUNLIAN, null);
    }

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.eightcharacters_hunlian_jianyi_tabs);
    }

    @Override
    protected BaseFragment getFragment(int position) {
        return HunLianFragmentFactory.getFragment(position);
    }

    @Override
    protected void clearCache() {
        HunLianFragmentFactory.clearCache();
    }
}
