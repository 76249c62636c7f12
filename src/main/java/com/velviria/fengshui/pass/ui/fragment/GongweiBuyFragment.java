/*
 * Shows a pay-to-unlock screen for workstation feng shui readings: a locked promotion area with
 * unlock links, and an unlocked area with five tabbed result pages. onActivityCreated runs
 * findViews, bindListeners, initPager, refreshLockState and then loadData in that order, because
 * each step reads fields set by the one before it. Loaded data is kept in the shared test field
 * and pushed into the page being shown. After a successful payment, ownership is read again
 * through BaZhaiNewOrderHelper and every result fragment is told to update its lock state. Result
 * fragments call back through PayBtnListener to start a payment or to switch pages.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.pass.adapter.FslpVpAdapter;
import com.velviria.fengshui.pass.module.bean.Test;
import com.velviria.fengshui.pass.thread.GongWeiDataHelper;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工位风水解锁页面 Fragment
 */

public class GongweiBuyFragment extends FslpBasePayableFragment implements View.OnClickListener,
        GongweiFengshuiResultFragment.PayBtnListener {


    /**
     * The tabs, the pager and the fragments list move together: a page index is also the index
     * into fragments and into the tab titles.
     */
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    /**
     * Only one of lockBox and unlockBox is visible at a time; each method that shows one hides the
     * other.
     */
    private NestedScrollView lockBox;
    private LinearLayout unlockBox;
    private TextView promotionView;
    private TextView unlockWealthView;
    private TextView unlockPeachView;
    private TextView unlockPeopleView;
    private TextView unlockHealthView;
    private ResizableImageView unlockPayButton;
    /**
     * Stays null until loadData's callback delivers data, and both onPaySuccess and
     * updateResultPage skip their work while it is null.
     */
    private Test test;


    /**
     * Set only when setupTopLeftButton runs, so refreshLockState checks it for null before using
     * it.
     */
    private Button backButton;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_gongwei_buy, container, false);
    }

    @Override
    protected void setupTopLeftButton(Button back) {
        super.setupTopLeftButton(back);

        backButton = back;
        // A size of -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the button fits its text
        // instead of the base layout's size.
        ViewGroup.LayoutParams lp = back.getLayoutParams();
        lp.width = -2;
        lp.height = -2;
        back.setText(getResources().getString(R.string.bangongshi_back));
        back.setTextColor(Color.parseColor("#EC9811"));
        // Goes back from the unlocked view to the locked promotion view and hides the back button
        // itself.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockBox.setVisibility(View.GONE);
                lockBox.setVisibility(View.VISIBLE);
                unlockPayButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setupTopTitle(TextView txtTitle) {
        super.setupTopTitle(txtTitle);
        txtTitle.setText(getResources().getString(R.string.bangongshi_fragment_title));
    }

    @Override
    public void onPay() {
        PaymentParams paymentParams = new PaymentParams();
        // Uses the same product code 19 as every other payment request in this class.
        requestPay(19, paymentParams);
    }

    @Override
    protected void onPaySuccess(String str) {
        super.onPaySuccess(str);
        // When data has not loaded yet, neither the lock views nor the result pages are refreshed
        // here.
        if (test != null) {
            refreshLockState();
            for (Fragment fragment : fragments) {
                if (fragment instanceof GongweiFengshuiResultFragment) {
                    ((GongweiFengshuiResultFragment) fragment).updateLockState();
                }
            }
            // Pushes the current page's data again so that it is redrawn in its new lock state.
            updateResultPage(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onPayReset() {
        // Only delegates to the base class.
        super.onPayReset();
    }

    @Override
    public void onGongweiSelected(int position) {
        // Jumps without a scroll animation, the same way as a tab tap.
        viewPager.setCurrentItem(position, false);
    }

    private void refreshLockState() {
        BaZhaiNewOrderHelper helper = new BaZhaiNewOrderHelper(getContext());
        // With the purchase present, the result pages are shown and nothing that leads to payment
        // or back is visible.
        if (helper.hasOfficeDesk()) {
            unlockBox.setVisibility(View.VISIBLE);
            lockBox.setVisibility(View.GONE);
            unlockPayButton.setVisibility(View.GONE);
            if (this.backButton != null) {
                this.backButton.setVisibility(View.GONE);
            }
        } else {
            if (this.backButton != null && unlockBox.getVisibility() == View.VISIBLE) {
                this.backButton.setVisibility(View.VISIBLE);
            } else if (this.backButton != null && unlockBox.getVisibility() == View.GONE) {
                this.backButton.setVisibility(View.GONE);
            }
            unlockBox.setVisibility(View.GONE);
            lockBox.setVisibility(View.VISIBLE);
            unlockPayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page index to data index: 0 to 0, 1 to 1, 2 to 2, 3 to 4, 4 to 3. For example, page 3 (the
     * fourth fragment, "guiren") gets entry 4. Indexes outside 0 to 4 change nothing, and the
     * first data group must hold at least five entries.
     */
    public void updateResultPage(int currentItem) {
        if (test == null) {
            return;
        }

        // 第3、4页对应的数据下标互换
        if (currentItem == 0) {
            ((GongweiFengshuiResultFragment) fragments.get(0)).setGongweiData(test.getData().get(0).get(0));
        } else if (currentItem == 1) {
            ((GongweiFengshuiResultFragment) fragments.get(1)).setGongweiData(test.getData().get(0).get(1));
        } else if (currentItem == 2) {
            ((GongweiFengshuiResultFragment) fragments.get(2)).setGongweiData(test.getData().get(0).get(2));
        } else if (currentItem == 3) {
            ((GongweiFengshuiResultFragment) fragments.get(3)).setGongweiData(test.getData().get(0).get(4));
        } else if (currentItem == 4) {
            ((GongweiFengshuiResultFragment) fragments.get(4)).setGongweiData(test.getData().get(0).get(3));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order below matters: listeners and the pager need the views found first, and
        // loadData writes into fragments that initPager creates.
        setTopVisible(true);
        findViews();
        bindListeners();
        initPager();
        refreshLockState();
        loadData();
    }

    private void loadData() {
        GongWeiDataHelper helper = new GongWeiDataHelper();
        // On load only the first page is filled; the other pages get their data when
        // onPageSelected calls updateResultPage.
        helper.loadDataBean(getContext(), test -> {
            if (test != null) {
                GongweiBuyFragment.this.test = test;
                GongweiFengshuiResultFragment resultFragment = (GongweiFengshuiResultFragment) fragments.get(0);
                if (resultFragment != null) {
                    resultFragment.setGongweiData(test.getData().get(0).get(0));
                }
            }
            return null;
        });
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Guards against page events arriving before initPager has filled the list.
                if (fragments == null || fragments.size() == 0) return;

                updateResultPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // initPager runs after this and registers a tab listener with the same behaviour.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        // All six clicks go through onClick, which tells them apart by view identity.
        promotionView.setOnClickListener(this);
        unlockWealthView.setOnClickListener(this);
        unlockPeachView.setOnClickListener(this);
        unlockPeopleView.setOnClickListener(this);
        unlockHealthView.setOnClickListener(this);
        unlockPayButton.setOnClickListener(this);
    }

    private void findViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.gongweiTab);
        viewPager = (ViewPager) findViewById(R.id.gongweiPager);

        lockBox = (NestedScrollView) findViewById(R.id.gongweiLockBox);
        unlockBox = (LinearLayout) findViewById(R.id.gongweiUnlockBox);
        promotionView = (TextView) findViewById(R.id.gongweiPromotion);
        unlockWealthView = (TextView) findViewById(R.id.gongweiUnlockWealth);
        unlockPeachView = (TextView) findViewById(R.id.gongweiUnlockPeach);
        unlockPeopleView = (TextView) findViewById(R.id.gongweiUnlockPeople);
        unlockHealthView = (TextView) findViewById(R.id.gongweiUnlockHealth);
        unlockPayButton = (ResizableImageView) findViewById(R.id.gongweiUnlockPayBtn);
    }

    private void initPager() {
        fragments = new ArrayList<>();
        String[] titleArray = getResources().getStringArray(R.array.bangongshi_title);

        // The order of adding fixes each page's index, so it must match both the title array and
        // the index mapping in updateResultPage.
        GongweiFengshuiResultFragment sz = GongweiFengshuiResultFragment.newInstance("shengzhi");
        sz.setPayListener(this);
        fragments.add(sz);

        GongweiFengshuiResultFragment fc = GongweiFengshuiResultFragment.newInstance("facai");
        fc.setPayListener(this);
        fragments.add(fc);

        GongweiFengshuiResultFragment th = GongweiFengshuiResultFragment.newInstance("taohua");
        th.setPayListener(this);
        fragments.add(th);

        GongweiFengshuiResultFragment gr = GongweiFengshuiResultFragment.newInstance("guiren");
        gr.setPayListener(this);
        fragments.add(gr);

        GongweiFengshuiResultFragment jk = GongweiFengshuiResultFragment.newInstance("jiankang");
        jk.setPayListener(this);
        fragments.add(jk);

        FslpVpAdapter adapter = new FslpVpAdapter(getChildFragmentManager(), titleArray, fragments);

        // With five pages the limit is 4, so every result fragment stays alive and the loop in
        // onPaySuccess reaches all of them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(adapter);
        // Links the tabs to the pager using the same titles the adapter got.
        tabLayout.setViewPager(viewPager, titleArray);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens the result pages without paying and shows the back button so the user can return
        // to the promotion view.
        if (v == promotionView) {
            lockBox.setVisibility(View.GONE);
            unlockPayButton.setVisibility(View.GONE);
            unlockBox.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
            backButton.setVisibility(View.VISIBLE);
        } else if (v == unlockWealthView
                ||
                v == unlockPeachView
                ||
                v == unlockPeopleView
                ||
                v == unlockHealthView) {
            requestPay(19, new PaymentParams());
        } else if (v == unlockPayButton) {
            requestPay(19, new PaymentParams());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class, where any handling of the payment result takes place.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
