package com.velviria.fengshui.pass.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.impl.FslpIPayCallback;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.FengShuiRecordUpdateHelper;
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager;
import com.velviria.fengshui.pass.module.ShareTask;

import java.util.List;

import oms.mmc.pay.OrderAsync;
import oms.mmc.util.Android14Helper;

/**
 * Base of the feng-shui screens that sell an item (buyItem 1-22 of FslpNewPayController): startPayment
 * buys it; a paid order is saved as the item's records on the server and in the local order table,
 * then handed to onOrderSaved; a failed one to onPayFailed.
 */
public class FslpBasePayableActivity extends FslpBaseTitleActivity {
    protected FslpNewPayController payController;
    private int buyItem;
    private FslpIPayCallback payCallback;
    /** Index 0: the save-record dialog was offered; index 1: a payment succeeded. */
    protected boolean[] paidFlags = new boolean[]{false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payController = new FslpNewPayController();
        payCallback = new FslpIPayCallback() {
            @Override
            public void onPayFailure() {
                onPayFailed();
            }

            @Override
            public void onPaySuccessSimple(String orderId, String productJson) {
                saveOrder(orderId, LuoPanRecordHelper.<FengShuiRecordModel>buildRecords(buyItem, "", 0, "", orderId));
            }

            @Override
            public void onPaySuccess(String orderId, String productJson, String fangwei, int degree) {
                saveOrder(orderId, LuoPanRecordHelper.<FengShuiRecordModel>buildRecords(buyItem, fangwei, degree, "", orderId));
            }
        };
    }

    private void saveOrder(final String orderId, List<FengShuiRecordModel> records) {
        paidFlags[1] = true;
        saveOrder(getApplicationContext(), records, () -> onOrderSaved(orderId));
    }

    /** Saves a paid order's records on the server; saved runs once the synced orders are in the local order table (the sync broadcasts then). */
    public static void saveOrder(final Context context, List<FengShuiRecordModel> records, final Runnable saved) {
        FengShuiRecordUpdateHelper.uploadRecordsDelayed(context, records, new OrderAsync.OnDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean uploaded) {
                if (uploaded) {
                    Android14Helper.registerReceiver(context, new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            context.unregisterReceiver(this);
                            saved.run();
                        }
                    }, new IntentFilter("com.velviria.fengshui.pass.receiver.syncorder"));
                    LuoPanRecordHelper.syncOrders(context);
                } else {
                    Toast.makeText(context, R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Buys the item with the parameters that buildPaymentParams gives. */
    protected void startPayment(int buyItem) {
        payWithParams(buyItem, buildPaymentParams(new PaymentParams(buyItem)));
    }

    public void payWithParams(int buyItem, PaymentParams params) {
        this.buyItem = buyItem;
        // handed to the controller that pays: a screen may have set up its own
        payController.setPayCallback(payCallback);
        payController.startPay(this, params, buyItem);
    }

    /** The screen's purchase parameters (direction, degree, shop name...). */
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        return params;
    }

    /** The order is paid and its records are saved. */
    protected void onOrderSaved(String orderId) {
    }

    protected void onPayFailed() {
    }

    /** The screen's share parameters; null when the screen shares nothing. */
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams params) {
        return params;
    }

    /** The ad SDK's ads are shown to users without a subscription. */
    protected boolean shouldUseGmAd() {
        return !SubscribeRequestManager.isSubscribed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payController != null) payController.handlePayResult(requestCode, resultCode, data);
    }
}
