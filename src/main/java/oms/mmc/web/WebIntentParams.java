/*
 * Carries the settings for opening a web page (address, display switches, payment identifiers and
 * extra values) as a Parcelable, so they can travel inside an Intent or Bundle. The no-argument
 * constructor fills in defaults, and getters and setters read or change single values.
 * writeToParcel and the Parcel constructor turn the object into a flat sequence of values and
 * back. Those two must list fields in the same order with the same types, because a Parcel is read
 * back by position. The referer and checkSsl fields are not written, so after a round trip they
 * come back as the empty string and false.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

public class WebIntentParams implements Parcelable {
    private String url;
    private boolean closeOnFinish;
    private boolean showTitle;
    private String statusCode;
    private String sdkName;
    private String callbackUrl;
    private String imageUrl;
    private String name;
    private long timestamp;
    private String serviceId;
    /**
     * Written with writeStringArray and read with createStringArray, so a null array comes back as
     * null and element order is kept.
     */
    private String[] parameters;
    private boolean forceRefresh;
    private String mode;
    /**
     * Kept as an opaque string: the constructor sets its default and the parcel copies it through
     * unchanged.
     */
    private String featureFlags;

    /**
     * 是否展示 title
     */
    public boolean getShowTitle() {
        return showTitle;
    }

    /**
     * 是否可以后退
     */
    public boolean getAllowBack() {
        return allowBack;
    }

    public void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }

    public boolean getShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    //是否展示分享按钮
    public boolean getShowShareButton() {
        return showShareButton;
    }

    public boolean getHideNavigation() {
        return hideNavigation;
    }
    public void setHideNavigation(boolean hideNavigation) {
        this.hideNavigation = hideNavigation;
    }

    /**
     * 是否强制刷新
     */
    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }


    public int getRequestCode() {
        return requestCode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Written with writeParcelable and read back with the ServiceContent class loader, so a null
     * value survives the round trip as null.
     */
    public MMCPayController.ServiceContent serviceContent;
    public boolean showShareButton;
    private boolean closeable;
    public boolean allowBack;
    public boolean showMenu;
    private boolean hideNavigation;
    private int requestCode;

    public String getName() {
        return name;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Sets the defaults for a fresh instance: share button, menu, back and close are allowed,
     * retries default to 3 and auto reload is on. The Parcel constructor does not call this, so
     * every field it reads replaces these defaults, and it resets referer by hand.
     */
    public WebIntentParams() {
        closeOnFinish = false;
        showTitle = false;
        statusCode = "200";
        sdkName = "MMCSDK";
        closeable = true;
        timestamp = 0;
        requestCode = 0;
        forceRefresh = false;
        hideNavigation = false;
        showShareButton = true;
        allowBack = true;
        showMenu = true;
        fullscreen = false;
        retryCount = 3;
        featureFlags = "0101001";
        referer = "";
        autoReload = true;
    }

    private String sessionId;
    private String notifyUrl;
    public boolean fullscreen;

    public String getSessionId() {
        return sessionId;
    }

    private int sequence;
    private String description;
    private String token;
    private String remark;

    /**
     * 是否可以关闭
     */
    public boolean getCloseable() {
        return closeable;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public boolean getCloseOnFinish() {
        return closeOnFinish;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0: showTitle true writes 1, and the reader maps
     * any non-zero byte back to true. A new field must be appended at the matching position here
     * and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.closeOnFinish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.statusCode);
        dest.writeString(this.sdkName);
        dest.writeString(this.callbackUrl);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.closeable ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.notifyUrl);
        dest.writeLong(this.timestamp);
        dest.writeString(this.description);
        dest.writeInt(this.requestCode);
        dest.writeString(this.serviceId);
        dest.writeStringArray(this.parameters);
        dest.writeString(this.token);
        dest.writeString(this.remark);
        dest.writeInt(this.sequence);
        dest.writeByte(this.forceRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideNavigation ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.serviceContent, flags);
        dest.writeByte(this.showShareButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowBack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMenu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fullscreen ? (byte) 1 : (byte) 0);
        dest.writeString(this.sessionId);
        dest.writeString(this.orderId);
        dest.writeInt(this.retryCount);
        dest.writeString(this.mode);
        dest.writeString(this.featureFlags);
        dest.writeByte(this.autoReload ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. If one read is out of step,
     * every later read is shifted, for example a string read where an int was written.
     */
    protected WebIntentParams(Parcel in) {
        // referer 不参与序列化，保持默认值
        this.referer = "";
        this.closeOnFinish = in.readByte() != 0;
        this.showTitle = in.readByte() != 0;
        this.url = in.readString();
        this.statusCode = in.readString();
        this.sdkName = in.readString();
        this.callbackUrl = in.readString();
        this.imageUrl = in.readString();
        this.closeable = in.readByte() != 0;
        this.name = in.readString();
        this.notifyUrl = in.readString();
        this.timestamp = in.readLong();
        this.description = in.readString();
        this.requestCode = in.readInt();
        this.serviceId = in.readString();
        this.parameters = in.createStringArray();
        this.token = in.readString();
        this.remark = in.readString();
        this.sequence = in.readInt();
        this.forceRefresh = in.readByte() != 0;
        this.hideNavigation = in.readByte() != 0;
        // readParcelable needs a class loader that can find the concrete class by name, which is
        // why the ServiceContent loader is passed.
        this.serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        this.showShareButton = in.readByte() != 0;
        this.allowBack = in.readByte() != 0;
        this.showMenu = in.readByte() != 0;
        this.fullscreen = in.readByte() != 0;
        this.sessionId = in.readString();
        this.orderId=in.readString();
        this.retryCount = in.readInt();
        this.mode = in.readString();
        this.featureFlags = in.readString();
        this.autoReload = in.readByte() != 0;
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances from a
     * Parcel; newArray supplies typed arrays for lists of them.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel source) {
            return new WebIntentParams(source);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };

    /**
     * 默认返回"200"
     */
    public String getStatusCode() {
        return statusCode;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setCloseOnFinish(boolean closeOnFinish) {
        this.closeOnFinish = closeOnFinish;
    }

    public String getReferer() {
        return referer;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFeatureFlags(String featureFlags) {
        this.featureFlags = featureFlags;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrderId(String s) {
        this.orderId = s;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    private int retryCount;

    public String getFeatureFlags() {
        return featureFlags;
    }

    private boolean autoReload;

    /** Whether an SSL error may be passed after a warning (else the load is cancelled). */
    private boolean checkSsl;

    /**
     * Because checkSsl is not parcelled, an instance rebuilt from a Parcel always reports false
     * here.
     */
    public boolean isCheckSsl() {
        return checkSsl;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    private String referer;
}
