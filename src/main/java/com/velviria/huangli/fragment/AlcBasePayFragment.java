/*
 * A fragment base that runs a payment, then uploads purchase records and refreshes the order list
 * with staged retries. startPay fills PaymentParams through buildPaymentParams and hands them to
 * the controller created in onCreate. The controller's callbacks build records, and
 * pushSaveRecords uploads them behind a loading dialog, then calls onPaid and requests the saved
 * orders. retryCount is shared across those order requests and decides whether a fetch is retried
 * silently, offered as a retry, or passed to KeFuUtil.jumpToKefu.
 */
package com.velviria.huangli.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.IDataCallback;
import com.velviria.fengshui.lib_base.impl.FslpIPayCallback;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.FslpLazyFragment;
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
 * 带有支付功能的Fragment
 *
 */
public abstract class AlcBasePayFragment extends FslpLazyFragment {
    /**
     * 支付相关
     */
    protected FslpNewPayController payController = null;
    private String defaultShopContent = null;
    public int payType;
    protected String orderNo = null;
    /**
     * Only the second flag is set in this class, on a full payment success; the first is never set
     * here.
     */
    protected boolean[] paidFlags = new boolean[]{false, false};
    public Handler mainHandler;
    /**
     * Counts onStart calls of the order callback across retries. It is reset to 0 only once it has
     * reached 3 or more and a tip dialog is confirmed or cancelled.
     */
    private int retryCount;
    private IDataCallback<List<FengShuiRecordModel>> recordCallback;
    
    /**
     * 使用{@link #startPay(int)} 快速启动支付，{@link #buildPaymentParams(PaymentParams)}给PaymentParams赋值，<br>
     * {@link #onPaid(String)}回调回来进行已支付操作
     *
     * @param payType 支付方式
     */
    protected void startPay(int payType) {
        this.payType = payType;
        // buildPaymentParams returns null in this class, so subclasses must override it and return
        // the params, or the field reads below throw.
        PaymentParams params = buildPaymentParams(new PaymentParams(payType));
        // An empty shopContent falls back to defaultShopContent when that is set. An empty
        // shopName then takes shopContent, so the name is never emptier than the content.
        if (TextUtils.isEmpty(params.shopContent) && !TextUtils.isEmpty(defaultShopContent)) {
            params.shopContent = defaultShopContent;
        }
        if (TextUtils.isEmpty(params.shopName)) {
            params.shopName = params.shopContent;
        }
        payController.startPay(getActivity(), params, payType);
    }

