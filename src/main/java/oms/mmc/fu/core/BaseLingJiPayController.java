/*
 * Holds the static catalogue of talisman product ids and price tiers, starts payments through
 * PayManager, and records their orders through DaDeOrderProvider. startPaymentWithOrder builds a
 * ServiceContent and keeps it and the order id in static fields, which getServiceContent and
 * getOrderId expose. It then hands a single-product PayParams to PayManager. The
 * orderResultListener receives the outcome, resets the stored pay type, notifies, saves the order
 * and, on success or pending, updates its status. The tables load once in the static initializer,
 * so the plugin config must be ready before the class is first touched.
 */
package oms.mmc.fu.core;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import java.util.Collections;
import java.util.Objects;

import oms.mmc.encryption.Base64;
import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.constants.Constants;
import oms.mmc.fu.core.pay.PayManager;
import oms.mmc.fu.module.order.FuUtils;
import oms.mmc.fu.module.order.PPoint;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.order.DaDeOrderData;
import oms.mmc.fu.order.DaDeOrderProvider;
import oms.mmc.fu.utils.SpUtil;
import oms.mmc.fu.utils.TextUtil;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.wxpay.OnWXPayEntryaCallBack;
import oms.mmc.util.L;
import oms.mmc.versionhelper.BasePayVersionManager;

import org.json.JSONObject;

public class BaseLingJiPayController extends BasePayVersionManager implements OnWXPayEntryaCallBack {
    /**
     * Supplied by the plugin config and read once when the class loads, so later config changes
     * are not seen here.
     */
    public static final String[] singleProductNames;
    public static final String[][] otherProductNames;
    
    /**
     * findProductId maps lookupIds position by position onto productIds: a match at
     * lookupIds[r][c] returns productIds[r][c]. Both tables must keep matching row order and
     * column meaning, or lookups return the wrong product.
     */
    public static final String[][] lookupIds;
    
    /**
     * Each row lists three variants of one product in a fixed column order: qingfu, kaiguang,
     * jiachi. findProductId relies on the column index meaning the same thing in lookupIds.
     */
    public static final String[][] productIds;
    
    /**
     * Twelve rows with the same three-column variant layout as productIds.
     */
    public static final String[][] monthlyProductIds;
    /**
     * currentServiceContent and orderId are static, so each call to startPaymentWithOrder
     * overwrites them for every caller. Readers always see the payment that started last.
     */
    private static MMCPayController.ServiceContent currentServiceContent;
    private static String orderId;
    /**
     * Each row holds three price tiers in the same column order as the variant ids.
     */
    public static float[][] prices;

