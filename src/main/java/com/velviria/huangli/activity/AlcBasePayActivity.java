/*
 * Runs a payment through FslpNewPayController and, on success, builds Feng Shui records, uploads
 * them behind a loading dialog, shows a toast and then re-fetches the order list into the local
 * database. onCreate creates the controller and registers its callback, so startPay needs onCreate
 * to have run, since it calls the controller without a null check. Both success callbacks set
 * lastOrderId and then reach saveRecordsAndToast, which passes that value to the overridable
 * onPaySuccess hook once the upload succeeds. Subclasses supply product details through
 * buildPaymentParams and react through onPaySuccess and onPayFailed.
 */
package com.velviria.huangli.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.IDataCallback;
import com.velviria.fengshui.lib_base.impl.FslpIPayCallback;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.dialog.FslpCommTipDialog;
import com.velviria.fengshui.lib_base.utils.FengShuiRecordUpdateHelper;
import com.velviria.huangli.R;
import com.velviria.huangli.dialog.LuoPanLoadDialog;
import com.velviria.huangli.util.SpUtil;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import oms.mmc.pay.OrderAsync;
import oms.mmc.util.KeFuUtil;

/**
 * 支付基类，封装了基本的支付逻辑
 */
public class AlcBasePayActivity extends AlcBaseActivity {
    /**
     * Product type from the most recent startPay call; saveRecord passes it to
     * LuoPanRecordHelper.buildRecords, so it must be set before a success callback arrives.
     */
    public int payType;
    protected FslpNewPayController payController = null;
    /**
     * Fallback for shopContent in startPay, used only when the built params leave shopContent
     * empty and this value is non-empty.
     */
    private String defaultShopContent = null;
    protected String lastOrderId = null; // 支付回调返回的订单号
    /**
     * Index 1 becomes true when the controller reports a detailed payment success; subclasses can
     * read it since it is protected.
     */
    protected boolean[] payResultFlags = new boolean[]{false, false};

    /**
     * 支付保存记录
     */
    private IDataCallback<List<FengShuiRecordModel>> recordCallback;
    /**
     * Counts onStart calls on recordCallback: 1 schedules a delayed refetch, 2 shows a retry
     * dialog, and 3 or more shows a customer-service dialog whose confirm or cancel resets it to
     * 0.
     */
    private int saveCount;

    /**
     * 支付成功之后的处理方法
     *
     * @param orderId 订单号，或商品名与订单号以英文逗号连接
     */
    protected void onPaySuccess(String orderId) {

    }

    /**
     * Builds records for the stored payType from name, degree and fangwei (with an empty string as
     * the fourth argument), and uses fayType only to choose the toast.
     */
    private void saveRecord(String name, int degree, String fangwei, int fayType) {

        List<FengShuiRecordModel> records = LuoPanRecordHelper.buildRecords(payType, name, degree, "", fangwei);
        saveRecordsAndToast(records, fayType);
    }