    protected void onPaid(String orderNo) {
    }

    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        return null;
    }


    protected void onPayFailed() {
    }

    /**
     * 采用handler.postDelayed 执行Runnable
     */
    protected void postDelayed(Runnable runnable, long delay) {
        // mainHandler is bound to the main looper in onCreate, so the runnable runs on the UI
        // thread; calling this before onCreate throws.
        mainHandler.postDelayed(runnable, delay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        payController = new FslpNewPayController();
        //支付回调
        payController.setPayCallback(new FslpIPayCallback() {
            @Override
            public void onPayFailure() {
                onPayFailed();
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付失败");
            }

            @Override
            public void onPaySuccessSimple(final String shopid, final String shopName) {
                orderNo = shopName;
                // Without a login token, the spLoginPay preference is set to record that a payment
                // happened while logged out.
                if (TextUtils.isEmpty(LoginMsgHandler.getInstance().getToken())) {
                    SpUtil.setBooleanPreference(getActivity().getApplicationContext(), "spLoginPay", true);
                }
                // The third argument is whether shopName equals one fixed PRODUCT_NAMES entry. A
                // from value of 1 selects the matching success toast in pushSaveRecords.
                final List<FengShuiRecordModel> records = LuoPanRecordHelper.buildAnalyticsRecords("", shopid, shopName.equals(FslpNewPayController.PRODUCT_NAMES[16]));
                pushSaveRecords(records, 1);
            }

            @Override
            public void onPaySuccess(final String shopname, String order, final String shopid, final int grade) {
                orderNo = order;
                paidFlags[1] = true;
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付成功");
                // A from value of 0 selects the standard success toast after the upload.
                pushSaveRecord(shopid, grade, shopname, 0);

                if (TextUtils.isEmpty(LoginMsgHandler.getInstance().getToken())) {
                    SpUtil.setBooleanPreference(getActivity().getApplicationContext(), "spLoginPay", true);
                }
            }
        });
    }

    /**
     * 推送是否上传数据
     *
     * @param shopid 商品ID
     * @param grade  等级
     * @param desc   描述
     */
    private void pushSaveRecord(String shopid, int grade, String desc, final int from) {
        final List<FengShuiRecordModel> records = LuoPanRecordHelper.buildRecords(payType,
                shopid, grade, "", desc);
        pushSaveRecords(records, from);
    }
    
    private void pushSaveRecords(final List<FengShuiRecordModel> records, final int from){
        if (records != null){
            Gson gson = new Gson();
        }
        // A new loading dialog is made for each upload and captured by the callbacks below. They
        // close it on every exit path: upload failure, the first delayed re-request, the tip
        // dialogs, onFinish and onSuccess.
        final LuoPanLoadDialog loadingDialog = new LuoPanLoadDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.fslp_record_saving));
        loadingDialog.show();
        FengShuiRecordUpdateHelper.uploadRecordsDelayed(getActivity().getApplicationContext(), records, new OrderAsync.OnDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                // On true, the user is told, onPaid runs with the stored order number, and the
                // order list is requested. On false only a failure toast is shown, and onPaid is
                // not called.
                if (aBoolean) {
                    if(from == 0){
                        Toast.makeText(getActivity().getApplicationContext(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                    }else if(from == 1){
                        Toast.makeText(getActivity().getApplicationContext(), "保存成功，请到我的订单中查看", Toast.LENGTH_LONG).show();
                    }
                    onPaid(orderNo);
                    
                    recordCallback = new IDataCallback<List<FengShuiRecordModel>>() {
                        @Override
                        public void onStart() {
                            // Each onStart moves one stage on. The first schedules one more
                            // request 1500 ms later, the second shows the tipRetry dialog, and any
                            // later one shows the tipService dialog.
                            retryCount++;
                            if(retryCount == 1){
                                //延迟后重新拉取
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LuoPanRecordHelper.requestOrders(getActivity().getApplicationContext(), recordCallback);
                                        // isShowing keeps this from dismissing a dialog that
                                        // onSuccess or onFinish has already closed.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }, 1500);
                            }else{
                                final FslpCommTipDialog fslpCommTipDialog = new FslpCommTipDialog(getContext());
                                if(retryCount == 2){
                                    fslpCommTipDialog.setTipType("tipRetry");
                                }else {
                                    fslpCommTipDialog.setTipType("tipService");
                                }
                                
                                fslpCommTipDialog.setListener(new FslpCommTipDialog.OnTipCallBackListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming the retry tip shows the loading dialog again
                                        // and requests once more, so the next onStart moves on to
                                        // the tipService stage.
                                        if(retryCount == 2){
                                            loadingDialog.show();
                                            LuoPanRecordHelper.requestOrders(getActivity().getApplicationContext(), recordCallback);
                                        }else{
                                            KeFuUtil.jumpToKefu(getActivity(), "", "34159");
                                            if(retryCount >= 3){
                                                //将计数器置0
                                                retryCount = 0;
                                            }
                                        }
                                    }
                                    
                                    @Override
                                    public void onCancel() {
                                        // Cancelling at count 3 or more resets the counter.
                                        // Cancelling the retry tip at count 2 leaves it at 2, so
                                        // the next onStart goes straight to the tipService stage.
                                        if(retryCount >= 3){
                                            //将计数器置0
                                            retryCount = 0;
                                        }    
                                    }
                                });
                                fslpCommTipDialog.show();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            
                        }

                        @Override
                        public void onFinish() {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(List<FengShuiRecordModel> data) {
                            // Fetched orders are stored locally before the loading dialog closes.
                            LuoPanRecordHelper.saveOrdersToDb(getActivity().getApplicationContext(), data);
                            loadingDialog.dismiss();
                        }
                    };
                    LuoPanRecordHelper.requestOrders(getActivity().getApplicationContext(), recordCallback);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Pending delayed re-requests are dropped so they cannot run after the fragment is
            // destroyed, when getActivity() would return null.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
