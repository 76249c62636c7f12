/*
 * Carries the parameters of one payment request between activities. Callers fill the public
 * fields, startPayActivity packs the object into an Intent extra and launches the payment activity
 * for a result, and Android rebuilds the object on the receiving side through CREATOR and the
 * Parcel constructor. writeToParcel and the Parcel constructor are a pair: they must write and
 * read the same fields in the same order with the same types, so a new field has to go in at
 * matching positions in both. isOnLinePayable inspects a filled object to decide whether the
 * online flow applies.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import oms.mmc.util.L;

/**
 * 支付参数
 */
public class PayIntentParams implements Parcelable {
    public String username;   // 用户名
    public String userid; // 用户唯一ID
    public String channel; // 渠道标识
    public String productid; // 商品ID
    public String serverid; // 服务ID
    public MMCPayController.ServiceContent serviceContent; // 服务类型
    public float productPrice = 0.0f; // 商品价格
    public String productOriginPrice = "";//商品的服务端原价
    public String couponTitle = "";//优惠券标题（有优惠券时才有）

    public String productName; // 商品名称
    public String productContent; // 商品内容
    public boolean isWxPayV3 = false; //微信支付v3
    // 下面几个字段用于奖品
    public String prizeid; // 奖品的唯一ID
    public String prizeRuleId; // 奖品的规则ID
    public boolean enablePrize = false; // 是否是奖品类型

    /**
     * WechatOrderCheck fills this with the serial number of a pending order it rebuilds.
     */
    public String orderId;
    public String onLineParamsKey; // 在线支付调用参数
    public boolean enableAliPay = true; // 是否可以支付宝支付
    public boolean enableWxPay = true; // 是否可以微信支付
    public boolean enableUnionPay = true; // 是否可以银联支付
    public boolean useCustomerProName = false; // 是否使用自定义的商品名称
    public boolean hiddenPrice = false; // 是否隐藏价格展示
    public boolean useAndroidM = false; // 是否支持6.0动态权限申请

    public String onLineOrderId;  // 请求时生成的order_id（在线支付用）
    public String onLineServerId;  // 请求时生成的server_id（在线支付用）

    public boolean enableGmPay = false; // 是否走Google Play支付
    /**
     * Each SKU array stays null unless set, and a null array is written and read back as null by
     * the Parcel string-array calls.
     */
    public String[] consumableSkus = null;
    public String[] nonConsumableSkus = null;
    public String[] subscribedSkus = null;

    /**
     * The default of 1 is one of the two values isOnLinePayable accepts, so a fresh object only
     * needs onLineOrderId to count as online payable.
     */
    public int orderPlatformId = 1; //订单平台id
    public String mmAppCode; //应用编码
    public boolean isGoogleSub; //是否是google play订阅

    /**
     * Returns true only when orderPlatformId is 1 or 2 and onLineOrderId is non-empty. For
     * example, platform 2 with order id "abc" gives true, platform 3 gives false whatever the id,
     * and a null or empty id gives false. A null params throws NullPointerException.
     */
    public static boolean isOnLinePayable(PayIntentParams params){
        return (params.orderPlatformId == 1 || params.orderPlatformId == 2) && !TextUtils.isEmpty(params.onLineOrderId);
    }

