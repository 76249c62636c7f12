/*
 * Hosts the personality-trait tabs: titles come from a string array and each page from
 * XingGeFragmentFactory by its position, the factory also handling clearCache.
 */
package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;
import oms.mmc.app.baziyunshi.fragment.XingGeFragmentFactory;

/**
 * 性格特征: the pages of XingGeFragmentFactory.
 */
public class XingGeTeZhengActivity extends BaziTabsActivity {

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.eightcharacters_xingge_tezheng_tabs);
    }

    @Override
    protected BaseFragment getFragment(int position) {
        return XingGeFragmentFactory.getFragment(position);
    }

    @Override
    protected void clearCache() {
        XingGeFragmentFactory.clearCache();
    }
}
