package oms.mmc.app.baziyunshi.compent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;

/**
 * Hands the bazi pages the current person of the app's contact store; with no current contact
 * the store's example person is shown. Unlocks a service of that person through the app's
 * Google Play payment; a paid order is stored with the person and the pages are told to refresh.
 */
public class LingjiBaziPayController {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static BaziPerson getCurrentPerson(Context context, boolean queryService) {
        ContactManager manager = ContactManager.getInstance();
        ContactWrapper contact = manager.getCurrentContact(queryService);
        return new BaziPerson(contact != null ? contact : manager.getExampleContact());
    }

    /** Starts the payment of one product (BaziPerson.SERVICE_*) for the current person; parameters (the year of a yearly fortune) stay with its order. */
    public static void startPay(Activity activity, String service, JsonObject parameters) {
        ContactWrapper contact = getCurrentPerson(activity, false).getContact();
        RecordModel record = new RecordModel();
        record.setId(contact.getContactId());
        record.setName(contact.getName());
        record.setBirthday(contact.getBirthday());
        record.setGender(contact.getGender() == 1 ? "male" : "female");
        record.setCalendarType(contact.getCalendarType());
        PayParams.Products product = new PayParams.Products(service);
        product.setParameters(parameters);
        PayParams params = PayParams.genPayParams(activity, "10202", "bazi", "user", record,
                Collections.singletonList(product));
        FslpBaseGmPayManager.startGooglePayment(activity, params);
    }

    /** The pay page's answer: a paid order is added to the person's orders; extend names what it buys (the years of a yearly fortune). */
    public static void onPayResult(final Context context, int resultCode, Intent data, final String service, final String extend) {
        FslpBaseGmPayManager.handleGmPayResult(resultCode, data, new GmPayCallback() {
            @Override
            public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails skuDetails) {
                OrderWrapper order = new OrderWrapper();
                order.setContactId(getCurrentPerson(context, false).getContact().getContactId());
                order.setOrderId(orderId);
                order.setAppId("1003");
                order.setService(service);
                order.setExtendInfo(extend);
                OrderDbCotroller.getInstance(context).saveOrders(Collections.singletonList(order));
                EventBus.getDefault().post(new PayStateChangeEvent(1));
            }

            @Override
            public void onPayFailed(String reason) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
