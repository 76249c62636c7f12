package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;
import oms.mmc.app.baziyunshi.fragment.YunChengFragmentFactory;

/**
 * 流年运程: one page a year, this year and the next. A page's lock posts a PayStateChangeEvent
 * carrying its year; while the person lacks that year this host starts its payment.
 */
public class YunchengNextActivity extends BaziTabsActivity {

    private final int[] years = new int[2];
    private int payYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "this year" as the entry's 年运程 label reads it (the year ahead from November)
        years[0] = com.velviria.fengshui.lib_base.manager.YearControlHelper.getInstance().getYear();
        years[1] = years[0] + 1;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public int indexOfYear(int year) {
        for (int i = 0; i < years.length; i++) {
            if (years[i] == year) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        if (event.paid && !LingjiBaziPayController.getCurrentPerson(this, true).hasBaziYearOf(event.state)) {
            payYear = event.state;
            com.google.gson.JsonObject year = new com.google.gson.JsonObject();
            year.addProperty("year", String.valueOf(payYear)); // as the order recovery names a bought year
            LingjiBaziPayController.startPay(this, BaziPerson.SERVICE_LIUNIAN, year);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LingjiBaziPayController.onPayResult(this, resultCode, data, BaziPerson.SERVICE_LIUNIAN, String.valueOf(payYear));
    }

    @Override
    protected String[] getTitles() {
        return new String[]{years[0] + "年", years[1] + "年"};
    }

    @Override
    protected BaseFragment getFragment(int position) {
        return YunChengFragmentFactory.getOrCreate(position, years[position]);
    }

    @Override
    protected void clearCache() {
        YunChengFragmentFactory.clearCache();
    }
}
