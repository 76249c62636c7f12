/*
 * Shows a full-screen camera view with a BaZhai overlay that follows the device heading. The base
 * class's orientation callback reaches onOrientationChanged, which runs through onDegreeChanged to
 * updateFangWeiView and updateGuaXiangImage. The house type (baZhai) and facing string (period)
 * are fixed once in onCreate from the "extra_data" angle, while lastDegree and lastImageInfo carry
 * the live heading between callbacks. When the mode bits equal 5, a change of sector fires two
 * server requests: one fills the detail chips, the other rebuilds the eight scene rows of the grid
 * adapter, and the requesting flag lets only one scene request run at a time. Payment unlocking, a
 * screenshot-and-share button and analytics events hang off the click handlers.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvavan.aicamera.lib.FullCameraView;
import com.talvavan.pay.ToastUtil;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZaiAdBean;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.lib_base.utils.MMCShareUtil;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.adapter.JiajvBazhaiRecAdapter;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.lingji.constants.Constants;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.bean.JiajvBean;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.settlement.SettlementManager;
import com.velviria.fengshui.pass.ui.dialog.ShijingGuideDialog;
import com.velviria.fengshui.pass.utils.AppInfoUtil;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.utils.GeomancyUtils;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.utils.ScreenShotUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.encryption.DecryptUtil;
import oms.mmc.util.L;
import oms.mmc.util.ViewUtils;

/**
 * 实景分析界面，在相机实景上显示八宅方位图片
 */
public class ShiJingActivity extends AbsOrientationActivity implements View.OnClickListener, JiajvBazhaiRecAdapter.ClickListen {

    /**
     * 底图图片集合
     */
    private static int[] shijingImageIds = {R.drawable.fslp_shijing_s0, R.drawable.fslp_shijing_s1, R.drawable.fslp_shijing_s2, R.drawable.fslp_shijing_s3, R.drawable.fslp_shijing_s4,
            R.drawable.fslp_shijing_s5, R.drawable.fslp_shijing_s6, R.drawable.fslp_shijing_s7, R.drawable.fslp_shijing_s8, R.drawable.fslp_shijing_s9,
            R.drawable.fslp_shijing_s10, R.drawable.fslp_shijing_s11, R.drawable.fslp_shijing_s12, R.drawable.fslp_shijing_s13, R.drawable.fslp_shijing_s14,
            R.drawable.fslp_shijing_s15, R.drawable.fslp_shijing_s16, R.drawable.fslp_shijing_s17, R.drawable.fslp_shijing_s18, R.drawable.fslp_shijing_s19,
            R.drawable.fslp_shijing_s20, R.drawable.fslp_shijing_s21, R.drawable.fslp_shijing_s22, R.drawable.fslp_shijing_s23};

    /**
     * Eight images indexed by FangWei value minus one in updateFangWeiView when the mode bits
     * equal 5. Each entry must also be a key of noneImageInfo, because that map is read for the
     * chosen image without a null check.
     */
    private static int[] noneImageIds = {R.drawable.fslp_img_shengqi_none, R.drawable.fslp_img_tianyi_none, R.drawable.fslp_img_yannian_none, R.drawable.fslp_img_fuwei_none,
            R.drawable.fslp_img_jueming_none, R.drawable.fslp_img_wugui_none, R.drawable.fslp_img_liusha_none, R.drawable.fslp_img_huohai_none};

    /**
     * Used instead of imagesDefault when the "is2005" extra is 2017. It is indexed by FangXiang
     * value minus one, so it holds one image per direction value.
     */
    private static int[] imagesFor2017 = new int[]{R.drawable.fslp_img_shengzhi, R.drawable.fslp_img_wenchang, R.drawable.fslp_img_caiwei, R.drawable.fslp_img_xiqing, R.drawable.fslp_img_dabing
            , R.drawable.fslp_img_pohao, R.drawable.fslp_img_pocai, R.drawable.fslp_img_xiaobing};

    /**
     * Chosen when the year extra is 2018, with the same direction indexing as imagesFor2017.
     */
    private static int[] imagesFor2018 = new int[]{R.drawable.fslp_img_dabing, R.drawable.fslp_img_pohao, R.drawable.fslp_img_pocai, R.drawable.fslp_img_caiwei,
            R.drawable.fslp_img_wenchang, R.drawable.fslp_img_shengzhi, R.drawable.fslp_img_xiaobing, R.drawable.fslp_img_taohua,};

