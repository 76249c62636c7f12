/*
 * Runs a payment screen. It reads PayParams from the fragment arguments and loads pay channels,
 * removing PayPal and Chinatrust when online settings close them. It then either confirms an
 * existing order or reads a pay point to find the Google sku, and queries Google Play for that
 * product's price. On confirm it creates an order if none exists, then either posts an IAP charge
 * and passes the returned payment_id to GmPayHelper, or opens the order's web pay URL. Success
 * paths end in finishWithStatus, which returns pay_status to the host activity. channelMark,
 * channelId, orderId and sku are the shared state that steers each step.
 */
package com.talvavan.pay.gm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.talvavan.pay.DataCollectHelper;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayListAdapter;
import com.talvavan.pay.PayTipDialog;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.ProductDetailsParseUtil;
import com.talvavan.pay.R;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayPalOrderIdCallBackBean;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalPayHelper;
import com.talvavan.pay.paypal.PayPalOrderCreatedHandler;
import com.talvavan.pay.paypal.PayPalWebConfig;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.MMCUtil;

import org.json.JSONObject;

public class GmPayFragment extends BaseFragment implements View.OnClickListener, GmPayCallback, PayPalPayHelper.PayPalPayListener {
    // Platform
    private PayPalPayHelper payPalHelper;

    // Data
    private PayParams payParams;
    private PayOrderModel orderModel;
    private List<PayChannelModel> channelList;
    private Activity activity;
    /**
     * Index into channelList of the chosen channel; it starts at 0, so setupChannels selects the
     * first channel left after filtering.
     */
    private int selectedChannelIndex = 0;
    private String channelId;
    /**
     * "google_iap" routes payment to Google Play billing, and any other mark is used as the pay
     * method when looking up the order's web URL. It stays empty until channels load, and
     * onConfirmPay refuses to proceed while it is empty.
     */
    private String channelMark = "";
    private String payUrl;
    private String sku;
    /**
     * Comes from the params on the existing-order path, or from a created order; while it is
     * empty, startPay creates an order before paying.
     */
    private String orderId;
    private Double priceAmount;
    private String productName;
    private String priceCurrency;
    /**
     * Product ids joined with "-", passed to every analytics event; stays null if the product JSON
     * does not parse.
     */
    private String productIds;

    // UI Components
    private TextView productNameView;
    private TextView priceFlagView;
    private TextView priceValueView;
    private TextView serviceView;
    private View confirmButton;
    private ListView channelListView;
    private LoadStateView loadStateView;
    private LoadStateView loadStateViewInList;
    private PayListAdapter channelAdapter;

    // Dialogs
    private PayWaitDialog waitDialog;
    private PayTipDialog tipDialog;

    // Product / purchase
    private ProductDetails productDetails;
    private String googleCurrencyCode;
    private String googlePriceText;
    private String googleProductTitle;
    private Purchase purchase;
    /**
     * Set when a web pay page is launched, so finishWithStatus adds channelMark as "pay_web_data";
     * finishWithStatus and onActivityResult clear it.
     */
    private boolean isH5Pending = false;

