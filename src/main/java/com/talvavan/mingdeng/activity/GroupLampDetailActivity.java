/*
 * Shows a bundled lamp package, fetched by the pack id from the launching intent, and lets the
 * user buy it. onCreate binds the views and starts the request; on success the detail is kept in
 * groupLampDetail and showLampDetail fills the header, background, detail image, prices and labels
 * from it. The buy button builds one order and one pay product per lamp id from the price option
 * selected in priceView, and keeps the orders in the orders field. When the pay screen returns,
 * onActivityResult hands a successful record id to submitOrders, which uploads those kept orders,
 * broadcasts an update and closes the screen.
 */
package com.talvavan.mingdeng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavan.mingdeng.MDMainActivity;
import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.GroupLampDetailBean;
import com.talvavan.mingdeng.model.GroupLampDetailData;
import com.talvavan.mingdeng.model.LampDetailPay;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.QiFuLampOrder;
import com.talvavan.mingdeng.util.HttpManager;
import com.talvavan.mingdeng.util.MDPayManager;
import com.talvavan.mingdeng.util.UmengUtils;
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
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.util.ArrayList;
import java.util.List;

import mmc.image.LoadImageCallback;
import mmc.image.MMCImageLoader;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.DaoLiangUtilV2;

public class GroupLampDetailActivity extends AppCompatActivity {

    /**
     * Set only from the pack detail response; the bind methods and the effect dialog read it, so
     * they are reached only after that response arrives.
     */
    private GroupLampDetailData groupLampDetail;
    private ImageView backgroundImage;
    private ImageView lampImage;
    private MdDetailPriceView priceView;
    private ShapeFlowView shapeFlowView;
    /**
     * Filled by startPayment and read later by submitOrders once payment returns; cleared at the
     * start of each payment attempt so earlier lamps are not sent again.
     */
    private List<QiFuLampOrder> orders = new ArrayList<>();
    private String groupPackId;
    /**
     * Turned off after the VIP dialog has been shown once, so a second back press leaves the
     * screen.
     */
    private boolean canShowBackDialog = true;

    /**
     * No request is sent without a pack id. A response whose data is null leaves the screen
     * unbound and shows no message.
     */
    private void loadGroupLampDetail() {
        if (TextUtils.isEmpty(groupPackId))
            return;
        HttpManager.getPackDetail(groupPackId, new JsonCallback<GroupLampDetailBean>() {
            @Override
            public void onSuccess(Response<GroupLampDetailBean> response) {
                groupLampDetail = response.body().getData();
                if (groupLampDetail != null)
                    showLampDetail();
            }
        });
    }