    /**
     * Used for every other year, including the default 2019 that onCreate applies when the extra
     * is absent.
     */
    private static int[] imagesDefault = new int[]{R.drawable.fslp_img_wenchang, R.drawable.fslp_img_xiaobing, R.drawable.fslp_img_shengzhi, R.drawable.fslp_img_pocai
            , R.drawable.fslp_img_pohao, R.drawable.fslp_img_dabing, R.drawable.fslp_img_taohua, R.drawable.fslp_img_xiqing,};

    /**
     * Each value holds three comma-separated fields. updateFangWeiView shows field 1 in
     * imageTypeView and stores the whole string in lastImageInfo, whose field 0 feeds
     * imageTextView.
     */
    private static HashMap<Integer, String> noneImageInfo = new HashMap<>();//图片对应的名称、吉凶、含义
    /**
     * Static, but filled from string resources in initDirectionCodes on every onCreate, so its
     * keys follow the current locale's direction names. A name with no matching key yields null
     * from the lookup in requestFangWeiDetail.
     */
    private static HashMap<String, String> directionCodes = new HashMap();//方向对应code
    /**
     * Maps the third field of each noneImageInfo value back to its first field.
     */
    private static HashMap<String, String> oppositeNames = new HashMap();//含义对应的名称


    static {
        // Keys are the drawable ids from noneImageIds, one entry for each of its eight images.
        noneImageInfo.put(R.drawable.fslp_img_fuwei_none, "伏位,吉,財位");
        noneImageInfo.put(R.drawable.fslp_img_shengqi_none, "生氣,吉,文昌");
        noneImageInfo.put(R.drawable.fslp_img_jueming_none, "絕命,凶,破財");
        noneImageInfo.put(R.drawable.fslp_img_tianyi_none, "天醫,吉,健康");
        noneImageInfo.put(R.drawable.fslp_img_yannian_none, "延年,吉,桃花");
        noneImageInfo.put(R.drawable.fslp_img_huohai_none, "禍害,凶,禍害");
        noneImageInfo.put(R.drawable.fslp_img_wugui_none, "五鬼,凶,小人");
        noneImageInfo.put(R.drawable.fslp_img_liusha_none, "六煞,凶,婚變");

        oppositeNames.put("財位","伏位");
        oppositeNames.put("文昌","生氣");
        oppositeNames.put("破財","絕命");
        oppositeNames.put("健康","天醫");
        oppositeNames.put("桃花","延年");
        oppositeNames.put("禍害","禍害");
        oppositeNames.put("小人","五鬼");
        oppositeNames.put("婚變","六煞");
    }

    /**
     * Set by requestFangWeiDetail to the direction name whose detail was last requested.
     */
    private String currentDirection; //当前方向
    private TextView imageTextView, imageTypeView;
    private LinearLayout typeDetailLayout;
    /**
     * Loaded from string arrays in onCreate. The first array is indexed by FangXiang value minus
     * one and also supplies the direction name sent by requestFangWeiDetail; the second is indexed
     * by the sector index minus one.
     */
    private String[] fangWeiNames1 = null;
    private String[] fangWeiNames2 = null;
    private ImageView guaXiangImage = null;
    /**
     * Bit field from the "extra_tag" extra. getLowestBit selects secondary mode, and
     * getBitsFrom1To3 selects the display mode, with 5 and 6 handled specially; 0 makes onCreate
     * finish at once.
     */
    private int shijingType = 0;
    private int year;
    /**
     * True when the lowest bit of shijingType is 1. The overlay image then starts hidden in
     * onResume, and onDegreeChanged shows it only while the live FangWei equals fangWei.
     */
    private boolean isSecondaryMode = false;
    /**
     * Angle from the "extra_data" extra; it fixes baZhai and period for the whole session, unlike
     * lastDegree, which follows the sensor.
     */
    private float degree = 0;
    private CommonData.BaZhai baZhai = null;
    /**
     * Target FangWei from a serializable extra, read only in secondary mode. It stays null
     * otherwise, which turns off the visibility check in onDegreeChanged.
     */
    private CommonData.FangWei fangWei = null;

    private TextView payButton;


