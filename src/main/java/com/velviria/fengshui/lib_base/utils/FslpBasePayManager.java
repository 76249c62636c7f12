/*
 * Holds the product id lists for two services, and builds PayParams for an order linked to one
 * contact record.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import java.util.List;

public class FslpBasePayManager {

    /**
     * 四柱八字支持的各种支付项.
     */
    public static final String[] baziProductIds = new String[]{
            "bazi_2019liuyue",
            "bazi_caiyunfenxi",
            "bazi_hunlianjianyi",
            "bazi_jiankangyangsheng",
            "bazi_liunian",
            "bazi_liunian2019",
            "bazi_liunian2019_yue",
            "bazi_liuyueyuncheng",
            "bazi_quanpan_liunian2019",
            "bazi_quanpan_liunian2019_yue",
            "bazi_quanpanfenxi",
            "bazi_shiniandayun",
            "bazi_shiyefenxi"
    };

    /**
     * 紫微斗数支持的各种支付项
     */
    public static final String[] ziweiProductIds = new String[]{
            "ziwei_caifu",
            "ziwei_hunyin",
            "ziwei_hunyin_shiye_caiyun",
            "ziwei_jiankang",
            "ziwei_liugeyue",
            "ziwei_liunian",
            "ziwei_liunian2019",
            "ziwei_liunian2019_yue",
            "ziwei_quanpan_liunian2019",
            "ziwei_quanpan_liunian2019_yue",
            "ziwei_quanpanfenxi",
            "ziwei_sangeyue",
            "ziwei_shiye",
            "ziwei_wendashi",
            "ziwei_yigeyue"
    };

    /**
     * 生成PayParams 实例
     *
     * @param context
     * @param recordId the person's contact record, which the order is made for
     * @param products
     * @return
     */
    public static PayParams createPayParams(Activity context, String recordId, List<PayParams.Products> products) {
        // The record carries only the id; no other RecordModel fields are filled.
        RecordModel record = new RecordModel();
        record.setId(recordId);
        // The three fixed identifiers are passed to genPayParams unchanged, whichever product list
        // is given.
        return PayParams.genPayParams(context, "10202", "ziwei", "contact", record, products);
    }

    /**
     * 获取价格列表的回调
     */
    public interface OnGetPriceCallback {
        void onSuccess();
    }

}