    static {
        // Runs at class load. DadePlugin.getInstance().getConfig() must already return a config
        // here, or initializing the class throws and the class cannot be used.
        singleProductNames = DadePlugin.getInstance().getConfig().getSingleProductNames();
        lookupIds = DadePlugin.getInstance().getConfig().getLookupIds();
        productIds = new String[][]{
                {"ddfy_potaisui_qingfu", "ddfy_potaisui_kaiguang", "ddfy_potaisui_jiachi"},
                {"ddfy_wuguiyuncai_qingfu", "ddfy_wuguiyuncai_kaiguang", "ddfy_wuguiyuncai_jiachi"},
                {"ddfy_boyibaiboshengsheng_qingfu", "ddfy_boyibaiboshengsheng_kaiguang", "ddfy_boyibaiboshengsheng_jiachi"},
                {"ddfy_taohuabaozhan_qingfu", "ddfy_taohuabaozhan_kaiguang", "ddfy_taohuabaozhan_jiachi"},
                {"ddfy_zhaotaohua_qingfu", "ddfy_zhaotaohua_kaiguang", "ddfy_zhaotaohua_jiachi"},
                {"ddfy_huixinzhuanzhuanzhuaiyi_qingfu", "ddfy_huixinzhuanzhuanzhuaiyi_kaiguang", "ddfy_huixinzhuanzhuanzhuaiyi_jiachi"},
                {"ddfy_fufuqiqihehehuohuohuohaihehuhege_qingfu", "ddfy_fufuqiqihehehuohuohuohaihehuhege_kaiguang", "ddfy_fufuqiqihehehuohuohuohaihehuhege_jiachi"},
                {"ddfy_wufangtaozhai_qingfu", "ddfy_wufangtaozhai_kaiguang", "ddfy_wufangtaozhai_jiachi"},
                {"ddfy_suixigongdepingan_qingfu", "ddfy_suixigongdepingan_kaiguang", "ddfy_suixigongdepingan_jiachi"},
                {"ddfy_guansibaiboshengsheng_qingfu", "ddfy_guansibaiboshengsheng_kaiguang", "ddfy_guansibaiboshengsheng_jiachi"},
                {"ddfy_wuluyuncai_qingfu", "ddfy_wuluyuncai_kaiguang", "ddfy_wuluyuncai_jiachi"},
                {"ddfy_fengshuizhenzhaizhe_qingfu", "ddfy_fengshuizhenzhaizhe_kaiguang", "ddfy_fengshuizhenzhaizhe_jiachi"},
                {"ddfy_fangxiaoren_qingfu", "ddfy_fangxiaoren_kaiguang", "ddfy_fangxiaoren_jiachi"},
                {"ddfy_nvqiunanyinyuan_qingfu", "ddfy_nvqiunanyinyuan_kaiguang", "ddfy_nvqiunanyinyuan_jiachi"},
                {"ddfy_wenwenwucaishenzhaocai_qingfu", "ddfy_wenwenwucaishenzhaocai_kaiguang", "ddfy_wenwenwucaishenzhaocai_jiachi"},
                {"ddfy_nanqiunvyinyuan_qingfu", "ddfy_nanqiunvyinyuan_kaiguang", "ddfy_nanqiunvyinyuan_jiachi"},
                {"ddfy_babaziwuxinghanghangxinghengyongshen_qingfu", "ddfy_babaziwuxinghanghangxinghengyongshen_kaiguang", "ddfy_babaziwuxinghanghangxinghengyongshen_jiachi"},
                {"ddfy_jinbangtiming_qingfu", "ddfy_jinbangtiming_kaiguang", "ddfy_jinbangtiming_jiachi"},
                {"ddfy_zheneewuwumeng_qingfu", "ddfy_zheneewuwumeng_kaiguang", "ddfy_zheneewuwumeng_jiachi"},
                {"ddfy_xiaoererguanbaiboshasha_qingfu", "ddfy_xiaoererguanbaiboshasha_kaiguang", "ddfy_xiaoererguanbaiboshasha_jiachi"},
                {"ddfy_quhuixixianshenjuan_qingfu", "ddfy_quhuixixianshenjuan_kaiguang", "ddfy_quhuixixianshenjuan_jiachi"},
                {"ddfy_muzizizipingantiandingzheng_qingfu", "ddfy_muzizizipingantiandingzheng_kaiguang", "ddfy_muzizizipingantiandingzheng_jiachi"},
                {"ddfy_chuwanjianbing_qingfu", "ddfy_chuwanjianbing_kaiguang", "ddfy_chuwanjianbing_jiachi"},
                {"ddfy_changzhangshou_qingfu", "ddfy_changzhangshou_kaiguang", "ddfy_changzhangshou_jiachi"},
                {"ddfy_zhibingjiexieye_qingfu", "ddfy_zhibingjiexieye_kaiguang", "ddfy_zhibingjiexieye_jiachi"},
                {"ddfy_quchueewuwuxi_qingfu", "ddfy_quchueewuwuxi_kaiguang", "ddfy_quchueewuwuxi_jiachi"},
                {"ddfy_pingan_qingfu", "ddfy_pingan_kaiguang", "ddfy_pingan_jiachi"},
                {"ddfy_bihuozhenshasha_qingfu", "ddfy_bihuozhenshasha_kaiguang", "ddfy_bihuozhenshasha_jiachi"},
                {"ddfy_kaidianwangxuexiecai_qingfu", "ddfy_kaidianwangxuexiecai_kaiguang", "ddfy_kaidianwangxuexiecai_jiachi"},
                {"ddfy_bubugaosheng_qingfu", "ddfy_bubugaosheng_kaiguang", "ddfy_bubugaosheng_jiachi"},
                {"ddfy_huodepiancai_qingfu", "ddfy_huodepiancai_kaiguang", "ddfy_huodepiancai_jiachi"},
                {"ddfy_bafangzhaocai_qingfu", "ddfy_bafangzhaocai_kaiguang", "ddfy_bafangzhaocai_jiachi"},
                {"ddfy_qianguizhaocai_qingfu", "ddfy_qianguizhaocai_kaiguang", "ddfy_qianguizhaocai_jiachi"},
                {"ddfy_jiazhaizhaocai_qingfu", "ddfy_jiazhaizhaocai_kaiguang", "ddfy_jiazhaizhaocai_jiachi"},
                {"ddfy_cheliangchuxingpingan_qingfu", "ddfy_cheliangchuxingpingan_kaiguang", "ddfy_cheliangchuxingpingan_jiachi"},
                {"ddfy_wenchangkaoshi_qingfu", "ddfy_wenchangkaoshi_kaiguang", "ddfy_wenchangkaoshi_jiachi"},
                {"ddfy_chaoduyingling_qingfu", "ddfy_chaoduyingling_kaiguang", "ddfy_chaoduyingling_jiachi"},
                {"ddfy_guanyinsongzi_qingfu", "ddfy_guanyinsongzi_kaiguang", "ddfy_guanyinsongzi_jiachi"},
                {"ddfy_poxihemu_qingfu", "ddfy_poxihemu_kaiguang", "ddfy_poxihemu_jiachi"},
                {"ddfy_yan_potaisui_qingfu", "ddfy_yan_potaisui_kaiguang", "ddfy_yan_potaisui_jiachi"},
                {"ddfy_hou_potaisui_qingfu", "ddfy_hou_potaisui_kaiguang", "ddfy_hou_potaisui_jiachi"},
                {"ddfy_ji_potaisui_qingfu", "ddfy_ji_potaisui_kaiguang", "ddfy_ji_potaisui_jiachi"},
                {"ddfy_hejiapingan_qingfu", "ddfy_hejiapingan_kaiguang", "ddfy_hejiapingan_jiachi"},
                {"ddfy_gerenzhuanshu_qingfu", "ddfy_gerenzhuanshu_kaiguang", "ddfy_gerenzhuanshu_jiachi"},
                {"ddfy_zcfb_qingfu", "ddfy_zcfb_kaiguang", "ddfy_zcfb_jiachi"},
                {"ddfy_llds_qingfu", "ddfy_llds_kaiguang", "ddfy_llds_jiachi"},
                {"gounianpotaishu_qingfu", "gounianpotaishu_kaiguang", "gounianpotaishu_jiachi"},
                {"ddfy_tianguancifubao_qingfu", "ddfy_tianguancifubao_kaiguang", "ddfy_tianguancifubao_jiachi"},
                {"ddfy_ganqingshunli_qingfu", "ddfy_ganqingshunli_kaiguang", "ddfy_ganqingshunli_jiachi"},
                {"ddfy_guirenxiangzhu_qingfu", "ddfy_guirenxiangzhu_kaiguang", "ddfy_guirenxiangzhu_jiachi"},
                {"ddfy_fengxionghuaji_qingfu", "ddfy_fengxionghuaji_kaiguang", "ddfy_fengxionghuaji_jiachi"},
                {"ddfy_pig_potaisui_qingfu", "ddfy_pig_potaisui_kaiguang", "ddfy_pig_potaisui_jiachi"},
                {"ddfy_mouse_potaisui_qingfu", "ddfy_mouse_potaisui_kaiguang", "ddfy_mouse_potaisui_jiachi"},
                {"ddfy_cow_potaisui_qingfu", "ddfy_cow_potaisui_kaiguang", "ddfy_cow_potaisui_jiachi"},
                {"ddfy_tiger_potaisui_qingfu", "ddfy_tiger_potaisui_kaiguang", "ddfy_tiger_potaisui_jiachi"},
                {"ddfy_rabbit_potaisui_qingfu", "ddfy_rabbit_potaisui_kaiguang", "ddfy_rabbit_potaisui_jiachi"},
                {"ddfy_dragon_potaisui_qingfu", "ddfy_dragon_potaisui_kaiguang", "ddfy_dragon_potaisui_jiachi"},
        };
        otherProductNames = DadePlugin.getInstance().getConfig().getOtherProductNames();
        monthlyProductIds = new String[][]
                {
                        {"ddfy_zhengyueshengrenfanfu_qingfu", "ddfy_zhengyueshengrenfanfu_kaiguang", "ddfy_zhengyueshengrenfanfu_jiachi"},
                        {"ddfy_eryueshengrenfanfu_qingfu", "ddfy_eryueshengrenfanfu_kaiguang", "ddfy_eryueshengrenfanfu_jiachi"},
                        {"ddfy_sanyueshengrenfanfu_qingfu", "ddfy_sanyueshengrenfanfu_kaiguang", "ddfy_sanyueshengrenfanfu_jiachi"},
                        {"ddfy_siyueshengrenfanfu_qingfu", "ddfy_siyueshengrenfanfu_kaiguang", "ddfy_siyueshengrenfanfu_jiachi"},
                        {"ddfy_wuyueshengrenfanfu_qingfu", "ddfy_wuyueshengrenfanfu_kaiguang", "ddfy_wuyueshengrenfanfu_jiachi"},
                        {"ddfy_liuyueshengrenfanfu_qingfu", "ddfy_liuyueshengrenfanfu_kaiguang", "ddfy_liuyueshengrenfanfu_jiachi"},
                        {"ddfy_qiyueshengrenfanfu_qingfu", "ddfy_qiyueshengrenfanfu_kaiguang", "ddfy_qiyueshengrenfanfu_jiachi"},
                        {"ddfy_bayueshengrenfanfu_qingfu", "ddfy_bayueshengrenfanfu_kaiguang", "ddfy_bayueshengrenfanfu_jiachi"},
                        {"ddfy_jiuyueshengrenfanfu_qingfu", "ddfy_jiuyueshengrenfanfu_kaiguang", "ddfy_jiuyueshengrenfanfu_jiachi"},
                        {"ddfy_shiyueshengrenfanfu_qingfu", "ddfy_shiyueshengrenfanfu_kaiguang", "ddfy_shiyueshengrenfanfu_jiachi"},
                        {"ddfy_shiyiyueshengrenfanfu_qingfu", "ddfy_shiyiyueshengrenfanfu_kaiguang", "ddfy_shiyiyueshengrenfanfu_jiachi"},
                        {"ddfy_shieryueshengrenfanfu_qingfu", "ddfy_shieryueshengrenfanfu_kaiguang", "ddfy_shieryueshengrenfanfu_jiachi"},
                };
        // Release price table. It is kept unless the debug branch below replaces it.
        prices = new float[][]{
                {6, 28, 58}, {8, 28, 88}, {9, 28, 88}, {6, 28, 58}, {9, 28, 58}, {6, 28, 58}, {9, 28, 58}, {15, 58, 112}, {9, 28, 58}, {6, 28, 58}, {15, 58, 112}, {9, 28, 58}, {9, 28, 58}, {8, 28, 58}, {6, 28, 58}, {15, 58, 112}, {9, 28, 58}, {6, 28, 58}, {6, 28, 58}, {9, 28, 58}, {18, 58, 112}, {15, 58, 112}, {6, 28, 58}, {15, 48, 88}, {9, 28, 58}, {6, 28, 58}, {9, 28, 58}, {9, 28, 58}, {15, 48, 112}, {15, 48, 123},
        };
        // When L.debug is set, every tier becomes 0.01 so test payments charge that amount. This
        // runs after the release table is assigned, so in debug the release prices are never used.
        if (L.debug) {
            prices = new float[][]{
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
                    {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F}, {0.01F, 0.01F, 0.01F},
            };
        }
    }