    /**
     * Analytics prefix from "extra_come_from"; while it is null, trackEvent sends nothing.
     */
    private String comeFrom = null;
    private ConstraintLayout cameraParent;

    private ScreenShotUtil screenShotUtil;
    private TextView screenshotButton;

    /**
     * 最近一次的方位角度
     */
    private float lastDegree;

    private String extraData;
    private LinearLayout guideTipsLayout;
    private CheckBox guideTipsCheckBox;
    /**
     * While true, the back, help, image and save clicks return early.
     */
    private boolean isGuiding = false;
    /**
     * Full noneImageInfo string of the sector last displayed. It stays empty until the first
     * mode-5 update, which is how updateFangWeiView recognises its first call.
     */
    private String lastImageInfo = "";

    /**
     * 宅向名称，用于请求方位详情
     */
    private String period = "nonth";
    /**
     * Set after a scene request is started and cleared by that request's callbacks;
     * requestChangjingDetails returns without sending anything while it is true.
     */
    private volatile boolean requesting = false;

    private RecyclerView changjingRecycler;//场景信息列表
    /**
     * Rows are comma-separated strings of label, key, status text and icon name. initChangjingList
     * fills in placeholder status text, and requestChangjingDetails replaces it with server
     * values.
     */
    private List<String> changjingItems = new ArrayList<>();
    private JiajvBazhaiRecAdapter changjingAdapter;

    private volatile List<BaZaiAdBean.DataBean> adList = new ArrayList<>();

    /**
     * Its takePhoto backs the screenshot button, and it is released in onDestroy.
     */
    private FullCameraView cameraView;

    /**
     * 方位对应的付费服务
     */
    private HashMap<String, String> fangWeiDegrees = new HashMap<>();

