/*
 * Drives a checkout screen. It loads either an existing order or a price point, then shows the
 * name, price, discount, coupon and countdown, lists the payment channels, and sends the chosen
 * payment to the matching SDK, web flow or Play Billing. Server callbacks fill orderModel,
 * pointModel, productDetails and channelList, and later steps such as submitPayment, the price
 * getters and the tracking helpers read them. Each payment path reports back through the
 * InnerPayCallbackWithReason methods, which either finish the activity with a result intent or
 * show a failure or cancel dialog. The payHandled and pendingResume flags, with onUserLeave and
 * onResume, decide when coming back to the screen starts an order-status poll.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.gm.GmPayHelper;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.CalraVioAdjustPriceModel;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalWebConfig;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;

import mmc.image.MMCImageLoader;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;

import org.json.JSONObject;

/**
 * Serves as the result target for every payment helper and as click listener for the confirm
 * button, feedback area, coupon row and VIP image; onClick tells these apart by object identity.
 */
public class PayFragment extends BaseFragment implements InnerPayCallbackWithReason, View.OnClickListener {
    private static final String TAG = "PayFragment";
    /**
     * Length of the default countdown started by startCountdown: 900000 ms is 15 minutes, shown as
     * minutes and seconds.
     */
    private static final int COUNTDOWN_DURATION_MS = 900000;
    /**
     * Request code for the coupon page; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQ_CODE_COUPON = 785;

    private LoadStateView infoLoadState;
    private View infoView;
    private View discountLayout;
    private View timeLayout;
    private View feedLayout;
    private View couponLayout;
    private TextView priceView;
    private TextView nameView;
    private TextView discountView;
    private TextView finalPriceView;
    private TextView timeCountView;
    private TextView couponTextView;

    private ListView channelListView;

    private Bundle arguments;
    private PayParams payParams;
    private PayOrderModel orderModel;
    private PayPointModel pointModel;
    private ProductDetails productDetails;
    private Purchase purchase;
    private List<PayChannelModel> channelList;
    private PayHelper payHelper;
    private PayListAdapter channelAdapter;
    private ImageView vipImage;
    private ImageView introducerImage;
    /**
     * Product ids from the parameters joined with "-", passed to every analytics handler call;
     * stays null if the product string does not parse.
     */
    private String productIds;
    /**
     * Set before leaving for the coupon page or an event-handle screen, so the next onUserLeave
     * clears it instead of scheduling an order poll.
     */
    private boolean payHandled = false;
    /**
     * Formats prices with at most two decimals and no trailing zeros, e.g. 12.50f gives "12.5" and
     * 12f gives "12".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");

    /**
     * Created in onCreate and handed to pollOrder for the status polling.
     */
    private Handler handler;

    /**
     * Shared by showDiscount and startCountdown, so only one countdown label is driven at a time;
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private Button confirmButton;

    private LoadStateView listLoadState;
    /**
     * Only created when the parameters carry a PayInfoCallback, which is why every setter call on
     * it is null-guarded.
     */
    private PayCallbackModel callbackModel;
    /**
     * Index into channelList of the chosen channel, updated by the adapter's selection callback; 0
     * until the user picks one.
     */
    private int selectedPos = 0;
    /**
     * When true, the next onResume polls the order status once; set by the payment paths that
     * leave the app and by onUserLeave.
     */
    private boolean pendingResume = false;
    /**
     * Play product id returned by the charge request; keeps the previous charge's value if a later
     * response gives an empty one.
     */
    private String iapProductId;
    private GmPayCallback gmCallback;
    private PayTipDialog payFailDialog;
    private PayTipDialog cancelDialog;
    /**
     * Coupon id already attached to an order created here; submitPayment only re-creates the order
     * when couponId differs from it.
     */
    private String lastCouponId = "";
    private CouponModel couponModel;
    private String couponCode;
    private String couponName;
    /**
     * Id of the coupon now shown as chosen; empty means none, and the coupon branches of
     * submitPayment are then skipped.
     */
    private String couponId = "";
    /**
     * Discount last shown by showDiscount, already formatted, sent along with coupon and order
     * tracking.
     */
    private String discountText;

    /**
     * Subclasses may return false to poll the order status without a blocking wait dialog.
     */
    protected boolean needsWaitDialog() {
        return true;
    }