    /**
     * Written into the pay-channel slot of each order that saveOrder stores.
     */
    private String payChannel;
    /**
     * Receives the payment outcome from the pay controller. Each branch passes the agreement
     * number as the order id when saving, so the saved row and the status update refer to the same
     * key.
     */
    protected MMCPayController.OnOrderSimpleResult orderResultListener = new MMCPayController.OnOrderSimpleResult() {
        @Override
        public void onOrderSuccessWithExtra(String aggreementNum, String fnlOrderNo, String subjectNo, MMCPayController.ServiceContent serviceContent) {
            // The stored pay type is reset to -1 before the listeners are notified, so they read
            // the cleared value. saveOrder runs before updateStatus because the row must exist
            // before its status is changed to STATUS_PAY.
            SpUtil.putValue(getActivity(), Constants.payTypeKey, -1);
            notifySuccess();
            saveOrder(aggreementNum, subjectNo, serviceContent);
            DaDeOrderProvider.updateStatus(DadePlugin.getInstance().getApplication(), aggreementNum, DaDeOrderData.STATUS_PAY);
        }

        @Override
        public void onOrderFailedWithExtra(String aggreementNum, String fnlOrderNo, String subjectNo, MMCPayController.ServiceContent serviceContent) {
            // The failure path clears the pay type, reports a cancel and saves the order. It makes
            // no status update, so the row keeps the initial status 0 that saveOrder writes.
            SpUtil.putValue(getActivity(), Constants.payTypeKey, -1);
            notifyCancel();
            saveOrder(aggreementNum, subjectNo, serviceContent);
        }

        @Override
        public void onOrderPendingWithExtra(String aggreementNum, String fnlOrderNo, String subjectNo, MMCPayController.ServiceContent serviceContent) {
            // The pending path shows a processing toast and marks the saved order with status 1.
            // updateStatus runs after saveOrder, so the order exists when its status is set.
            Toast.makeText(getActivity(), "支付处理中", Toast.LENGTH_LONG).show();
            if (L.debug) {
                Objects.toString(serviceContent);
            }
            saveOrder(aggreementNum, subjectNo, serviceContent);
            DaDeOrderProvider.updateStatus(DadePlugin.getInstance().getApplication(), aggreementNum, 1);
            notifyFailed(subjectNo);
        }
    };
    private String remark;

