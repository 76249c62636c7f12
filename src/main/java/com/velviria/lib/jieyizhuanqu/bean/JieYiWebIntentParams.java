/*
 * Parcelable bundle of web-page and payment settings, filled by JieYiUiUtils.createWebParamsFull
 * from the configured call model. The builder overrides only some fields, so the initial values
 * below decide the rest. writeToParcel and the Parcel constructor handle the same 28 fields in the
 * same order; a mismatch would shift every later value. The four enable pay flags and
 * serviceContent are public and can be written directly, the rest go through setters.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import oms.mmc.pay.MMCPayController;

public class JieYiWebIntentParams implements Parcelable
{
    /**
     * Stays false unless set; createWebParamsFull writes it only outside debug mode, and then
     * writes false.
     */
    private boolean gm = false;
    private String url;
    /**
     * Defaults to 200, the same value createWebParamsFull sets outside debug mode.
     */
    private String onlinePayVersion = "200";
    /**
     * Default app spell, replaced by jyzq_ plus the app key when built by createWebParamsFull.
     */
    private String appSpell = "MMCSDK";
    private String title;  // 标题
    private String productId;    // 产品编号
    private boolean wxV3 = true;
    private String appName;
    private String userName;    // 名字
    /**
     * Numeric birthday parcelled as a long; birthdayStr is a separate string field.
     */
    private long birthday = 0;// 生日
    private String email;
    private int gender = 0;    // 性别
    private String onlinePayPoint;
    /**
     * Parcelled with writeStringArray and rebuilt with createStringArray, which also carry a null
     * array through as null.
     */
    private String[] serverIdsForOnline;
    private String channel;    // 渠道
    private String orderIdKey;
    private int onlineType;
    private boolean useAndroidM = false;    // 是否开启Android.M支付  默认false
    private boolean hiddenPrice = false;    // 是否隐藏价格  默认false
    /**
     * Parcelled with writeParcelable and read back with ServiceContent's class loader; a null
     * value comes back as null.
     */
    public MMCPayController.ServiceContent serviceContent;    // 支付内容
    public boolean enableAliPay = true;   // 开启阿里支付。
    public boolean enableWxPay = true;    // 开启微信支付。
    public boolean enableUnionPay = true;    // 开启银联支付。
    public boolean enableGmPay = false;    // 开启谷歌支付。

    private String nwVersion;
    private String birthdayStr; // 生日
    private int isNoHour = 0;

    /**
     * Defaults to true, but createWebParamsFull always overwrites it with its argument, and
     * createWebParams passes false.
     */
    private boolean exactHour = true;

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<JieYiWebIntentParams> CREATOR = new Creator<JieYiWebIntentParams>() {
        @Override
        public JieYiWebIntentParams createFromParcel(Parcel in) {
            return new JieYiWebIntentParams(in);
        }

        @Override
        public JieYiWebIntentParams[] newArray(int size) {
            return new JieYiWebIntentParams[size];
        }
    };

    public JieYiWebIntentParams() {
    }

    public void setGm(boolean isgm) {
        this.gm = isgm;
    }

    public void setExactHour(boolean exactHour) {
        this.exactHour = exactHour;
    }

    /**
     * 设置支付的版本，默认200
     */
    public void setOnlinePayVersion(String onlinePayVersion) {
        this.onlinePayVersion = onlinePayVersion;
    }

    /**
     * 支付产品Id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseAndroidM(boolean useAndroidM) {
        this.useAndroidM = useAndroidM;
    }

    public void setWxV3(boolean wxV3) {
        this.wxV3 = wxV3;
    }

    public String getAppSpell() {
        return appSpell;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public String getNwVersion() {
        return nwVersion;
    }

    public String getOnlinePayVersion() {
        return onlinePayVersion;
    }

    public String getProductId() {
        return productId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExactHour() {
        return exactHour;
    }

    public boolean isGm() {
        return gm;
    }

    public void setAppSpell(String appSpell) {
        this.appSpell = appSpell;
    }

    /**
     * 渠道Id
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Lists every field except exactHour.
        return "JieYiWebIntentParams{" +
                "isgm=" + gm +
                ", mUrl='" + url + '\'' +
                ", mOnlinePayVersion='" + onlinePayVersion + '\'' +
                ", mAppSpell='" + appSpell + '\'' +
                ", mTitle='" + title + '\'' +
                ", mProductId='" + productId + '\'' +
                ", isWxV3=" + wxV3 +
                ", mAppName='" + appName + '\'' +
                ", mUserName='" + userName + '\'' +
                ", mBirthday=" + birthday +
                ", mEmail='" + email + '\'' +
                ", mGender=" + gender +
                ", mOnlinePayPoint='" + onlinePayPoint + '\'' +
                ", mServerIdsForOnline=" + Arrays.toString(serverIdsForOnline) +
                ", mChannel='" + channel + '\'' +
                ", mOrderIdKey='" + orderIdKey + '\'' +
                ", mOnlineType=" + onlineType +
                ", useAndroidM=" + useAndroidM +
                ", hiddenPrice=" + hiddenPrice +
                ", serviceContent=" + serviceContent +
                ", enableAliPay=" + enableAliPay +
                ", enabWxPay=" + enableWxPay +
                ", enabUnionPay=" + enableUnionPay +
                ", enabGmPay=" + enableGmPay +
                ", nwVersion='" + nwVersion + '\'' +
                ", mBirthdayStr='" + birthdayStr + '\'' +
                ", isNoHour=" + isNoHour +
                '}';
    }

    public void setEnableUnionPay(boolean enableUnionPay) {
        this.enableUnionPay = enableUnionPay;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean takes one byte, 1 or 0; the constructor reads any non-zero byte as true.
        parcel.writeByte(gm ? (byte) 1 : 0);
        parcel.writeString(url);
        parcel.writeString(onlinePayVersion);
        parcel.writeString(appSpell);
        parcel.writeString(title);
        parcel.writeString(productId);
        parcel.writeByte(wxV3 ? (byte) 1 : 0);
        parcel.writeString(appName);
        parcel.writeString(userName);
        parcel.writeLong(birthday);
        parcel.writeString(email);
        parcel.writeInt(gender);
        parcel.writeString(onlinePayPoint);
        parcel.writeStringArray(serverIdsForOnline);
        parcel.writeString(channel);
        parcel.writeString(orderIdKey);
        parcel.writeInt(onlineType);
        parcel.writeByte(useAndroidM ? (byte) 1 : 0);
        parcel.writeByte(hiddenPrice ? (byte) 1 : 0);
        // The flags argument is passed on to serviceContent's own writeToParcel.
        parcel.writeParcelable(serviceContent, i);
        parcel.writeByte(enableAliPay ? (byte) 1 : 0);
        parcel.writeByte(enableWxPay ? (byte) 1 : 0);
        parcel.writeByte(enableUnionPay ? (byte) 1 : 0);
        parcel.writeByte(enableGmPay ? (byte) 1 : 0);
        // exactHour sits between enableGmPay and nwVersion; the constructor reads it at the same
        // position.
        parcel.writeByte(exactHour ? (byte) 1 : 0);
        parcel.writeString(nwVersion);
        parcel.writeString(birthdayStr);
        parcel.writeInt(isNoHour);
    }

    public void setEnableWxPay(boolean enableWxPay) {
        this.enableWxPay = enableWxPay;
    }

    public void setEnableAliPay(boolean enableAliPay) {
        this.enableAliPay = enableAliPay;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, replacing every field
     * default.
     */
    protected JieYiWebIntentParams(Parcel parcel) {
        super();
        gm = parcel.readByte() != 0;
        url = parcel.readString();
        onlinePayVersion = parcel.readString();
        appSpell = parcel.readString();
        title = parcel.readString();
        productId = parcel.readString();
        wxV3 = parcel.readByte() != 0;
        appName = parcel.readString();
        userName = parcel.readString();
        birthday = parcel.readLong();
        email = parcel.readString();
        gender = parcel.readInt();
        onlinePayPoint = parcel.readString();
        serverIdsForOnline = parcel.createStringArray();
        channel = parcel.readString();
        orderIdKey = parcel.readString();
        onlineType = parcel.readInt();
        useAndroidM = parcel.readByte() != 0;
        hiddenPrice = parcel.readByte() != 0;
        // Passing ServiceContent's class loader lets the Parcel locate that class, which the
        // framework's default loader may not see.
        serviceContent = (MMCPayController.ServiceContent) parcel.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        enableAliPay = parcel.readByte() != 0;
        enableWxPay = parcel.readByte() != 0;
        enableUnionPay = parcel.readByte() != 0;
        enableGmPay = parcel.readByte() != 0;
        exactHour = parcel.readByte() != 0;
        nwVersion = parcel.readString();
        birthdayStr = parcel.readString();
        isNoHour = parcel.readInt();
    }
}
