/*
 * Shows the detail screen for one lamp and starts its purchase. onCreate reads the lamp and list
 * ids from the intent and wires the static views. loadLampDetail then fetches the detail, and the
 * first returned record becomes detailData, which every bind step and the payment path read.
 * bindLampData fans that record out to the image, background, light effect, prices, labels,
 * countdown and owner sections; setupLabels and bindMasterInfo branch on the buy status string. A
 * buy press builds PayParams from the selected price option, and a successful pay result delivered
 * to onActivityResult saves the order, broadcasts an update and opens the wish page. onDestroy
 * tears down the particle view, the countdown ticks and the rotation started here.
 */
package com.talvavan.mingdeng.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonObject;
import com.talvavan.mingdeng.MDMainActivity;
import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.LampDetailBean;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.mingdeng.model.LampDetailLabel;
import com.talvavan.mingdeng.model.LampDetailPay;
import com.talvavan.mingdeng.model.LampDetailWish;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.util.HttpManager;
import com.talvavan.mingdeng.util.MDPayManager;
import com.talvavan.mingdeng.util.UmengUtils;
import oms.mmc.fortunetelling.independent.ziwei.view.BaseDialog;
import com.talvavan.mingdeng.view.EventDialog;
import com.talvavan.mingdeng.view.FuDotShape;
import com.talvavan.mingdeng.view.GongxiaoDialog;
import com.talvavan.mingdeng.view.MDVipGuideDialog;
import com.talvavan.mingdeng.view.MdDetailGongXiaoLabelView;
import com.talvavan.mingdeng.view.MdDetailGxIntroduceView;
import com.talvavan.mingdeng.view.MdDetailPriceView;
import com.talvavan.mingdeng.view.ProgressWaitDialog;
import oms.mmc.fu.view.ShapeEntity;
import oms.mmc.fu.view.ShapeFlowView;
import com.talvavan.mingdeng.view.VipBackDialog;
import com.talvavan.mingdeng.view.VipJoinView;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.core.share.MMCShareSDKUtil;
import com.velviria.core.share.model.MMCShareParams;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import mmc.image.LoadImageCallback;
import mmc.image.MMCImageLoader;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.DaoLiangUtilV2;
import oms.mmc.util.OnNoDoubleClickListener;

import org.json.JSONObject;

public class LampDetailActivity extends AppCompatActivity {

