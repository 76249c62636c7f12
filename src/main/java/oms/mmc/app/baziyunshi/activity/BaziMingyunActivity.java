/*
 * Supplies BaziTabsActivity with its tab titles from a string array and with the factory's page
 * for each position. The page count follows the titles, so the factory must make a page for each
 * title, and clearing goes to that same factory's cache.
 */
package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;
import oms.mmc.app.baziyunshi.fragment.BaZiMingYunFragmentFactory;

/**
 * 八字命运: the pages of BaZiMingYunFragmentFactory.
 */
public class BaziMingyunActivity extends BaziTabsActivity {

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.eightcharacters_bazi_mingyun_tabs);
    }

    @Override
    protected BaseFragment getFragment(int position) {
        return BaZiMingYunFragmentFactory.getFragment(position);
    }

    @Override
    protected void clearCache() {
        BaZiMingYunFragmentFactory.clearCache();
    }
}
