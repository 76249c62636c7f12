/*
 * Hosts two pages in a ViewPager: a buy page built from the intent's data string and a page
 * listing the user's lamps. A radio group, the title and a right-hand title button are kept in
 * step with the pager. Tapping a radio button moves the pager, and selecting a page rewrites the
 * title and that button, whose page-1 setup comes from an online JSON setting. A receiver
 * registered in onCreate and unregistered in onDestroy jumps to the lamp list, reloads it and
 * reports payment success. The static backAction and coupon decide what the back key does.
 */
package com.talvavan.mingdeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.mingdeng.adapter.FragmentAdapter;
import com.talvavan.mingdeng.fragment.BuyFragment;
import com.talvavan.mingdeng.fragment.MyFragment;
import com.talvavan.mingdeng.util.MDPayManager;
import com.talvavan.mingdeng.util.UmengUtils;
import com.talvavan.mingdeng.view.GuideDialog;
import com.talvavan.mingdeng.view.MDVipGuideDialog;
import com.talvavan.mingdeng.view.VipBottomView;
import com.talvavan.pay.model.CouponModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.DaoLiangUtilV2;

import org.json.JSONObject;

public class MDMainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    /**
     * Created in registerUpdateReceiver and unregistered in onDestroy.
     */
    private UpdateBroadcastReceiver updateReceiver;
    private VipBottomView vipBottomView;
    /**
     * The intent extra "data", or empty when the extra is absent; it is passed to the buy
     * fragment.
     */
    private String data = "";
    /**
     * Kept so the update receiver can reload the lamp list directly.
     */
    private MyFragment myFragment;

    /**
     * Static, so it is shared by all instances. 0 lets back close the screen; any other value goes
     * to the back handler or to MDVipGuideDialog as a type, and is reset to 0 after one use.
     */
    public static int backAction = 0;
    /**
     * Static coupon passed to the VIP guide on back; it may still be null.
     */
    public static CouponModel coupon = null;

    public MDMainActivity() {
    }

    private void initView() {


        viewPager = findViewById(R.id.viewPager);

        vipBottomView = findViewById(R.id.vipView);
        vipBottomView.setTexts("会员免费点亮90天任意灯",
                "祈福许愿 全场7折", "立省¥68");
        RadioButton rbLampBuy = findViewById(R.id.lampBuy);
        RadioButton rbLampCenter = findViewById(R.id.lampCenter);

        final TextView title = findViewById(R.id.qfmdTitleNameView);

        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter is not set yet, so the pager is still at item 0 and the home-page label is
        // the one set here; the page listener below does not change it.
        if (viewPager.getCurrentItem() == 0) {
            vipBottomView.setJoinBtnUmeng("明灯_首页_VIP购买：v1024_qfmd_sy_vip");
        } else {
            vipBottomView.setJoinBtnUmeng("明灯_灯_点灯_VIP:v1024_mingdeng_vip");
        }

        List<Fragment> fragmentList = new ArrayList<>();

        // Tab titles in the same order as the fragment list: index 0 is the buy page and index 1
        // is the lamp list.
        final String[] tabs = {getString(R.string.md_qingdengge), getString(R.string.md_gongdengge)};

        myFragment = new MyFragment();
        // Order matters: the radio group and onPageSelected treat position 0 as the buy page and
        // position 1 as the lamp list.
        fragmentList.add(BuyFragment.newInstance(data));
        fragmentList.add(myFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList(tabs));
        viewPager.setAdapter(adapter);

        // This initial setup matches page 0; onPageSelected repeats it when the user returns,
        // because page 1 replaces the text and the listener.
        final TextView rightView = findViewById(R.id.qfmdTitleRightView);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.md_shuoming);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // setChecked fires the group listener, so swiping back to page 0 also records
                    // the buy-tab event and calls setCurrentItem for the page already shown.
                    rbLampBuy.setChecked(true);
                    rbLampCenter.setChecked(false);
                    title.setText(MDMainActivity.this.getString(R.string.md_qingdengge));
                    rightView.setVisibility(View.VISIBLE);
                    rightView.setText(R.string.md_shuoming);
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGuideDialog();
                        }
                    });
                } else {
                    Umeng.trackEventWithLabel(MDMainActivity.this, "qfmd_qingdengge_diandeng_click", "点击我的明灯");
                    rbLampBuy.setChecked(false);
                    rbLampCenter.setChecked(true);
                    title.setText(MDMainActivity.this.getString(R.string.md_gongdengge));
                    // An online setting with a built-in default JSON; the button stays only if
                    // isShow is true and backEnabled is set in MDManager.
                    final String right = OnlineData.getInstance().getStringCompat(MDMainActivity.this, "mingdeng_right_url", "{\"isShow\":true,\"title\":\"在线明灯\",\"url\":\"https://web.example/xuyuandiandeng/index.html\"}");
                    try {

                        final JSONObject json = new JSONObject(right);

                        // optBoolean gives false for a missing isShow, so that hides the button
                        // too.
                        if (json.optBoolean("isShow") && MDManager.getInstance().isBackEnabled()) {
                            rightView.setVisibility(View.VISIBLE);
                            // getString throws if title is missing; the button then stays visible
                            // with its page-0 text and listener.
                            rightView.setText(json.getString("title"));
                            rightView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // json is captured as final, so the url is read at tap time;
                                    // without a click handler the tap does nothing.
                                    if (MDManager.getInstance().getClickHandler() != null) {
                                        Umeng.trackEventWithLabel(MDMainActivity.this, "qfmd_qingdengge_diandeng_click", "点击在线明灯");
                                        MDManager.getInstance().getClickHandler().openWebPage(MDMainActivity.this, json.optString("url"));
                                    }
                                }
                            });
                        } else {
                            rightView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        RadioGroup radioGroup = findViewById(R.id.lampButtonGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including the lamp-center button, goes to page 1.
                if (checkedId == R.id.lampBuy) {
                    UmengUtils.recordEvent(getApplicationContext(), "明灯_首页_请灯阁：v1024_qfmd_sy_qingdengge");
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        // 设置了返回处理器时，返回键交给它处理
        if (MDManager.getInstance().getBackHandler() != null) {
            // Only the first back press goes to the handler, because onBackPressed resets
            // backAction to 0.
            backAction = 3;
        }
    }

    /**
     * 显示说明
     */
    private void showGuideDialog() {
        Umeng.trackEventWithLabel(MDMainActivity.this, "qfmd_qingdengge_diandeng_click", "点击说明");
        GuideDialog dialog = new GuideDialog(this, 0, true);
        // The window is set to the full display width; with cancel and outside-touch disabled,
        // neither back nor a touch outside closes it.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void registerUpdateReceiver() {
        // The action string must match the one the update sender uses.
        IntentFilter intentFilter = new IntentFilter("qifumingdeng_update");
        updateReceiver = new UpdateBroadcastReceiver();
        Android14Helper.registerReceiver(this, updateReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // Worked case: with a back handler set, initView leaves backAction at 3, so the first
        // press calls onBack instead of finishing; backAction drops to 0 and the next press
        // finishes normally.
        if (backAction == 0) {
            super.onBackPressed();
            return;
        }
        if (MDManager.getInstance().getBackHandler() != null) {
            MDManager.getInstance().getBackHandler().onBack(this);
            backAction = 0;
        } else {
            // Without a handler, the current backAction picks the VIP guide type, shown with the
            // static coupon.
            MDVipGuideDialog.showByType(MDMainActivity.this, backAction, coupon);
            backAction = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdmain);
        Umeng.trackEvent(this, "qfmd_qingdengge_diandeng_home");
        // Read before initView, which passes data to the buy fragment.
        if (getIntent().getStringExtra("data") != null)
            data = getIntent().getStringExtra("data");

        initView();
        // Registered after initView because the receiver uses viewPager and myFragment.
        registerUpdateReceiver();
        MDPayManager.loadPrice(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    public class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // As an inner class it reaches this activity's pager and fragment; every update jumps
            // to page 1 and reloads the list.
            viewPager.setCurrentItem(1);
            myFragment.loadLampList();
            // The extra defaults to false, so only senders that set it trigger DaoLiangUtilV2's
            // pay handling.
            if (intent.getBooleanExtra("needDaoLiang", false)) {
                DaoLiangUtilV2.dealPaySuccess(MDMainActivity.this, new DaoLiangUtilV2.OnDealResult() {
                    @Override
                    public void onResult(Context mContext, String url) {
                        // Without a click handler the result is ignored, as on the page-1 button.
                        if (MDManager.getInstance().getClickHandler() != null) {
                            MDManager.getInstance().getClickHandler().openWebPage(MDMainActivity.this, url);
                        }
                    }
                });
            }
            // The host's pay listener runs on every update broadcast, whether or not the extra is
            // set.
            if (MDManager.getInstance().getPaySuccessListener() != null) {
                MDManager.getInstance().getPaySuccessListener().onPaySuccess(MDMainActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        vipBottomView.refresh();
    }

}