    private void initViews() {
        lampImage = findViewById(R.id.qfmdDetailLampView);
        backgroundImage = findViewById(R.id.qifu_qingdeng_bg_hua);
        priceView = findViewById(R.id.MdDetail_priceView);
        shapeFlowView = findViewById(R.id.qfmdDetailLiZi);
        // Method references route the title back button and the pay button to the handlers below.
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(this::onBackClicked);
        findViewById(R.id.qfmdDetailPayButton).setOnClickListener(this::onBuyClicked);
        VipJoinView vipJoinView = findViewById(R.id.vipjoinView);
        vipJoinView.setText("vip免费点亮90天 ");
        // Must follow the lookup of shapeFlowView above, because initDotShapes reads that field.
        initDotShapes();
        ImageView topBgImageView = findViewById(R.id.qfmdMainTopBg);
        topBgImageView.setBackgroundResource(R.drawable.qifu_main_top_bg2);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onBuyClicked(View view) {
        // Payment is started before the two analytics events are recorded; both events fire even
        // if startPayment returns early.
        startPayment();
        UmengUtils.recordEvent(getApplicationContext(), "明灯_灯_前往点灯：v1024_qfmd_qingdengge_diandeng_diandeng");
        UmengUtils.recordEventWithValue(this, "qfmd_qingdengge_diandeng_click", "点击组合灯购买按钮");
    }

    private void onLabelClicked(View view) {
        scrollToIntroduce();
    }

    private void onGongxiaoClicked(View view) {
        // The dialog takes a LampModel, so the four text fields of the package detail are copied
        // into a fresh one. This handler is only attached in bindDetailViews, after the detail has
        // loaded.
        LampModel lampModel = new LampModel();
        lampModel.setProfile(groupLampDetail.getProfile());
        lampModel.setEffect(groupLampDetail.getEffect());
        lampModel.setDesc(groupLampDetail.getDesc());
        lampModel.setTarget(groupLampDetail.getTarget());
        GongxiaoDialog dialog = new GongxiaoDialog(this);
        dialog.setLamp(lampModel);
        dialog.show();
        Umeng.trackEventWithLabel(this, "qfmd_lamp_detail_gongxiao", "功效弹窗");
    }

    private void submitOrders(String recordId) {
        // With no orders (for example when startPayment returned before building any), nothing is
        // uploaded, no broadcast is sent and the screen stays open.
        if (orders == null || orders.size() == 0) return;
        MDVipGuideDialog.checkAndShowReward(this, new MDVipGuideDialog.CallBack() {
            @Override
            public void onReceive(CouponModel couponModel) {
                // A received reward coupon is stored on MDMainActivity together with back action
                // 1.
                MDMainActivity.backAction = 1;
                MDMainActivity.coupon = couponModel;
            }
        });
        // A logged-in user without VIP gets back action 2.
        if (LoginMsgHandler.getMsgHandler().isLogin() && !LoginMsgHandler.getMsgHandler().getUserInFo().isVip()) {
            MDMainActivity.backAction = 2;
        }
        Gson gson = new Gson();
        // The whole order list is sent as one JSON array string alongside the pay record id.
        String requestOrderItems = gson.toJson(orders);
        ProgressWaitDialog dialog = new ProgressWaitDialog(this);
        // The wait dialog cannot be cancelled, so the user stays on the screen until the upload
        // finishes.
        dialog.setCancelable(false);
        dialog.showDialog();
        HttpManager.uploadLampInfo(recordId, requestOrderItems, new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("qifumingdeng_update");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Toast.makeText(GroupLampDetailActivity.this, R.string.md_buy_success, Toast.LENGTH_SHORT).show();
                if (MDManager.getInstance().getPaySuccessListener() != null) {
                    MDManager.getInstance().getPaySuccessListener().onPaySuccess(GroupLampDetailActivity.this);
                }
            }
        });
    }

    private void scrollToIntroduce() {
        NestedScrollView nestedScrollView = findViewById(R.id.qfmd_nsvContent);
        View flDetailIntroduceLayout = findViewById(R.id.MdDetail_flDetailIntroduceLayout);
        // Scrolls so the top of the introduce layout lines up with the top of the scroll view.
        nestedScrollView.scrollTo(0, flDetailIntroduceLayout.getTop());
    }

    private void loadBackgroundImage() {
        // When the lamp type has changed, a fixed default background is used and no remote image
        // is loaded.
        if (MDManager.getInstance().isLampTypeChanged()) {
            backgroundImage.setImageResource(R.drawable.qifu_detail_bg_default_hw);
            return;
        }
        if (TextUtils.isEmpty(groupLampDetail.getBackground_image()))
            return;
        MMCImageLoader.getInstance().loadBitmap(this, groupLampDetail.getBackground_image(), new LoadImageCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(Bitmap resource) {
                // The bitmap arrives asynchronously, so it is applied only if the screen is still
                // open.
                if (backgroundImage != null && !isFinishing()) {
                    backgroundImage.setImageBitmap(resource);
                }
            }
        });

    }

    private void bindDetailViews() {
        List<MdDetailGongXiaoLabelView> labelViews = new ArrayList<>();
        labelViews.add(findViewById(R.id.MdDetail_gxView1));
        labelViews.add(findViewById(R.id.MdDetail_gxView2));
        labelViews.add(findViewById(R.id.MdDetail_gxView3));
        labelViews.add(findViewById(R.id.MdDetail_gxView4));
        // At most four labels are shown; extra labels are ignored, and with fewer than four the
        // remaining views keep their layout defaults. Tapping any label scrolls to the
        // introduction.
        if (groupLampDetail.getLabel() != null) {
            View.OnClickListener listener = this::onLabelClicked;
            for (int i = 0; i < groupLampDetail.getLabel().size(); i++)
                if (i < labelViews.size()) {
                    labelViews.get(i).setupLabelInfo(groupLampDetail.getLabel().get(i));
                    labelViews.get(i).setOnClickListener(listener);
                }
        }

        MdDetailGxIntroduceView introduceView = findViewById(R.id.MdDetail_gxIntroduceView);
        introduceView.setupGroupLampData(groupLampDetail);
        //关于功效
        TextView rightTextView = findViewById(R.id.qfmdTitleRightView);
        // With a changed lamp type the effect button in the title bar is hidden and returns before
        // a click handler is attached.
        if (MDManager.getInstance().isLampTypeChanged()) {
            rightTextView.setVisibility(View.GONE);
            return;
        }
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getString(R.string.md_gongxiao));
        rightTextView.setOnClickListener(this::onGongxiaoClicked);
    }

    private void showLampDetail() {
        if (groupLampDetail == null) {
            ToastUtil.showTextToast(this, "暂不支持该灯，请联系客服");
            return;
        }
        // Header first, then background, detail image, prices and finally the label and effect
        // views, all reading groupLampDetail.
        bindLampHeader();
        loadBackgroundImage();
        bindDetailImage();
        bindPays();
        bindDetailViews();
    }

    private void bindLampHeader() {
        // The default lamp drawable shows until the remote image loads.
        MMCImageLoader.getInstance().displayImage(this, groupLampDetail.getImage(), lampImage, R.drawable.qifu_lamp_default);
        String lampName = groupLampDetail.getName();
        TextView nameView = findViewById(R.id.qfmdTitleNameView);
        nameView.setText(lampName);
        TextView lampNameView = findViewById(R.id.qfmdDetailLampName);
        lampNameView.setText(lampName);
        TextView tipsView = findViewById(R.id.qfmdDetailTip);
        String addTime = getString(R.string.qfmd_tips_add_time, lampName);
        SpannableString spanTitle = new SpannableString(addTime);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fa3e23"));
        // Colors from index 5 up to two characters before the end; for a 20-character tip,
        // characters 5 to 17 are red.
        spanTitle.setSpan(colorSpan, 5, addTime.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tipsView.setText(spanTitle);
    }

    private void bindPays() {
        List<LampDetailPay> payInfoList = groupLampDetail.getPays();
        // An empty or missing pay list leaves priceView without options, in which case
        // startPayment stops at its null selection check.
        if (payInfoList != null && !payInfoList.isEmpty()) {
            priceView.setupPayInfo(payInfoList);
        }
        // When VIP is disabled both the VIP price and the VIP join banner are hidden.
        if (!MDManager.getInstance().isVipEnabled()) {
            priceView.hideVipPrice();
            VipJoinView joinView = findViewById(R.id.vipjoinView);
            joinView.setVisibility(View.GONE);
        }

    }

    private void bindDetailImage() {
        final ImageView detailImageView = findViewById(R.id.qfmd_detailImg);
        final String commonDetailImage = groupLampDetail.getCommon_detail_image();
        if (groupLampDetail != null && !TextUtils.isEmpty(commonDetailImage)) {
            detailImageView.setVisibility(View.VISIBLE);
            // The view has no width until layout, so loading waits for the first global layout and
            // the listener then removes itself so the image loads once.
            detailImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int width = detailImageView.getWidth();
                    MMCImageLoader.getInstance().loadBitmap(GroupLampDetailActivity.this, commonDetailImage, new LoadImageCallback() {
                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onSuccess(Bitmap resource) {
                            if (resource != null) {
                                float bitmapWidth = resource.getWidth();
                                // Keeps the aspect ratio at the view's width: a 1080x1600 bitmap
                                // in a 540-wide view gives scale 2 and a height of 800.
                                float scale = bitmapWidth / (width * 1f);
                                int divideHeight = (int) (resource.getHeight() / scale);
                                ViewGroup.LayoutParams layoutParams = detailImageView.getLayoutParams();
                                layoutParams.height = divideHeight;
                                detailImageView.setLayoutParams(layoutParams);
                                detailImageView.setImageBitmap(resource);
                            }
                        }
                    });
                    detailImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else detailImageView.setVisibility(View.GONE);
    }

    /**
     * Replaces the flow view's particles with 40 dot shapes, each with a random first value in the
     * range 0 to 60.
     */
    private void initDotShapes() {
        List<ShapeEntity> entityList = shapeFlowView.getShapeEntity();
        if (entityList != null)
            shapeFlowView.getShapeEntity().clear();
        List<ShapeEntity> newEntityList = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            FuDotShape shape = new FuDotShape(Math.random() * 60.0, 0.5f, shapeFlowView);
            newEntityList.add(shape);
        }
        // The new list is set and the flow started only when the view already returned a shape
        // list.
        if (entityList != null) {
            shapeFlowView.setShapeEntity(newEntityList);
            shapeFlowView.startFlow();
        }
    }

    private void startPayment() {
        // The click handler is told about the group purchase and the selected price index before
        // the pay parameters are built.
        MDManager.getInstance().getClickHandler().openLampDetail(this, groupLampDetail, null, priceView.getCurrentSelectedIndex(), "group", "");
        List<PayParams.Products> products = new ArrayList<>();
        orders.clear();
        LampDetailPay detailPay = priceView.getCurrentSelectedPayInfo();
        // Without a selected price option or lamp ids the method returns with orders empty, so a
        // later payment result uploads nothing.
        if (detailPay == null) return;
        String pay_point_id = detailPay.getPay_point_id();
        long validity = detailPay.getValidity();
        List<String> lids = groupLampDetail.getLamp_ids();
        if (null == lids) return;
        String listId = "";
        for (int i = 0; i < lids.size(); i++) {
            PayParams.Products prod = new PayParams.Products();
            prod.setId(pay_point_id);
            JsonObject json = new JsonObject();
            // Each lamp gets its own list id: "MD", the formatted current time, then a random
            // five-digit number from 10000 to 99999, since (random*9+1)*10000 lies in [10000,
            // 100000).
            listId = "MD" + PayHelper.formatDateTime(System.currentTimeMillis()) + (int) ((Math.random() * 9 + 1) * 10000);
            QiFuLampOrder order = new QiFuLampOrder();
            order.setLampId(lids.get(i));
            order.setListId(listId);
            order.setDuration(String.valueOf(validity));
            order.setType("create");
            orders.add(order);
            // The pay product parameters carry the same duration, lamp id, list id and type as the
            // stored order.
            json.addProperty("_duration", validity);
            json.addProperty("lamp_id", lids.get(i));
            json.addProperty("list_id", listId);
            json.addProperty("type", "create");
            prod.setParameters(json);
            products.add(prod);
        }
        RecordModel model = new RecordModel();
        // The record id is the last lamp's list id; it stays an empty string when there are no
        // lamp ids.
        model.setId(listId);
        PayParams payParams = PayParams.genPayParams(this, MDManager.getInstance().getToken(), "mingdeng", "unique", model, products);
        payParams.setCouponRule(detailPay.getUsable_coupon_id());
        // The price product id is picked by validity and lamp count: the three listed validity
        // values select index 0, 1 or 2 and any other selects index 3, while lamp counts other
        // than 2, 3 and 5 leave it unset.
        if (validity == 2592000L) {
            if (lids.size() == 2)
                payParams.setPriceProductId(MDPayManager.PACKAGE_2_PRODUCT_IDS[0]);
            else if (lids.size() == 3)
                payParams.setPriceProductId(MDPayManager.PACKAGE_3_PRODUCT_IDS[0]);
            else if (lids.size() == 5)
                payParams.setPriceProductId(MDPayManager.PACKAGE_5_PRODUCT_IDS[0]);
        } else if (validity == 7776000L) {
            if (lids.size() == 2)
                payParams.setPriceProductId(MDPayManager.PACKAGE_2_PRODUCT_IDS[1]);
            else if (lids.size() == 3)
                payParams.setPriceProductId(MDPayManager.PACKAGE_3_PRODUCT_IDS[1]);
            else if (lids.size() == 5)
                payParams.setPriceProductId(MDPayManager.PACKAGE_5_PRODUCT_IDS[1]);
        } else if (validity == 31536000L) {
            if (lids.size() == 2)
                payParams.setPriceProductId(MDPayManager.PACKAGE_2_PRODUCT_IDS[2]);
            else if (lids.size() == 3)
                payParams.setPriceProductId(MDPayManager.PACKAGE_3_PRODUCT_IDS[2]);
            else if (lids.size() == 5)
                payParams.setPriceProductId(MDPayManager.PACKAGE_5_PRODUCT_IDS[2]);
        } else {
            if (lids.size() == 2)
                payParams.setPriceProductId(MDPayManager.PACKAGE_2_PRODUCT_IDS[3]);
            else if (lids.size() == 3)
                payParams.setPriceProductId(MDPayManager.PACKAGE_3_PRODUCT_IDS[3]);
            else if (lids.size() == 5)
                payParams.setPriceProductId(MDPayManager.PACKAGE_5_PRODUCT_IDS[3]);
        }
        payParams.setUseCoupon(true);
        payParams.setCouponAppId(MDManager.getInstance().getModuleType());
        TalvavanUserInFo userInfo = LoginMsgHandler.getMsgHandler().getUserInFo();
        // VIP users are charged the VIP price with the VIP description; everyone else, including
        // users with no user info, pays the normal price.
        if (userInfo != null && userInfo.isVip()) {
            payParams.setSubject(detailPay.getVip_buy_desc());
            payParams.setCustomAmount(detailPay.getVip_price());
        } else {
            payParams.setSubject(detailPay.getBuy_desc());
            payParams.setCustomAmount(detailPay.getPrice());
        }
        // Both listeners are passed with empty bodies, so this screen reacts to the outcome only
        // through onActivityResult.
        MDManager.getInstance().getClickHandler().startPay(this, payParams, new MDManager.OnGmOrderCreateListener() {
        }, new MDManager.OnGetLampDateUpdateListener() {
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment uploads the orders kept by startPayment under the returned record
        // id; a cancel does nothing here.
        MDPayManager.handlePayResult(requestCode, resultCode, data, new MDPayManager.IPayCallback() {
            @Override
            public void onSuccess(String recordId) {
                submitOrders(recordId);
            }

            @Override
            public void onCancel() {
            }
        });
        // Request 567 carries a pay_status extra. A status of 4 is handed to DaoLiangUtilV2. A
        // missing result intent is skipped.
        if (requestCode == 567 && data != null) {
            int payStatus = data.getIntExtra("pay_status", 0);
            if (payStatus == 4) {
                DaoLiangUtilV2.dealPayCancel(this, new DaoLiangUtilV2.OnDealResult() {
                    @Override
                    public void onResult(Context context, String result) {
                        // The result string from the pay-cancel handling is opened as a web page.
                        MDManager.getInstance().getClickHandler().openWebPage(GroupLampDetailActivity.this, result);
                    }
                });
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Title, message and price text come from online configuration, with these literals as
        // fallbacks.
        String title = OnlineData.getInstance().getStringCompat(this, "mingdeng_vip_dialog_title", "点亮明灯，身心光明");
        String msg = OnlineData.getInstance().getStringCompat(this, "mingdeng_vip_dialog_msg", "Vip免费点亮90天");
        String price = OnlineData.getInstance().getStringCompat(this, "mingdeng_vip_dialog_price", "会员明灯全场7折");

        // The VIP dialog is offered only once per screen on back press
        if (canShowBackDialog && VipBackDialog.tryShow(this, title, msg, price, "")) {
            canShowBackDialog = false;
            return;
        }
        // Reached when the dialog was already shown or tryShow declined to show it.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_group_detail_activity);
        // The pack id is the only required intent extra.
        groupPackId = getIntent().getStringExtra("groupPackId");
        // finish() does not return early, so the views are still initialised and
        // loadGroupLampDetail repeats the empty check, sending no request.
        if (TextUtils.isEmpty(groupPackId))
            finish();
        initViews();
        loadGroupLampDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The particle view is released and dropped when the screen is destroyed.
        if (shapeFlowView != null) {
            shapeFlowView.release();
            shapeFlowView = null;
        }
    }
}
