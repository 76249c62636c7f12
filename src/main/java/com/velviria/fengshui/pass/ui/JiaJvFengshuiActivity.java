/*
 * Shows a home feng shui menu: three image shortcuts, a title, and a configurable list of rooms,
 * each opening a plugin module with the compass angle read from the "dress" intent extra. onCreate
 * wires views, starts an optional full-screen ad preload, loads a shared config bean once per
 * process, then builds the list. Taps on the "door" and "sala" rows go through showAdOrLaunch,
 * which shows the preloaded ad and launches the module when it closes. The pay button's visibility
 * is recomputed on create, on resume and after an order is saved, so it disappears once a purchase
 * is recorded.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager;
import com.velviria.fengshui.lib_base.utils.SortUtils;
import com.velviria.fengshui.pass.adapter.JiajvListRecAdapter;
import com.velviria.fengshui.pass.lingji.constants.Constants;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.bean.JiajvBean;
import com.velviria.fengshui.pass.module.bean.JiajvLockBean;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.utils.AppInfoUtil;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oms.mmc.encryption.DecryptUtil;
import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

/**
 * 家具风水分析首页
 */
public class JiaJvFengshuiActivity extends FslpBasePayableActivity implements View.OnClickListener {


    private ResizableImageView zhaiZhuImage;
    private ResizableImageView jianFangImage;
    private ResizableImageView shiJingImage;

    private RecyclerView recyclerView;
    private JiajvListRecAdapter adapter;
    private TextView titleView;

    /**
     * Replaced on every updatePayButtonVisibility call rather than kept from onCreate.
     */
    private BaZhaiNewOrderHelper orderHelper;
    private Button startPayButton;
    /**
     * Room index for the pending ad-gated launch; the ad listener reads it when the ad closes, so
     * it must be set before showAdOrLaunch runs.
     */
    private int selectedIndex = 0;
    private FullScreenAdView fullScreenAdView;

    private void updatePayButtonVisibility() {
        // A fresh helper each time re-reads the stored purchase flags, so a purchase made
        // elsewhere is seen on resume.
        this.orderHelper = new BaZhaiNewOrderHelper(getApplicationContext());
        // The button is hidden if any of the three checks passes and shown only when all fail.
        if (orderHelper.hasAnyFlag() || orderHelper.hasJiaju() || DataUtilss.isVip2()) {
            if (startPayButton != null) startPayButton.setVisibility(View.GONE);
        } else {
            if (startPayButton != null) startPayButton.setVisibility(View.VISIBLE);
        }
    }

    private void launchPlugin(int realIndex) {
        // The angle defaults to 0 when the extra is absent, giving a payload such as "0.0,3".
        float deg = getIntent().getFloatExtra("dress", 0);
        // The module receives "angle,index" as one string, e.g. dress 90.5 and index 3 give
        // "90.5,3".
        PluginAppController.getInstance().openModule(this, "jiajv", deg + "," + String.valueOf(realIndex));
    }

