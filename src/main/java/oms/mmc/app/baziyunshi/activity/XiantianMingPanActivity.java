package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;
import oms.mmc.app.baziyunshi.fragment.MingPanFragmentFactory;

/**
 * 先天命盘: the pages of MingPanFragmentFactory.
 */
public class XiantianMingPanActivity extends BaziTabsActivity {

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
        MingPanFragmentFactory.clearCache();
    }
}
