/*
 * Hosts a payment screen: it reads a PayIntentParams from its arguments, checks which payment SDKs
 * are present and enabled, fetches product and price details from a server, and lists the payment
 * methods. The pay button starts the chosen flow through MMCPayController, which reports back
 * through the OnOrderResult callbacks (success, failure, pending). The resultCode field is shared
 * state for the whole flow: it decides what the pay button does, whether an order check runs on
 * resume, and which result code is handed back to the calling activity. When the fragment
 * finishes, intentParams is returned in the activity result under the same key used for arguments
 * and saved state.
 */
package oms.mmc.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import java.util.List;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.alipay.AliPay;
import oms.mmc.pay.dialog.PayDialogManager;
import oms.mmc.pay.model.ProductInfo;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.pay.unionpay.Unionpay;
import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.DateUtil;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.SPUtils;
import oms.mmc.util.UmengParamHelper;
import oms.mmc.util.Util;
import oms.mmc.widget.NetWordDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MMCPayFragment extends BaseFragment implements MMCPayController.OnOrderResult, ActivityLifeCallback {

    public static final String LOG_TAG = "MMCPayFragment";

    /**
     * One request code serves both the phone-state permission request and the prize activity
     * launch; the two are told apart by which callback receives them.
     */
    public static int REQUEST_CODE = 10000;
    protected List<MMCPayOnLineParams> payParamsList;
    protected AliPay aliPay;
    protected WXPay wxPay;
    protected MMCPayController payController;
    protected Unionpay unionPay;
    protected TextView prizeButton;
    protected PayIntentParams intentParams;

    /**
     * Position in payParamsList chosen through the adapter listener; the default 0 means the first
     * listed method is used if the user never taps one.
     */
    protected int selectedIndex = 0;
    protected boolean screenSize = false;

    protected PayListAdapter payListAdapter;

    protected ListView choiceListView;
    protected TextView debugInfoText;
    protected TextView numberText;
    protected TextView moneyText;
    protected TextView productNameText;
    protected TextView successProNameText;
    protected Button payButton;
    protected ProgressDialog progressDialog;
    /**
     * Values used here: 1001 paid, 1002 failed, 1003 not paid or pending (the pay button acts),
     * and 1004 a payment flow has started and no outcome has arrived yet (the pay button ignores
     * taps).
     */
    protected int resultCode = 1003; // current payment result code

    protected View proDetailLayout; // payment method list
    protected View successLayout; // payment succeeded
    protected View loadLayout; // loading state

    protected PayDialogManager dialogManager;
    /**
     * Stops a second timer from being created when showProductInfo runs again, for example after a
     * retry or a prize selection.
     */
    private boolean countDownStarted = false;
    protected TextView timeTipText;

    protected View prizeLayout;
    protected TextView couponPriceText;
    private View moneyLayout;
    private View moneyLayout2;

    protected TextView countTimeText;
    protected TextView originalPriceText;
    protected TextView timeLimitPriceText;
    protected TextView finalPriceText;

    private CountDownTimer countDownTimer;
    /**
     * Set only through markNeedsRefresh; onResume then runs resumePayCheck once and clears the
     * flag.
     */
    protected boolean needsRefresh = false;

    private String prizeName;

    /**
     * Only the first grant result is read, which matches the single READ_PHONE_STATE request made
     * in payWithSelectedChannel; on a grant the union flow starts here directly.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUnionPay();
            } else {
                dialogManager.showPermissionDialog();
            }
        }
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Must run before initPayParams, because loadProductInfo writes to debugInfoText and
     * productNameText.
     */
    private void bindViews(View root) {

        choiceListView = root.findViewById(R.id.com_velviria_pay_choice_listview);
        proDetailLayout = (LinearLayout) root.findViewById(R.id.com_velviria_pay_pro_detail);
        loadLayout = (LinearLayout) root.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = (LinearLayout) root.findViewById(R.id.com_velviria_pay_suc_layout);
        successProNameText = root.findViewById(R.id.com_velviria_pay_suc_pro_name);
        payButton = root.findViewById(R.id.com_velviria_pay_button);
        debugInfoText = root.findViewById(R.id.com_velviria_pay_duct_debug_info);
        debugInfoText.setVisibility(View.GONE);
        productNameText = root.findViewById(R.id.com_velviria_pay_duct_name);
        moneyLayout = (LinearLayout) root.findViewById(R.id.com_velviria_pay_duct_money_layout);
        numberText = root.findViewById(R.id.com_velviria_pay_duct_number);
        moneyText = root.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = root.findViewById(R.id.com_velviria_prize_button);

        moneyLayout2 = (RelativeLayout) root.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTipText = root.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTimeText = root.findViewById(R.id.com_velviria_pay_tv_count_time);
        originalPriceText = root.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPriceText = root.findViewById(R.id.com_velviria_pay_tv_time_limit_price);
        prizeLayout = root.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPriceText = root.findViewById(R.id.com_velviria_pay_tv_coupon_price);
        finalPriceText = root.findViewById(R.id.com_velviria_pay_tv_final_price);

        // The prize entry is offered only when prizes are enabled and user id, channel and product
        // id are all present, since the prize screen receives these values through intentParams.
        if (intentParams.enablePrize && intentParams.userid != null && intentParams.channel != null && intentParams.productid != null) {
            prizeButton.setVisibility(View.VISIBLE);
        }
        // Starts on the detail layout with both price layouts hidden; showProductInfo makes
        // exactly one of the two price layouts visible once the server responds.
        proDetailLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
    }

    /**
     * Wraps the whole Intent as a parcelable argument; onCreate later reads the PayIntentParams
     * extra out of it under the same key. With a null Intent no arguments are set, and onCreate
     * then finishes the activity.
     */
    public static MMCPayFragment newInstance(Intent bundle) {
        MMCPayFragment fragment = new MMCPayFragment();
        Bundle arg = new Bundle();
        if (bundle != null) {
            arg.putParcelable("com_velviria_pay_intent_params", bundle);
            fragment.setArguments(arg);
        }
        return fragment;
    }

    /**
     * Shows the retry dialog.
     */
    private void showRetryDialog() {
        dialogManager.showRetryDialog(new PayDialogManager.OnClickListener() {
            @Override
            public void onRetry() {
                // Retrying repeats the full request, including showing the progress dialog again.
                loadProductInfo();
            }
        });
    }

    /**
     * Shows the order information.
     *
     * @param responseInfo response information
     */
    private void showProductInfo(ProductInfo.ResponseInfo responseInfo) {
        // For online orders the server values overwrite local params first, so the name and
        // serviceContent used below and at payment time come from the response.
        if (PayIntentParams.isOnLinePayable(intentParams)) {
            fillIntentParams(responseInfo);  // sync data requested from the server locally
        }

        // Example: productOriginPrice "" gives flag 1 (name, quantity and a single price line);
        // "98" gives flag 2 (struck original price, time-limited price, optional coupon and
        // countdown).
        int flag = TextUtils.isEmpty(intentParams.productOriginPrice) ? 1 : 2;  // 2 uses the layout with original and limited price

        String namePrefix = getString(R.string.com_velviria_pay_act_product_name);
        String numberPrefix = getString(R.string.com_velviria_pay_act_product_num);
        String pricePrefix = getString(R.string.com_velviria_pay_act_product_money);
        if (flag == 2) {
            moneyLayout2.setVisibility(View.VISIBLE);
            String name = intentParams.useCustomerProName ? namePrefix + intentParams.productContent : namePrefix + responseInfo.productContent;
            productNameText.setText(name);

            if (TextUtils.isEmpty(intentParams.couponTitle)) {
                prizeLayout.setVisibility(View.GONE);
            } else {
                prizeLayout.setVisibility(View.VISIBLE);
                couponPriceText.setText(intentParams.couponTitle);
            }

            String originalPrice = getString(R.string.com_velviria_pay_act_original_price, intentParams.productOriginPrice);
            originalPriceText.setText(originalPrice);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // strike through the original price
            // "0" hides the struck price but INVISIBLE keeps its space, so the layout does not
            // shift.
            if ("0".equals(intentParams.productOriginPrice)) {
                originalPriceText.setVisibility(View.INVISIBLE);
            }

            String timeLimitPrice = getString(R.string.com_velviria_pay_act_time_limit_price, responseInfo.priceOriginal);
            timeLimitPriceText.setText(Html.fromHtml(timeLimitPrice));

            // The discounted price is shown only when the server sent one and a prize was chosen;
            // otherwise priceOriginal is the final price.
            String price = !TextUtils.isEmpty(responseInfo.priceDiscount) && !TextUtils.isEmpty(intentParams.prizeid) ?
                    responseInfo.priceDiscount : responseInfo.priceOriginal;
            String finalPrice = getString(R.string.com_velviria_pay_act_final_price, price);
            finalPriceText.setText(Html.fromHtml(finalPrice));

            // countdown handling
            OnlineData onlineData = OnlineData.getInstance();

            // A remote setting that can hide the countdown; anything other than "true" (ignoring
            // case) hides it, while the timer below still runs.
            boolean isShowCountTime = Boolean
                    .parseBoolean(onlineData.getString("show_mmc_pay_count_time", "true"));
            if (!isShowCountTime) {
                timeTipText.setVisibility(View.INVISIBLE);
                countTimeText.setVisibility(View.INVISIBLE);
            }

            if (!countDownStarted) {
                countDownStarted = true;

                // Minutes from the remote setting, default "15": 15 * 60 * 1000 = 900000 ms,
                // ticking every second, so a tick at 899500 ms left shows 899 seconds.
                int value = Integer.parseInt(onlineData.getString("mmc_pay_count_time", "15").trim());

                countDownTimer = new CountDownTimer(value * 60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int duration = (int) (millisUntilFinished / 1000);
                        countTimeText.setText(DateUtil.formatDuration(duration));
                    }

                    @Override
                    public void onFinish() {
                        countTimeText.setText("00:00");
                    }
                }.start();
            }
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            String name = intentParams.useCustomerProName ? namePrefix + intentParams.productContent : namePrefix + responseInfo.productContent;
            productNameText.setText(name);
            numberText.setText(numberPrefix + responseInfo.productNum);

            if (intentParams.hiddenPrice) {
                moneyText.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder finalPrice = new SpannableStringBuilder(pricePrefix);
                // Same discount rule as the flag 2 branch: the original price is struck through
                // and the discounted price is highlighted after it.
                if (!TextUtils.isEmpty(responseInfo.priceDiscount) && !TextUtils.isEmpty(intentParams.prizeid)) {
                    MMCUtil.appendWithSpans(finalPrice, responseInfo.priceOriginal, new StrikethroughSpan());
                    finalPrice.append("    ");
                    MMCUtil.appendWithSpans(finalPrice, responseInfo.priceDiscount,
                            new ForegroundColorSpan(0xffff6900), new AbsoluteSizeSpan(25, true));
                    // prizeName is set only by onActivityResult after a prize is picked, so the
                    // button label changes only after that.
                    if (!TextUtils.isEmpty(prizeName)) {
                        prizeButton.setText("\u5df2\u9009\u62e9\uff1a" + prizeName);
                        prizeButton.setTextColor(0xffff6900);
                    }
                } else {
                    MMCUtil.appendWithSpans(finalPrice, responseInfo.priceOriginal,
                            new ForegroundColorSpan(0xffff6900), new AbsoluteSizeSpan(25, true));
                }
                moneyText.setText(finalPrice);
            }
        }
    }

    /**
     * Fills the service information of the online order into the local parameters.
     *
     * @param responseInfo online product information
     */
    private void fillIntentParams(ProductInfo.ResponseInfo responseInfo) {
        // Mutates the shared intentParams in place; these values are later sent by
        // queryOrderStatus and returned through setActivityResult.
        intentParams.serverid = responseInfo.serverId;
        intentParams.productName = responseInfo.productName;
        intentParams.productContent = responseInfo.productContent;

        // build the extra payment information only if no service content was given
        if (intentParams.serviceContent == null) {
            JSONObject json = new JSONObject();
            try {
                json.put("product_id", intentParams.productid);
                json.put("server_id", intentParams.serverid);
                json.put("online_server_id", intentParams.onLineServerId);
                json.put("online_order_id", intentParams.onLineOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intentParams.serviceContent = new MMCPayController.ServiceContent(
                    (1), json.toString());
        }
    }

    /**
     * Submits the used prize.
     */
    private void submitPrizeRequest() {
        // Reports the used prize with the user and device ids; none of the callbacks change any
        // state, and onOrderSuccess finishes the activity right after issuing it.
        HttpRequest request = new HttpRequest.Builder(MMCKeyUtil.getPrizeUrl())
                .setRetryPolicy(7000, 2, 1.0F)
                .setMethod(1)
                .addParam("prizeid", intentParams.prizeid)
                .addParam("userid", intentParams.userid)
                .addParam("devicesn", Util.getDeviceId(getActivity()))
                .addParam("type", 0)
                .build();
        MMCHttpClient.getInstance(getActivity()).sendRequest(request, new DefaultHttpListener<String>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(HttpError error) {
                error.getErrorMessage();
            }
        });
    }

    // starts the Alipay payment
    protected void startAlipayPay() {

        // Moving to 1004 before pay makes the pay button ignore further taps until an order
        // callback changes the code.
        resultCode = 1004;

        UmengKey.reportAlipay(getActivity());
        // The flow is recorded in the static MMCPayController.currentFlow before pay is called
        // with the same intentParams.
        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.ALIPAY;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * Does nothing until InterOrderCallBack has stored an order id, since the check is keyed by
     * ordersn.
     */
    protected void queryOrderStatus() {
        if (TextUtils.isEmpty(intentParams.orderId)) {
            return;
        }

        final ProgressDialog loadingDialog = dialogManager.showProgressDialog(R.string.com_velviria_pay_order_check);
        String url = MMCKeyUtil.getOrderCheckUrl(intentParams.isWxPayV3);
        HttpRequest request = new HttpRequest.Builder(url)
                .setRetryPolicy(7000, 2, 1.0F)
                .setMethod(1)
                .addParam("appkey", MMCKeyUtil.getAppKey())
                .addParam("ordersn", intentParams.orderId)
                .addParam("product_id", intentParams.productid)
                .addParam("service_id", intentParams.serverid)
                .build();
        // Tagged with this fragment so onDestroy can cancel the request with cancelByTag.
        MMCHttpClient.getInstance(getActivity()).sendRequestWithTag(request, new DefaultHttpListener<String>() {
            private OrderAsync.BaseData baseData;

            // Relies on onSuccess or onError having assigned baseData before this runs.
            @Override
            public void onFinish() {
                dialogManager.dismissProgressDialog(loadingDialog);
                // A paid order is treated like a success reported by the payment SDK, with the
                // same finish path.
                if (baseData.isSuccess()) {
                    MMCPayFragment.this.onOrderSuccess(intentParams.productid, intentParams.serverid, intentParams.serviceContent);
                } else if (resultCode == 1003 || resultCode == 1004) {
                    // a pending payment the server has not confirmed
                    resultCode = 1003;
                    // When resultCode is 1001 or 1002 an outcome is already known, so nothing more
                    // is shown here.
                    showOrderState();
                }
            }

            @Override
            public void onError(HttpError error) {
                baseData = OrderAsync.emptyData();
            }

            @Override
            public void onSuccess(String s) {
                baseData = OrderAsync.parseResponse(s);
            }
        }, this);
    }

    @Override
    public void onOrderFailed(String orderId, String productId, MMCPayController.ServiceContent content) {
        // 1002 lets the pay button start a new attempt after the fail dialog.
        resultCode = 1002;

        // progressDialog is set only by startGmPay, so for other flows this dismiss receives
        // whatever was stored last, possibly null.
        dialogManager.dismissProgressDialog(progressDialog);

        showOrderState();
    }

    // Google Play payment
    protected void startGmPay() {

        resultCode = 1004;

        UmengKey.reportGooglePlay(getActivity());

        // show the waiting dialog
        progressDialog = dialogManager.showProgressDialog(R.string.com_velviria_pay_order_paying);

        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.GMPAY;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * Loads the product information and builds the list of available payment methods.
     */
    protected void initPayParams() {

        // The product request is asynchronous; the payment method list below is built right away
        // and does not wait for it.
        loadProductInfo();

        payParamsList = MMCPayOnLineParams.loadDefaultParams(getActivity(), intentParams.enableGmPay);
        // Receives the SDK instances, null where a flow is disabled or its SDK class was not
        // found, to narrow the default list.
        payParamsList = MMCPayOnLineParams.filterAvailableParams(payParamsList, aliPay, wxPay, unionPay);
    }

    /**
     * Needs payParamsList from initPayParams; both buttons share one listener, which tells them
     * apart by view identity.
     */
    protected void setupListView() {
        payListAdapter = new PayListAdapter(getActivity(), payParamsList);
        payListAdapter.setOnSelectedChangedListener(new PayListAdapter.OnSelectedChangedListener() {
            @Override
            public void onSelected(int position) {
                MMCPayFragment.this.selectedIndex = position;
            }
        });

        choiceListView.setOnItemClickListener(payListAdapter);
        choiceListView.setAdapter(payListAdapter);

        final OnPayBtnClick onPayBtnClick = new OnPayBtnClick();
        payButton.setOnClickListener(onPayBtnClick);
        prizeButton.setOnClickListener(onPayBtnClick);
    }

    protected void showOrderState() {

        // With an online order id the caller is handed the current result and the screen closes;
        // otherwise the user stays on the detail layout with a fail dialog and can pay again.
        if (!TextUtils.isEmpty(intentParams.onLineOrderId)) {
            setActivityResult();
            finishActivity();
        } else {
            proDetailLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);

            dialogManager.showFailDialog();
        }
    }

    protected void showLoading() {
        proDetailLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
    }

    // initializes the payment SDKs that are on the classpath
    protected void initPaySdks() {

        // Each SDK is probed by loading one of its classes; a missing class leaves that flow null,
        // and only a log message records it.
        if (intentParams.enableAliPay) {
            try {
                Class.forName("com.alipay.sdk.app.PayTask");
                aliPay = payController.obtainAliPay(getActivity());
            } catch (ClassNotFoundException e) {
                aliPay = null;
                L.log(LOG_TAG, "\u6ca1\u6709\u5f15\u5165\u652f\u4ed8\u5b9d\u652f\u4ed8\u7684SDK\ncompile 'com.alipay:msp:15.1.3:sdk'\ncompile 'com.taobao:utdid:1.0.0'");
            }
        }


        if (intentParams.enableWxPay) {
            try {
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                wxPay = payController.obtainWxPay(getActivity());
            } catch (ClassNotFoundException e) {
                wxPay = null;
                L.log(LOG_TAG, "\u6ca1\u6709\u5f15\u5165\u5fae\u4fe1\u652f\u4ed8\u7684SDK\ncompile 'com.tencent:mmsdk:1.8'");
            }
        }

        if (intentParams.enableUnionPay) {
            try {
                Class.forName("com.unionpay.UPPayAssistEx");
                unionPay = payController.obtainUnionPay(getActivity());
            } catch (ClassNotFoundException e) {
                L.log(LOG_TAG, "\u6ca1\u6709\u5f15\u5165\u94f6\u8054\u652f\u4ed8\u7684SDK\ncompile 'com.union:biiiling:3.3.5'");
                unionPay = null;
            }
        }

        // register the order callback when any payment SDK is available
        if (!(aliPay == null && wxPay == null && unionPay==null)) {
            payController.addOrderCallBack(new InterOrderCallBack());
        }
    }

    /**
     * Stores the created order id.
     */
    public class InterOrderCallBack implements MMCPayController.OnOrderCallBack {
        @Override
        public void onPayResult(String orderId, int payState) {
            // The order id is persisted through SPUtils under "last_order_id" as well as stored in
            // intentParams for the status check.
            SPUtils.put(getActivity(), "last_order_id", orderId);
            intentParams.orderId = orderId;
        }
    }

    protected void finishWithResult() {
        setActivityResult();
        finishActivity();
    }

    /**
     * Sets the activity result when going back.
     *
     * @return always false, the back event is not consumed
     */
    public boolean returnResultOnBack() {
        // Returning false lets the back press go on as usual after the result is set.
        setActivityResult();
        return false;
    }

    public void markNeedsRefresh() {
        needsRefresh = true;
    }


    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return super.onFragmentKeyDown(keyCode, event);
    }


    /**
     * Restores the parameters from the saved bundle.
     */
    public void restoreIntentParams(Bundle data) {
        // Replaces the current params with the copy written by onSaveInstanceState under the same
        // key.
        intentParams = (PayIntentParams) data.getParcelable("com_velviria_pay_intent_params");
    }


    public class OnPayBtnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == payButton) {
                // 1004 has no case, so taps while a payment is running do nothing.
                switch (resultCode) {
                    case 1002:
                    case 1003:
                        // a network connection is required
                        if (!MMCPayUtil.isNetworkAvailable(getActivity())) {
                            new NetWordDialog(getActivity(), R.style.OMSMMCDialog).show();
                            return;
                        }

                        // serverid is filled by fillIntentParams for online orders; without it the
                        // tap starts no payment.
                        if (!TextUtils.isEmpty(intentParams.serverid)) {
                            payWithSelectedChannel();
                        }
                        break;

                    // After a success the button only returns the result and closes.
                    case 1001:
                        setActivityResult();
                        finishActivity();
                        break;
                }
            } else if (v == prizeButton) {
                // The prize screen answers with result code 10001, handled in onActivityResult.
                Intent intent = new Intent(getActivity(), MMCPrizeActivity.class);
                intent.putExtra("com_velviria_pay_intent_params", intentParams);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * Starts the payment with the selected payment method.
     */
    protected void payWithSelectedChannel() {
        final MMCPayOnLineParams params = payParamsList.get(selectedIndex);

        if (L.debug) {
            Toast.makeText(getActivity(), params.payModeName, Toast.LENGTH_SHORT).show();
        }

        // Mode ids: "2" WECHAT, "3" UNIONPAY, "4" GMPAY, and any other id ALIPAY; each flow except
        // GMPAY starts only if its SDK instance exists.
        if (params.payModeId.equals("2")) {
            if (wxPay != null) {
                startWechatPay();
            }
        } else if (params.payModeId.equals("3")) {
            if (unionPay != null) {
                try {
                    // Missing phone-state permission pauses here; the early return skips
                    // showLoading, and handlePermissionResult starts the union flow once the
                    // permission is granted.
                    if (intentParams.useAndroidM && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
                        return;
                    }
                } catch (Exception ignored) {
                    // on failure continue with the payment
                }
                startUnionPay();
            }
        } else if (params.payModeId.equals("4")) {
            startGmPay();
        } else {
            if (aliPay != null) {
                startAlipayPay();
            }
        }

        // Switches to the loading layout; it is left by showOrderState or by the activity
        // finishing.
        showLoading();
    }

    protected void resumePayCheck() {
        needsRefresh = false;

        // Checks the server only when the selected mode is "2" and that flow is still at 1004,
        // meaning no order callback has arrived since the payment began.
        if (payParamsList != null && payParamsList.size() > 0 &&
                "2".equals(payParamsList.get(selectedIndex).payModeId) &&
                resultCode == 1004) {
            queryOrderStatus();
        }
    }

    protected void setActivityResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", intentParams);
        intent.putExtras(bundle);
        if (getActivity() != null) {
            // The field resultCode becomes the activity result code, so the caller sees 1001,
            // 1002, 1003 or 1004 along with the updated params.
            getActivity().setResult(resultCode, intent);
        }
    }

    /**
     * Loads the product information from the server.
     */
    protected void loadProductInfo() {

        boolean debug = L.debug;
        boolean testMode = MMCKeyUtil.isTestMode();
        // The debug panel appears in debug or test mode and reports which interface and log state
        // are active.
        if (debug || testMode) {
            debugInfoText.setVisibility(View.VISIBLE);
            String api = "\u5f53\u524d\u652f\u4ed8\u63a5\u53e3:" + (testMode ? "\u6d4b\u8bd5\u63a5\u53e3" : "\u6b63\u5f0f\u63a5\u53e3");
            String debugState = "\u5f53\u524d\u5e94\u7528Log\u72b6\u6001L.debug:" + (debug ? "true" : "false");
            String debugInfo = "\u6b64\u8c03\u8bd5\u4fe1\u606f\u5728\u6b63\u5f0f\u73af\u5883\u4f1a\u81ea\u52a8\u9690\u85cf\n" +
                    api + "\n" + debugState;
            debugInfoText.setText(debugInfo);
        }

        // Shows the locally known product name right away; showProductInfo replaces it when the
        // response arrives.
        if (!TextUtils.isEmpty(intentParams.productContent)) {
            String name = getString(R.string.com_velviria_pay_act_product_name);
            name = name + intentParams.productContent;
            productNameText.setText(name);
        }

        final ProgressDialog loadingDialog = dialogManager.showProgressDialog(R.string.com_velviria_pay_order_info_request);
        String defaultUrl = MMCKeyUtil.getProductInfoUrl();
        // Online-payable params use a separate product info endpoint, matching the server values
        // that fillIntentParams copies.
        String url = PayIntentParams.isOnLinePayable(intentParams) ? MMCKeyUtil.getOnlineProductInfoUrl() : defaultUrl;
        ProductInfo.fetchProductInfo(getActivity(), url, intentParams, new ProductInfo.InfoInterface() {
            @Override
            public void onSuccess(ProductInfo.ResponseInfo responseInfo) {

                // The activity may have closed while the request was running; the callback then
                // returns early and leaves the UI untouched.
                if (MMCUtil.isContextInvalid(getActivity())) {
                    return;
                }

                dialogManager.dismissProgressDialog(loadingDialog);

                showProductInfo(responseInfo);
            }

            @Override
            public void onError(String msg) {

                if (MMCUtil.isContextInvalid(getActivity())) {
                    return;
                }

                dialogManager.dismissProgressDialog(loadingDialog);

                // error show retry
                showRetryDialog();

                Toast.makeText(getActivity(), R.string.com_velviria_pay_retry_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onOrderSuccess(String orderId, String productId, MMCPayController.ServiceContent content) {
        resultCode = 1001; // payment succeeded
        dialogManager.dismissDialog();

        dialogManager.dismissProgressDialog(progressDialog);

        // A chosen prize is reported as used only once payment has succeeded.
        if (!TextUtils.isEmpty(intentParams.prizeid)) {
            submitPrizeRequest();
        }
        finishWithResult();
    }

    // ---------------------------------------Union pay --------------------------------------------
    protected void startUnionPay() {

        resultCode = 1004;

        UmengKey.reportUnionPay(getActivity());
        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.UNIONPAY;
        payController.pay(getActivity(), intentParams);
    }

    // ------------------------------------------Wechat pay --------------------------------------------

    protected void startWechatPay() {

        resultCode = 1004;

        UmengKey.reportWechatPay(getActivity());
        MMCPayController.currentFlow = MMCPayController.MMCPayFlow.WECHAT;
        payController.pay(getActivity(), intentParams);
    }

    @Override
    public void onOrderPending(String orderId, String productId, MMCPayController.ServiceContent content) {
        // Pending keeps the button usable (1003) unless the server check below turns the result
        // into a success.
        resultCode = 1003;

        dialogManager.dismissProgressDialog(progressDialog);

        // a payment awaiting the server (a Google receipt) is checked with the order server first
        if (!TextUtils.isEmpty(intentParams.orderId)) {
            queryOrderStatus();
            return;
        }
        showOrderState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10001 comes from the prize screen: the chosen prize id and name are stored and prices
        // are reloaded so the discount is shown. The parameter resultCode hides the field here;
        // every other code is passed on to the payment controller.
        if (resultCode == 10001) {
            intentParams.prizeid = data.getStringExtra("prize");
            prizeName = data.getStringExtra("prize_name");
            loadProductInfo();
            return;
        }
        payController.onActivityResult(requestCode, resultCode, data);
    }

    // ----------------------------------Activity life --------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are nested: a Bundle holding the Intent from newInstance, which holds the
        // PayIntentParams extra; a gap at any level, or an empty product id, closes the activity.
        Bundle bundle = getArguments();
        if (bundle == null) {
            finishActivity();
            return;
        }

        Intent intentData = (Intent) bundle.getParcelable("com_velviria_pay_intent_params");
        if (intentData == null) {
            finishActivity();
            return;
        }

        intentParams = (PayIntentParams) intentData.getParcelableExtra("com_velviria_pay_intent_params");
        if (intentParams == null) {
            finishActivity(); // error.
            return;
        }

        if (TextUtils.isEmpty(intentParams.productid)) {
            // invalid parameters, close directly
            finishActivity();
            return;
        }

        UmengParamHelper.init(getActivity());

        screenSize = MMCUtil.getLanguageType(getActivity()) != 0;


        // The controller reports results to this fragment, and it must exist before initPaySdks,
        // which obtains the SDK instances from it.
        payController = new MMCPayController(getActivity(), this);
        dialogManager = new PayDialogManager(getActivity());

        initPaySdks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the root
        // view.
        View root = inflater.inflate(R.layout.com_velviria_pay_activity_main, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate may have stopped early and finished the activity; binding views then is
        // skipped.
        if (intentParams == null || payController == null) {
            return;
        }

        bindViews(view);
        initPayParams();
        setupListView();
    }

    @TargetApi(23)
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and cancels tagged order checks so their callbacks no longer touch
        // this fragment's views.
        super.onDestroy();

        if (payController != null) {
            payController.releaseWxPay();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (getActivity() != null) {
            MMCHttpClient.getInstance(getActivity()).cancelByTag(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the host signals a return, for example from an external payment app, so a
        // started payment can be verified with the server.
        if (needsRefresh) {
            resumePayCheck();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that restoreIntentParams reads.
        outState.putParcelable("com_velviria_pay_intent_params", intentParams);
        super.onSaveInstanceState(outState);
    }
}
