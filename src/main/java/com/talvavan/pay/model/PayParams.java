/*
 * Collects what a pay screen needs to create or pay an order, and launches that screen. The
 * genPayParams factories fill the app and channel, plus either module, record and products or an
 * existing order id. start then puts the whole object in an Intent as a Serializable extra,
 * together with a Google flag, and starts the activity for a result. Because the product list and
 * the callback are transient, products round-trip as JSON in productString and getProducts parses
 * them back lazily.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.http.GsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * What a pay page is asked to sell: app, module, record, products (kept as JSON so the params travel in an Intent), coupon rules and the Google options.
 */
public class PayParams implements Serializable {

    /**
     * Intent extra key under which start stores the whole PayParams; the receiving activity must
     * read it with this same key.
     */
    public static final String KEY_PARAMS = "com_velviria_pay_intent_params";
    /**
     * Boolean extra telling the started activity whether it came through startGooglePay (true) or
     * startPay (false).
     */
    public static final String KEY_GOOGLE = "com_velviria_pay_is_google_pay";
    /**
     * Request code passed to startActivityForResult, so the calling activity sees this value in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 567;
    /**
     * Channel value set by both genPayParams factories; params built by hand must set channel
     * themselves.
     */
    private static final String CHANNEL = "app_android";

    /**
     * Defaults to true, so coupons stay in play unless setUseCoupon(false) is called.
     */
    private boolean useCoupon = true;
    private String orderId;
    private String userId;
    private String sku;
    private String couponId;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private String subject;
    private String description;
    /**
     * Boxed Float, so an unset custom amount stays null and distinct from 0.
     */
    private Float customAmount;
    private String priceProductId;
    /**
     * Serialized JSON of the product list. setProducts writes it and getProducts parses it back,
     * so this string, not the transient list, is what travels in an Intent.
     */
    private String productString;
    private String installationId;
    private String appId;
    private String channel;
    private String module;
    private String entityName;
    /**
     * Set by genPayParams only when the record has no id; otherwise it stays null and recordId is
     * used.
     */
    private RecordModel entityAttributes;
    private String recordId;
    private String extendInfo;
    private String location;
    private String priceType;
    private String lingjiUserId;
    private String couponDistributionId;
    private String adhibitionId;
    /**
     * Starts at 1; only deserialization can change it, since the class offers just a getter.
     */
    private int orderPlatformid = 1;
    /**
     * oldSubSku, oldToken, googleSub and skipVerify have only getters, so they keep their defaults
     * (null or false) unless deserialization fills them.
     */
    private String oldSubSku;
    private String oldToken;
    private boolean googleSub;
    private boolean skipVerify;
    private boolean useNewCouponLogic;
    private boolean showVipIntro;
    private boolean defCountdown;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public String getCouponExtend() {
        return couponExtend;
    }

    public void setCouponExtend(String couponExtend) {
        this.couponExtend = couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public void setCouponExtend2(String couponExtend2) {
        this.couponExtend2 = couponExtend2;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getCustomAmount() {
        return customAmount;
    }

    public void setCustomAmount(Float customAmount) {
        this.customAmount = customAmount;
    }

    public String getPriceProductId() {
        return priceProductId;
    }

    public void setPriceProductId(String priceProductId) {
        this.priceProductId = priceProductId;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public RecordModel getEntityAttributes() {
        return entityAttributes;
    }

    public void setEntityAttributes(RecordModel entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getLocation() {
        return location;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public void setLingjiUserId(String lingjiUserId) {
        this.lingjiUserId = lingjiUserId;
    }

    public String getCouponDistributionId() {
        return couponDistributionId;
    }

    public String getAdhibitionId() {
        return adhibitionId;
    }

    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public String getOldToken() {
        return oldToken;
    }

    public boolean isGoogleSub() {
        return googleSub;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public boolean isUseNewCouponLogic() {
        return useNewCouponLogic;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    public void setShowVipIntro(boolean showVipIntro) {
        this.showVipIntro = showVipIntro;
    }

    public boolean isDefCountdown() {
        return defCountdown;
    }

    /** Kept as JSON in productString; the list itself does not travel in an Intent. */
    private transient List<Products> products;
    /**
     * Transient, so a callback set on the sender is null once the params are read back from an
     * Intent.
     */
    private transient PayInfoCallback payInfoCallback;

    public List<Products> getProducts() {
        // Parses lazily and caches the result. After deserialization products is null, so the
        // first call rebuilds it from productString. Once the list is built, a later
        // setProductString is not reflected here.
        if (products == null && productString != null) {
            // The TypeToken captures List<Products>, so Gson builds Products objects rather than
            // generic maps.
            products = GsonUtils.fromJson(productString, new TypeToken<List<Products>>() {
            }.getType());
        }
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
        // Keeps productString in step with the list; passing null clears both.
        this.productString = products == null ? null : GsonUtils.toJson(products);
    }

    public PayInfoCallback getPayInfoCallback() {
        return payInfoCallback;
    }

    /** Params of a new order: the record is sent by id when it has one, else as entity attributes. */
    public static PayParams genPayParams(Context context, String appId, String module, String entityName, RecordModel record, List<Products> products) {
        PayParams params = new PayParams();
        params.setAppId(appId);
        params.setModule(module);
        params.setEntityName(entityName);
        // Example: a record with id "r1" gives recordId "r1" and null entityAttributes. A record
        // with an empty id is stored whole as entityAttributes. A null record leaves both fields
        // null.
        if (record != null && !TextUtils.isEmpty(record.getId())) {
            params.setRecordId(record.getId());
        } else {
            params.setEntityAttributes(record);
        }
        params.setProducts(products);
        params.setChannel(CHANNEL);
        return params;
    }

    /** Params that pay an order the server already holds. */
    public static PayParams genPayParams(String appId, String onLineOrderId) {
        // Only appId, orderId and channel are set; module, record and products stay null for an
        // order the server already holds.
        PayParams params = new PayParams();
        params.setAppId(appId);
        params.setOrderId(onLineOrderId);
        params.setChannel(CHANNEL);
        return params;
    }

    /**
     * Passes ClassNotFoundException on to the caller when cls is null, so the caller decides how
     * to handle it.
     */
    public static void startPay(Activity activity, PayParams params, Class<?> cls) throws ClassNotFoundException {
        start(activity, params, cls, false);
    }

    public static void startGooglePay(Activity activity, PayParams params, Class<?> cls) {
        // Swallows the ClassNotFoundException from a null cls: nothing starts, and the stack trace
        // is only printed.
        try {
            start(activity, params, cls, true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void start(Activity activity, PayParams params, Class<?> cls, boolean google) throws ClassNotFoundException {
        // Checked before the Intent is built, so a null cls starts nothing.
        if (cls == null) {
            throw new ClassNotFoundException("no pay activity");
        }
        Intent intent = new Intent(activity, cls);
        // params goes in as a Serializable extra, so the transient products list and
        // payInfoCallback are dropped; products is rebuilt from productString on the other side.
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_GOOGLE, google);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** A product of the order: its pay point id and the parameters the service needs. */
    public static class Products implements Serializable {
        private String id;
        /**
         * Gson JsonObject of service parameters; within PayParams it travels as part of the
         * productString JSON, not through Java serialization.
         */
        private JsonObject parameters;

        /**
         * The no-arg constructor leaves id and parameters null, which lets Gson create instances
         * when parsing productString.
         */
        public Products() {
        }

        public Products(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JsonObject getParameters() {
            return parameters;
        }

        public void setParameters(JsonObject parameters) {
            this.parameters = parameters;
        }
    }
}