    /**
     * The WeChat entry callbacks map onto the same notifications: success calls notifySuccess,
     * refuse calls notifyFailed with no subject, and cancel calls notifyCancel.
     */
    @Override
    public void OnPaySuccess() {
        notifySuccess();
    }

    @Override
    public void OnPayRefuse() {
        notifyFailed(null);
    }

    @Override
    public void OnPayCancel() {
        notifyCancel();
    }

    /**
     * Public entry to the package-private base64Decode.
     */
    public static String decodeBase64(String decoded) {
        return base64Decode(decoded);
    }

    /**
     * Serializes the six values into a JSON string and wraps it in a ServiceContent of version 2.
     * Example: ("p", 1, 0, 0, 0, 0) gives an object with id "p", jiachiNumber 1 and four zero
     * times. If a put throws, the stack trace is printed and the fields added so far are still
     * returned.
     */
    public static MMCPayController.ServiceContent buildServiceContent(String productId, int jiachiNumber, long firstJiachiTime, long firstQingFu, long firstKaiGuang, long lastTime) {
        JSONObject object = new JSONObject();

        try {
            object.put("id", productId);
            object.put("jiachiNumber", jiachiNumber);
            object.put("firstJiachiTime", firstJiachiTime);
            object.put("firstQingFu", firstQingFu);
            object.put("firstKaiGuang", firstKaiGuang);
            object.put("lastTime", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String parameters = object.toString();
        return new MMCPayController.ServiceContent(2, parameters);
    }

    /**
     * Decodes the Base64 text to bytes, then reads those bytes as UTF-8.
     */
    static String base64Decode(String decoded) {
        return new String(Base64.decode(decoded), java.nio.charset.StandardCharsets.UTF_8);
    }

    public static MMCPayController.ServiceContent getServiceContent() {
        return currentServiceContent;
    }

    public static String getOrderId() {
        return orderId;
    }

    /**
     * Runs a linear scan of lookupIds and returns the productIds entry at the first matching row
     * and column. Example: input equal to lookupIds[2][1] returns productIds[2][1]. Null, empty or
     * unmatched input returns null.
     */
    public static String findProductId(String productId) {
        if (TextUtil.isNullOrEmpty(productId))
            return null;
        String result = null;

        for (int line = 0; line < lookupIds.length; line++) {
            String[] lines = lookupIds[line];
            for (int row = 0; row < lines.length; row++) {
                if (productId.equals(lines[row])) {
                    result = productIds[line][row];
                    return productIds[line][row];
                }

            }
        }
        return null;
    }


    /**
     * Forwards productId into the agreement-number position and passes null for the key.
     */
    public static void startPayment(FragmentActivity activity, int itemIndex, String productId, String productName, String productType, float money, String productIdRequest, String productIdOfLine, int jiachiNumber, long firstJiachiTime, long firstQingFu, long firstKaiGuang, long lastTime, String subjectOfPrice) {
        startPaymentWithOrder(activity, itemIndex, productId, productName, productType, money, productIdRequest, null, productIdOfLine, jiachiNumber, firstJiachiTime, firstQingFu, firstKaiGuang, lastTime, subjectOfPrice);
    }

    public static void startPaymentWithOrder(FragmentActivity activity, int itemIndex, String aggreementNo, String productName, String productType, float money, String productIdRequest, String key, String productIdOfLine, int jiachiNumber, long firstJiachiTime, long firstQingFu, long firstKaiGuang, long lastTime, String subjectOfPrice) {
        // A null or empty pay point shows a toast and returns before any static state is changed.
        if (TextUtil.isNullOrEmpty(subjectOfPrice)) {
            ToastUtil.showTextToast(activity, "付费点为空！");
            return;
        }

        // Stored before paying so that getServiceContent and the result listener can read the same
        // content that is sent with the payment.
        currentServiceContent = buildServiceContent(productIdRequest, jiachiNumber, firstJiachiTime, firstQingFu, firstKaiGuang, lastTime);
        orderId = aggreementNo;
        aggreementNo.replaceAll("ddfy_", "");
        PayParams.Products product = new PayParams.Products();
        // subjectOfPrice identifies the pay point and becomes the product id. It is also parsed as
        // an int for pay_point_id below.
        product.setId(subjectOfPrice);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("id", productIdRequest);
        parameters.addProperty("jiachiNumber", jiachiNumber);
        parameters.addProperty("firstJiachiTime", firstJiachiTime);
        parameters.addProperty("firstQingFu", firstQingFu);
        parameters.addProperty("firstKaiGuang", firstKaiGuang);
        parameters.addProperty("lastTime", lastTime);
        // Integer.parseInt throws NumberFormatException for non-numeric input such as "12a". This
        // happens after currentServiceContent and orderId have already been overwritten.
        parameters.addProperty("pay_point_id", Integer.parseInt(subjectOfPrice));
        product.setParameters(parameters);
        // PayManager.payWithOptions receives the generated params with the app id from config and
        // the fixed "dade"/"user" values. It also gets the stored service content and order id.
        PayManager.payWithOptions(activity,
                PayParams.genPayParams(
                        activity,
                        DadePlugin.getInstance().getConfig().getAppId(),
                        "dade",
                        "user",
                        new RecordModel(),
                        Collections.singletonList(product)
                ), 567, currentServiceContent, orderId);
    }

    /**
     * Pays for one product built by the caller through PayManager.pay, using the same app id and
     * fixed arguments. Unlike startPaymentWithOrder, it leaves currentServiceContent and orderId
     * unchanged.
     */
    public static void startPayWithProducts(FragmentActivity activity, String payPointIdRequest, MMCPayController.ServiceContent serviceContent, PayParams.Products product) {
        PayManager.pay(activity,
                PayParams.genPayParams(
                        activity,
                        DadePlugin.getInstance().getConfig().getAppId(),
                        "dade",
                        "user",
                        new RecordModel(),
                        Collections.singletonList(product)
                ));

    }




    /**
     * Stores the order under the import type "dadefuyun" with the current time as both timestamps
     * and status 0 (a paid order is then set to 1). serviceContent must not be null.
     */
    public void saveOrder(String orderId, String subjectNo, MMCPayController.ServiceContent serviceContent) {
        // One timestamp fills both time fields, so they are always equal in the stored row.
        long l = System.currentTimeMillis();
        DaDeOrderData data = new DaDeOrderData(orderId, "", "", DadePlugin.getInstance().getConfig().getAppId(), subjectNo, serviceContent.getContent(), serviceContent.getVersion(), "dadefuyun", 0, payChannel, l, l);
        DaDeOrderProvider.addOrder(DadePlugin.getInstance().getApplication(), data);
        if (L.debug) {
            GsonUtils.toJson(data);
        }
    }

    /** Stores a paid order (still unpaid until its status is set) under the import type that the talisman lists read. */
    public void reportPayResult(String orderId, String serviceId, MMCPayController.ServiceContent serviceContent, String importType, String productInfo) {
        // Forwards importType into the import-type slot and productInfo into the pay-channel slot
        // of saveOrderDetailed.
        saveOrderDetailed(orderId, serviceId, serviceContent, importType, productInfo);
    }

    /** The label of a talisman service id's product. */
    public static String getProductInfo(String serviceId) {
        // If parseServiceId returns null, the service id itself is returned. Otherwise the third
        // parsed value is shifted by one before PayType.valueOf. Example: parsed {3, 1, 0} gives
        // getProductLabel(3, 1, PayType.valueOf(1)).
        int[] parsed = FuUtils.parseServiceId(serviceId);
        return parsed == null ? serviceId : PPoint.getProductLabel(parsed[0], parsed[1], PaymentParams.PayType.valueOf(parsed[2] + 1));
    }

    /**
     * Same as saveOrder, except result goes into the import type slot and payPointId into the pay
     * channel slot.
     */
    public void saveOrderDetailed(final String orderId, final String subjectNo, final MMCPayController.ServiceContent serviceContent, final String result, final String payPointId) {
        // As in saveOrder, serviceContent must not be null, and one timestamp fills both time
        // fields.
        long l = System.currentTimeMillis();
        DaDeOrderData data = new DaDeOrderData(orderId, "", "", DadePlugin.getInstance().getConfig().getAppId(), subjectNo, serviceContent.getContent(), serviceContent.getVersion(), result, 0, payPointId, l, l);
        DaDeOrderProvider.addOrder(DadePlugin.getInstance().getApplication(), data);
        if (L.debug) {
            GsonUtils.toJson(data);
        }
    }

}