    public static void startPayActivity(Activity activity, PayIntentParams payIntentParams, Class<?> payClass) {
        // Rejected up front because a null extra would leave the payment activity nothing to read.
        if (payIntentParams == null) throw new IllegalArgumentException("payIntentParams 不能为null");

        Bundle bundle = new Bundle();
        // The receiving activity has to look the object up under this same key.
        bundle.putParcelable("com_velviria_pay_intent_params", payIntentParams);
        Intent intent = new Intent(activity, payClass);
        intent.putExtras(bundle);
        try {
            // The result comes back to the caller's onActivityResult with request code 250. Any
            // exception here, such as no matching activity, is only logged, so the caller gets
            // neither a result callback nor an error.
            activity.startActivityForResult(intent, 250);
        } catch (Exception e) {
            L.logError("PayIntentParams", "开启支付Activity失败", e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PayIntentParams{").append("username='").append(username).append('\'').append(", userid='").append(userid).append('\'')
                .append(", channel='").append(channel).append('\'').append(", productid='").append(productid).append('\'')
                .append(", serverid='").append(serverid).append('\'').append(", serviceContent=").append(serviceContent)
                .append(", productPrice=").append(productPrice).append(", productOriginPrice='").append(productOriginPrice).append('\'')
                .append(", couponTitle='").append(couponTitle).append('\'').append(", productName='").append(productName).append('\'')
                .append(", productContent='").append(productContent).append('\'').append(", isWxPayV3=").append(this.isWxPayV3)

                .append(", prizeid='").append(prizeid).append('\'')
                .append(", prizeRuldid='").append(prizeRuleId).append('\'').append(", enablePrize=").append(this.enablePrize)
                .append(", orderId='").append(orderId).append('\'')
                .append(", onLineParamsKey='").append(onLineParamsKey).append('\'').append(", enableAliPay=").append(this.enableAliPay)
                .append(", enabWxPay=").append(this.enableWxPay).append(", enabUnionPay=").append(this.enableUnionPay)
                .append(", useCustomerProName=").append(this.useCustomerProName).append(", hiddenPrice=").append(this.hiddenPrice)
                .append(", useAndroidM=").append(this.useAndroidM).append(", onLineOrderId='").append(onLineOrderId).append('\'')

                .append(", onLineServerId='").append(onLineServerId).append('\'').append(", enabGmPay=").append(this.enableGmPay)
                .append(", consumableSkus=").append(Arrays.toString(consumableSkus)).append(", nonConsumableSkus=").append(Arrays.toString(nonConsumableSkus))
                .append(", subscribedSkus=").append(Arrays.toString(subscribedSkus))

                .append(", orderPlatformid=").append(orderPlatformId).append(", mmAppCode='").append(mmAppCode).append('\'')
                .append(", isGoogleSub='").append(isGoogleSub).append('\'').append('}');
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.username);
        out.writeString(this.userid);
        out.writeString(this.channel);
        out.writeString(this.productid);
        out.writeString(this.serverid);
        // serviceContent is written as a nested Parcelable, so its type must be Parcelable too;
        // flags are passed through unchanged.
        out.writeParcelable(this.serviceContent, flags);
        out.writeFloat(this.productPrice);
        out.writeString(this.productOriginPrice);
        out.writeString(this.couponTitle);
        out.writeString(this.productName);
        out.writeString(this.productContent);
        out.writeByte(this.isWxPayV3 ? (byte)1 : 0);
        out.writeString(this.prizeid);
        out.writeString(this.prizeRuleId);
        out.writeByte(this.enablePrize ? (byte)1 : 0);
        out.writeString(this.orderId);
        out.writeString(this.onLineParamsKey);
        out.writeByte(this.enableAliPay ? (byte)1 : 0);
        out.writeByte(this.enableWxPay ? (byte)1 : 0);
        out.writeByte(this.enableUnionPay ? (byte)1 : 0);
        out.writeByte(this.useCustomerProName ? (byte)1 : 0);
        out.writeByte(this.hiddenPrice ? (byte)1 : 0);
        out.writeByte(this.useAndroidM ? (byte)1 : 0);
        out.writeString(this.onLineOrderId);
        out.writeString(this.onLineServerId);

        out.writeByte(this.enableGmPay ? (byte) 1 : 0);
        // String arrays carry their own length, so a null array is written as null and
        // createStringArray returns null on the read side.
        out.writeStringArray(this.consumableSkus);
        out.writeStringArray(this.nonConsumableSkus);
        out.writeStringArray(this.subscribedSkus);

        // These last three fields are also the last ones read in the constructor, and anything
        // appended here must be appended there in the same order.
        out.writeInt(orderPlatformId);
        out.writeString(mmAppCode);
        out.writeByte(this.isGoogleSub ? (byte) 1 : 0);
    }

    /**
     * Sets the same defaults as the field initializers. A new object therefore allows Alipay,
     * WeChat and UnionPay, disables prizes and Google Play, and targets platform 1.
     */
    public PayIntentParams() {
        this.isWxPayV3 = false;
        this.enablePrize = false;
        this.enableAliPay = true;
        this.enableWxPay = true;
        this.enableUnionPay = true;
        this.useCustomerProName = false;
        this.hiddenPrice = false;
        this.useAndroidM = false;
        this.enableGmPay = false;
        this.consumableSkus = null;
        this.nonConsumableSkus = null;
        this.subscribedSkus = null;
        orderPlatformId = 1;
    }

    /**
     * Reached through CREATOR. It must read the fields in exactly the order writeToParcel wrote
     * them, because a Parcel has no field names and a shifted read would put one field's bytes
     * into another field.
     */
    protected PayIntentParams(Parcel in) {
        this.isWxPayV3 = false;
        this.enablePrize = false;
        this.enableAliPay = true;
        this.enableWxPay = true;
        this.enableUnionPay = true;
        this.useCustomerProName = false;
        this.hiddenPrice = false;
        this.useAndroidM = false;
        this.enableGmPay = false;
        this.consumableSkus = null;
        this.nonConsumableSkus = null;
        this.subscribedSkus = null;
        orderPlatformId = 1;

        this.username = in.readString();
        this.userid = in.readString();
        this.channel = in.readString();
        this.productid = in.readString();
        this.serverid = in.readString();
        // The ServiceContent class loader is passed so the Parcel can instantiate that type while
        // unmarshalling.
        this.serviceContent = (MMCPayController.ServiceContent)in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        this.productPrice = in.readFloat();
        this.productOriginPrice = in.readString();
        this.couponTitle = in.readString();
        this.productName = in.readString();
        this.productContent = in.readString();
        this.isWxPayV3 = in.readByte() != 0;
        this.prizeid = in.readString();
        this.prizeRuleId = in.readString();
        this.enablePrize = in.readByte() != 0;
        this.orderId = in.readString();
        this.onLineParamsKey = in.readString();
        this.enableAliPay = in.readByte() != 0;
        this.enableWxPay = in.readByte() != 0;
        this.enableUnionPay = in.readByte() != 0;
        this.useCustomerProName = in.readByte() != 0;
        this.hiddenPrice = in.readByte() != 0;
        this.useAndroidM = in.readByte() != 0;
        this.onLineOrderId = in.readString();
        this.onLineServerId = in.readString();
        this.enableGmPay = in.readByte() != 0;
        this.consumableSkus = in.createStringArray();
        this.nonConsumableSkus = in.createStringArray();
        this.subscribedSkus = in.createStringArray();

        this.orderPlatformId = in.readInt();
        this.mmAppCode = in.readString();
        this.isGoogleSub = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel,
     * including when the Intent extra is read back.
     */
    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel source) {
            return new PayIntentParams(source);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract requires
            // for typed arrays.
            return new PayIntentParams[size];
        }
    };
}