    /**
     * Hides the unlock button when the "fengshui_jiajv" item is unlocked or DataUtilss.isVip2() is
     * true. Called at creation and again after an order is saved.
     */
    private void updatePayVisibility() {
        if (SettlementManager.getInstance().isUnlocked("fengshui_jiajv") || DataUtilss.isVip2()) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求当前方向的方位详情
     *
     * @param direction 宅向
     * @param dizhiName 方向名称
     */
    private void requestFangWeiDetail(String direction, String dizhiName) {
        // Clearing first means a failed or unparsable response leaves the chip row empty instead
        // of showing the previous direction's chips.
        typeDetailLayout.removeAllViews();
        currentDirection = dizhiName;
        // The second argument is the English code from directionCodes, looked up after the
        // character 向 is removed from the name; the first argument is the house facing held in
        // period.
        LuopanRequest.requestBaZhaiDetail(direction, directionCodes.get(dizhiName.replace("向", "")), new AesJsonCallback<BaZhaiDetailData>() {

            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
                BaseViewUtils.showShortToastRes(getApplicationContext(), R.string.fslp_direction_failure);
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                if (response.body() != null) {
                    try {
                        BaZhaiDetailData baZhaiDetailData = response.body();
                        // All three levels are checked before use. Exceptions thrown by the deeper
                        // getters are caught below and ignored, which leaves the layout as
                        // cleared.
                        if (baZhaiDetailData != null && baZhaiDetailData.getChangJingBean() != null && baZhaiDetailData.getFangWei() != null) {
                            String yiyi = baZhaiDetailData.getChangJingBean().getBalconybean().getGongWeiFenXiBean().getYiyi();
                            // The meaning text is split on the enumeration comma 、, giving one
                            // chip per part.
                            String[] strings = yiyi.split("、");
                            addDetailTextViews(strings);
                            // Maps each FangWei name to its pay service string. A later response
                            // overwrites entries with the same name, and entries are never
                            // removed.
                            for (int i = 0; i < baZhaiDetailData.getFangWei().size(); i++) {
                                fangWeiDegrees.put(baZhaiDetailData.getFangWei().get(i).getFangWei(), baZhaiDetailData.getFangWei().get(i).getPayservice());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                // Cached responses go through the same onSuccess path, so cached data is parsed
                // and shown just like a network result.
                onSuccess(response);
            }
        });
    }

    /**
     * 显示引导弹窗
     *
     * @param isCalledFromSelfDir 是否由用户主动打开
     */
    private void showGuideDialog(boolean isCalledFromSelfDir) {
        // Looked up on every call, but hidden only in the already-seen branch.
        View guide = ViewUtils.findView(ShiJingActivity.this, R.id.fslp_guide);
        SharedPreferences settings = getSharedPreferences("Config", MODE_PRIVATE);
        // A user-initiated call always shows the dialog. The automatic call from onCreate shows it
        // only while the Config flag hasOpenShijingGuide is false, and this method never writes
        // that flag.
        if (isCalledFromSelfDir) {
            ShijingGuideDialog shijingGuideDialog = new ShijingGuideDialog();
            shijingGuideDialog.show(getSupportFragmentManager(), getClass().getName());
        } else {
            if (!settings.getBoolean("hasOpenShijingGuide", false)) {
                ShijingGuideDialog shijingGuideDialog = new ShijingGuideDialog();
                shijingGuideDialog.show(getSupportFragmentManager(), getClass().getName());
            } else {
                guide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 八大家居场景信息
     */
    private void initChangjingList() {
        // Each row is label, key, status, icon; the status here is a placeholder shown until
        // requestChangjingDetails succeeds.
        changjingItems.add(getString(R.string.fslp_shijing_gate) + ",gate,吉利,jiajv_circle_door");
        changjingItems.add(getString(R.string.fslp_shijing_balcony) + ",balcony,吉利,jiajv_circle_balcony");
        changjingItems.add(getString(R.string.fslp_shijing_washroom) + ",washroom,吉利,jiajv_circle_washroom");
        changjingItems.add(getString(R.string.fslp_shijing_bedroom) + ",bedroom,吉利,jiajv_circle_bedroom");
        changjingItems.add(getString(R.string.fslp_shijing_restaurant) + ",restaurant,吉利,jiajv_circle_restaurant");
        changjingItems.add(getString(R.string.fslp_shijing_study) + ",study,吉利,jiajv_circle_studty");
        changjingItems.add(getString(R.string.fslp_shijing_kitchen) + ",kitchen,吉利,jiajv_circle_kitchen");
        changjingItems.add(getString(R.string.fslp_shijing_saloon) + ",saloon,吉利,jiajv_circle_sala");
        changjingAdapter = new JiajvBazhaiRecAdapter(this);
        changjingAdapter.setClickListener(this);
        // Four columns, so the eight rows form two lines of four cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        changjingRecycler.setLayoutManager(layoutManager);
        changjingRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 15dp on the left and right of every cell; top and bottom keep the
                // superclass values.
                outRect.left = ChangeDp.dp2px(ShiJingActivity.this, 15);
                outRect.right = ChangeDp.dp2px(ShiJingActivity.this, 15);
            }
        });
        changjingRecycler.setAdapter(changjingAdapter);
        changjingAdapter.setItems(changjingItems);
    }

    /**
     * Keys are the localized direction names and values the English codes sent by
     * requestFangWeiDetail. Repeated calls on each onCreate overwrite the same keys.
     */
    private void initDirectionCodes() {
        directionCodes.put(getResources().getString(R.string.fslp_shijing_east), "east");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_southeast), "southeast");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_south), "south");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_southwest), "southwest");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_west), "west");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_northwest), "northwest");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_northeast), "northeast");
        directionCodes.put(getResources().getString(R.string.fslp_shijing_north), "north");
    }

    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams shareParams) {
        return null;
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        // Fills the fixed home feng shui product fields, sets both degree fields to -1, and
        // returns the same object it was given.
        paymentParams.shopName = OrderHelper.getOrderString(getActivity(), "家居风水");
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "家居风水";
        paymentParams.shopContent = "家居风水";
        return paymentParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Runs before any direction detail request can be made, since requestFangWeiDetail reads
        // directionCodes.
        initDirectionCodes();

        requestTopView(false);
        requestAds(false);
        setContentView(R.layout.activity_shijing);
        cameraParent = findViewById(R.id.camera_parent);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_back_image, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_bt_help, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_image_ll, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_save_bt, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_enter, this);
        screenshotButton = findViewById(R.id.fslp_screenshot_tv);
        screenshotButton.setOnClickListener(this);

        payButton = findViewById(R.id.statrPay);
        payButton.setOnClickListener(this);
        updatePayVisibility();
        guaXiangImage = (ImageView) ViewUtils.findView(this, R.id.fslp_shijing_image_guaixiang);
        imageTextView = findViewById(R.id.fslp_shijing_image_text);
        imageTypeView = findViewById(R.id.fslp_shijing_image_type);
        guideTipsLayout = (LinearLayout) getActivity().findViewById((R.id.fslp_guide_tips_checkbox));
        guideTipsLayout.setOnClickListener(ShiJingActivity.this);
        guideTipsCheckBox = findViewById(R.id.fslp_guide_chk);

        fangWeiNames1 = getResources().getStringArray(R.array.fslp_shijing_fangwei_1);
        fangWeiNames2 = getResources().getStringArray(R.array.fslp_shijing_fangwei_2);

        typeDetailLayout = findViewById(R.id.fslp_shijing_typedetail);
        cameraView = findViewById(R.id.shijingCamera);

        changjingRecycler = findViewById(R.id.bazhaiChanjing);//八大家居场景
        // Runs before the extra_tag check, so the grid is filled even when the activity is about
        // to finish.
        initChangjingList(); // 初始化家居八大场景内容

        Intent intent = getIntent();

        shijingType = intent.getIntExtra("extra_tag", 0);
        comeFrom = intent.getStringExtra("extra_come_from");
        // Without a mode tag the screen closes before the angle, year or target fields are read.
        if (shijingType == 0) {
            finish();
            return;
        }

        degree = intent.getFloatExtra("extra_data", 0);
        // The initial angle fixes the house type and the period string used in every later detail
        // request. lastDegree starts from it, so handleItemClick has a value before the first
        // sensor update.
        baZhai = BaZhaiFengShui.getBaZhaiByAngle(degree);
        period = BaZhaiFengShui.getFangXiangName(degree);//获取宅向
        lastDegree = degree;

        // The year defaults to 2019, which falls through to imagesDefault in updateFangWeiView.
        year = intent.getIntExtra("is2005", 2019);

        isSecondaryMode = CommonData.ShiJing.getLowestBit(shijingType) == 1;
        if (isSecondaryMode) {
            fangWei = (CommonData.FangWei) intent.getSerializableExtra("extra_data_1");
        }
        extraData = intent.getStringExtra("ext_data_2");
        showGuideDialog(false);
        // 非方位模式时隐藏名称
        if(CommonData.ShiJing.getBitsFrom1To3(shijingType) != 5){
            imageTextView.setVisibility(View.GONE);
            imageTypeView.setVisibility(View.GONE);
        }

        try {
            // The parsed asset is cached in a static field, so only the first creation decrypts
            // and parses it. If an IOException is thrown, the field stays null and the next
            // onCreate tries again.
            if (Constants.jiajvBean == null) {
                InputStream inputStream;
                // The region decides which encrypted asset is read.
                if (AppInfoUtil.isMainland()) {
                    String filename = "jiajv/jiajv.json";//大陆版
                    inputStream = DecryptUtil.decryptAsset(getActivity(), filename);
                } else {
                    String filename = "jiajv/jiajvHK.json";//港版
                    inputStream = DecryptUtil.decryptAsset(getActivity(), filename);
                }
                InputStreamReader isr = new InputStreamReader(inputStream);
                Gson jsonObject = new Gson();
                Constants.jiajvBean = jsonObject.fromJson(isr, JiajvBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String msg = e.getLocalizedMessage();
        }

        screenShotUtil = new ScreenShotUtil();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraView is assigned before the tag check, so this release also runs for an activity
        // that finished early.
        cameraView.releaseCamera();
    }

    @Override
    protected void onPause() {
        // The overlay is hidden before pausing. onResume shows it again in normal mode and keeps
        // it hidden in secondary mode until onDegreeChanged finds the target FangWei.
        setImageHidden(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImageHidden(isSecondaryMode);
    }

    /**
     * 隐藏方位图片
     *
     * @param hidden true隐藏，false显示
     */
    private void setImageHidden(boolean hidden) {
        View backImg = ViewUtils.findView(this, R.id.fslp_shijing_image);
        backImg.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 添加方位详细信息到typeDetailLayout
     *
     * @param detailInfo 方位详细信息
     */
    private void addDetailTextViews(String[] detailInfo) {
        // 清除上次的数据
        typeDetailLayout.removeAllViews();
        // Only the text after the first full-width colon is kept, so "label：value" becomes
        // "value"; a part without that colon is shown whole. The array is modified in place.
        for (int i = 0; i < detailInfo.length; i++) {
            if (detailInfo[i].contains("：")) {
                detailInfo[i] = detailInfo[i].substring(detailInfo[i].indexOf("：") + 1);
            }
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shijing_type_detail_bg);
            textView.setText(detailInfo[i]);
            textView.setTextSize(13);
            textView.setTextColor(Color.WHITE);
            // The MATCH_PARENT sizes are replaced below with a fixed 60 by 18 dp chip and a 6dp
            // end margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginEnd(ChangeDp.dp2px(this, 6));
            layoutParams.height = ChangeDp.dp2px(this, 18);
            layoutParams.width = ChangeDp.dp2px(this, 60);
            textView.setLayoutParams(layoutParams);
            typeDetailLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fslp_shijing_back_image) {
            if (isGuiding) {
                return;
            }
            finish();
        } else if (view.getId() == R.id.fslp_shijing_bt_help) {
            if (isGuiding) {
                return;
            }
            trackEvent("教程");
            BaseViewUtils.trackEvent(this, "V381_shiji_jiaochengxuanfu");
            showGuideDialog(true);
        } else if (view.getId() == R.id.fslp_shijing_image_ll || view.getId() == R.id.fslp_shijing_enter) {
            if (isGuiding) {
                return;
            }
            if (view.getId() == R.id.fslp_shijing_image_ll) {
                MobclickAgent.onEvent(this,"renwu_shijingfengshui");
            }
            handleItemClick();
            BaseViewUtils.trackEvent(this, "V381_shiji_dianjitouxiang");
        } else if (view == payButton) {
            // The unlock button is not blocked by isGuiding and starts the same payment type 22
            // used for locked scene items.
            startPayment(22);
            trackEvent("shijingfengshui_jiesuo");
        } else if (view.getId() == R.id.fslp_shijing_save_bt) {
            if (isGuiding) {
                return;
            }
            trackEvent("保存");
        } else if (view.getId() == R.id.fslp_screenshot_tv) {
            ToastUtil.showTextToast(this, "截图中");
            // The button is hidden during capture so it does not appear in the saved image. It is
            // shown again once the capture ends.
            screenshotButton.setVisibility(View.GONE);
            // takePhoto returns false when no capture starts. Otherwise its callback receives the
            // photo and passes it, together with cameraParent, to ScreenShotUtil for saving.
            boolean taking = cameraView.takePhoto(photo -> {
                screenShotUtil.saveScreenShot(ShiJingActivity.this, photo, cameraParent, new ScreenShotUtil.SaveImageListener() {
                    @Override
                    public void onImageSaved(Bitmap bitmap) {
                        ToastUtil.showTextToast(ShiJingActivity.this, "截图成功");
                        screenshotButton.setVisibility(View.VISIBLE);
                        // On success the saved bitmap goes to MMCShareUtil for the "Facebook"
                        // target, with empty text and an empty callback.
                        MMCShareUtil.shareTextAndBitmap("Facebook", "", bitmap, new MMCShareUtil.ShareCallback() {});
                    }

                    @Override
                    public void onSaveFailed() {
                        ToastUtil.showTextToast(ShiJingActivity.this, "截图失败");
                        screenshotButton.setVisibility(View.VISIBLE);
                    }
                });
            });
            // No camera opened (refused, or no sensor to ask for it): no photo, the user stays on the live view.
            if (!taking) {
                ToastUtil.showTextToast(this, "截图失败");
                screenshotButton.setVisibility(View.VISIBLE);
            }
        }
        // This is a separate if after the chain, so the guide-tips row toggles the checkbox even
        // while isGuiding is true.
        if (view.getId() == R.id.fslp_guide_tips_checkbox) {
            ((FslpApplication) getActivity().getApplication()).getSettings();
            if (guideTipsCheckBox.isChecked()) {
                guideTipsCheckBox.setChecked(false);
            } else {
                guideTipsCheckBox.setChecked(true);
            }
        }
    }

    /**
     * 打点上报
     *
     * @param event 事件内容
     */
    private void trackEvent(String event) {
        // Events are sent only when a source was passed in. The event id is that source followed
        // by 实景分析, and the given text is its label.
        if (comeFrom != null) {
            // 类型，类型事件，事件
            com.umeng.analytics.MobclickAgent.onEvent(this, comeFrom + "实景分析", event);
        }
    }

    /**
     * 响应底图点击事件
     */
    private void handleItemClick() {
        // Mode 5 does nothing on tap. Mode 6 opens the yearly analysis for the direction of the
        // last sensor angle and the year extra. Any other mode closes the screen.
        int buildingCount = CommonData.ShiJing.getBitsFrom1To3(shijingType);
        switch (buildingCount) {
            case 5:
                break;
            case 6:
                CommonData.FangXiang fangxiang = BaZhaiFengShui.getFangXiang(lastDegree);
                IntentHelper.startLiunianAnalysis(getActivity(), fangxiang, year);
                break;
            default:
                finish();
        }
    }

    private void updateFangWeiView(float degree, CommonData.FangWei fangWeiNow) {
        TextView row1 = (TextView) ViewUtils.findView(this, R.id.fslp_shijing_text_fangxiang1);
        TextView row2 = (TextView) ViewUtils.findView(this, R.id.fslp_shijing_text_fangxiang2);
        ImageView image = (ImageView) ViewUtils.findView(this, R.id.fslp_shijing_image);

        // The FangXiang value minus one indexes fangWeiNames1 and, outside mode 5, the year image
        // array; a value of 3, for example, uses index 2.
        CommonData.FangXiang fangXiang = BaZhaiFengShui.getFangXiang(degree);
        int fangxiangIdx = fangXiang.getValue() - 1;
        int imageId = fangWeiNow.getValue() - 1;

        // The angle is truncated, not rounded, so 123.7 degrees shows as 123.
        row1.setText(fangWeiNames1[fangxiangIdx] + "：" + (int) degree);
        row2.setText(fangWeiNames2[GeomancyUtils.getSectorIndex(degree) - 1]);

        int buildingCount = CommonData.ShiJing.getBitsFrom1To3(shijingType);
        boolean isFY = (buildingCount == 5);

        // Mode 5 shows the FangWei image for the house type; every other mode shows a direction
        // image from the array for the year.
        int[] images = isFY ? noneImageIds : ((year == 2017 ? imagesFor2017 : (year == 2018 ? imagesFor2018 : imagesDefault)));

        imageId = isFY ? imageId : fangxiangIdx;
        image.setImageResource(images[imageId]);

        if (isFY) {
            // Field 0 comes from lastImageInfo as it stands before this call's update, and is
            // empty on the first call. Field 1 comes from the image chosen now.
            imageTextView.setText(lastImageInfo.split(",")[0]);
            imageTypeView.setText(noneImageInfo.get(images[imageId]).split(",")[1]);
            // Requests go out only on the first call or when the sector's info string changes, so
            // readings that stay in one sector cause no network traffic.
            if (!lastImageInfo.equals("") && !lastImageInfo.equals(noneImageInfo.get(images[imageId]))) {
                lastImageInfo = noneImageInfo.get(images[imageId]);
                requestFangWeiDetail(period, fangWeiNames1[fangxiangIdx]);                //获取具体方向，如东向等，并且刷新字符串
                requestChangjingDetails(degree);
                // Set after the scene request is issued, which blocks further scene requests until
                // a callback clears it. The direction detail request is not gated by this flag.
                requesting = true;
            } else if (lastImageInfo.equals("")) {
                requestFangWeiDetail(period, fangWeiNames1[fangxiangIdx]);
                lastImageInfo = noneImageInfo.get(images[imageId]);
                requestChangjingDetails(degree);
                requesting = true;
            }
        }
    }

    private void onDegreeChanged(float degree) {
        // The live FangWei is derived from the fixed house type and the direction of the current
        // heading.
        CommonData.FangWei fangWeiNow = BaZhaiFengShui.getFangWei(baZhai, BaZhaiFengShui.getFangXiang(degree));
        updateFangWeiView(degree, fangWeiNow);
        updateGuaXiangImage(degree);

        // Holds the lowest mode bit, the same test that sets isSecondaryMode.
        int buildingCount = CommonData.ShiJing.getLowestBit(shijingType);

        if (buildingCount == 1 && fangWei != null) {
            setImageHidden(fangWei != fangWeiNow);
        }

        // Saved after the updates so that handleItemClick and onBazhaiClick use the latest
        // heading.
        lastDegree = degree;
    }

    /**
     * 更新卦象图片
     *
     * @param degree 当前角度
     */
    private void updateGuaXiangImage(float degree) {
        // The sector index is reduced by one before it selects one of the 24 images.
        guaXiangImage.setImageResource(shijingImageIds[GeomancyUtils.getSectorIndex(degree) - 1]);
    }

    @Override
    protected void onOrientationChanged(float azimuth, float pitch, float roll) {
        // Only the azimuth drives the overlay; pitch and roll are ignored.
        onDegreeChanged(azimuth);
    }

    public void requestChangjingDetails(float degree) {
        // While a scene request is in flight, the call is dropped with only a log line.
        if (requesting) {
            L.log("日志", "拒绝访问");
            return;
        }
        // The house facing is sent in lowercase, together with the direction name of the given
        // angle.
        LuopanRequest.requestBaZhaiDetail(period.toLowerCase(), BaZhaiFengShui.getFangXiangName(degree), new AesJsonCallback<BaZhaiDetailData>() {

            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
                requesting = false;
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                requesting = false;
                // The list is cleared before the null check, so a null body empties the backing
                // list without passing it to the adapter.
                changjingItems.clear();
                BaZhaiDetailData baZhaiDetailData = response.body();
                if (baZhaiDetailData == null) {
                    return;
                }
                try {
                // Each status is the second piece after splitting the first description of the
                // first analysis entry on ：, so "label：value" gives "value". A missing colon, an
                // empty list or a null bean throws, and the catch then shows an empty grid.
                changjingItems.add(getString(R.string.fslp_shijing_gate) + ",gate," + baZhaiDetailData.getChangJingBean().getGatebean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_door");
                changjingItems.add(getString(R.string.fslp_shijing_balcony) + ",balcony," + baZhaiDetailData.getChangJingBean().getBalconybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_balcony");
                changjingItems.add(getString(R.string.fslp_shijing_washroom) + ",washroom," + baZhaiDetailData.getChangJingBean().getWashroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_washroom");
                changjingItems.add(getString(R.string.fslp_shijing_bedroom) + ",bedroom," + baZhaiDetailData.getChangJingBean().getBedroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_bedroom");
                changjingItems.add(getString(R.string.fslp_shijing_restaurant) + ",restaurant," + baZhaiDetailData.getChangJingBean().getRestaurantbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_restaurant");
                changjingItems.add(getString(R.string.fslp_shijing_study) + ",study," + baZhaiDetailData.getChangJingBean().getStudybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_studty");
                changjingItems.add(getString(R.string.fslp_shijing_kitchen) + ",kitchen," + baZhaiDetailData.getChangJingBean().getKitchenbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_kitchen");
                changjingItems.add(getString(R.string.fslp_shijing_saloon) + ",saloon," + baZhaiDetailData.getChangJingBean().getSaloonbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_sala");
                changjingAdapter.setItems(changjingItems);
                } catch (RuntimeException e) {
                    changjingItems.clear();
                    changjingAdapter.setItems(changjingItems);
                }
            }

            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
                // Cleared again after onSuccess, which has already cleared it.
                requesting = false;
            }
        });
    }


    @Override
    protected void onOrderSaved(String buyType) {
        super.onOrderSaved(buyType);
        // Unlocks locally as soon as the order is saved, then hides the pay button and refreshes
        // the grid's purchase state.
        SettlementManager.getInstance().localUnlock(this, "fengshui_jiajv");
        updatePayVisibility();
        // 刷新购买状态
        changjingAdapter.refresh(this);
    }

    @Override
    public void onBackPressed() {
        // While guiding, a back press records an extra event before the plain back event.
        if (isGuiding) {
            trackEvent("引导返回");
        }
        trackEvent("返回");
        super.onBackPressed();
    }

    @Override
    public void onBazhaiClick(String bazhaiName, String changjingMsg, int type, boolean isBuy) {
        // Locked scenes start the same payment as the unlock button. Unlocked ones open the jiajv
        // module with "lastDegree,type,true,period"; for example, 123.5 and type 2 give
        // "123.5,2,true," followed by the period.
        if (isBuy) {
            startPayment(22);
        } else {
            PluginAppController.getInstance().openModule(this, "jiajv", lastDegree + "," + type + "," + "true" + "," + period);
        }
        trackEvent("shijingfengshui_changjing");
    }
}
