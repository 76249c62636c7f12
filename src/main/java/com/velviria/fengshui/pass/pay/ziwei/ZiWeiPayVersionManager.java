/*
 * Runs Google Play payments for the ziwei module. pay builds PayParams for a contact and starts
 * the purchase. onPayResult hands the activity result to PayHelper with this object as the
 * GmPayCallback. The callbacks then dismiss the wait dialog, notify the inherited payCallback, and
 * log failures and cancels. onCreate must run before any callback, since each callback dismisses
 * progressDialog. pay must run before onPayFailed or onCancel, since both read payParams.
 */
package com.velviria.fengshui.pass.pay.ziwei;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager;
import com.velviria.fengshui.lib_base.utils.EventHandler;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiPayVersionManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.view.ProgressWaitDialog;

public class ZiWeiPayVersionManager extends BaseZiWeiPayVersionManager implements GmPayCallback {
    /**
     * Holds the params of the last pay call, so that failure and cancel events can report their
     * product string.
     */
    private PayParams payParams;
    private ProgressWaitDialog progressDialog;

    @Override
    public void onPaySuccess(String orderSn, Purchase purchase, GmProductDetails gmProduct) {
        progressDialog.dismiss();
        // payCallback is optional; with none set, a success only closes the dialog.
        if (payCallback != null) {
            payCallback.onPaySuccess(orderSn);
        }
    }

    @Override
    public void onPayFailed(String s) {
        progressDialog.dismiss();
        ToastUtil.showTextToast(getActivity(), s);
        if (payCallback != null) {
            payCallback.onPayError();
        }
        // Logs a pay_failure event whose info carries the product string, tagged with module
        // ziwei.
        Bundle bundle = new Bundle();
        String toServerId = payParams.getProductString();
        bundle.putString("info", "pay ziwei failure serverId:" + toServerId);
        bundle.putString("module", "ziwei");
        EventHandler.INSTANCE.logEventWithParams(getContext(), "pay_failure", bundle);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressWaitDialog(getActivity());
        // Touching outside does not close the dialog; only the pay callbacks below dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCancel() {
        // The same steps as onPayFailed apply here, without the toast, and the event is logged as
        // pay_cancel.
        progressDialog.dismiss();

        if (payCallback != null) {
            payCallback.onPayCancel();
        }
        Bundle bundle = new Bundle();
        String toServerId = payParams.getProductString();
        bundle.putString("info", "pay ziwei cancel serverId:" + toServerId);
        bundle.putString("module", "ziwei");
        EventHandler.INSTANCE.logEventWithParams(getContext(), "pay_cancel", bundle);
    }

    @Override
    public void onPayResult(int requestCode, int resultCode, Intent data) {
        super.onPayResult(requestCode, resultCode, data);
        // The base class handles the result first. PayHelper then passes it on to this object's
        // GmPayCallback methods.
        PayHelper.onGmActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void pay(Person person, List<PayParams.Products> goodsId) {
        String scode = "10202";
        String appName = "ziwei";
        RecordModel record = new RecordModel();
        // The purchase is tied to the person through a record whose id is the contact id, with
        // record type "contact".
        record.setId(person.getContactId());
        PayParams params = PayParams.genPayParams(getActivity(), scode, appName, "contact", record, goodsId);
        // A user id is attached only when someone is logged in; otherwise the params are sent
        // without one.
        if (LoginMsgHandler.getInstance().isLogin()) {
            params.setUserId(LoginMsgHandler.getInstance().getUserId());
        }
        payParams = params;
        FslpBaseGmPayManager.startGooglePayment(getActivity(), params);
    }
}
