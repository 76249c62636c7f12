/*
 * Shows home feng-shui results for eight rooms as tabs in a ViewPager, each page a
 * JiajvResultFragment built from the same intent extras plus its own room key. A grid of room
 * icons sits in an overlay that opens and closes by animating its scaleY, and picking a room jumps
 * the pager to that page. A banner icon opens a link from Constants.jiajvBannerList and rotates
 * through the list, with the current index kept in the "masterInfo" preferences between onResume
 * and clicks. The top-right button saves a record through LuopanRequest, fragments ask the
 * activity to pay or change rooms through PayListener, and first-time guide overlays depend on an
 * online switch and a "Config" flag.
 */
package com.velviria.fengshui.pass.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.evtaza.guide.bean.GuideBean;
import com.evtaza.guide.callBack.GuideViewClickCallBack;
import com.evtaza.guide.dialog.GuideDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.pass.adapter.FslpVpAdapter;
import com.velviria.fengshui.pass.adapter.JiajvListRecAdapter;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.lingji.constants.Constants;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.bean.JiajvLockBean;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.ui.dialog.JiajvGuideDialog;
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog;
import com.velviria.fengshui.pass.ui.dialog.RecordSaveDialog;
import com.velviria.fengshui.pass.ui.fragment.JiajvResultFragment;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.tools.OnlineData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, the PayListener for every page fragment and the
 * item callback for the room grid, so all of these events meet in this class.
 */
public class JiajvResultActivity extends FslpBasePayableActivity implements View.OnClickListener, JiajvResultFragment.PayListener, JiajvListRecAdapter.JiajvItemClickCallback {
    private SharedPreferences configPrefs;
    private ObjectAnimator slideAnimator;// 动画核心
    /**
     * Position in Constants.jiajvBannerList of the banner icon that is shown and opened next; it
     * is reloaded from preferences in onResume and advanced in onClick.
     */
    private int masterIndex;//跳转大师链接的下标
    private TabLayout tabLayout;// 分类tab
    private ViewPager viewPager;// 内容viewpager

    private ConstraintLayout chooseGroup;// 选择界面布局
    private ImageView changeBtn;// 切换按钮
    private RecyclerView chooseList;// 选择区域列表
    private List<Fragment> fragments;
    private FslpVpAdapter pagerAdapter;
    private JiajvListRecAdapter listAdapter;
    private JiajvGuideDialog guideDialog;
    private RecordSaveDialog recordSaveDialog;
    /**
     * Last page chosen through the tab strip; it is updated only by the tab listener, not by grid
     * picks or programmatic page changes.
     */
    private int tabPosition;
    private BaZhaiNewOrderHelper orderHelper;
    private List<GuideBean> guideBeans;
    private ImageView dragContentView;