    /**
     * The payType parameter shadows the field and only picks the success toast: 0 shows the string
     * resource, 1 shows the order-list hint, and any other value shows none.
     */
    private void saveRecordsAndToast(List<FengShuiRecordModel> records, int payType) {
        if (records != null) {
            Gson gson = new Gson();
        }
        // The loading dialog stays up across the upload and the order refresh; each later branch
        // is responsible for dismissing it.
        LuoPanLoadDialog loadDialog = new LuoPanLoadDialog(getActivity());
        loadDialog.setMessage(getString(R.string.fslp_record_saving));
        loadDialog.show();
        FengShuiRecordUpdateHelper.uploadRecordsDelayed(getApplicationContext(), records,
                new OrderAsync.OnDataCallBack<Boolean>() {
                    @Override
                    public void onDataLoaded(Boolean aBoolean) {
                        // On upload success, onPaySuccess runs before the order refresh is
                        // requested, so the hook does not wait for the refresh outcome.
                        if (aBoolean) {
                            if (payType == 0) {
                                Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                            } else if (payType == 1){
                                Toast.makeText(getApplicationContext(), "保存成功，请到我的订单中查看", Toast.LENGTH_LONG).show();
                            }
                            onPaySuccess(lastOrderId);
                            // Stored in a field so the delayed refetch and the retry dialog can
                            // hand the same callback instance back to requestOrders.
                            recordCallback = new IDataCallback<List<FengShuiRecordModel>>() {
                                @Override
                                public void onStart() {
                                    saveCount++;
                                    // On the first start, the orders are requested again after 1.5
                                    // s via postDelayedWhileAlive, and the loading dialog is
                                    // closed then.
                                    if (saveCount == 1) {
                                        postDelayedWhileAlive(new Runnable() {
                                            @Override
                                            public void run() {
                                                LuoPanRecordHelper.requestOrders(getApplicationContext(), recordCallback);
                                                if (loadDialog.isShowing()) {
                                                    loadDialog.dismiss();
                                                }
                                            }
                                        }, 1500L);


                                    } else {
                                        // Later starts show a tip dialog instead: the second start
                                        // offers a retry, and the third or later start offers
                                        // customer service.
                                        FslpCommTipDialog dialog = new FslpCommTipDialog(AlcBasePayActivity.this);
                                        if (saveCount == 2) {
                                            dialog.setTipType("tipRetry");
                                        } else {
                                            dialog.setTipType("tipService");
                                        }
                                        dialog.setListener(new FslpCommTipDialog.OnTipCallBackListener() {
                                            @Override
                                            public void onConfirm() {
                                                if (saveCount == 2) {
                                                    loadDialog.show();
                                                    LuoPanRecordHelper.requestOrders(getApplicationContext(), recordCallback);
                                                } else {
                                                    KeFuUtil.jumpToKefu(getActivity(), "", "34159");
                                                    // Resetting to 0 lets the next refresh run through
                                                    // the 1, 2, 3 sequence again.
                                                    if (saveCount >= 3) saveCount = 0;
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                if (saveCount >= 3) saveCount = 0;
                                            }
                                        });
                                        dialog.show();
                                        if (loadDialog.isShowing()) {
                                            loadDialog.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    loadDialog.dismiss();
                                }

                                @Override
                                public void onSuccess(List<FengShuiRecordModel> data) {
                                    // Fetched orders are saved to the local database before the
                                    // loading dialog closes.
                                    LuoPanRecordHelper.saveOrdersToDb(getApplicationContext(), data);
                                    loadDialog.dismiss();
                                }
                            };
                            LuoPanRecordHelper.requestOrders(getApplicationContext(), recordCallback);
                        } else {
                            // If the upload fails, the dialog closes and a failure toast is shown;
                            // onPaySuccess is not called and no refresh runs.
                            loadDialog.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 开始支付，子类请调用此方法。子类可以覆写 buildPaymentParams 方法构建支付参数。
     *
     * @param payType 需要开始支付的商品类型
     */
    protected void startPay(int payType) {
        // Stores payType before the controller starts, so the success path later builds records
        // for this product.
        this.payType = payType;
        PaymentParams params = new PaymentParams(payType);
        params = buildPaymentParams(params);
        // Fills gaps in order. An empty shopContent takes defaultShopContent, and then an empty
        // shopName copies shopContent. For example, shopName "" with shopContent "A" is sent as
        // shopName "A".
        if (TextUtils.isEmpty(params.shopContent) && !TextUtils.isEmpty(defaultShopContent)) {
            params.shopContent = defaultShopContent;
        }
        if (TextUtils.isEmpty(params.shopName)) {
            params.shopName = params.shopContent;
        }
        payController.startPay(this, params, payType);
    }

    /**
     * 构建自定义的支付参数，可覆写此方法添加新的支付参数<br>
     *
     * @param paymentParams PaymentParams
     * @return PaymentParams ，默认返回 null
     */
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        return null;
    }

    /**
     * 支付失败时的子类处理逻辑，默认不处理
     */
    protected void onPayFailed() { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so that payment screens started by the controller can report
        // back to it.
        if (payController != null) payController.handlePayResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payController = new FslpNewPayController();
        payController.setPayCallback(new FslpIPayCallback() {

            @Override
            public void onPayFailure() {
                // The subclass hook runs before the failure analytics event is logged.
                onPayFailed();
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付失败");
            }

            @Override
            public void onPaySuccessSimple(final String shopName , final String orderId) {
                lastOrderId = orderId;
                // When no user id is present, a guest payment is recorded in preferences under
                // spLoginPay.
                if (TextUtils.isEmpty(LoginMsgHandler.getInstance().getUserId())) {
                    SpUtil.setBooleanPreference(getApplicationContext(), "spLoginPay", true);
                }
                // The last argument is true only when orderId equals entry 16 of PRODUCT_NAMES.
                final List<FengShuiRecordModel> records = LuoPanRecordHelper.buildAnalyticsRecords("", shopName, orderId.equals(FslpNewPayController.PRODUCT_NAMES[16]));
                // Uses toast type 1, the order hint; once the upload succeeds saveRecordList
                // reports "shopName,orderId" to onPaySuccess, which is the comma form
                // described above.
                lastOrderId = shopName + "," + orderId;
                saveRecordList(AlcBasePayActivity.this, records, 1);
            }

            @Override
            public void onPaySuccess(String productName, String productId, String fangwei, int degree) {
                lastOrderId = productId;
                // Marks the detailed success in slot 1 before the records are saved with toast
                // type 0 through saveAndNotify.
                payResultFlags[1] = true;
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付成功");
                saveAndNotify(AlcBasePayActivity.this, fangwei, degree, productName, 0);
                if (TextUtils.isEmpty(LoginMsgHandler.getInstance().getUserId())) {
                    SpUtil.setBooleanPreference(getApplicationContext(), "spLoginPay", true);
                }
            }
        });
    }

    /**
     * Static helpers that forward to the private instance methods of the given activity.
     */
    static void saveAndNotify(final AlcBasePayActivity mActivity, final String fangwei, final int degree,
                             final String productName, final int payType) {
        mActivity.saveRecord(fangwei, degree, productName, payType);
    }

    static void saveRecordList(final AlcBasePayActivity mActivity,
                               List<FengShuiRecordModel> records, int payType) {
        mActivity.saveRecordsAndToast(records, payType);
    }
}