    @Override
    public void onPaySuccess() {
        // Each result callback returns early when PayHelper reports the activity as gone, since
        // results can arrive after the screen has closed.
        if (PayHelper.isContextGone(getActivity())) {
            return;
        }
        // Without an order id in the parameters, the order was created on this screen, so the
        // result is confirmed by polling the server before finishing; with a caller-given order id
        // the screen finishes directly.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrderStatus();
        } else {
            trackPayWay(true);
            finishWithSuccess();
        }
    }

    @Override
    public void onPayCancel() {
        if (PayHelper.isContextGone(getActivity())) {
            return;
        }
        // Cancel never polls: it reports to analytics, tracks a failed pay way and shows the
        // cancel dialog.
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayCancel(productIds);
        }
        trackPayWay(false);
        showCancelDialog();
    }

    @Override
    public void onPayFail() {
        if (PayHelper.isContextGone(getActivity())) {
            return;
        }
        // Mirrors onPaySuccess: a failure on an order created here is checked again by polling,
        // and refreshOrderStatus shows the fail dialog only if the server reports it unpaid.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrderStatus();
        } else {
            trackPayWay(false);
            showPayFailDialog();
        }
    }

    @Override
    public void onPayFailWithReason(String reason) {
        // Only forwards the reason to the analytics handler; no view changes here.
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayFailure(productIds, reason);
        }
    }

    protected void openCouponPage() {
        // Marks the trip to the coupon page as handled so onUserLeave does not schedule an order
        // poll for it.
        payHandled = true;
        Class<?> couponClass = getCouponActivityClass();
        float price = getAmount();
        // A custom amount replaces the loaded price as the base the coupon page works from.
        if (payParams.getCustomAmount() != null) {
            price = payParams.getCustomAmount();
        }
        Intent intent = new Intent(getActivity(), couponClass);
        // Price and currency symbol are written into the fragment's own argument bundle, which is
        // then copied whole into the intent, so the coupon page also receives the original pay
        // parameters.
        arguments.putFloat("KEY_PRICE", price);
        arguments.putString("KEY_CURRENCY", getCurrencySymbol(getCurrencyCode()));
        intent.putExtras(arguments);
        // Started from the host activity, so the result is delivered to the activity's
        // onActivityResult first.
        getActivity().startActivityForResult(intent, REQ_CODE_COUPON);
    }

    /**
     * Override to use another coupon page; it must return the extras read in onActivityResult.
     */
    protected Class<?> getCouponActivityClass() {
        return PayCouponActivity.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is applied; a cancelled coupon page keeps the previous
        // coupon.
        if (requestCode == REQ_CODE_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            String couponId = data.getStringExtra("KEY_COUPON_ID");
            String couponCode = data.getStringExtra("KEY_COUPON_CODE");
            String couponName = data.getStringExtra("KEY_COUPON_TITLE");
            // Final price from the coupon page, falling back to the current amount when the extra
            // is absent, in which case the shown discount is just the gap between original and
            // current amount.
            float price = data.getFloatExtra("KEY_PRICE", getAmount());
            couponTextView.setText("已选择：" + couponName);
            this.couponId = couponId;
            this.couponName = couponName;
            this.couponCode = couponCode;
            float originPrice = getOriginalAmount();
            if (hasCustomAmount()) {
                originPrice = payParams.getCustomAmount().floatValue();
            }
            // The discount is measured from the original or custom amount, e.g. original 100 and
            // returned price 70 show -30.
            showDiscount(priceFormat, getCurrencyCode(), originPrice, price, getAdjustedPrice());
            // The full coupon model comes back as JSON and is kept for coupon tracking after
            // payment.
            couponModel = GsonUtils.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

    private void trackCouponClick() {
        Umeng.trackEventWithLabel(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
        Umeng.trackEventWithLabel(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
        DataCollectHelper.trackPayLog("V3_Pay_Coupon", "点击去优惠券");
        DataCollectHelper.trackPayLog("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
    }

    private void payWithPaypal() {
        // Does nothing until an order exists, since the pay URL comes from the order.
        if (orderModel != null) {
            String payUrl = orderModel.getPayUrlByPayMethod("paypal_app");
            openPayPalUrl(payUrl);
        }
    }

    /**
     * Callbacks and analytics are told before the activity finishes, while payParams and
     * callbackModel are still in place.
     */
    private void finishWithSuccess() {
        notifyPaySuccess();
        finishWithResult(2);
    }

    private void notifyPaySuccess() {
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null && callbackModel != null) {
                callback.onPaySuccess(callbackModel);
            }
        }
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayResult(productIds, "success");
        }
    }

    /**
     * Builds the activity result: order, product, purchase and channel data are attached only for
     * code 2, the code finishWithSuccess passes, while pay_status always carries the code.
     */
    private void finishWithResult(int resultCode) {
        Intent data = new Intent();
        if (resultCode == 2) {
            data.putExtra("pay_order_data", GsonUtils.toJson(orderModel));
            // Product details are only attached for one-time products, where Play Billing fills
            // getOneTimePurchaseOfferDetails.
            if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
                GmProductDetails details = ProductDetailsParseUtil.toGmProductDetails(productDetails);
                String detailsJson = GsonUtils.toJson(details);
                data.putExtra("pay_sku_data", detailsJson);
            }
            if (purchase != null) {
                data.putExtra("pay_purchase_data", GsonUtils.toJson(purchase));
            }
            // The size check keeps selectedPos from indexing past a list that was never loaded.
            if (channelList != null && channelList.size() > selectedPos) {
                data.putExtra("pay_web_data", channelList.get(selectedPos).getMark());
            }
        }
        data.putExtra("pay_status", resultCode);
        // The result is set and the activity finished only while the fragment is still attached.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Returns true and shows a toast when the loaded order is already paid; submitPayment stops on
     * it, while bindPriceDisplay only wants the toast.
     */
    private boolean isOrderPaid() {
        if (orderModel != null && orderModel.isPay()) {
            ToastUtil.showTextToast(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * Shows the discount row as "original minus final" in bold, the final price, and, when an end
     * time is given, a countdown to it.
     */
    private void showDiscount(DecimalFormat priceFormat, String currencyCode, float originPrice, float finalPrice, String countDownEndTime) {
        discountLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(countDownEndTime)) {
            // The end time string must match the pattern yyyy-MM-dd HH:mm:ss.
            long countDownTime = PayHelper.parseDate("yyyy-MM-dd HH:mm:ss", countDownEndTime);
            long remainingHours = PayHelper.hoursUntil(countDownTime);
            // the countdown is only shown when the end time is less than a week away
            if (remainingHours < 7 * 24) {
                // For example an end time 100 hours away is below 7 * 24 = 168 and shows the
                // timer, while 200 hours hides it.
                timeLayout.setVisibility(View.VISIBLE);
                long now = System.currentTimeMillis();
                long diff = countDownTime - now;
                // A timer made earlier, here or by startCountdown, is reused: it keeps its first
                // end time and the label is only set once with the new remaining time.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(diff, 1000) {
                        public void onTick(long millisUntilFinished) {
                            timeCountView.setText(PayHelper.formatHourMinuteSecond(millisUntilFinished));
                        }

                        public void onFinish() {
                            timeCountView.setText("00:00:00");
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(diff);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        String discountTitle = getString(R.string.pay_info_discount);
        Spanny discountSpan = new Spanny(discountTitle);
        // E.g. originPrice 99 and finalPrice 69.5 give 29.5, shown as -29.5 under the two-decimal
        // format.
        double discount = originPrice - finalPrice;
        discountSpan.appendSpans("-" + priceFormat.format(discount),
                new ForegroundColorSpan(0xff111111),
                new StyleSpan(Typeface.BOLD),
                new RelativeSizeSpan(1.2f));
        discountView.setText(discountSpan);
        String finalTitle = getString(R.string.pay_info__final_price);
        finalPriceView.setText(finalTitle + buildPriceText(currencyCode, priceFormat, finalPrice, false));
        // Stored without the minus sign for tracking.
        discountText = priceFormat.format(discount);
    }

    private void updateVipIntroVisibility() {
        // Visibility follows the parameters only; the image itself is loaded in onViewCreated.
        boolean showVipIntro = payParams.isShowVipIntro();
        vipImage.setVisibility(showVipIntro ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the caller gave an existing order id; this flag, not whether orderModel is loaded,
     * decides which model the price and currency getters read.
     */
    private boolean hasOrder() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    private void loadOrderData() {
        // The state codes go to LoadStateView.applyState, and the same codes are used for the
        // channel list.
        showInfoLoadState(1);
        // Coupons need the flag plus both a user id and a coupon app id; the value is fixed before
        // the request and captured by both callbacks.
        boolean couponEnabled = payParams.isUseCoupon()
                && !TextUtils.isEmpty(payParams.getUserId())
                && !TextUtils.isEmpty(payParams.getCouponAppId());
        if (hasOrder()) {
            PayRequest.getOrder(getActivity(), TAG, payParams.getOrderId(), payParams.getUserId(),
                    new OnDataCallBack<PayOrderModel>() {
                        @Override
                        public void onData(PayOrderModel data) {
                            // Replies can arrive after the fragment is detached; stopping here
                            // keeps views and getActivity() unused then.
                            if (!isAdded()) {
                                return;
                            }
                            if (data != null) {
                                orderModel = data;
                                if (callbackModel != null) {
                                    callbackModel.setPayOrderModel(data);
                                }
                                // Channels load alongside the price display; for a caller-given
                                // order, coupons are only fetched when the order's platform id is
                                // 1.
                                loadChannels();
                                bindPriceDisplay(data);
                                if (couponEnabled && payParams.getOrderPlatformid() == 1) {
                                    fetchCoupons();
                                    couponLayout.setVisibility(View.VISIBLE);
                                } else {
                                    couponLayout.setVisibility(View.GONE);
                                }
                                showInfoLoadState(4);
                            } else {
                                showInfoLoadState(2);
                            }
                        }
                    });
        } else {
            PayRequest.getPayPoint(getActivity(), TAG, payParams, new OnDataCallBack<PayPointModel>() {
                @Override
                public void onData(PayPointModel data) {
                    if (!isAdded()) {
                        return;
                    }
                    if (data != null) {
                        pointModel = data;
                        if (callbackModel != null) {
                            callbackModel.setPayPointModel(data);
                        }
                        if (data.getIapList() != null
                                && data.getIapList().size() > 0 && data.getIapList().get(0).getType().equals("google")) {
                            loadGoogleProductById(data.getIapList().get(0).getIap());
                        } else {
                            bindPriceDisplay(data);
                        }
                        loadChannels();
                        if (couponEnabled) {
                            fetchCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        showInfoLoadState(4);
                    } else {
                        showInfoLoadState(2);
                        if (PayHelper.getAnalysisEventHandler() != null) {
                            PayHelper.getAnalysisEventHandler().onQueryFailure(productIds, "获取付费点信息错误，data==null");
                        }
                    }
                }
            });
        }
    }

    private void loadGoogleProductById(String iapId) {
        // subs and inapp are the Play Billing product types, chosen by the subscription flag.
        String prodType = payParams.isGoogleSub() ? "subs" : "inapp";
        GmPayHelper.getInstance().queryProductDetails(getActivity(), Collections.singletonList(iapId), prodType,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList) {
                        // Only the first product is used; an empty list leaves the name and price
                        // views unset.
                        if (skuDetailsList.size() > 0) {
                            ProductDetails details = skuDetailsList.get(0);
                            productDetails = details;
                            bindPriceDisplay(details);
                        }
                    }
                });
    }

    private void loadChannels() {
        showListLoadState(1);
        PayRequest.getPayChannels(getActivity(), TAG, payParams.getAppId(), new OnDataCallBack<ResultModel<PayChannelModel>>() {
            @Override
            public void onData(ResultModel<PayChannelModel> data) {
                if (!isAdded()) {
                    return;
                }
                // A null or empty channel list shows the list's error state and reports a query
                // failure.
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    setupChannelList(data.getList());
                    showListLoadState(4);
                } else {
                    showListLoadState(2);
                    if (PayHelper.getAnalysisEventHandler() != null) {
                        PayHelper.getAnalysisEventHandler().onQueryFailure(productIds, "获取支付渠道错误");
                    }
                }
            }
        });
    }

    private void setupChannelList(List<PayChannelModel> channels) {
        boolean hasWechatSdk;
        try {
            // Checks whether the WeChat SDK class is on the classpath; Class.forName throws when
            // it is not, which counts as absent.
            hasWechatSdk = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI") != null;
        } catch (Exception e) {
            hasWechatSdk = false;
        }
        boolean hasWechat = PayHelper.isWeChatInstalled(getActivity());
        // Online config may change the WeChat limit. Without config, WeChat is limited to 3000;
        // with config, a missing key reads as false or 0 because optBoolean and optInt default
        // that way, and unparseable JSON keeps the defaults.
        String weixinSettingJson = OnlineData.getInstance().getStringCompat(getActivity(), "mmc_pay_weixin_setting", "");
        boolean isOpen = true;
        int price = 3000;
        if (!TextUtils.isEmpty(weixinSettingJson)) {
            try {
                JSONObject json = new JSONObject(weixinSettingJson);
                isOpen = json.optBoolean("isOpen");
                price = json.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // WeChat channels are dropped when the SDK or app is missing, or when the price is above the online limit
        ListIterator<PayChannelModel> iterator = channels.listIterator();
        while (iterator.hasNext()) {
            PayChannelModel channel = iterator.next();
            if ("wechat_app".equals(channel.getMark()) && (!hasWechatSdk || !hasWechat)) {
                iterator.remove();
            } else if ("wechat_h5".equals(channel.getMark()) && !hasWechat) {
                iterator.remove();
            } else if (isOpen && getOriginalAmount() > price && ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark()))) {
                iterator.remove();
            }
        }
        // The filtered list is the same list the adapter shows, so selectedPos indexes both.
        this.channelList = channels;
        channelAdapter = new PayListAdapter(getActivity(), channelList);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        channelListView.addHeaderView(headerView);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        // The adapter reports a position in channelList; the channel is tracked and passed to the
        // analytics handler.
        channelAdapter.setPosSelectCallback(new PayListAdapter.OnPosSelectCallback() {
            @Override
            public void onPosSelected(int pos) {
                selectedPos = pos;
                PayChannelModel channel = channelList.get(selectedPos);
                if (channel != null) {
                    trackPayMethod(channel.getName());
                    if (PayHelper.getAnalysisEventHandler() != null) {
                        PayHelper.getAnalysisEventHandler().onPayMethodSelected(productIds, channel.getName());
                    }
                }
            }
        });
    }

    private void trackPayMethod(String channelName) {
        String label = "支付方式：" + channelName;
        Umeng.trackEventWithLabel(getActivity(), "v1024_pay", label);
        DataCollectHelper.trackPayLog("v1024_pay", label);
    }

    @Override
    public void onClick(View v) {
        // Confirm tracks the selected channel and submits; the analytics handler then gets the
        // channel name, or an empty name if no channels are loaded.
        if (v == confirmButton) {
            trackSelectedChannel();
            trackPayNow();
            submitPayment();
            if (PayHelper.getAnalysisEventHandler() != null) {
                String channelName = "";
                if (channelList != null && channelList.size() > 0) {
                    PayChannelModel channel = channelList.get(selectedPos);
                    if (channel != null) {
                        channelName = channel.getName();
                    }
                }
                PayHelper.getAnalysisEventHandler().onPayMethodSelected(productIds, channelName);
            }
        } else if (v == feedLayout) {
            trackFeedClick(true);
            launchPayHandle();
        } else if (v == couponLayout) {
            trackCouponClick();
            openCouponPage();
        } else if (v == vipImage) {
            trackVipIntro();
            launchPayHandleSecond();
        }
    }

    /**
     * Like launchPayHandle but calls onPayStarted on the event handle; without a registered handle
     * only the flag changes.
     */
    private void launchPayHandleSecond() {
        payHandled = true;
        IPayEventHandle handle = PayHelper.getEventHandle();
        if (handle != null) {
            handle.onPayStarted(getActivity());
        }
    }

    private void trackSelectedChannel() {
        if (channelList != null && channelList.size() > 0) {
            PayChannelModel channel = channelList.get(selectedPos);
            if (channel != null) {
                String label = channel.getMark() + "_" + channel.getName();
                Umeng.trackEventWithLabel(getActivity(), "V3_Pay_Way", label);
                DataCollectHelper.trackPayLog("V3_Pay_Way", label);
            }
        }
    }

    private void trackPayNow() {
        Umeng.trackEventWithLabel(getActivity(), "v1024_pay_pay", "支付组件-立即支付");
        DataCollectHelper.trackPayLog("v1024_pay_pay", "支付组件-立即支付");
    }

    /**
     * Waits until a model and at least one channel are loaded, and stops when the order is already
     * paid.
     */
    private void submitPayment() {
        if (orderModel == null && pointModel == null) {
            return;
        }
        if (channelList == null || channelList.size() <= 0) {
            return;
        }
        if (isOrderPaid()) {
            return;
        }
        if (hasOrder()) {
            // With a caller-given order, a new coupon is applied by asking the server to adjust
            // that order's price; handleAdjustPrice then pays or finishes.
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(lastCouponId)) {
                trackCouponUse();
                PayWaitDialog waitDialog = new PayWaitDialog(getActivity());
                waitDialog.show();
                PayRequest.adjustPriceByCoupon(getActivity(), TAG, orderModel.getOrderId(), couponCode, model ->
                        handleAdjustPrice(waitDialog, model));
            } else {
                try {
                    payWithChannel(channelList.get(selectedPos));
                } catch (Exception e) {
                }
            }
        } else {
            // Without a caller-given order, a newly chosen coupon drops the current order and
            // creates a fresh one carrying the coupon id. addOrder's callback calls submitPayment
            // again, which now finds couponId equal to lastCouponId and an order present, so it
            // goes on to payWithChannel.
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(lastCouponId)) {
                lastCouponId = couponId;
                orderModel = null;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(null);
                }
                payParams.setCouponId(couponId);
                trackCouponUse();
                addOrder();
            } else if (orderModel == null) {
                addOrder();
            } else {
                try {
                    payWithChannel(channelList.get(selectedPos));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Handles the coupon price-adjust reply. A positive result with an adjust amount of 0 replaces
     * orderModel with the returned order info and finishes or shows the fail dialog by its paid
     * flag; any other reply pays the selected channel normally.
     */
    private void handleAdjustPrice(PayWaitDialog waitDialog, CalraVioAdjustPriceModel model) {
        if (!isAdded()) {
            return;
        }
        waitDialog.dismiss();
        // A null reply or null data shows a network error and returns, so Confirm can send the
        // coupon again.
        if (model == null || model.getData() == null) {
            ToastUtil.showResToast(getActivity(), R.string.pay_net_error);
            return;
        }
        CalraVioAdjustPriceModel.CalraVioAdjustPriceDataBean data = model.getData();
        if (data.isResult() && data.getAdjustAmount() == 0f) {
            orderModel = data.getOrderInfo();
            if (callbackModel != null) {
                callbackModel.setPayOrderModel(orderModel);
            }
            if (orderModel != null && orderModel.isPay()) {
                trackPayWay(true);
                finishWithSuccess();
                if (couponModel != null && !TextUtils.isEmpty(discountText)) {
                    DataCollectHelper.trackCouponEmploy(getActivity(), couponModel, discountText);
                }
            } else {
                trackPayWay(false);
                showPayFailDialog();
            }
        } else {
            try {
                payWithChannel(channelList.get(selectedPos));
            } catch (Exception e) {
            }
        }
    }

    private void trackCouponUse() {
        String label = "使用" + couponName + "下单";
        Umeng.trackEventWithLabel(getActivity(), "V3_Pay_Coupon", label);
        DataCollectHelper.trackPayLog("V3_Pay_Coupon", label);
    }

    /**
     * Creates an order from payParams behind a wait dialog; a paid reply finishes at once,
     * otherwise submitPayment runs again to pay it.
     */
    private void addOrder() {
        Umeng.trackEventWithLabel(getActivity(), "V3_Pay_AddOrder", "添加订单");
        DataCollectHelper.trackPayLog("V3_Pay_AddOrder", "添加订单");
        final PayWaitDialog waitDialog = new PayWaitDialog(getActivity());
        waitDialog.show();
        PayRequest.createOrder(getActivity(), TAG, payParams, new OnDataCallBack<PayOrderModel>() {
            @Override
            public void onData(PayOrderModel data) {
                if (!isAdded()) {
                    return;
                }
                waitDialog.dismiss();
                // onPayStart is reported even when creation failed.
                if (PayHelper.getAnalysisEventHandler() != null) {
                    PayHelper.getAnalysisEventHandler().onPayStart(productIds);
                }
                if (data == null) {
                    trackAddOrder(false);
                    ToastUtil.showResToast(getActivity(), R.string.pay_net_error);
                    return;
                }
                trackAddOrder(true);
                orderModel = data;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(data);
                }
                trackOrderInfo();
                if (orderModel.isPay()) {
                    finishWithSuccess();
                } else {
                    submitPayment();
                }
            }
        });
    }

    private void trackAddOrder(boolean success) {
        String label = success ? "添加订单成功" : "添加订单失败";
        Umeng.trackEventWithLabel(getActivity(), "V3_Pay_AddOrder", label);
        DataCollectHelper.trackPayLog("V3_Pay_AddOrder", label);
    }

    private void trackOrderInfo() {
        if (orderModel != null) {
            DataCollectHelper.trackPayCoupon(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()), orderModel.getPayModule().getTitle(), couponModel, discountText);
        }
    }

    /**
     * Routes by channel mark: google_iap, paypal_app and chinatrust are handled by their own
     * methods, and every other mark first fetches a charge string from the server for the order
     * and hands it to the matching PayHelper method.
     */
    private void payWithChannel(final PayChannelModel channel) {
        // The external callback hears about the button press before any routing, whatever channel
        // is chosen.
        notifyPayBtnClick();
        if ("google_iap".equals(channel.getMark())) {
            payWithGoogle(channel);
            return;
        }
        if ("paypal_app".equals(channel.getMark())) {
            payWithPaypal();
            return;
        }
        if ("chinatrust".equals(channel.getMark())) {
            payWithChinaTrust();
            return;
        }
        final PayWaitDialog waitDialog = new PayWaitDialog(getActivity());
        waitDialog.show();
        PayRequest.getPayCharge(getActivity(), TAG, getOrderIdOrEmpty(), channel.getId(), payParams.getAppId(), new OnDataCallBack<String>() {
            @Override
            public void onData(String data) {
                if (!isAdded()) {
                    return;
                }
                String mark = channel.getMark();
                waitDialog.dismiss();
                // An empty charge shows a network error; a mark not listed below does nothing
                // further once the dialog is closed.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showResToast(getActivity(), R.string.pay_net_error);
                    return;
                }
                if ("alipay_app".equals(mark)) {
                    payHelper.payWithAli(getActivity(), data, PayFragment.this);
                } else if ("wechat_app".equals(mark)) {
                    // These flows leave the app, so pendingResume makes the next onResume poll the
                    // order.
                    pendingResume = true;
                    payHelper.payWithWx(getActivity(), data, PayFragment.this);
                } else if ("wechat_h5".equals(mark)) {
                    pendingResume = true;
                    payHelper.payWithWebUrl(getActivity(), data, PayFragment.this);
                } else if ("alipay_wap".equals(mark)) {
                    pendingResume = true;
                    payHelper.payAliH5(getActivity(), data, PayFragment.this);
                }
            }
        });
    }

    private void notifyPayBtnClick() {
        PayParams payParams = this.payParams;
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null && callbackModel != null) {
                callback.onPayBtnClick(callbackModel);
            }
        }
    }

    /**
     * Same web route as PayPal, using the order's chinatrust pay URL.
     */
    private void payWithChinaTrust() {
        if (orderModel != null) {
            String payUrl = orderModel.getPayUrlByPayMethod("chinatrust");
            openPayPalUrl(payUrl);
        }
    }

    /**
     * Decides whether payParams' custom amount replaces the loaded price everywhere; a null custom
     * amount always gives false, and the value 0.01 is also checked against L.isDebug.
     */
    private boolean hasCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount().floatValue() == 0.01 && L.isDebug) {
                return true;
            }
            if (payParams.getCustomAmount().floatValue() != 0.01) {
                return true;
            }
        }
        return false;
    }

    /**
     * Google flow: the server charge call returns the Play product id and a payment id, then
     * GmPayHelper runs a subscription or one-time purchase with gmCallback, which routes back into
     * onPaySuccess, onPayFail and onPayCancel.
     */
    private void payWithGoogle(PayChannelModel channel) {
        gmCallback = new GmPayCallback() {
            @Override
            public void onPaySuccess(String sku, Purchase purchase, GmProductDetails details) {
                // Kept so finishWithResult can attach it as pay_purchase_data.
                PayFragment.this.purchase = purchase;
                PayFragment.this.onPaySuccess();
            }

            @Override
            public void onPayFailed(String error) {
                PayFragment.this.onPayFail();
            }

            @Override
            public void onCancel() {
                PayFragment.this.onPayCancel();
            }
        };
        final PayWaitDialog waitDialog = new PayWaitDialog(getActivity());
        waitDialog.show();
        // Reads orderModel's id, so an order must exist by the time this channel is paid.
        PayRequest.postIapCharge(getActivity(), "google", channel.getId(), orderModel.getOrderId(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws when a key is missing, which lands in the catch and reports
                    // a charge failure.
                    String iapProduct = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(iapProduct)) {
                        iapProductId = iapProduct;
                    }
                    String paymentId = jsonObject.getString("payment_id");
                    if (!TextUtils.isEmpty(iapProductId) && !TextUtils.isEmpty(paymentId)) {
                        waitDialog.dismiss();
                        if (payParams.isGoogleSub()) {
                            // Subscriptions also pass the old SKU and token from payParams.
                            GmPayHelper.getInstance().initSubscription(getActivity(), orderModel.getOrderId(), iapProductId,
                                    payParams.getOldSubSku(), payParams.getOldToken(), channel.getId(), paymentId,
                                    payParams.isSkipVerify(), gmCallback);
                        } else {
                            GmPayHelper.getInstance().initSimple(getActivity(), orderModel.getOrderId(), iapProductId, channel.getId(), paymentId,
                                    payParams.isSkipVerify(), gmCallback);
                        }
                    } else {
                        notifyGmError("sku或paymentid为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    waitDialog.dismiss();
                    notifyGmError(getString(R.string.pay_gm_charge_fail));
                }
            }

            @Override
            public void onError(Response<String> response) {
                waitDialog.dismiss();
                notifyGmError(HttpErrorUtil.parseError(response).getMessage());
            }
        });
    }

    /**
     * Sends an error down the same path as a Billing failure and logs the text as an Umeng label;
     * gmCallback must already be set by payWithGoogle.
     */
    private void notifyGmError(String error) {
        gmCallback.onPayFailed(error);
        Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", error);
    }

    /**
     * PayPal and chinatrust both open through the callback registered on PayPalWebConfig; with an
     * empty URL or no registered callback nothing opens and no result arrives.
     */
    private void openPayPalUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl) && PayPalWebConfig.getInstance().getPayUrlCallback() != null) {
            PayPalWebConfig.getInstance().getPayUrlCallback().startPay(getActivity(), payUrl,
                    (resultCode, data) -> handlePayPalResult(resultCode, data));
        }
    }

    /**
     * Returns Unit to fit the Kotlin callback type; a status of 2 from PayHelper.getPayStatus
     * finishes with success, and any other status shows the cancel dialog rather than the fail
     * dialog.
     */
    private Unit handlePayPalResult(Integer resultCode, Intent data) {
        if (PayHelper.getPayStatus(resultCode.intValue(), data) == 2) {
            finishWithSuccess();
        } else {
            showCancelDialog();
        }
        return null;
    }

    private String getCurrencySymbol(String currencyCode) {
        // Null, empty, CNY and JPY give ¥; any other code gives $, e.g. USD or EUR.
        if (!TextUtils.isEmpty(currencyCode) && !"CNY".equals(currencyCode) && !"JPY".equals(currencyCode)) {
            return "$";
        }
        return "¥";
    }

    private String getCurrencyCode() {
        String currencyCode;
        // Reads orderModel when an order id was given and pointModel otherwise, so that model must
        // already be loaded.
        if (hasOrder()) {
            currencyCode = orderModel.getCurrency();
        } else {
            currencyCode = pointModel.getCurrency();
        }
        return currencyCode;
    }

    private float getAmount() {
        float amount;
        // Current payable amount, picked the same way as getCurrencyCode and with the same
        // precondition.
        if (hasOrder()) {
            amount = orderModel.getAmount();
        } else {
            amount = pointModel.getAmount();
        }
        return amount;
    }

    private void showInfoLoadState(int state) {
        LoadStateView.applyState(infoView, infoLoadState, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying the info area reloads everything, including channels and coupons.
                loadOrderData();
            }
        });
    }

    private void showListLoadState(int state) {
        // Retrying the list only reloads channels.
        LoadStateView.applyState(channelListView, listLoadState, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
    }

    private String getOrderIdOrEmpty() {
        return orderModel == null ? "" : orderModel.getOrderId();
    }

    private float getOriginalAmount() {
        // Unlike getAmount this returns 0 when the matching model is not loaded; it also sets the
        // amount checked against the WeChat limit.
        float orgAmount = 0f;
        if (hasOrder()) {
            if (orderModel != null) {
                orgAmount = orderModel.getOriginalAmount();
            }
        } else {
            if (pointModel != null) {
                orgAmount = pointModel.getOriginAmount();
            }
        }
        return orgAmount;
    }

    /**
     * Currency symbol plus formatted price, bold, 1.5 times larger and tinted; the strikethrough
     * marks a price before adjustment.
     */
    private Spanny buildPriceText(String currencyCode, DecimalFormat priceFormat, float price, boolean showStrikethrough) {
        Spanny priceSpan = new Spanny();
        String currencySymbol = getCurrencySymbol(currencyCode);
        String priceText = currencySymbol + priceFormat.format(price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strikeSpan = new StrikethroughSpan();
        if (showStrikethrough) {
            priceSpan.appendSpans(priceText, colorSpan, styleSpan, sizeSpan, strikeSpan);
        } else {
            priceSpan.appendSpans(priceText, colorSpan, styleSpan, sizeSpan);
        }
        return priceSpan;
    }

    /**
     * Takes one of three model types. An order shows its subject and original or custom price. A
     * price point shows the subject override or its own name and one of three price styles: custom
     * amount, struck original with discount row, or plain original with an optional default
     * countdown. Play product details show the title and a locale-formatted price.
     */
    private void bindPriceDisplay(Object model) {
        // Only the paid-order toast matters here; the return value is ignored.
        isOrderPaid();
        if (model instanceof PayOrderModel) {
            PayOrderModel orderModel = (PayOrderModel) model;
            nameView.setText(orderModel.getSubject());
            float originPrice = getOriginalAmount();
            if (hasCustomAmount()) {
                originPrice = payParams.getCustomAmount().floatValue();
            }
            Spanny priceSpan = buildPriceText(getCurrencyCode(), priceFormat, originPrice, false);
            priceView.setText(priceSpan);
        } else if (model instanceof PayPointModel) {
            PayPointModel pointModel = (PayPointModel) model;
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameView.setText(pointModel.getName());
            } else {
                nameView.setText(payParams.getSubject());
            }
            if (hasCustomAmount()) {
                Spanny priceSpan = buildPriceText(getCurrencyCode(), priceFormat, payParams.getCustomAmount().floatValue(), false);
                priceView.setText(priceSpan);
            } else if (pointModel.isPriceAdjustment()) {
                Spanny priceSpan = buildPriceText(getCurrencyCode(), priceFormat, getOriginalAmount(), true);
                priceView.setText(priceSpan);
                showDiscount(priceFormat, getCurrencyCode(), getOriginalAmount(), getAmount(), getAdjustedPrice());
            } else {
                Spanny priceSpan = buildPriceText(getCurrencyCode(), priceFormat, getOriginalAmount(), false);
                priceView.setText(priceSpan);
                if (payParams.isDefCountdown()) {
                    startCountdown();
                }
            }
        } else if (model instanceof ProductDetails) {
            ProductDetails details = (ProductDetails) model;
            nameView.setText(details.getTitle());
            Pair<String, Long> pair = GmPayHelper.getPriceFromProductDetails(details);
            String currencyCode = pair.first;
            // Play prices come in micros, e.g. 4990000 becomes 4.99; the format forces two
            // decimals, so 5 shows as 5.00 with the currency code in front, as in USD5.00 where
            // the locale uses a dot.
            float price = pair.second / 1000000f;
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            nf.setMinimumFractionDigits(2);
            String priceText = currencyCode + nf.format(price);
            priceView.setText(priceText);
        }
    }

    /**
     * Gives the adjustment end time used as countdown target, only for price points with an
     * adjustment; orders always get null, which hides the timer.
     */
    private String getAdjustedPrice() {
        if (hasOrder()) {
            return null;
        }
        if (pointModel.isPriceAdjustment()) {
            return pointModel.getPriceAdjustmentE();
        }
        return null;
    }

    /**
     * Default countdown shown without the discount and final price rows; it replaces whatever
     * countDownTimer held.
     */
    private void startCountdown() {
        discountLayout.setVisibility(View.VISIBLE);
        discountView.setVisibility(View.GONE);
        finalPriceView.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(COUNTDOWN_DURATION_MS, 1000) {
            public void onTick(long millisUntilFinished) {
                timeCountView.setText(PayHelper.formatMinuteSecond(millisUntilFinished));
            }

            public void onFinish() {
                timeCountView.setText("00:00");
            }
        }.start();
    }

    private void showPayFailDialog() {
        // Built once and reused, and not shown twice while already showing.
        if (payFailDialog != null && payFailDialog.isShowing()) {
            return;
        }
        if (payFailDialog == null) {
            payFailDialog = new PayTipDialog(getActivity());
            payFailDialog.setContentText(R.string.pay_fail_tip);
            // The confirm button leads to the pay event handle after tracking a dialog feedback
            // click.
            payFailDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payFailDialog.dismiss();
                    trackFeedClick(false);
                    launchPayHandle();
                }
            });
            payFailDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payFailDialog.dismiss();
                }
            });
        }
        // Opening the fail dialog closes an open cancel dialog, so the two are not stacked.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        payFailDialog.show();
    }

    private void showCancelDialog() {
        // Built lazily like the fail dialog; both buttons only dismiss it.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }
        if (cancelDialog == null) {
            cancelDialog = new PayTipDialog(getActivity());
            cancelDialog.setContentText(R.string.pay_cancel_tip);
            cancelDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.show();
    }

    private void launchPayHandle() {
        // Marks the departure as handled and calls onPayFinished on the registered event handle,
        // if any.
        payHandled = true;
        IPayEventHandle handle = PayHelper.getEventHandle();
        if (handle != null) {
            handle.onPayFinished(getActivity());
        }
    }

    private void trackFeedClick(boolean isBottom) {
        String label = isBottom ? "底部文字点击" : "弹框点击";
        Umeng.trackEventWithLabel(getActivity(), "V3_Pay_Feed", label);
        DataCollectHelper.trackPayLog("V3_Pay_Feed", label);
    }

    private void trackEnterPay() {
        Umeng.trackEventWithLabel(getActivity(), "v1024_zhifu", "进入支付页面");
        DataCollectHelper.trackPayLog("v1024_zhifu", "进入支付页面");
    }

    private void trackVipIntro() {
        Umeng.trackEventWithLabel(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
        DataCollectHelper.trackPayLog("V3_Vip_Img", "点击去Vip介绍页");
    }

    /**
     * Joins the product ids in order with "-", e.g. ids a, b and c give "a-b-c"; a list that fails
     * to parse leaves productIds unchanged.
     */
    private void parseProductIds() {
        if (payParams != null) {
            Type type = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> list = GsonUtils.fromJsonWithType(payParams.getProductString(), type);
            if (list != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    PayParams.Products product = list.get(i);
                    if (i != 0) {
                        sb.append("-");
                    }
                    sb.append(product.getId());
                }
                productIds = sb.toString();
            }
        }
    }

    /**
     * Polls the server for orderModel's status through PayRequest.pollOrder with the shared
     * handler, so orderModel must be set. The reply replaces orderModel even when null and leads
     * to success or the fail dialog.
     */
    private void refreshOrderStatus() {
        PayWaitDialog waitDialog = null;
        if (needsWaitDialog()) {
            waitDialog = new PayWaitDialog(getActivity());
            waitDialog.show();
        }
        // A null payParams falls back to an empty user id.
        String userId = payParams != null ? payParams.getUserId() : "";
        PayWaitDialog finalWaitDialog = waitDialog;
        PayRequest.pollOrder(getActivity(), TAG, handler, orderModel.getOrderId(), userId, 0, new OnDataCallBack<PayOrderModel>() {
            @Override
            public void onData(PayOrderModel data) {
                if (!isAdded()) {
                    return;
                }
                if (finalWaitDialog != null && finalWaitDialog.isShowing()) {
                    finalWaitDialog.dismiss();
                }
                orderModel = data;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(data);
                }
                if (data == null || !data.isPay()) {
                    trackPayWay(false);
                    showPayFailDialog();
                } else {
                    trackPayWay(true);
                    finishWithSuccess();
                    // Coupon use is only recorded after a confirmed payment with a shown discount.
                    if (couponModel != null && !TextUtils.isEmpty(discountText)) {
                        DataCollectHelper.trackCouponEmploy(getActivity(), couponModel, discountText);
                    }
                }
            }
        });
    }

    /**
     * Tracks the result for the selected channel; channelList must contain selectedPos whenever
     * this runs.
     */
    private void trackPayWay(boolean success) {
        if (success) {
            Umeng.trackEventWithLabel(getActivity(), "V3_Pay_Way", channelList.get(selectedPos).getMark());
        }
        if (orderModel != null) {
            DataCollectHelper.trackPayResult(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()), channelList.get(selectedPos).getMark(), success, orderModel.getPayModule().getTitle(), couponModel, discountText);
        }
    }

    private void fetchCoupons() {
        // The Lingji user id, when set, replaces the user id for the coupon lookup; the old
        // request differs only by its extra empty argument.
        String couponUserId = payParams.getUserId();
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            couponUserId = payParams.getLingjiUserId();
        }
        if (payParams.isUseNewCouponLogic()) {
            PayRequest.getCouponsForApp(getActivity(), TAG, couponUserId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), payParams.getCouponDistributionId(), payParams.getAdhibitionId(), couponList -> applyCoupons(couponList));
        } else {
            PayRequest.getCoupons(getActivity(), TAG, couponUserId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), payParams.getCouponDistributionId(), payParams.getAdhibitionId(), "", couponList -> applyCoupons(couponList));
        }
    }

    /**
     * Picks a coupon automatically. The base is the current amount or the custom amount; the first
     * coupon whose scope amount does not exceed it sets the final price, the coupon fields and the
     * callback model, and shows the discount. An empty list, or no coupon under the base, changes
     * nothing.
     */
    private void applyCoupons(List<CouponModel> couponList) {
        if (!isAdded()) {
            return;
        }
        if (couponList == null || couponList.isEmpty()) {
            return;
        }
        float originPrice = getAmount();
        if (hasCustomAmount()) {
            originPrice = payParams.getCustomAmount();
        }
        float finalPrice = originPrice;
        // the first coupon whose threshold the price reaches is applied
        for (CouponModel coupon : couponList) {
            CouponModel.ScopeModel scope = coupon.getScope();
            float scopeAmount = scope.getAmount();
            if (scopeAmount > originPrice) {
                continue;
            }
            String couponType = coupon.getType();
            if ("random".equals(couponType)) {
                // random and save keep the smaller saving of save and max save, e.g. base 100,
                // save 20 and max save 30 give max(80, 70) = 80.
                float saveAmount = Math.max(originPrice - coupon.getSave(), originPrice - coupon.getMaxSave());
                finalPrice = saveAmount;
            } else if ("discount".equals(couponType)) {
                float discount = coupon.getDiscount();
                // discount is the percent of the price still to pay: 80 gives 0.8 * 100 = 80,
                // again bounded by max save. A discount of 0 gives 0, so max save alone sets the
                // price, and a positive result under 0.01 is raised to 0.01.
                float disccountPercent = discount == 0f ? 0 : discount / 100f;
                float saveAmount2 = Math.max(disccountPercent * originPrice, originPrice - coupon.getMaxSave());
                if (saveAmount2 <= 0) {
                    finalPrice = saveAmount2;
                } else if (saveAmount2 < 0.01f) {
                    finalPrice = 0.01f;
                } else {
                    finalPrice = saveAmount2;
                }
            } else if ("save".equals(couponType)) {
                float saveAmount3 = Math.max(originPrice - coupon.getSave(), originPrice - coupon.getMaxSave());
                finalPrice = saveAmount3;
            }
            // A coupon of any other type still gets selected, with the base price as final price.
            String couponTitle = "已选择：" + coupon.getName();
            couponTextView.setText(couponTitle);
            couponId = scope.getCouponId();
            couponName = coupon.getName();
            couponCode = coupon.getCode();
            // The discount row measures from the original amount, not the base used above, so the
            // shown saving can include a price-point adjustment.
            originPrice = getOriginalAmount();
            if (hasCustomAmount()) {
                originPrice = payParams.getCustomAmount().floatValue();
            }
            showDiscount(priceFormat, getCurrencyCode(), originPrice, finalPrice, getAdjustedPrice());
            couponModel = coupon;
            if (callbackModel != null) {
                callbackModel.setCouponModel(coupon);
            }
            break;
        }
    }

    /**
     * Loads a service-link image URL and shows it in introducerImage, not vipImage.
     */
    private void loadVipImage() {
        PayRequest.getServiceLinkImage(getActivity(), TAG, new OnDataCallBack<String>() {
            @Override
            public void onData(String data) {
                if (isAdded() && !TextUtils.isEmpty(data)) {
                    MMCImageLoader.getInstance().displayImage(getActivity(), data, introducerImage, 0);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Without pay parameters the activity finishes, and the rest of the fragment expects
        // payParams to be set.
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        if (payParams == null) {
            getActivity().finish();
            return;
        }
        payHelper = new PayHelper();
        // onPayPageEnd is called here and onPayPageStart in onDestroy.
        DataCollectHelper.onPayPageEnd();
        handler = new Handler();
        // callbackModel exists only with a PayInfoCallback; it gets the params now and the loaded
        // models later.
        PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
        if (payInfoCallback != null) {
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            payInfoCallback.onPayViewCreated(callbackModel);
        }
        parseProductIds();
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onQueryStart(productIds);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        infoLoadState = view.findViewById(R.id.pay_info_wait);
        infoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        // Discount and coupon rows start hidden and appear once prices and coupons arrive.
        discountLayout.setVisibility(View.GONE);
        timeCountView = view.findViewById(R.id.pay_time_count);
        priceView = view.findViewById(R.id.pay_info_price);
        nameView = view.findViewById(R.id.pay_info_name);
        discountView = view.findViewById(R.id.pay_price_discount);
        finalPriceView = view.findViewById(R.id.pay_price_final);
        listLoadState = view.findViewById(R.id.pay_list_wait);
        listLoadState.inflateSecondLayout();
        channelListView = view.findViewById(R.id.pay_list_view);
        confirmButton = view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);
        vipImage = view.findViewById(R.id.pay_vip_img);
        // An online-config URL replaces the default VIP image, with the bundled drawable as
        // placeholder.
        String vipImageUrl = OnlineData.getInstance().getStringCompat(getActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(vipImageUrl)) {
            MMCImageLoader.getInstance().displayImage(getActivity(), vipImageUrl, vipImage, R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);
        introducerImage = view.findViewById(R.id.pay_introducer_img);
        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);
        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponTextView = view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        couponLayout.setVisibility(View.GONE);
        // Starts the info load, which in turn starts the channel and coupon loads.
        loadOrderData();
        loadVipImage();
        updateVipIntroVisibility();
        trackEnterPay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls once per flagged return and only when an order exists; the flag is cleared first
        // so a later resume does not poll again.
        if (pendingResume) {
            pendingResume = false;
            if (orderModel != null) {
                refreshOrderStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests made with TAG before the countdown and callbacks are torn down.
        MMCHttp.getInstance().cancelTag(TAG);
        payHelper.clearWxCallback();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DataCollectHelper.onPayPageStart();
        PayParams payParams = this.payParams;
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null) {
                // The external callback gets callbackModel even when it was never created.
                callback.onPayViewDestroy(callbackModel);
            }
        }
    }

    /**
     * Called when the user leaves the screen: a departure marked by payHandled only clears the
     * flag, and any other one sets pendingResume so coming back polls the order.
     */
    public void onUserLeave() {
        if (payHandled) {
            payHandled = false;
        } else {
            pendingResume = true;
        }
    }
}