    /**
     * Lamp id from the launching intent. When it is empty, loadLampDetail returns at once and
     * nothing is bound. The value "22" also picks GongYiWishActivity over WishActivity and enables
     * the certificate image.
     */
    private String lampId;
    /**
     * List id from the intent, which may be null. startPayment fills it when empty, and the same
     * value is then sent with the pay parameters, the saved order and the wish page extras.
     */
    private String listId;
    /**
     * Stays null until the detail request succeeds with at least one record. Click handlers that
     * read it are only attached after binding.
     */
    private LampDetailData detailData;
    private ImageView bgImageView;
    private ImageView lampImageView;
    private MdDetailPriceView priceView;
    private ShapeFlowView shapeFlowView;
    private TextView endTimeText;
    /**
     * handler and countdownRunnable are created only by startCountdown, so both stay null when no
     * future end time exists. onDestroy checks handler before removing the runnable.
     */
    private Handler handler;
    private Runnable countdownRunnable;
    /**
     * Chosen option's validity in seconds. startPayment sets it, and purchaseLamp later sends it
     * as a string to saveLampOrder.
     */
    private long validity;
    /**
     * Filled from the "amount" field of the public activity response. showGongyiDialog turns each
     * character into one digit cell, so an empty value shows no cells.
     */
    private String wishNum = "";
    /**
     * Starts true and drops to false once the VIP back dialog has actually shown, so only the
     * first qualifying back press is intercepted.
     */
    private boolean vipDialogShown = true;
    private ObjectAnimator rotateAnimator;
    /**
     * Request code for the wish page. onActivityResult's parameter of the same name shadows it,
     * which is why that method compares against this.requestCode.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, and initViews must run before loadLampDetail,
        // because the async callback binds into views that these steps look up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_lamp_detail_activity);
        lampId = getIntent().getStringExtra("lampId");
        listId = getIntent().getStringExtra("listId");
        initViews();
        loadLampDetail();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        lampImageView = findViewById(R.id.qfmdDetailLampView);
        bgImageView = findViewById(R.id.qifu_qingdeng_bg_hua);
        priceView = findViewById(R.id.MdDetail_priceView);
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(this::onBackClick);
        findViewById(R.id.qfmdMainTopBg).setBackgroundResource(R.drawable.qifu_main_top_bg2);
        shapeFlowView = findViewById(R.id.qfmdDetailLiZi);
        endTimeText = findViewById(R.id.qfmd_end_tv);
        findViewById(R.id.qfmdDetailPayButton).setOnClickListener(this::onBuyClick);
        // shapeFlowView must already be assigned above, since initShapeFlow reads its entity list
        // straight away.
        initShapeFlow();
        VipJoinView vipView = findViewById(R.id.vipjoinView);
        // The VIP banner text is set unconditionally here; bindPayInfo later hides the whole view
        // when VIP is disabled.
        vipView.setText("vip免费点亮90天 ");
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onBuyClick(View view) {
        // Two analytics events bracket the payment start: one through UmengUtils before
        // startPayment and one through MobclickAgent after it.
        UmengUtils.recordEvent(getApplicationContext(), "明灯_灯_前往点灯：v1024_qfmd_qingdengge_diandeng_diandeng");
        startPayment();
        MobclickAgent.onEvent(this, "qfmd_qingdengge_diandeng_click", "点击购买按钮");
    }

    /**
     * Shared by the lamp glow and the plaque. bindMasterInfo attaches it only for a non-"0" buy
     * status, after detailData is set, so the name lookup here has data to read.
     */
    private View.OnClickListener wishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEventDialog();
            Umeng.trackEventWithLabel(LampDetailActivity.this, "qfmd_lamp_detail_xinyuan",
                    "点击：" + detailData.getName() + "心愿弹窗");
        }
    };

    private void showEventDialog() {
        EventDialog eventDialog = new EventDialog(this, detailData);
        eventDialog.show();
    }

    /**
     * Builds 40 FuDotShape particles, each with a random first argument in [0, 60) and a fixed
     * 0.5f. The new list is installed and the view started only when the view returned a non-null
     * list; otherwise the view gets no shapes.
     */
    private void initShapeFlow() {
        List<ShapeEntity> shapeEntity = shapeFlowView.getShapeEntity();
        if (shapeEntity != null) {
            // The existing list is emptied before the replacement is installed.
            shapeFlowView.getShapeEntity().clear();
        }
        List<ShapeEntity> shapeEntity2 = new ArrayList();
        for (int i = 0; i < 40; i++) {
            shapeEntity2.add(new FuDotShape(Math.random() * 60.0, 0.5f, shapeFlowView));
        }
        if (shapeEntity != null) {
            shapeFlowView.setShapeEntity(shapeEntity2);
            shapeFlowView.start();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindLampInfo() {
        // The lamp image falls back to the default drawable while loading or when loading fails.
        MMCImageLoader.getInstance().displayImage(this, detailData.getImage(), lampImageView, R.drawable.qifu_lamp_default);
        String name = detailData.getName();
        TextView titleTextView = findViewById(R.id.qfmdTitleNameView);
        titleTextView.setText(name);


        TextView nameView = findViewById(R.id.qfmdDetailLampName);
        nameView.setText(name);

        TextView tipView = findViewById(R.id.qfmdDetailTip);
        // The lamp name is substituted into the resource text, and the same name is also written
        // to the title bar and the name view.
        String tip = getString(R.string.qfmd_tips_add_time, name);
        SpannableString spannableString = new SpannableString(tip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fa3e23"));
        // Colours from character 5 up to two characters before the end. These offsets assume the
        // fixed wording of the string resource, so rewording it shifts which characters are
        // coloured; for a 20-character tip, indices 5 to 17 are coloured.
        spannableString.setSpan(colorSpan, 5, tip.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipView.setText(spannableString);
    }

    private void onLabelClick(View view) {
        scrollToIntro();
    }

    private void onWishEditClick(View view) {
        openWishPage();
    }

    /**
     * Buy status "0" hides the owner name, birthday and plaque and returns before the button text
     * or click listeners change. Any other value, including null, shows them, switches the pay
     * button to md_tianjia_dengyou and makes the glow and plaque open the wish dialog.
     */
    private void bindMasterInfo(String buyStatus) {
        TextView masterNameView = findViewById(R.id.tv_master_name);
        TextView masterBirthdayView = findViewById(R.id.tv_master_birthday);
        ImageView paiziView = findViewById(R.id.qfmdDetailPaiZi);
        if ("0".equals(buyStatus)) {
            masterNameView.setVisibility(View.GONE);
            masterBirthdayView.setVisibility(View.GONE);
            paiziView.setVisibility(View.GONE);
            return;
        } else {
            masterNameView.setVisibility(View.VISIBLE);
            masterBirthdayView.setVisibility(View.VISIBLE);
            paiziView.setVisibility(View.VISIBLE);
        }

        ((Button) findViewById(R.id.qfmdDetailPayButton)).setText(R.string.md_tianjia_dengyou);
        findViewById(R.id.qfmdDetailLampBackLight).setOnClickListener(wishClickListener);
        paiziView.setOnClickListener(wishClickListener);
        LampDetailWish wish = detailData.getWish();
        if (wish != null) {
            String wishBless = wish.getWish_bless();
            // The label, colon and blessing are stacked on separate lines with newlines.
            masterNameView.setText("缘主" + "\n" + "：" + "\n" + wishBless);
            // With no blessing, an edit icon is drawn under the name and tapping the name opens
            // the wish page. setBounds is required because setCompoundDrawables draws using the
            // drawable's own bounds.
            if (TextUtils.isEmpty(wishBless)) {
                Drawable drawable = getResources().getDrawable(R.drawable.qfmd_icon_edit_wish);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                masterNameView.setCompoundDrawables(null, null, null, drawable);
                masterNameView.setOnClickListener(this::onWishEditClick);
            } else {
                masterNameView.setCompoundDrawables(null, null, null, null);
            }
            String wishBirthday = wish.getWish_birthday();
            if (!TextUtils.isEmpty(wishBirthday)) {
                Calendar calendar = Calendar.getInstance();
                // The birthday is accepted in seconds or in milliseconds: longer than 11
                // characters is taken as milliseconds, otherwise it is multiplied by 1000. For
                // example, "1600000000" has 10 characters and becomes 1600000000000 ms.
                // Non-numeric text makes Long.parseLong throw.
                if (String.valueOf(wishBirthday).length() > 11) {
                    calendar.setTimeInMillis(Long.parseLong(wishBirthday));
                } else {
                    calendar.setTimeInMillis(Long.parseLong(wishBirthday) * 1000);
                }
                // The solar date is converted to a lunar date string, and a time-of-day string is
                // appended from the hour of day.
                String date = Lunar.getLunarDateString(this, LunarCalendarConvert.solarToLunar(LunarCalendarConvert.toDateOnly(calendar))) + Lunar.getLunarTimeStringZaowan(this, calendar.get(Calendar.HOUR_OF_DAY), true);
                masterBirthdayView.setText(date);
            }
        }
    }

    /**
     * Copies only profile, effect, desc and target into a fresh LampModel for the dialog.
     */
    private void showGongxiaoDialog(View view) {
        LampModel model = new LampModel();
        model.setProfile(detailData.getProfile());
        model.setEffect(detailData.getEffect());
        model.setDesc(detailData.getDesc());
        model.setTarget(detailData.getTarget());
        GongxiaoDialog gongxiaoDialog = new GongxiaoDialog(this);
        gongxiaoDialog.setLamp(model);
        gongxiaoDialog.show();

        Umeng.trackEventWithLabel(this, "qfmd_lamp_detail_gongxiao",
                "点击：" + detailData.getName() + "功效弹窗");
    }

    /**
     * Price options reach priceView only when the list is non-empty. When VIP is disabled, the VIP
     * price and the join banner are hidden regardless of the options.
     */
    private void bindPayInfo() {
        List<LampDetailPay> pays = detailData.getPays();
        if (pays != null && !pays.isEmpty()) {
            priceView.setupPayInfo(pays);
        }
        if (!MDManager.getInstance().isVipEnabled()) {
            priceView.hideVipPrice();
            findViewById(R.id.vipjoinView).setVisibility(View.GONE);
        }
    }

    /**
     * end_time is in epoch seconds and is compared with the current time in seconds. A null or
     * non-positive end time leaves diff at 0, so the countdown never starts. For example, an end
     * 1000 s ahead gives diff 1000: the timer row appears and the first tick runs immediately.
     */
    private void startCountdown() {
        long endTimeVal = -1;
        if (detailData.getEnd_time() != null) {
            endTimeVal = detailData.getEnd_time();
        }
        long diff = 0;
        if (endTimeVal > 0) {
            diff = endTimeVal - (System.currentTimeMillis() / 1000);
        }
        if (diff <= 0 || detailData.getPays() == null) {
            return;
        }
        if (diff > 0 && detailData.getPays().size() > 0) {
            findViewById(R.id.rl_time).setVisibility(View.VISIBLE);
            handler = new Handler();
            long endTime = endTimeVal;
            // The local copy of the end time is captured by the lambda, and every tick reuses it.
            countdownRunnable = () -> tickCountdown(endTime);
            handler.postDelayed(countdownRunnable, 0);
        }
    }

    /**
     * Status "0" or "-1" fills up to four label views in list order; extra labels are ignored and
     * unused views keep their layout state. Any other status, including null, hides all four.
     */
    private void setupLabels(String buyStatus) {
        List<MdDetailGongXiaoLabelView> labelViews = new ArrayList<>();
        labelViews.add(findViewById(R.id.MdDetail_gxView1));
        labelViews.add(findViewById(R.id.MdDetail_gxView2));
        labelViews.add(findViewById(R.id.MdDetail_gxView3));
        labelViews.add(findViewById(R.id.MdDetail_gxView4));
        if (!"0".equals(buyStatus) && !"-1".equals(buyStatus)) {
            for (MdDetailGongXiaoLabelView labelView : labelViews) {
                labelView.setVisibility(View.GONE);
            }
        } else {
            if (detailData.getLabel() != null) {
                View.OnClickListener listener = this::onLabelClick;
                for (int i = 0; i < detailData.getLabel().size(); i++) {
                    if (i < labelViews.size()) {
                        labelViews.get(i).setupLabelInfo((LampDetailLabel) detailData.getLabel().get(i));
                        labelViews.get(i).setOnClickListener(listener);
                    }
                }
            }
        }
        MdDetailGxIntroduceView introduceView = findViewById(R.id.MdDetail_gxIntroduceView);
        introduceView.setupLampData(detailData);
        TextView rightTextView = findViewById(R.id.qfmdTitleRightView);
        // The effect button on the title bar appears only when the lamp type has not changed, and
        // it opens showGongxiaoDialog.
        if (MDManager.getInstance().isLampTypeChanged()) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(getString(R.string.md_gongxiao));
            rightTextView.setOnClickListener(this::showGongxiaoDialog);
        }
    }

    /**
     * Background priority: lamp id "22" gets one fixed drawable. Otherwise a changed lamp type
     * gets another fixed drawable. Otherwise the remote image is used when its URL is non-empty.
     * The callback skips the update once the activity is finishing.
     */
    private void loadBackground() {
        if ("22".equals(detailData.getLamp_id())) {
            bgImageView.setImageResource(R.drawable.qifu_detail_bg_default);
        } else if (MDManager.getInstance().isLampTypeChanged()) {
            bgImageView.setImageResource(R.drawable.qifu_detail_bg_default_hw);
        } else {
            if (!TextUtils.isEmpty(detailData.getBackground_image())) {
                MMCImageLoader.getInstance().loadImageToBitmap(this, detailData.getBackground_image(), new LoadImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bgImageView != null && !isFinishing()) {
                            bgImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        }
    }

    /**
     * Runs once detailData is set; the null branch is only a safeguard that shows a toast. Each
     * section binder reads detailData directly.
     */
    private void bindLampData() {
        if (detailData == null) {
            ToastUtil.showTextToast(this, "暂不支持该灯，请联系客服");
            return;
        }
        String buyStatus = detailData.getBuy_status();
        bindLampInfo();
        loadBackground();
        loadLightEffect();
        loadDetailImage();
        bindPayInfo();
        setupLabels(buyStatus);
        startCountdown();
        bindMasterInfo(buyStatus);
    }

    /**
     * Waits for layout so the view width is known, then sizes the height to keep the bitmap's
     * aspect ratio. For example, a 1080x2160 bitmap in a 540-wide view gives a ratio of 2.0 and a
     * height of 1080.
     */
    private void loadDetailImage() {
        ImageView imageView = findViewById(R.id.qfmd_detailImg);
        final String detailImageUrl = detailData.getCommon_detail_image();
        if (detailData == null || TextUtils.isEmpty(detailImageUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ViewTreeObserver o = imageView.getViewTreeObserver();
        o.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                int width = imageView.getWidth();
                MMCImageLoader.getInstance().loadImageToBitmap(LampDetailActivity.this, detailImageUrl, new LoadImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            float of = bitmap.getWidth() * 1f / width;
                            int height = (int) (bitmap.getHeight() / of);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.height = height;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
                // The listener removes itself after the first layout pass, so the image is
                // requested only once even though layout passes repeat.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * With no light effect URL, the view is hidden and no rotation starts. Otherwise the loaded
     * bitmap becomes the view background, and rotation starts at once without waiting for the
     * load.
     */
    private void loadLightEffect() {
        final ImageView lightImageView = findViewById(R.id.qfmdDetailLampBackLight1);
        if (TextUtils.isEmpty(detailData.getLight_effect_image())) {
            lightImageView.setVisibility(View.GONE);
            return;
        } else {
            lightImageView.setVisibility(View.VISIBLE);
        }
        MMCImageLoader.getInstance().loadImageToBitmap(this, detailData.getLight_effect_image(), new LoadImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null && !isFinishing()) {
                    lightImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onFail() {

            }
        });
        startRotation(lightImageView);
    }

    /**
     * One full turn every 3000 ms at constant speed, repeating forever. The animator is kept in a
     * field so onDestroy can cancel it.
     */
    private void startRotation(ImageView light) {
        rotateAnimator = ObjectAnimator.ofFloat(light, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * Also called from onActivityResult when the wish page returns OK with data, which refreshes
     * the whole screen. The certificate request is started first, before this response's data is
     * read.
     */
    private void loadLampDetail() {
        if (TextUtils.isEmpty(lampId)) {
            return;
        }
        HttpManager.getLampDetail(lampId, listId, new JsonCallback<LampDetailBean>() {

            @Override
            public void onSuccess(Response<LampDetailBean> response) {
                showGongyiCertificate();
                LampDetailBean data = response.body();
                List<LampDetailData> datas = data.getData();
                if (datas != null && datas.size() > 0) {
                    // Only the first record is used; an empty or null list leaves the screen
                    // unbound.
                    detailData = datas.get(0);
                    bindLampData();
                }
            }
        });

    }

    /**
     * Stores the "amount" field in wishNum for the share dialog. For lamp "22", it shows the
     * certificate image. Any JSON error, including a missing "amount" key, is printed and skips
     * the image setup.
     */
    private void showGongyiCertificate() {
        HttpManager.getPublicActivity(this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    JSONObject jso = new JSONObject(body);
                    wishNum = jso.getString("amount");
                    if ("22".equals(lampId)) {
                        final ImageView image = findViewById(R.id.iv_zhengshu);
                        image.setVisibility(View.VISIBLE);
                        // Evaluated once when this response arrives. It is true only if detailData
                        // has already loaded and its buy status is exactly the empty string;
                        // otherwise the plan icon is shown and a tap opens a web page.
                        final boolean needShowCertificate = (detailData != null && "".equals(detailData.getBuy_status()));
                        if (!needShowCertificate) {
                            image.setBackgroundResource(R.drawable.qfmd_gongyijihua_icon);
                        }
                        image.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                if (needShowCertificate) {
                                    Umeng.trackEventWithLabel(LampDetailActivity.this, "gongyideng_zhengshu", "公益灯点击证书");
                                    showGongyiDialog();
                                } else {
                                    Umeng.trackEventWithLabel(LampDetailActivity.this, "gongyijihua_click", "公益计划点击");
                                    // The URL comes from online parameters, with a built-in
                                    // default used when none is configured.
                                    String url = OnlineData.getInstance().getStringCompat(LampDetailActivity.this, "qfmd_gongyijihua_url", "https://ssl.gongyi.qq.com/m/weixin/detail.htm?et=dtlfx&pid=214473&from=groupmessage");
                                    MDManager.getInstance().getClickHandler().openWebPage(LampDetailActivity.this, url);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a certificate dialog with the user's avatar, when logged in with a non-empty avatar,
     * and the wishNum digits. The share button captures the dialog content as a bitmap.
     */
    private void showGongyiDialog() {
        final BaseDialog dialog = new BaseDialog(this);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_dialog, null, false);
        final ImageView headView = contentView.findViewById(R.id.iv_head);
        final ImageView closeView = contentView.findViewById(R.id.iv_close);
        if (LoginMsgHandler.getInstance().isLogin() && !TextUtils.isEmpty(LoginMsgHandler.getInstance().getUserInfo().getAvatar())) {
            MMCImageLoader.getInstance().loadUrlImage(this, LoginMsgHandler.getInstance().getUserInfo().getAvatar(), headView, 0);
        }
        View tv_share = contentView.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The close icon is hidden before the view is captured so it does not appear in
                // the shared image, and it is restored right after the share dialog is shown.
                closeView.setVisibility(View.GONE);
                MMCShareSDKUtil.initSDK(LampDetailActivity.this);
                MMCShareParams params = new MMCShareParams();
                params.bitmap = GongYiWishActivity.captureView(contentView);
                MMCShareSDKUtil.getInstance().showShareDialog(LampDetailActivity.this, params, null);
                closeView.setVisibility(View.VISIBLE);
                Umeng.trackEventWithLabel(LampDetailActivity.this, "gongyideng_share2", "详情页点击分享");
            }
        });
        closeView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = contentView.findViewById(R.id.ly_num);
        layout.removeAllViews();
        // Each character becomes one cell in order; for example, "1234" produces four cells
        // showing 1, 2, 3 and 4.
        char[] nums = wishNum.toCharArray();
        for (int i = 0; i < nums.length; i++) {
            View itemNum = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_num_item, null, false);
            TextView tx_num = itemNum.findViewById(R.id.tv_num);
            tx_num.setText(nums[i] + "");
            layout.addView(itemNum);
        }
        dialog.setContentView(contentView);
        dialog.show();
    }


    /**
     * Repaints, then reposts the same runnable after 1000 ms. It keeps ticking until onDestroy
     * removes it, even after updateCountdown starts returning early at expiry.
     */
    private void tickCountdown(long endTimeVal) {
        updateCountdown(endTimeVal);
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Started for a result with requestCode 100, so onActivityResult can reload the detail once
     * the wish is saved.
     */
    private void openWishPage() {
        Intent incomingIntent;
        if ("22".equals(lampId)) {
            incomingIntent = new Intent(this, GongYiWishActivity.class);
        } else {
            incomingIntent = new Intent(this, WishActivity.class);
        }
        incomingIntent.putExtra("listId", listId);
        startActivityForResult(incomingIntent, requestCode);
    }

    private void scrollToIntro() {
        NestedScrollView parentView = findViewById(R.id.qfmd_nsvContent);
        // getTop is relative to the target's parent, so the scroll position assumes that parent
        // starts at the top of the scroll content.
        parentView.scrollTo(0, findViewById(R.id.MdDetail_flDetailIntroduceLayout).getTop());
    }

    /**
     * Pads 0 to 9 to two digits: 7 gives "07", while 12 stays "12". The span offsets in
     * updateCountdown rely on this fixed width.
     */
    private String padTime(long value) {
        if (value > 9) {
            return String.valueOf(value);
        }
        return "0" + value;
    }

    @SuppressLint("SetTextI18n")
    private void updateCountdown(long endTimeVal) {
        // Does nothing once the end has passed, so the last text shown stays on screen.
        long remainingMillis = endTimeVal * 1000 - System.currentTimeMillis();
        if (remainingMillis <= 0) {
            return;
        }
        // Each unit subtracts the larger units already counted. For example, 93,784,000 ms gives 1
        // day, 26 - 24 = 2 hours, 3 minutes and 4 seconds, shown as 1天 02 : 03 : 04.
        long days = remainingMillis / DateUtils.DAY_IN_MILLIS;
        long hours = (remainingMillis / DateUtils.HOUR_IN_MILLIS) - days * 24;
        long minutes = (remainingMillis / DateUtils.MINUTE_IN_MILLIS) - (days * 24 * 60) - hours * 60;
        long seconds = (remainingMillis / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        String dayTimeStr = "距结束还有" + days + "天 " + padTime(hours) + " : " + padTime(minutes) + " : " + padTime(seconds);
        SpannableStringBuilder builder = new SpannableStringBuilder(dayTimeStr);
        // The 5-character prefix puts the day digits at index 5. The hour, minute and second pairs
        // then start 2, 7 and 12 characters after the day digits, because "天 " is two characters
        // and each " : " is three. Changing the prefix or separators breaks every offset.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 5, 5 + String.valueOf(days).length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f8cd53")), 5, 5 + String.valueOf(days).length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a03833")), 5 + String.valueOf(days).length() + 2, 5 + String.valueOf(days).length() + 4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(Color.parseColor("#f8cd53")), 5 + String.valueOf(days).length() + 2, 5 + String.valueOf(days).length() + 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a03833")), 5 + String.valueOf(days).length() + 7, 5 + String.valueOf(days).length() + 9, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(Color.parseColor("#f8cd53")), 5 + String.valueOf(days).length() + 7, 5 + String.valueOf(days).length() + 9, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a03833")), 5 + String.valueOf(days).length() + 12, 5 + String.valueOf(days).length() + 14, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(Color.parseColor("#f8cd53")), 5 + String.valueOf(days).length() + 12, 5 + String.valueOf(days).length() + 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        endTimeText.setText(builder);
    }

    /**
     * Returns silently when no price option is selected. Otherwise it builds a single-product
     * order from the selected option and passes it to the click handler's startPay.
     */
    public void startPayment() {
        final LampDetailPay lampPay = priceView.getCurrentSelectedPayInfo();
        if (lampPay == null) {
            return;
        }
        final int currentPos = priceView.getCurrentSelectedIndex();
        if (TextUtils.isEmpty(listId)) {
            // The generated id is "MD", then the formatted current time, then a random integer
            // from 10000 to 99999. It is kept in the field so the order save and the wish page
            // reuse it.
            listId = "MD" + PayHelper.formatDateTime(System.currentTimeMillis()) + (int) ((Math.random() * 9 + 1) * 10000);
        }
        MDManager.getInstance().getClickHandler().openLampDetail(this, null, detailData, currentPos, "single", listId);

        final PayParams.Products product = new PayParams.Products();
        product.setId(lampPay.getPay_point_id());
        JsonObject parameters = new JsonObject();
        validity = lampPay.getValidity();
        String iapProductId;
        // Validity seconds select the in-app product: 2592000 (30 days) picks index 0, 7776000 (90
        // days) index 1 and 31536000 (365 days) index 2. Any other value falls to index 3.
        if (validity == 2592000) {
            iapProductId = MDPayManager.LAMP_PRODUCT_IDS[0];
        } else if (validity == 7776000) {
            iapProductId = MDPayManager.LAMP_PRODUCT_IDS[1];
        } else if (validity == 31536000) {
            iapProductId = MDPayManager.LAMP_PRODUCT_IDS[2];
        } else {
            iapProductId = MDPayManager.LAMP_PRODUCT_IDS[3];
        }
        final String couponId = lampPay.getUsable_coupon_id();
        // Buy status "0" marks a new purchase ("create"); anything else, including null, is an
        // "update". purchaseLamp repeats the same test for its first flag.
        boolean isFirstBuyer = "0".equals(detailData.getBuy_status());
        parameters.addProperty("_duration", validity);
        parameters.addProperty("list_id", listId);
        parameters.addProperty("lamp_id", detailData.getLamp_id());
        parameters.addProperty("type", isFirstBuyer ? "create" : "update");
        product.setParameters(parameters);

        RecordModel record = new RecordModel();
        record.setId(listId);

        PayParams params = PayParams.genPayParams(this, MDManager.getInstance().getToken(), "mingdeng", "unique", record, Collections.singletonList(product));
        params.setCouponRule(couponId);

        params.setUseCoupon(true);
        params.setDescription(detailData.getName());
        TalvavanUserInFo info = LoginMsgHandler.b().i();
        // VIP users get the VIP description and price, others the regular ones.
        if (info != null && info.isVip()) {
            params.setSubject(lampPay.getVip_buy_desc());
            params.setCustomAmount(lampPay.getVip_price());
        } else {
            params.setSubject(lampPay.getBuy_desc());
            params.setCustomAmount(lampPay.getPrice());
        }
        params.setCouponAppId(MDManager.getInstance().getModuleType());
        params.setPriceProductId(iapProductId);
        // Lamp ids 101, 102 and 103 override the amount with a fixed 9.9. This runs after the VIP
        // choice, so it wins over both prices.
        if ("101".equals(detailData.getLamp_id()) || "102".equals(detailData.getLamp_id()) || "103".equals(detailData.getLamp_id())) {
            params.setCustomAmount(9.9f);
        }
        // Every listener body here is empty. Completion instead reaches onActivityResult through
        // MDPayManager.handlePayResult, which calls purchaseLamp.
        MDManager.getInstance().getClickHandler().startPay(this, params,  new MDManager.OnGmOrderCreateListener() {
            @Override
            public void onBeforeOrderCreate(Context context) {
            }

            @Override
            public void onOrderCreateFailed(Context context, String reason) {

            }
        }, new MDManager.OnGetLampDateUpdateListener() {
            @Override
            public void onSuccess(String text) {
            }

            @Override
            public void onFailed(Context context, String reason) {

            }
        });
    }

    private void purchaseLamp(String orderId) {
        // The reward callback writes static fields on MDMainActivity, so they persist after this
        // activity finishes.
        MDVipGuideDialog.checkAndShowReward(this, new MDVipGuideDialog.CallBack() {
            @Override
            public void onReceive(CouponModel couponModel) {
                MDMainActivity.backAction = 1;
                MDMainActivity.coupon = couponModel;
            }
        });
        // 已登录的非VIP用户
        if (LoginMsgHandler.b().o() && !LoginMsgHandler.b().i().isVip()) {
            MDMainActivity.backAction = 2;
        }
        // The wait dialog cannot be cancelled, and it stays up until the save request finishes.
        final ProgressWaitDialog progressDialog = new ProgressWaitDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.showDialog();
        boolean first = "0".equals(detailData.getBuy_status());
        HttpManager.saveLampOrder(orderId,detailData.getLamp_id(), listId, String.valueOf(validity), first, new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("qifumingdeng_update");
                sendBroadcast(broadcastIntent);

                Intent incomingIntent;
                if (detailData.getLamp_id().equals("22")) {
                    incomingIntent = new Intent(LampDetailActivity.this, GongYiWishActivity.class);
                } else {
                    incomingIntent = new Intent(LampDetailActivity.this, WishActivity.class);
                }
                incomingIntent.putExtra("listId", listId);
                // needDaoLiang is passed along so the opened wish page receives it as an extra.
                incomingIntent.putExtra("needDaoLiang", true);
                startActivity(incomingIntent);
                finish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Toast.makeText(LampDetailActivity.this, getString(R.string.md_buy_success), Toast.LENGTH_SHORT).show();
                if (MDManager.getInstance().getPaySuccessListener() != null) {
                    MDManager.getInstance().getPaySuccessListener().onPaySuccess(LampDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through MDPayManager first, and only a reported success triggers
        // purchaseLamp. The two checks below run independently of it.
        MDPayManager.handlePayResult(requestCode, resultCode, data, new MDPayManager.IPayCallback() {
            @Override
            public void onSuccess(String orderId) {
                purchaseLamp(orderId);
            }

            @Override
            public void onCancel() {

            }
        });
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            loadLampDetail();
        }
        // 支付完成返回后执行导量跳转
        if (requestCode == 567 && data != null && data.getIntExtra("pay_status", 0) == 4) {
            DaoLiangUtilV2.dealPayCancel(this, new DaoLiangUtilV2.OnDealResult() {
                @Override
                public void onResult(Context context, String result) {
                    MDManager.getInstance().getClickHandler().openWebPage(LampDetailActivity.this, result);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        String title = OnlineData.getInstance().getStringCompat(this, "mingdeng_vip_dialog_title", "点亮明灯，身心光明");
        String subTitle = OnlineData.getInstance().getStringCompat(this, "mingdeng_vip_dialog_msg", "Vip免费点亮90天");
        String price = OnlineData.getInstance().getStringCompat(this, "mingdeng_vip_dialog_price", "会员明灯全场7折");
        // The title, message and price text come from online parameters with fixed defaults. If
        // tryShow reports the dialog shown, this back press is consumed. If it reports false, the
        // flag stays true and back proceeds normally.
        if (vipDialogShown && VipBackDialog.tryShow(this, title, subTitle, price, "")) {
            vipDialogShown = false;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The particle view is released and the field nulled. The pending countdown tick is
        // removed so it cannot post again, and the infinite rotation is cancelled while it is
        // running.
        if (shapeFlowView != null) {
            shapeFlowView.release();
            shapeFlowView = null;
        }
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }
}
