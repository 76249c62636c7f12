/*
 * Shows a tool screen of three tabbed compass pages in a pager that cannot be swiped: a normal
 * compass, a shijing compass, and a third page whose fragment depends on the unlock state of
 * "fengshui_xuankong". onCreate reads the starting tab from the "data" extra, builds the pager
 * through initViews, then observes the unlock state so that an unlock rebuilds the pager. A saved
 * order does the same after unlocking locally. The location icon shows a full-screen ad and then
 * opens the compass calibration screen. The check dialogs run only on the first visit after
 * install.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment;
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;
import com.velviria.fengshui.pass.adapter.FslpVpAdapter;
import com.velviria.fengshui.pass.settlement.SettlementManager;
import com.velviria.fengshui.pass.ui.dialog.check.DialogCheckManager;
import com.velviria.fengshui.pass.ui.fragment.NormalCompassFragment;
import com.velviria.fengshui.pass.ui.fragment.ShiJingCompassFragment;
import com.velviria.fengshui.pass.ui.fragment.WatchWaterWindFragment;
import com.velviria.fengshui.pass.ui.fragment.XuankongXinaoFragment;
import com.velviria.fengshui.pass.view.SlidingViewPager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class FslpToolListActivity extends FslpBasePayableActivity implements View.OnClickListener {

    /**
     * One-shot flag that forces the unlocked fragment on the next pager build, even if
     * SettlementManager does not yet report the unlock; set before each rebuild that follows an
     * unlock.
     */
    private boolean xuankongFallback = false;
    private boolean unusedFlag = false;

    private SlidingViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private NormalCompassFragment compassFragment;

    private String initialTab;

    private void openLuoPanCorrect() {
        Intent intent = new Intent(getActivity(), MakeLuoPanCorrectActivity.class);
        startActivity(intent);
    }

    /**
     * Creates new fragments and a new adapter on each call; initViews calls it again after every
     * unlock, replacing the old pages.
     */
    private void setupViewPager() {
        List<Fragment> fragments;
        String[] tabTitles;
        FslpVpAdapter adapter;

        fragments = new ArrayList<>();
        tabTitles = getResources().getStringArray(R.array.luopan_toolist_title);

        compassFragment = new NormalCompassFragment();

        ShiJingCompassFragment shijingFragment = new ShiJingCompassFragment();

        FslpBaseFragment xuankongFragment;
        boolean unlocked = SettlementManager.getInstance().isUnlocked("fengshui_xuankong");
        // Unlocked, or just unlocked through the flag, gets WatchWaterWindFragment; otherwise
        // XuankongXinaoFragment.
        if (unlocked || xuankongFallback) {
            xuankongFragment = new WatchWaterWindFragment();
        } else {
            xuankongFragment = new XuankongXinaoFragment();
        }

        // Cleared right after use, so only the rebuild that follows an unlock relies on the flag.
        xuankongFallback = false;

        fragments.add(compassFragment);
        fragments.add(shijingFragment);
        fragments.add(xuankongFragment);

        // Three fragments give a limit of 2, which keeps every page alive when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        adapter = new FslpVpAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // Swiping is off, so the tab listener below is the only way pages change.
        viewPager.setEnableScrollable(false);

        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, true);
            }

        });
    }

    private void initOptional() {
    }

    private void initViews() {
        findViewById(R.id.fslp_toolist_back_btn).setOnClickListener(FslpToolListActivity.this);
        tabLayout = findViewById(R.id.toollistTab);

        findViewById(R.id.fslp_location_test_img).setOnClickListener(FslpToolListActivity.this);

        viewPager = findViewById(R.id.fslp_toollist_vp);
        setupViewPager();

        // Maps the "data" extra to a page index; null or an unknown value stays on page 0.
        // initialTab is never cleared, so a rebuild after an unlock selects the same tab again.
        if (initialTab != null) {
            if ("shiyong".equals(initialTab)) {
                viewPager.setCurrentItem(0, true);
            } else if ("shijing".equals(initialTab)) {
                viewPager.setCurrentItem(1, true);
            } else if ("xuankongfengshui".equals(initialTab)) {
                viewPager.setCurrentItem(2, true);
            }
        }
    }

    private void refreshAfterSettlement(Boolean unlocked) {
        // A false value leaves the pager as it is; only true triggers a rebuild.
        if(unlocked){
            xuankongFallback = true;
            initViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result pair reloads the compass dish image; other results go
        // to super alone.
        if(requestCode == 10090 && resultCode == 10091 ){
            if(compassFragment!=null){
                compassFragment.loadDishImage();
            }
        }
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback of the ad manager; the value it receives
     * is ignored.
     */
    private Unit openLuoPanCorrectAfterAd(String value) {
        openLuoPanCorrect();
        return Unit.INSTANCE;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fslp_toolist_back_btn) {
            onBackPressed();
        }
        if (id == R.id.fslp_location_test_img) {
            loadAdThenLocate();
        }
    }

    private void showCheckDialog() {
        // The checks run only while the first-install flag is set, and the flag is cleared right
        // after, so they run once.
        boolean first = SharedPreferencesUtils.isFirstInstallGoCompass(this);
        if (first) {
            DialogCheckManager.instance.runChecks(this);
            SharedPreferencesUtils.clearFirstInstallGoCompass(this);
        }
    }
    private void loadAdThenLocate(){
        // The callback opens the calibration screen once the full-screen ad flow reports back.
        GMAdDataSourceManager.getInstance().showFullScreenWithLoading(this,false,null
                ,value -> openLuoPanCorrectAfterAd(value));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestTopView(false);
        setContentView(R.layout.activity_fslp_toollist);

        initialTab = getIntent().getStringExtra("data");

        initViews();
        // Tied to this activity as the lifecycle owner; each reported state goes to
        // refreshAfterSettlement.
        SettlementManager.getInstance().observeUnlockState("fengshui_xuankong", this, this::refreshAfterSettlement);

        showCheckDialog();

        initOptional();


    }

    @Override
    protected void onOrderSaved(String mOrderNo) {
        super.onOrderSaved(mOrderNo);
        // Set before initViews so the rebuilt pager shows the unlocked page even before the unlock
        // state is observed.
        xuankongFallback = true;
        SettlementManager.getInstance().localUnlock(this, "fengshui_xuankong");
        initViews();
    }

}
