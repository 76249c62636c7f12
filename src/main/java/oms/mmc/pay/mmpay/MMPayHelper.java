package oms.mmc.pay.mmpay;

import android.app.Activity;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.util.MMCPayUtil;

import org.json.JSONObject;

/**
 * 移动mmpay的帮助方法
 */
public class MMPayHelper {

    /**
     * 生成符合要求的orderInfo信息
     * @param act activity
     * @param uid uid
     * @param serverId serverId
     * @param productId productId
     * @param serviceCountent serviceCountent
     * @param prizeid prizeid
     * @return JSON字符串形式的订单信息
     */
    public static String buildOrderInfo(Activity act, String uid, String serverId, String productId, MMCPayController.ServiceContent serviceCountent,String prizeid) {
        String deviceId = MMCPayUtil.getDeviceId(act);
        String channelID = MMCPayUtil.getChannelCode(act);
        // The literal arguments are passed through unexplained; only the uid, server, product,
        // content, channel, device and prize values vary per call.
        JSONObject jsonObject = OrderAsync.buildOrderJson("1", serverId, productId, serviceCountent.getContent(), channelID, "3", uid, deviceId, "CN", prizeid, null, 1);
        return jsonObject.toString();
    }

}
