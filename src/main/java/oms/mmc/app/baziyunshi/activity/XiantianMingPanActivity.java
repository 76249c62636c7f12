/*
 * Hosts the natal-chart tabs, titled from a string array and filled by MingPanFragmentFactory, and
 * lets its pages switch tabs: a ViewPagerChangeEvent posted on the bus moves the pager to the
 * event's position on the main thread.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.ViewPagerChangeEvent;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;
import oms.mmc.app.baziyunshi.fragment.MingPanFragmentFactory;

/**
 * 先天命盘: the pages of MingPanFragmentFactory. Each page's switch button posts the other page's
 * position (ViewPagerChangeEvent).
 */
public class XiantianMingPanActivity extends BaziTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only while the activity exists; unregistering before super.onDestroy stops
        // events reaching a destroyed pager.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPagerChange(ViewPagerChangeEvent event) {
        viewPager.setCurrentItem(event.position);
    }

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.eightcharacters_xiantian_mingpan_tabs);
    }

    @Override
    protected BaseFragment getFragment(int position) {
        return MingPanFragmentFactory.getFragment(position);
    }

    @Override
    protected void clearCache() {
        // Clearing is left to the factory that made the pages.
        MingPanFragmentFactory.clearCache();
    }
}