    private void loadFullScreenAd() {
        // When the config switch is off no ad view is ever stored, so showAdOrLaunch always
        // launches directly.
        if (!isLauncherAdShown()) {
            return;
        }

        GMAdDataSourceManager.getInstance().loadFullScreenAd(this, new Function1<FullScreenAdView, Unit>() {
            @Override
            public Unit invoke(FullScreenAdView fullScreenAdView) {
                if (fullScreenAdView != null) {
                    fullScreenAdView.setIsJustLoadAd(true);
                    fullScreenAdView.addOnAdViewListener(new BaseAdView.AdViewListener() {
                        @Override
                        public void onCloseAd() {
                            super.onCloseAd();
                            // 关闭广告后进入模块
                            launchPlugin(selectedIndex);
                            // Preloads a new ad so the next gated tap can show one again.
                            loadFullScreenAd();
                        }

                        @Override
                        public void onFullScreenAdViewStillLoading() {
                            super.onFullScreenAdViewStillLoading();
                            // 广告仍在加载时直接进入模块
                            launchPlugin(selectedIndex);
                        }
                    });
                    // Stored only after the listener is attached; until the load callback arrives,
                    // showAdOrLaunch falls through to a direct launch.
                    JiaJvFengshuiActivity.this.fullScreenAdView = fullScreenAdView;
                }
                return Unit.INSTANCE;
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new JiajvListRecAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds a 1dp gap under every row.
                outRect.bottom = ChangeDp.dip2px(getApplicationContext(), 1f);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadLockList() {
        List<Object> lockBeans = new ArrayList<>();
        // Default order is the insertion order below; the two trailing ints are carried by the
        // bean unchanged.
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_door, "door", null, null, 1, 0));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_balcony, "balcony", null, null, 2, 1));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_washroom, "washroom", null, null, 3, 2));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_bedroom, "bedroom", null, null, 4, 3));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_restaurant, "restaurant", null, null, 5, 4));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_study, "study", null, null, 6, 5));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_kitchen, "kitchen", null, null, 7, 6));
        lockBeans.add(new JiajvLockBean(R.drawable.jiajv_sala, "sala", null, null, 8, 7));
        // 可配置排序
        String jsonString = OnlineData.getInstance().getStringCompat(FslpBaseApplication.appContext, "sortJiajv", "");//获取配置
        try {
            // The empty default or any non-JSON value throws here, so the list keeps its default
            // order.
            JSONObject jsonObject = new JSONObject(jsonString);
            for (Object lockBean : lockBeans) {
                JiajvLockBean jiajvLockBean = (JiajvLockBean) lockBean;
                // getInt throws if any room name is missing, which stops sorting part way and
                // keeps the default list order.
                jiajvLockBean.setSortIndex(jsonObject.getInt(jiajvLockBean.getName()));
            }
            SortUtils.sortByField(lockBeans, "sortIndex");
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // Runs whether or not sorting succeeded, so the adapter always gets all eight rooms.
        adapter.setItems(lockBeans);
    }

    private void bindListeners() {
        startPayButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        adapter.setClickCallback((position, item) -> {
            if (item == null) {
                return;
            }
            String name = item.getName();
            int realIndex = item.getRealIndex();
            // Only these two rooms are gated by the full-screen ad; every other room opens its
            // module directly.
            if ("door".equals(name) || "sala".equals(name)) {
                selectedIndex = realIndex;
                showAdOrLaunch();
            } else {
                launchPlugin(realIndex);
            }
        });
    }

    private void findViews() {
        // Must run before bindListeners and any code that touches these views, or those calls
        // would hit null fields.
        recyclerView = findViewById(R.id.jiajvList);

        zhaiZhuImage = findViewById(R.id.jiajvZhaiZhu);
        jianFangImage = findViewById(R.id.jiajvJianFang);
        shiJingImage = findViewById(R.id.jiajvShiJing);
        startPayButton = findViewById(R.id.jiajvStartPay);
        titleView = findViewById(R.id.jiajvFengshuiTitle);

        zhaiZhuImage.setOnClickListener(this);
        jianFangImage.setOnClickListener(this);
        shiJingImage.setOnClickListener(this);
    }


    private boolean isLauncherAdShown() {
        // The remote switch that decides whether room launches from this screen use the
        // full-screen ad.
        return GMAdDataSourceManager.getInstance().isConfigEnabled("is_jiaju_launcher_ad_show");
    }

    private void showAdOrLaunch() {
        if (this.fullScreenAdView != null) {
            // The module is launched from the ad listener's close or still-loading callbacks, not
            // here.
            this.fullScreenAdView.showAd();
        } else {
            launchPlugin(selectedIndex);
        }
    }

    @Override
    protected void onOrderSaved(String orderId) {
        super.onOrderSaved(orderId);
        // Re-checks purchase flags so the pay button hides right after the order is stored.
        updatePayButtonVisibility();
        // Rebuilds the list from scratch, reapplying the online sort config.
        loadLockList();
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        // Fills the caller's params object in place and returns that same instance.
        params.shopName = OrderHelper.getOrderString(getActivity(), "家居风水");
        // Both degree fields are set to -1 because this order is not tied to one direction.
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "家居风水";
        params.shopContent = "家居风水";

        return params;
    }

    @Override
    public void onClick(View v) {
        if (v == startPayButton) {
            // Starts the payment flow, which ends in buildPaymentParams and, on success,
            // onOrderSaved.
            startPayment(22);
            // Each branch logs its own event key before acting.
            showToasts("jiajufengshuiyijianjiesuo");
        } else if (v == jianFangImage) {
            showToasts("jianfangyiji_button");
            float deg = getIntent().getFloatExtra("dress", 0);
            PluginAppController.getInstance().openModule(this, "bazhai", String.valueOf(deg));
        } else if (v == shiJingImage) {
            showToasts("shijingfengshui_button");
            float deg = getIntent().getFloatExtra("dress", 0);
            PluginAppController.getInstance().openModule(this, "shijing", String.valueOf(deg));
        } else if (v == zhaiZhuImage) {
            Intent intent = new Intent();
            intent.setClassName(this, ZhaizhuListActivity.class.getName());
            // Converts the angle into a direction string and lowercases it before passing it on as
            // extra_oriente.
            intent.putExtra("extra_oriente", XuanKonFeiXingUtils.directionFromAngle(getIntent().getFloatExtra("dress", 0)).toLowerCase());
            this.startActivity(intent);
        } else if (v == titleView) {
            float deg = getIntent().getFloatExtra("dress", 0);
            // Tapping the title opens the module at index 0 with no ad gate.
            PluginAppController.getInstance().openModule(this, "jiajv", deg + "," + String.valueOf(0));
        }
    }


    @Override
    protected void setupTopRightBottom(Button bottom) {
        super.setupTopRightBottom(bottom);
        // Replaces any layout params from the base class so the button wraps its text.
        LinearLayout.LayoutParams bottomParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottomParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottom.setLayoutParams(bottomParam);
        bottom.setText(getResources().getString(R.string.jiajv_shijing));
        bottom.setVisibility(View.VISIBLE);
        bottom.setTextSize(14f);
        // Same target and payload as tapping the shiJing image.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float deg = getIntent().getFloatExtra("dress", 0);
                PluginAppController.getInstance().openModule(JiaJvFengshuiActivity.this, "shijing", String.valueOf(deg));
            }
        });
    }

    @Override
    protected void setupTopTitle(TextView mTitleTextView) {
        super.setupTopTitle(mTitleTextView);
        mTitleTextView.setText(getResources().getString(R.string.jiajv_fengshui));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_jv_fengshui);
        findViews();
        // Starts the ad preload early so an ad is more likely ready by the first gated tap.
        loadFullScreenAd();

        try {
            // The parsed bean is held in a static field, so the decrypt-and-parse step runs only
            // once per process.
            if (Constants.jiajvBean == null) {
                //读配置文件
                InputStream is;
                // The region check picks which encrypted asset to load.
                if (AppInfoUtil.isChinaVersion()) {//大陆倾向
                    is = DecryptUtil.decryptAsset(getActivity(), "jiajv/jiajv.json");
                } else {
                    is = DecryptUtil.decryptAsset(getActivity(), "jiajv/jiajvHK.json");
                }
                // Gson reads the decrypted stream directly into the bean.
                Constants.jiajvBean = new Gson().fromJson(new InputStreamReader(is), JiajvBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
        updatePayButtonVisibility();
        // The adapter must exist before bindListeners and loadLockList use it, so this order
        // cannot change.
        setupRecyclerView();
        bindListeners();
        loadLockList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers purchases made while this screen was in the background.
        updatePayButtonVisibility();
    }
}