    /**
     * Turns the inherited top-right button into the save-record action, sized to its content with
     * a 16sp label.
     */
    @Override
    protected void setupTopRightBottom(Button button) {
        super.setupTopRightBottom(button);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(params);
        button.setText("保存记录");
        button.setVisibility(View.VISIBLE);
        button.setTextSize(16);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first click only, so later clicks reuse the same
                // instance and its save listener.
                initSaveDialog();
                // The isShowing check keeps a second tap from showing the dialog again while it is
                // still open.
                if (recordSaveDialog != null && !recordSaveDialog.isShowing()) {
                    recordSaveDialog.show();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiajv_result);
        // Views must be bound before the init steps below, which all use them; initSlideAnimator
        // must also come before bindListeners, because bindListeners adds a listener to
        // slideAnimator.
        findViews();
        orderHelper = new BaZhaiNewOrderHelper(this);
        guideDialog = new JiajvGuideDialog();
        // 初始化核心viewpager
        initFragments();
        // 初始化区域列表
        initChooseList();
        // 初始化布局动画
        initSlideAnimator();
        // 绑定监听
        bindListeners();
        // Runs after initFragments so the pager already has its adapter; an index outside 0 to 7
        // is handled by the ViewPager itself.
        viewPager.setCurrentItem(getIntent().getIntExtra("pageIndex", 0));
        //控制引导界面
        if ("true".equals(OnlineData.getInstance()
                .getStringCompat(this, "isOpenGuide", "false"))) {
            showGuideIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so the icon matches the index saved by the last banner click,
        // defaulting to the first entry.
        masterIndex = getSharedPreferences("masterInfo", Context.MODE_PRIVATE).getInt("masterJiajvIndex", 0);
        // 加载大师入口图标
        if (dragContentView != null) {
            // Any exception while loading, for example an index beyond the list size or an empty
            // list, hides the banner view instead of crashing.
            try {
                Glide.with(this).load(Constants.jiajvBannerList.get(masterIndex).getIcon()).into(dragContentView);
            } catch (Exception e) {
                dragContentView.setVisibility(View.GONE);
            }
        }
        if (orderHelper == null) {
            orderHelper = new BaZhaiNewOrderHelper(JiajvResultActivity.this);
        }
        orderHelper.hasJiaju();
    }

    /****
     * 初始化saveDialog
     */
    protected void initSaveDialog() {
        if (recordSaveDialog == null) {
            recordSaveDialog = new RecordSaveDialog(getActivity(), new RecordSaveDialog.OnSaveListener() {
                /***
                 * @param text 用户填写的记录名
                 */
                @Override
                public void onSave(String text) {
                    saveRecord(text);
                }
            });
        }
    }

    /**
     * Binds the views from activity_jiajv_result; each id must exist in that layout or later calls
     * on these fields will fail.
     */
    private void findViews() {
        tabLayout = findViewById(R.id.jiajvTab);
        viewPager = findViewById(R.id.jiajvContent);
        chooseGroup = findViewById(R.id.jiajvChooseGroup);
        changeBtn = findViewById(R.id.jiajvChangeBtn);
        chooseList = findViewById(R.id.jiajvChooseList);
        dragContentView = findViewById(R.id.can_drag_content);
    }

    @Override
    protected void setupTopTitle(TextView text) {
        super.setupTopTitle(text);
        text.setText("家居风水");
    }

    /**
     * 初始化核心界面
     */
    private void initFragments() {
        String[] titles = {"大门", "阳台", "厕所", "卧室", "餐厅", "书房", "厨房", "大厅"};
        List<String> mTitleList = Arrays.asList(titles);
        fragments = new ArrayList<>();
        // The adapter keeps the fragments list it is given, so filling the list after this line
        // still gives the adapter all eight pages.
        pagerAdapter = new FslpVpAdapter(getSupportFragmentManager(), titles, fragments);
        fragments.add(newFragment(new JiajvResultFragment(), "gate"));
        fragments.add(newFragment(new JiajvResultFragment(), "balcony"));
        fragments.add(newFragment(new JiajvResultFragment(), "wc"));
        fragments.add(newFragment(new JiajvResultFragment(), "badroom"));
        fragments.add(newFragment(new JiajvResultFragment(), "restaurant"));
        fragments.add(newFragment(new JiajvResultFragment(), "study"));
        fragments.add(newFragment(new JiajvResultFragment(), "kitchen"));
        fragments.add(newFragment(new JiajvResultFragment(), "hall"));
        int i = 0;
        // Adds at most eight tabs, one per title, stopping early if the title list were longer.
        for (String title : mTitleList) {
            TabLayout.Tab tab = tabLayout.newTab().setText(title);
            tabLayout.addTab(tab);
            i++;
            if (i >= 8) {
                break;
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager fills the tab strip from the pager adapter and keeps the selected tab
        // in step with the current page.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * 初始化区域选择列表
     */
    private void initChooseList() {
        List<Object> beans = new ArrayList<>();
        beans.add(new JiajvLockBean(R.drawable.jiajv_circle_door, "door", "", getResources().getString(R.string.jiajv_door)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_balcony, "balcony", "", getResources().getString(R.string.jiajv_balcony)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_washroom, "washroom", "", getResources().getString(R.string.jiajv_washroom)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_bedroom, "bedroom", "", getResources().getString(R.string.jiajv_bedroom)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_restaurant, "restaurant", "", getResources().getString(R.string.jiajv_restuaurant)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_studty, "study", "", getResources().getString(R.string.jiajv_study)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_kitchen, "kitchen", "", getResources().getString(R.string.jiajv_kitchen)));
        beans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_sala, "sala", "", getResources().getString(R.string.jiajv_hall)));
        listAdapter = new JiajvListRecAdapter();
        chooseList.setLayoutManager(new GridLayoutManager(this, 4));
        // View type 3 is the layout mode passed to the adapter for this screen.
        listAdapter.setViewType(3);
        listAdapter.setItems(beans);
        listAdapter.setClickCallback(this);
        chooseList.setAdapter(listAdapter);
    }

    /**
     * 绑定各种监听
     */
    private void bindListeners() {
        changeBtn.setOnClickListener(JiajvResultActivity.this);
        chooseGroup.setOnClickListener(JiajvResultActivity.this);
        dragContentView.setOnClickListener(this);
        // 滑动动画监听
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束时，未完全展开则隐藏
                if (chooseGroup.getScaleY() != 1) {
                    chooseGroup.setVisibility(View.GONE);
                } else {
                    chooseGroup.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 动画开始时显示
                chooseGroup.setVisibility(View.VISIBLE);
            }
        });
        guideDialog.setGuideClickListener(new JiajvGuideDialog.Guideclicklisten() {
            @Override
            public void onGuideClick(String str, int tempPos, boolean isShowCom) {
                try {
                    ((JiajvResultFragment) fragments.get(tempPos)).setupRoom(XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dress", 0)).toLowerCase(), str, isShowCom);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    e.getLocalizedMessage();
                } catch (IllegalAccessException e) {
                    e.getLocalizedMessage();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        });
        // tab切换监听，记录当前位置
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the page index the user selected from the tab strip.
                tabPosition = tab.getPosition();
                if (tab.getPosition() == 0 || tab.getPosition() == 1 || tab.getPosition() == 2 || tab.getPosition() == 3 || tab.getPosition() == 4 || tab.getPosition() == 5 || tab.getPosition() == 6) {
                    return;
                }
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化动画
     */
    private void initSlideAnimator() {
        slideAnimator = ObjectAnimator.ofFloat(chooseGroup, "scaleY", 0.0f, 1.0f);
        slideAnimator.setDuration(100);
        // A pivot at the top-left corner makes the overlay unfold downward from its top edge
        // instead of from its centre.
        chooseGroup.setPivotX(0);
        chooseGroup.setPivotY(0);
    }

    @Override
    public void onItemClick(int pos, JiajvLockBean bean) {
        if (slideAnimator != null) {
            slideAnimator.setFloatValues(1f, 0.f);
            slideAnimator.start();
        }
        viewPager.setCurrentItem(pos, false);
    }

    @Override
    public void onClick(View v) {
        // Any click first closes the overlay if it is fully open, so tapping the overlay
        // background dismisses it.
        if (chooseGroup.getScaleY() == 1 && chooseGroup.getVisibility() != View.GONE) {
            slideAnimator.setFloatValues(1f, 0.f);
            slideAnimator.start();
        }
        if (v == changeBtn) {
            // The switch button opens the overlay by growing scaleY from 0 to 1.
            slideAnimator.setFloatValues(0f, 1.f);
            slideAnimator.start();
        } else if (v == dragContentView) {
            // 跳转当前大师链接，并轮换到下一个
            int tempPos = tabPosition;
            SharedPreferences sharedPreferences = getSharedPreferences("masterInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Opens the link of the current entry, then moves to the next one and wraps; with
            // three entries, index 2 goes back to 0.
            PluginAppController.getInstance().openInternalUrl(getActivity(), Constants.jiajvBannerList.get(masterIndex).getContent());
            if (masterIndex + 1 >= Constants.jiajvBannerList.size()) {
                masterIndex = 0;
            } else {
                masterIndex = masterIndex + 1;
            }
            editor.putInt("masterJiajvIndex", masterIndex);
            // The new index is written asynchronously with apply; onResume reads it back to pick
            // the next icon.
            editor.apply();
        }
    }


    /**
     * Gives a page fragment this activity as its pay listener and the shared extras: the "dress"
     * angle (default 0), the door position (null if absent), the shijing flag (default false) and
     * its own room key as "type".
     */
    private JiajvResultFragment newFragment(JiajvResultFragment jiajvResultFragment, String position) {
        jiajvResultFragment.setPayListener(JiajvResultActivity.this);
        Bundle bundle = new Bundle();
        bundle.putFloat("dress", getIntent().getFloatExtra("dress", 0));
        bundle.putString("doorPosition", getIntent().getStringExtra("doorPosition"));
        bundle.putString("type", position);
        bundle.putBoolean("isShijing", getIntent().getBooleanExtra("isShijing", false));
        jiajvResultFragment.setArguments(bundle);
        return jiajvResultFragment;
    }

    /**
     * Shows the first-time guide only while the "jiajvGuideHasClick" flag in "Config" is false or
     * absent; the steps depend on the starting page index.
     */
    private void showGuideIfNeeded() {
        configPrefs = getSharedPreferences("Config", Context.MODE_PRIVATE);
        if (!configPrefs.getBoolean("jiajvGuideHasClick", false)) {
            guideBeans = new ArrayList<>();
            // Page 0 gets two steps: the highlight band between 48dp and 88dp below the top, then
            // the area from the top down to 200dp above the bottom of the screen.
            if (getIntent().getIntExtra("pageIndex", 0) == 0) {
                GuideBean guideBean1 = new GuideBean(R.drawable.jiajv_showguide_onw, this, new Rect(0, ChangeDp.dpToPx(this, 48), getResources().getDisplayMetrics().widthPixels, ChangeDp.dpToPx(this, 88)));
                guideBeans.add(guideBean1.setTipText(getResources().getString(R.string.jiajv_newuser_guide_textone)).setMarginX(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10)));
                GuideBean guideBean3 = new GuideBean(R.drawable.jiajv_showguide_three, this, new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - ChangeDp.dpToPx(getApplicationContext(), 200)));
                guideBeans.add(guideBean3.setTipText(getResources().getString(R.string.jiajv_newuser_guide_textthree)).setMarginX(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10)));
                GuideDialog guideDialog = new GuideDialog(getWindow().getDecorView(), guideBeans);
                guideDialog.setGuideBeans(guideBeans);
                guideDialog.setMargins(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10), 0);
                guideDialog.setClickCallBack(new GuideViewClickCallBack() {
                    @Override
                    public void onGuideBeansClick(List<GuideBean> guideBeans) {

                    }

                    @Override
                    public void onGuideBeanClick(GuideBean guideBean, int index) {

                    }

                    @Override
                    public void onGuideFinished() {
                    }
                });
                guideDialog.show(getSupportFragmentManager(), getClass().getName());
            } else if (getIntent().getIntExtra("pageIndex", 0) == 1) {
                GuideBean guideBean1 = new GuideBean(R.drawable.jiajv_showguide_onw, this, new Rect(0, ChangeDp.dpToPx(this, 48), getResources().getDisplayMetrics().widthPixels, ChangeDp.dpToPx(this, 88)));
                guideBeans.add(guideBean1.setMarginX(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10)).setTipText(getResources().getString(R.string.jiajv_newuser_guide_textone)));
                GuideBean guideBean2 = new GuideBean(R.drawable.jiajv_showguide_two, this, new Rect(0, ChangeDp.dpToPx(this, 48), getResources().getDisplayMetrics().widthPixels, ChangeDp.dpToPx(this, 200)));
                guideBeans.add(guideBean2.setTipText(getResources().getString(R.string.jiajv_newuser_guide_texttwo)).setMarginX(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10)));
                GuideBean guideBean3 = new GuideBean(R.drawable.jiajv_showguide_three, this, new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - ChangeDp.dpToPx(getApplicationContext(), 200)));
                guideBeans.add(guideBean3.setTipText(getResources().getString(R.string.jiajv_newuser_guide_textthree)));
                GuideDialog guideDialog = new GuideDialog(getWindow().getDecorView(), guideBeans);
                guideDialog.setGuideBeans(guideBeans);
                guideDialog.setMargins(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10), 0);
                guideDialog.setClickCallBack(new GuideViewClickCallBack() {
                    @Override
                    public void onGuideBeansClick(List<GuideBean> guideBeans) {

                    }

                    @Override
                    public void onGuideBeanClick(GuideBean guideBean, int index) {

                    }

                    @Override
                    public void onGuideFinished() {
                    }
                });
                guideDialog.show(getSupportFragmentManager(), getClass().getName());
            } else {
                // For any other start page, users for whom all three checks are true see no guide;
                // everyone else gets only the first step.
                if (orderHelper.hasJiaju() && DataUtilss.isVip2() && orderHelper.hasAnyFlag()) {
                } else {
                    GuideBean guideBean1 = new GuideBean(R.drawable.jiajv_showguide_onw, this, new Rect(0, ChangeDp.dpToPx(this, 48), getResources().getDisplayMetrics().widthPixels, ChangeDp.dpToPx(this, 88)));
                    guideBeans.add(guideBean1.setTipText(getResources().getString(R.string.jiajv_newuser_guide_textone)).setMarginX(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10)));
                    GuideDialog guideDialog = new GuideDialog(getWindow().getDecorView(), guideBeans);
                    guideDialog.setGuideBeans(guideBeans);
                    guideDialog.setMargins(ChangeDp.dpToPx(FslpBaseApplication.appContext, 10), 0);
                    guideDialog.setClickCallBack(new GuideViewClickCallBack() {
                        @Override
                        public void onGuideBeansClick(List<GuideBean> guideBeans) {

                        }

                        @Override
                        public void onGuideBeanClick(GuideBean guideBean, int index) {

                        }

                        @Override
                        public void onGuideFinished() {
                        }
                    });
                    guideDialog.show(getSupportFragmentManager(), getClass().getName());
                }
            }
        }
    }

    @Override
    public void onScrollToItem(int position) {
        if (position < fragments.size()) {
            ((JiajvResultFragment) fragments.get(position)).resetScroll();
        }
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPay() {
        startPayment(22);
    }

    @Override
    public void onChangeRoom(int type, String fangwei) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("fangwei", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dress", 0)).toLowerCase());
        bundle.putString("name", fangwei);
        guideDialog.setArguments(bundle);
        guideDialog.show(getSupportFragmentManager(), getClass().getName());
    }

    @Override
    protected void onPayFailed() {
        super.onPayFailed();

    }

    /**
     * After an order is saved, the order helper field ends up holding the one returned by the room
     * grid adapter's resetOrderHelper.
     */
    @Override
    protected void onOrderSaved(String result) {
        super.onOrderSaved(result);
        orderHelper = new BaZhaiNewOrderHelper(getApplicationContext());
        orderHelper = listAdapter.resetOrderHelper();

    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        params.shopName = OrderHelper.getOrderString(getActivity(), "家居风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "家居风水";
        params.shopContent = "家居风水";
        return params;
    }

    /**
     * Sends the record to the server while a loading dialog is shown; the loading dialog is
     * dismissed on error, on a bad status and on a parse failure alike.
     */
    protected void saveRecord(String recordName) {
        final LuoPanLoadDialog Dialog = new LuoPanLoadDialog(getActivity());
        Dialog.setMessage(getString(R.string.fslp_record_saving));
        Dialog.show();
        // The first argument is the angle turned into a direction and back into degrees, so it is
        // the direction's degree value, while the raw angle is sent as the second argument.
        LuopanRequest.addHouseTypeRecord(BaZhaiFengShui.directionToDegrees(XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dress", 0)).toLowerCase()), getIntent().getFloatExtra("dress", 0), recordName, 0, null, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a JSON "status" of "ok" counts as saved; any other status or unparsable
                    // body shows the failure toast.
                    if ("ok".equals(object.optString("status"))) {
                        Toast.makeText(getActivity(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                        // Hiding the top-right button after a successful save stops the same
                        // record from being saved again from this screen.
                        getTopBarView().getRightButton().setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
                Dialog.dismiss();
            }
        });
        //统计保存记录
        onEvent("V373_luopan_baocun_click");
    }
}
