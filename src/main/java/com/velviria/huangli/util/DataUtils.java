/*
 * Builds records for paid orders and copies them into the shared order database.
 * buildFengShuiRecords turns a completed payment into a single FengShuiRecordModel; syncOrders
 * converts such records into OrderWrapper rows tagged with app id "fengshui", saves them on a
 * background thread and then broadcasts a sync action. buildRecordJson produces an equivalent
 * records payload as JSON.
 */
package com.velviria.huangli.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.huangli.impl.UnloadOrderDataCallBack;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataUtils {

    public static DataUtils create() {
        return new DataUtils();
    }

    public static JSONObject buildRecordJson(String service, String paramsValue) throws Exception {
        String paramsName = "deg";
        // Values are concatenated without escaping, so a quote or backslash in service or
        // paramsValue makes the text invalid and the JSONObject constructor throws.
        String recordData = "{\"records\":[{\"extend_info\":{\"" + paramsName + "\":-1,\"fw\":\"" + service + "\"},\"note\":\"\",\"order_sn\":\"" + paramsValue + "\",\"service\":\"" + service + "\"}]}";
        return new JSONObject(recordData);
    }

    /*
      同步服务订单数据
     */
    public void syncOrders(final Activity activity, JSONObject orderData, final List<FengShuiRecordModel> records, final UnloadOrderDataCallBack callBack) {
        try {
            // All work runs on the shared AsyncTask pool; the surrounding catch only covers
            // submitting the task, not errors thrown inside run.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {

                    List<OrderWrapper> orders = new ArrayList<>();
                    for (FengShuiRecordModel record : records) {

                        OrderWrapper orderWrapper = new OrderWrapper();
                        // The order id comes from the extend digest, not the order number; for
                        // records from buildFengShuiRecords that is "-1".
                        orderWrapper.setOrderId(record.getExtendDigest());
                        orderWrapper.setTitle(record.getNote());
                        orderWrapper.setContent(record.getServiceDigest());
                        orderWrapper.setService(record.getService());
                        FengShuiRecordModel.ExtendInfoModel extendInfoModel = record.getExtendInfo();
                        // Falls back to "0" when the extend info or its deg is missing;
                        // HuangliNewOrderHelper parses this field with Integer.parseInt, so it
                        // needs to stay numeric.
                        String extendinfo = "0";
                        String extra = "";
                        if (null != extendInfoModel) {
                            if (!TextUtils.isEmpty(extendInfoModel.getDeg())) {
                                extendinfo = extendInfoModel.getDeg();
                            }
                            extra = extendInfoModel.getFw();
                        }
                        orderWrapper.setExtendInfo(extendinfo);
                        orderWrapper.setExtra(extra);
                        orderWrapper.setContactId(record.getUserId());
                        orderWrapper.setAppId("fengshui");

                        orders.add(orderWrapper);
                    }
                    // The broadcast follows saveOrders on the same worker thread.
                    OrderDbCotroller.getInstance(activity).saveOrders(orders);
                    Intent intent = new Intent();
                    intent.setAction("com.velviria.fengshui.pass.receiver.syncorder");
                    activity.sendBroadcast(intent);

                }
            });

        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Returns a one-element list whose deg and extend digest are "-1" and whose user id is the
     * logged-in user's id, or "0" when nobody is logged in; the order number is copied from the
     * payment.
     */
    public static List<FengShuiRecordModel> buildFengShuiRecords(PayOrderModel orderModel, String service) {
        List<FengShuiRecordModel> fengshuiRecord = new ArrayList<>();
        FengShuiRecordModel feModel = new FengShuiRecordModel();
        feModel.setService(service);
        feModel.setNote("");
        feModel.setOrderSn(orderModel.getOrderId());
        FengShuiRecordModel.ExtendInfoModel extendModel = new FengShuiRecordModel.ExtendInfoModel();
        extendModel.setFw("");
        extendModel.setDeg("-1");
        feModel.setExtendInfo(extendModel);
        feModel.setExtendDigest("-1");
        feModel.setServiceDigest("");
        if (LoginMsgHandler.getMsgHandler().isLogin()) {
            feModel.setUserId(LoginMsgHandler.getMsgHandler().getUserId());
        } else {
            feModel.setUserId("0");
        }
        fengshuiRecord.add(feModel);
        return fengshuiRecord;
    }
}