    /**
     * Example: product JSON with ids "a" and "b" gives productIds "a-b"; a single product gives
     * just its id with no separator.
     */
    private void parseProductIds() {
        if (payParams != null) {
            Type type = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> productsList = GsonUtils.fromJson(payParams.getProductString(), type);
            if (productsList != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < productsList.size(); i++) {
                    PayParams.Products products = productsList.get(i);
                    if (i != 0) {
                        builder.append("-");
                    }
                    builder.append(products.getId());
                }
                productIds = builder.toString();
            }
        }
    }

    /**
     * A new non-cancelable dialog is created on each call, so only the latest one is kept for
     * dismissWaitDialog; nothing is shown once the activity is finishing.
     */
    private void showWaitDialog() {
        if (activity != null && !activity.isFinishing()) {
            waitDialog = new PayWaitDialog(activity);
            waitDialog.setCancelable(false);
            waitDialog.show();
        }

    }

    /**
     * If any of the three values is empty, the price area goes to state 2, the state this class
     * also uses after load failures; otherwise it goes to state 4, as after a successful load.
     */
    private void showProductInfo(String title, String subtitle, String total) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(total)) {
            showListLoadState(2);
            return;
        }
        productNameView.setText(title);
        priceFlagView.setText(subtitle);
        priceValueView.setText(total);
        showListLoadState(4);
    }

    /**
     * Sends the same event key and label to both Umeng and DataCollectHelper.
     */
    private void reportPayMethod(String payMethodName) {
        String desc = "支付方式：" + payMethodName;
        Umeng.trackEventWithLabel(getActivity(), "v1024_pay", desc);
        DataCollectHelper.trackPayLog("v1024_pay", desc);
    }

    /**
     * onOrderLoaded continues the payment with whatever channelMark is selected when the response
     * arrives.
     */
    private void requestPayOrder() {
        PayRequest.createOrder(activity, "GmPayFragment", payParams, this::onOrderLoaded);
    }

    /**
     * Both state views go to state 1 before the request; onChannelsLoaded then continues the load
     * chain.
     */
    private void loadChannels() {
        showListLoadState(1);
        showLoadState(1);

        PayRequest.getPayChannels(activity, "GmPayFragment", payParams.getAppId(), this::onChannelsLoaded);
    }

    /**
     * Both orderId and sku are needed to reuse an existing order; if either is empty, the pay
     * point lookup supplies the sku and the non-Google price instead.
     */
    private void loadOrderInfo() {
        if (TextUtils.isEmpty(payParams.getOrderId()) || TextUtils.isEmpty(payParams.getSku())) {
            PayRequest.getPayPoint(activity, "GmPayFragment", payParams, this::onPayPointLoaded);
        } else {
            PayRequest.getOrder(activity, "GmPayFragment", payParams.getOrderId(), payParams.getUserId(), this::onGoogleOrderLoaded);
        }
    }

    /**
     * Queries only the current sku, as a subscription or one-time product depending on
     * isGoogleSub; results go to onProductDetailsLoaded.
     */
    private void querySkuDetails() {
        String type = payParams.isGoogleSub() ? "subs" : "inapp";
        GmPayHelper.getInstance().queryProductDetails(
                activity,
                Collections.singletonList(sku),
                type,
                this::onProductDetailsLoaded
        );
    }

    /**
     * Registers the charge on the server for this channel and order, then starts Google billing
     * with the returned payment_id. The billing outcome comes back through this fragment's
     * GmPayCallback methods.
     */
    private void submitGooglePay() {
        PayRequest.postIapCharge(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                dismissWaitDialog();
                showError(HttpErrorUtil.parseError(response).getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    dismissWaitDialog();
                    // getString throws if "payment_id" is absent; the catch below reports that as
                    // a charge failure.
                    String paymentId = new JSONObject(response.body()).getString("payment_id");
                    if (TextUtils.isEmpty(sku)
                            || TextUtils.isEmpty(paymentId)) {
                        showError("sku或paymentid为空");
                        return;
                    }
                    // Subscriptions also pass the old sku and purchase token from the params;
                    // one-time purchases do not.
                    if (payParams.isGoogleSub()) {
                        GmPayHelper.getInstance().initSubscription(
                                activity,
                                orderId,
                                sku,
                                payParams.getOldSubSku(),
                                payParams.getOldToken(),
                                channelId,
                                paymentId,
                                payParams.isSkipVerify(),
                                GmPayFragment.this
                        );
                    } else {
                        GmPayHelper.getInstance().initSimple(
                                activity,
                                orderId,
                                sku,
                                channelId,
                                paymentId,
                                payParams.isSkipVerify(),
                                GmPayFragment.this
                        );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
    }

    /**
     * Status 2 is the success value, the one passed by finishWithSuccess and recognised in
     * onActivityResult. Only on success does it attach the order JSON, the sku data (only when a
     * one-time offer exists), the purchase when set, and the web channel mark while a web payment
     * is pending. If the fragment is detached, no result is delivered.
     */
    private void finishWithStatus(int status) {
        Intent intent = new Intent();
        if (status == 2) {
            intent.putExtra("pay_order_data", GsonUtils.toJson(orderModel));
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                intent.putExtra("pay_sku_data", GsonUtils.toJson(ProductDetailsParseUtil.toGmProductDetails(productDetails)));
            }
            if (purchase != null) {
                intent.putExtra("pay_purchase_data", GsonUtils.toJson(purchase));
            }
            if (isH5Pending) {
                intent.putExtra("pay_web_data", channelMark);
                isH5Pending = false;
            }
        }
        intent.putExtra("pay_status", status);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    /**
     * google_iap shows the Play title, currency and formatted price; other channels show the pay
     * point name, currency and amount. If priceAmount is null, as on the existing-order path, the
     * display is left as it is.
     */
    private void refreshPriceDisplay() {
        if (TextUtils.isEmpty(channelMark)) {
            showListLoadState(2);
            return;
        }
        if (channelMark.equals("google_iap")) {
            showProductInfo(googleProductTitle, googleCurrencyCode, googlePriceText);
        } else if (priceAmount != null) {
            showProductInfo(productName, priceCurrency, priceAmount.toString());
        }
    }

    // region UI Event Handlers

    private void onConfirmPay() {
        if (TextUtils.isEmpty(channelId)) {
            ToastUtil.showTextToast(activity, "支付渠道获取失败");
            return;
        }
        if (TextUtils.isEmpty(channelMark)) {
            ToastUtil.showTextToast(activity, "请选择支付方式");
            return;
        }
        // Reports a method selection before paying, with the fixed label "Google" whatever the
        // channel.
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayMethodSelected(productIds, "Google");
        }
        showWaitDialog();
        // startPay expects "google" for Play billing, so the google_iap mark is translated here;
        // other marks pass through unchanged.
        if (channelMark.equals("google_iap")) {
            startPay("google");
        } else {
            startPay(channelMark);
        }
    }

    private void onPayCancelled() {
    }

    /**
     * The dialog is built once with its listeners and reused afterwards; it is shown only when not
     * already visible and the activity is alive.
     */
    private void showFailDialog(String reason) {
        if (tipDialog == null || !tipDialog.isShowing()) {
            if (tipDialog == null) {
                tipDialog = new PayTipDialog(getActivity());
                tipDialog.setContentText(R.string.pay_fail_tip);
                tipDialog.setSureListener(this::onTipGoService);
                tipDialog.setCancelListener(this::onTipCancel);
            }
            if (activity != null && !activity.isFinishing()) {
                tipDialog.show();
            }
        }
    }

    private void finishWithSuccess() {
        finishWithStatus(2);
    }

    /**
     * Dismisses only the most recently created wait dialog.
     */
    private void dismissWaitDialog() {
        if (activity != null && !activity.isFinishing() && waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    // endregion

    // region Initialization

    private boolean initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            payParams = (PayParams) args.getSerializable("com_velviria_pay_intent_params");
        }
        activity = getActivity();
        if (payParams == null) {
            if (activity != null) {
                activity.finish();
            }
            return false;
        }
        parseProductIds();
        return true;
    }

    private void initViews() {
        productNameView = (TextView) findViewById(R.id.GmPay_tvProductName);
        priceFlagView = (TextView) findViewById(R.id.GmPay_tvPriceFlag);
        priceValueView = (TextView) findViewById(R.id.GmPay_tvPriceValue);
        confirmButton = findViewById(R.id.GmPay_btnConfirm);
        serviceView = (TextView) findViewById(R.id.GmPay_tvGoKeFu);
        loadStateView = (LoadStateView) findViewById(R.id.pay_list_wait);
        loadStateViewInList = (LoadStateView) findViewById(R.id.pay_list_wait2);
        loadStateViewInList.inflateSecondLayout();
        channelListView = (ListView) findViewById(R.id.Gm_pay_list_view);

        confirmButton.setOnClickListener(this);
        serviceView.setOnClickListener(this);

        // highlight the last three characters of the customer service text
        String keFuText = serviceView.getText().toString();
        // The text must have at least three characters; a shorter one gives a negative start, and
        // setSpan throws.
        int start = keFuText.length() - 3;
        int end = keFuText.length();
        SpannableString spannableString = new SpannableString(keFuText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_gm_pay_confirm_color)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceView.setText(spannableString);
    }

    // endregion

    // region Pay Processing

    private void startPay(String channel) {
        if ("google".equals(channel)) {
            if (TextUtils.isEmpty(orderId))
                requestPayOrder();
            else
                submitGooglePay();
        } else if (TextUtils.isEmpty(orderId)) {
            requestPayOrder();
        } else {
            if (orderModel != null) {
                payUrl = orderModel.getPayUrlByPayMethod(channel);
            }
            openPayUrl();
        }
    }

    // endregion

    // region Data Loading Callbacks

    private boolean isChannelOpen(String settingJson) {
        if (!TextUtils.isEmpty(settingJson)) {
            try {
                JSONObject json = new JSONObject(settingJson);
                return json.optBoolean("isOpen");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void onOrderLoaded(PayOrderModel model) {
        // The response is asynchronous, so it is dropped if the activity is no longer usable.
        if (MMCUtil.isContextInvalid(activity)) {
            return;
        }
        if (model == null) {
            showError(activity.getString(R.string.pay_gm_request_order_fail));
            return;
        }
        // The order is stored before dispatch, so a later confirm skips order creation and reuses
        // orderId.
        orderModel = model;
        orderId = model.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            showError(activity.getString(R.string.pay_gm_request_order_fail));
            return;
        }

        if (channelMark.equals("google_iap")) {
            submitGooglePay();
        } else {
            payUrl = model.getPayUrlByPayMethod(channelMark);
            openPayUrl();
        }
        // onPayStart fires after the Google charge or the web page has been dispatched.
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayStart(productIds);
        }
    }

    private void onChannelsLoaded(ResultModel result) {
        if (MMCUtil.isContextInvalid(activity)) {
            return;
        }
        // A null or empty channel list sets the channel view to state 2; a failure inside
        // setupChannels reports the error without changing that view.
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            showLoadState(2);
            showError(activity.getString(R.string.pay_gm_pay_channel_fail));
            return;
        }
        if (setupChannels(result.getList())) {
            showLoadState(4);
            // Order or pay point loading starts only after channels are in place, so
            // refreshPriceDisplay has a channelMark to choose the price source.
            loadOrderInfo();
        } else {
            showError(activity.getString(R.string.pay_gm_pay_channel_fail));
        }
    }

    /**
     * Only a null check is made on the model; orderId and sku are taken from the params, not from
     * the response.
     */
    private void onGoogleOrderLoaded(PayOrderModel model) {
        if (MMCUtil.isContextInvalid(activity)) {
            return;
        }
        if (model != null) {
            orderId = payParams.getOrderId();
            sku = payParams.getSku();
            querySkuDetails();
        } else {
            showListLoadState(2);
            showError(activity.getString(R.string.pay_gm_get_order_fail));
        }
    }

    private void onPayPointLoaded(PayPointModel model) {
        if (model != null && model.getIapList() != null) {
            List<PayPointModel.IapBean> iapList = model.getIapList();
            PayPointModel.IapPayBean iapPayBean = model.getIapPayBean();
            productName = model.getName();
            if (iapPayBean != null) {
                priceAmount = iapPayBean.getAmount();
                priceCurrency = iapPayBean.getCurrency();
            }
            String googleType = "google";
            // The first IAP entry of type "google" supplies the sku; if none matches, sku stays
            // empty and the error branch runs.
            for (PayPointModel.IapBean iap : iapList) {
                if (googleType.equals(iap.getType())) {
                    sku = iap.getIap();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(sku)) {
            querySkuDetails();
        } else {
            showListLoadState(2);
            showError(activity.getString(R.string.pay_gm_pay_pay_point_fail));
        }
    }

    private void onProductDetailsLoaded(BillingResult billingResult, List<ProductDetails> detailsList) {
        // One sku was queried, so only the first result is used; a null or empty list counts as
        // failure.
        if (detailsList != null && detailsList.size() > 0) {
            productDetails = detailsList.get(0);
            setProductDetails(productDetails);
            if (PayHelper.getAnalysisEventHandler() != null) {
                PayHelper.getAnalysisEventHandler().onQueryFinish(productIds);
            }
        } else {
            showListLoadState(2);
            showError(activity.getString(R.string.pay_gm_get_order_fail));
        }
    }

    // endregion

    // region Callbacks & Listeners


    private void onTipCancel(View view) {
        tipDialog.dismiss();
    }

    /**
     * The tip dialog is dismissed before the customer service screen opens.
     */
    private void onTipGoService(View view) {
        tipDialog.dismiss();
        LoginMsgHandler.getInstance().getMsgClick().openCustomerService(activity);
    }

    /**
     * Returns Unit because the web pay callback takes a Kotlin function; the value itself is not
     * used.
     */
    private Unit onPayPalResult(Integer resultCode, Intent data) {
        int status = PayHelper.getPayStatus(resultCode, data);
        // A PayPal page closed without a status: payPalHelper polls the order's charge on resume.
        if (status == -1 && "paypal_app".equals(channelMark)) {
            return null;
        }
        finishWithStatus(status);
        return null;
    }

    private void onRetryChannels(View view) {
        loadChannels();
    }

    /**
     * Picking the already selected position does nothing, which avoids duplicate analytics. The
     * position indexes channelList directly. Id and mark are updated before the price refresh, so
     * the display matches the new channel.
     */
    private void onChannelSelected(int position) {
        if (position == selectedChannelIndex) {
            return;
        }
        selectedChannelIndex = position;
        PayChannelModel channel = channelList.get(position);
        if (channel != null) {
            channelId = channelList.get(selectedChannelIndex).getId();
            channelMark = channelList.get(selectedChannelIndex).getMark();
            refreshPriceDisplay();
            reportPayMethod(channel.getName());
            if (PayHelper.getAnalysisEventHandler() != null) {
                PayHelper.getAnalysisEventHandler().onPayMethodSelected(productIds, channel.getName());
            }
        }
    }

    private void onRetryOrder(View view) {
        loadOrderInfo();
    }

    // endregion

    // region Utility Methods

    private void openPayUrl() {
        if (!TextUtils.isEmpty(payUrl)) {
            if (PayPalWebConfig.getInstance().getPayUrlCallback() != null) {
                isH5Pending = true;
                // the PayPal order id is the approval link's token
                String token = Uri.parse(payUrl).getQueryParameter("token");
                if ("paypal_app".equals(channelMark) && token != null) {
                    PayPalOrderIdCallBackBean bean = new PayPalOrderIdCallBackBean();
                    bean.setChannelId(channelId);
                    bean.setV3OrderId(orderId);
                    bean.setPayPalOrderId(token);
                    // Passes the channel, the order id and the PayPal order id so payPalHelper can
                    // track this charge while the page is open.
                    new PayPalOrderCreatedHandler(payPalHelper).invoke(bean);
                }
                PayPalWebConfig.getInstance().getPayUrlCallback().startPay(getActivity(), payUrl, this::onPayPalResult);
            }
            // The URL is cleared after each launch; the next web payment looks it up again from
            // orderModel.
            payUrl = "";
            dismissWaitDialog();
        }
    }

    /**
     * Drives the channel list's state view; its retry action reloads channels.
     */
    private void showLoadState(int state) {
        LoadStateView.applyState(channelListView, loadStateViewInList, state, this::onRetryChannels);
    }

    /**
     * Dismisses the wait dialog and sends the message to the analytics failure event.
     */
    private void showError(String message) {
        dismissWaitDialog();
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayFailure(productIds, message);
        }
    }

    // endregion

    // region Setup Methods

    private boolean setupChannels(List<PayChannelModel> channels) {
        String paypalSetting = OnlineData.getInstance().getString("mmc_pay_paypal_setting", "");
        String chinatrustSetting = OnlineData.getInstance().getString("mmc_pay_chinatrust_setting", "");
        boolean isPayPalOpen = isChannelOpen(paypalSetting);
        boolean isChinatrustOpen = isChannelOpen(chinatrustSetting);

        ListIterator<PayChannelModel> iterator = channels.listIterator();
        while (iterator.hasNext()) {
            PayChannelModel channel = iterator.next();
            String mark = channel.getMark();
            if ("paypal_app".equals(mark) && !isPayPalOpen) {
                iterator.remove();
            }
            if ("chinatrust".equals(mark) && !isChinatrustOpen) {
                iterator.remove();
            }
        }

        channelList = channels;
        channelAdapter = new PayListAdapter(getActivity(), channelList);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        channelListView.addHeaderView(header);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        channelAdapter.setPosSelectCallback(this::onChannelSelected);

        // every channel may have been filtered out by the online settings
        if (channelList.isEmpty()) {
            return false;
        }

        // selectedChannelIndex is 0 here on the first load, so the first remaining channel becomes
        // the default.
        channelMark = channelList.get(selectedChannelIndex).getMark();
        channelId = channelList.get(selectedChannelIndex).getId();

        if (TextUtils.isEmpty(channelId)) {
            return false;
        }

        refreshPriceDisplay();
        return true;
    }

    private void setProductDetails(ProductDetails details) {
        if (details != null) {
            googleProductTitle = details.getTitle();
            Pair<String, Long> priceInfo = GmPayHelper.getPriceFromProductDetails(details);
            googleCurrencyCode = priceInfo.first;
            // The second value is in micro-units: 1990000 becomes 1.99 and is formatted as "1.99";
            // 5000000 becomes "5.00". The format uses the default locale, so separators and
            // grouping vary.
            float rawPrice = priceInfo.second / 1_000_000f;
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            googlePriceText = formatter.format(rawPrice);
            refreshPriceDisplay();
        }
    }

    /**
     * Drives the price area's state view; its retry action reruns loadOrderInfo.
     */
    private void showListLoadState(int state) {
        LoadStateView.applyState(channelListView, loadStateView, state, this::onRetryOrder);
    }

    // endregion

    // region Lifecycle & Override Methods

    @Override
    public void onPaySuccess(String paymentId, Purchase purchase, GmProductDetails productDetails) {
        // purchase is stored before finishing, so finishWithStatus can put it in the result
        // intent.
        this.purchase = purchase;
        finishWithSuccess();
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayResult(productIds, "success");
            PayHelper.getAnalysisEventHandler().onPurchaseSuccess(productIds, paymentId, purchase, productDetails);
        }
    }

    @Override
    public void onPaySuccess(String v3OrderId, String payPalOrderId) {
        finishWithSuccess();
    }

    @Override
    public void onVerifyError(String v3OrderId, String payPalOrderId, String msg) {
        showError(msg);
    }

    @Override
    public void onCreateOrderFailed(String msg) {
        showError(msg);
    }

    @Override
    public void onOrderCreated(String v3OrderId, String payPalOrderId) {
    }

    @Override
    public void onPayFailed(String message) {
        showFailDialog(message);
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayFailure(productIds, message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int status = data.getIntExtra("pay_status", -1);
            if (status != -1) {
                if (status == 2) {
                    this.finishWithSuccess();
                } else {
                    this.onPayFailed("h5支付失败");
                }
            }
        }
        isH5Pending = false;
    }

    @Override
    public void onCancel() {
        onPayCancelled();
        if (PayHelper.getAnalysisEventHandler() != null) {
            PayHelper.getAnalysisEventHandler().onPayCancel(productIds);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            this.onConfirmPay();
        } else if (v == serviceView) {
            LoginMsgHandler.getInstance().getMsgClick().openCustomerService(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_fragment_gm_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (initArguments()) {
            initViews();
            loadChannels();
            payPalHelper = new PayPalPayHelper(activity, 2000L, 15);
            getLifecycle().addObserver(payPalHelper);
            payPalHelper.setListener(this);
            if (PayHelper.getAnalysisEventHandler() != null) {
                PayHelper.getAnalysisEventHandler().onQueryStart(productIds);
            }
        }
    }

    // endregion
}
