/*
 * Builds product lists for a LuoPan payment item, routes activity results to FslpBaseGmPayManager
 * with itself as listener, and on the listener callbacks records purchased services and notifies
 * the HuangliPayCallBack.
 */
package com.velviria.huangli.util;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavan.pay.DataTransfer;
import com.talvavan.pay.TalvavanPayListener;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager;
import com.velviria.huangli.impl.HuangliPayCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付帮助类
 */
public class HuangliPayManager implements TalvavanPayListener {
    private List<ServiceModel> serviceModels;
    private HuangliPayCallBack callBack;

    public HuangliPayManager(HuangliPayCallBack callBack) {
        this.callBack = callBack;
    }


    public FslpNewPayController.LuoPanPayItem buildLuoPanPayItem(int degree, int serviceKey) {
        // serviceKey is 1-based: it selects row serviceKey - 1 of PRODUCT_IDS_BY_GROUP, so 0 or a
        // key past the table throws ArrayIndexOutOfBoundsException.
        int key = serviceKey - 1;
        FslpNewPayController.LuoPanPayItem online = new FslpNewPayController.LuoPanPayItem();
        List<PayParams.Products> materialList = new ArrayList<>();

        for (int i = 0; i < FslpNewPayController.PRODUCT_IDS_BY_GROUP[key].length; i++) {
            PayParams.Products material = new PayParams.Products();
            material.setId(FslpNewPayController.PRODUCT_IDS_BY_GROUP[key][i]);
            JsonObject jsonObject = new JsonObject();
            // Row 15 (serviceKey 16) tags each product with its own index as biaopan_id; every
            // other row tags all products with the degree, e.g. serviceKey 3 and degree 90 give
            // each product in row 2 {"degree":"90"}.
            if (key == 15) {
                jsonObject.addProperty("biaopan_id", String.valueOf(i));
            } else {
                jsonObject.addProperty("degree", String.valueOf(degree));
            }

            material.setParameters(jsonObject);
            materialList.add(material);
        }
        online.setProducts(materialList);
        return online;
    }

    public void handlePayResult(int requestCode, int resultCode, Intent data) {
        FslpBaseGmPayManager.handleLegacyPayResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onPaySuccess(PayOrderModel payOrderModel) {
        // Services are recorded only when serviceModels holds entries, and before the callback
        // runs.
        if (serviceModels != null && serviceModels.size() > 0) {
            //支付成功，记录服务
            transferServices(serviceModels, payOrderModel.getOrderId(), payOrderModel.getRecordId());
            serviceModels.toString();
        }
        if (null != callBack) {
            callBack.onPaySuccess(payOrderModel);
        }
    }

    /**
     * 支付成功
     * 分享数据库
     */
    public void transferServices(List<ServiceModel> serviceModels, String orderId, String recordId) {
        // Orders are saved through the application context under the "bazi" tag, independent of
        // any activity.
        DataTransfer.saveOrders(FslpBaseApplication.appContext, serviceModels,orderId, recordId, "bazi");
    }

    @Override
    public void onPayFailed(PayOrderModel payOrderModel) {
        // Failure reaches the callback as onPayFinish; no failure details are passed on.
        if (null != callBack) {
            callBack.onPayFinish();
        }
    }
}
