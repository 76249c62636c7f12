/*
 * Drives a payment page as a lifecycle observer. On create it asks the subclass for PayParams,
 * then loads either an existing order (when an order id is given) or a pay point. From that it
 * loads the pay channels and, when enabled, coupons. Each response goes to the optional
 * PayDataCallback, while PayUiCallback receives the loading and failure hooks. Payment outcomes
 * arrive through the InnerPayCallback methods; without an order id, the result is confirmed by
 * polling the server order. The loaded order, point, channels and coupon are kept in fields that
 * the amount getters, the channel filter and the tracking code all read.
 */
package com.talvavan.pay;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.MMCHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 基于 Lifecycle，绑定页面生命周期
 */
public abstract class TalvavanPayHandler implements DefaultLifecycleObserver, InnerPayCallback {
    /**
     * Online-config key whose JSON value holds isOpen and price, read in filterPayChannels.
     */
    private static final String MMC_PAY_WEIXIN_SETTING = "mmc_pay_weixin_setting";
    protected PayPointModel payPoint;
    private PayOrderModel payOrder;
    private PayParams payParams;
    private FragmentActivity activity;
    private PayHelper payHelper;
    /**
     * Params for a second, recommended pay point. When non-null, requestPayPoint loads it
     * alongside the main point.
     */
    private PayParams extraPayParams;
    /**
     * When true, the next onResume polls the order once and then clears the flag.
     */
    public boolean needRefreshOnResume;
    protected List<PayChannelModel> payChannels;
    protected List<CouponModel> coupons;
    /**
     * Set by onCouponsLoaded when a coupon lowers the price. The tracking code and the coupon-used
     * event read it.
     */
    protected CouponModel selectedCoupon;
    /**
     * Read by the tracking code; success events report its mark as the pay way.
     */
    protected PayChannelModel selectedChannel;
    /**
     * Handed to pollOrder for its retries.
     */
    private Handler retryHandler;

    private PayDataCallback dataCallback;
    private PayUiCallback uiCallback;

    @Override
    public void onCreate(@NonNull @NotNull LifecycleOwner owner) {
        // Params must exist before the mode check, because isOrderMode reads them.
        initPayParams();
        if (isOrderMode()) {
            requestOrder();
        } else {
            requestPayPoint();
        }
    }

    @Override
    public void onResume(@NonNull @NotNull LifecycleOwner owner) {
        if (needRefreshOnResume) {
            queryOrder();
            needRefreshOnResume = false;
        }
    }

    @Override
    public void onDestroy(@NonNull @NotNull LifecycleOwner owner) {
        // Cancels every request tagged "TalvavanPayHandler", so callbacks do not arrive after the
        // page is gone.
        MMCHttp.getInstance().cancelTag("TalvavanPayHandler");
    }

    /**
     * 创建PayParams
     *
     * @param payParams 新创建的 PayParams
     * @return 一定不要为空
     */
    public abstract PayParams createPayParams(PayParams payParams);

    /**
     * 开启优惠券功能
     * 开启条件：当 PayParams 中存在 userId 和 couponAppId 时开启，且 useCoupon 为 true 时生效
     */
    public boolean isCouponEnabled() {
        return payParams != null && payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
    }

    /**
     * 是否使用的是订单模式付款
     * 若传入订单，则为订单模式；否则为点位模式
     */
    public boolean isOrderMode() {
        return payParams != null && !TextUtils.isEmpty(payParams.getOrderId());
    }


    private void initPayParams() {
        payParams = new PayParams();
        // The subclass receives a fresh PayParams and may return it or another instance. A null
        // return throws and aborts onCreate before any request is sent.
        payParams = createPayParams(payParams);
        if (payParams == null) {
            throw new NullPointerException("PayParams 不能为空");
        }
        payHelper = new PayHelper();
    }

    /**
     * 是否使用自定义金额，0.01 仅在调试模式下生效
     */
    public boolean hasCustomAmount() {
        // A custom amount of exactly 0.01 counts only when L.debug is set. For example, 9.9 always
        // counts, but 0.01 with L.debug false does not.
        return payParams.getCustomAmount() != null && (payParams.getCustomAmount() != 0.01f || L.debug);
    }

    @Override
    public void onPaySuccess() {
        // Without an order id in the params (pay point mode), the SDK result alone does not decide
        // the outcome. The server order is polled, and onOrderLoaded reports success or failure.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            queryOrder();
        } else {
            trackPayResult(true);
            notifyPaySuccess();
        }
    }


    @Override
    public void onPayFail() {
        // As with success, pay point mode rechecks the order instead of reporting the failure
        // directly.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            queryOrder();
        } else {
            trackPayResult(false);
            notifyPayFailed();
        }
    }

    @Override
    public void onPayCancel() {
        // Cancellation is reported at once in either mode, with no polling.
        trackPayResult(false);
        notifyPayCancelled();
    }

    private void requestOrder() {
        PayRequest.getOrder(activity, "TalvavanPayHandler", payParams.getOrderId(), payParams.getUserId(), data -> onOrderFetched(data));
    }

    private void onOrderFetched(PayOrderModel data) {
        if (data != null) {
            this.payOrder = data;
            if (dataCallback != null) {
                dataCallback.onOrderDataLoaded(data);
            }
            // Channels and coupons are requested only after the order arrives, because channel
            // filtering and coupon pricing read its amounts.
            requestPayChannels();
            if (isCouponEnabled()) {
                requestCoupons();
            }
        } else {
            if (dataCallback != null) {
                dataCallback.onError("获取订单信息失败");
            }
        }
    }

    /**
     * 获取付费点信息，以及推荐商品的付费点信息
     */
    public void requestPayPoint() {
        // The main and recommended points are requested together and answer independently. Only
        // the main point leads on to channels and coupons.
        PayRequest.getPayPoint(activity, "TalvavanPayHandler", payParams, data -> onPointFetched(data));
        if (extraPayParams != null) {
            PayRequest.getPayPoint(activity, "TalvavanPayHandler", extraPayParams, data -> onRecommendPointFetched(data));
        }
    }

    private void onPointFetched(PayPointModel data) {
        if (data != null) {
            this.payPoint = data;
            if (dataCallback != null) {
                dataCallback.onPointLoaded(data);
            }
            requestPayChannels();
            if (isCouponEnabled()) {
                requestCoupons();
            }
        } else {
            if (dataCallback != null) {
                dataCallback.onError("获取付费点信息失败");
            }
        }
    }


    private void onRecommendPointFetched(PayPointModel data) {
        if (data != null) {
            if (dataCallback != null) {
                dataCallback.onRecommendPointLoaded(data);
            }

        } else {
            if (dataCallback != null) {
                dataCallback.onError("获取推荐商品付费点信息失败");
            }
        }
    }


    /**
     * 获取支付渠道列表
     */
    private void requestPayChannels() {
        PayRequest.getPayChannels(activity, "TalvavanPayHandler", payParams.getAppId(), data -> onChannelsFetched(data));
    }

    private void onChannelsFetched(ResultModel<PayChannelModel> data) {
        // A null result or an empty list is reported as an error and leaves payChannels unchanged.
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            if (dataCallback != null) {
                dataCallback.onError("获取支付方式列表失败");
            }
            return;
        }
        // payChannels is stored and filtered only when a data callback is present.
        if (dataCallback != null) {
            this.payChannels = data.getList();
            filterPayChannels();
            dataCallback.onChannelsLoaded(payChannels);
        }
    }

    /**
     * 过滤渠道
     */
    private void filterPayChannels() {
        boolean containWx = true;
        try {
            // The WeChat app channel needs the WeChat SDK class to be loadable; any failure of
            // this lookup marks the SDK as absent.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
        } catch (Exception e) {
            containWx = false;
        }
        boolean installedWx = PayHelper.isWeChatInstalled(activity);
        ListIterator<PayChannelModel> iterator = payChannels.listIterator();
        String wechatSetting = OnlineData.getInstance().getString(MMC_PAY_WEIXIN_SETTING, "");
        boolean isOpen = true;
        int priceBit = 3000;
        // The defaults are on and 3000. A setting without isOpen or price falls back to false or 0
        // through optBoolean and optInt. A parse failure keeps the defaults.
        if (!TextUtils.isEmpty(wechatSetting)) {
            try {
                JSONObject jsonObject = new JSONObject(wechatSetting);
                isOpen = jsonObject.optBoolean("isOpen");
                priceBit = jsonObject.optInt("price");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        while (iterator.hasNext()) {
            PayChannelModel channel = iterator.next();
            if ("wechat_app".equals(channel.getMark())) {
                // The app channel needs both the SDK and an installed WeChat; the H5 channel needs
                // only WeChat installed.
                if (!containWx || !installedWx) {
                    iterator.remove();
                    continue;
                }
            } else if ("wechat_h5".equals(channel.getMark())) {
                if (!installedWx) {
                    iterator.remove();
                    continue;
                }
            }
            // Above the price cap, both WeChat channels are dropped. For example, isOpen true,
            // price 500 and an original amount of 600 remove them.
            if (isOpen && getOriginalPayAmount() > priceBit) {
                if ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark())) {
                    iterator.remove();
                }
            }
        }
    }


    private void requestCoupons() {
        String userId = payParams.getUserId();
        // A non-empty lingji user id takes precedence over userId for the coupon lookup.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        // useNewCouponLogic picks the app coupon endpoint. The other call also passes adhibitionId
        // and an empty trailing argument.
        if (payParams.isUseNewCouponLogic()) {
            PayRequest.getCouponsForApp(activity, "TalvavanPayHandler", userId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), payParams.getCouponDistributionId(), data -> onCouponsLoaded(data));
        } else {
            PayRequest.getCoupons(activity, "TalvavanPayHandler", userId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), payParams.getCouponDistributionId(), payParams.getAdhibitionId(), "", data -> onCouponsLoaded(data));
        }
    }

    private void onCouponsLoaded(List<CouponModel> data) {
        // No coupons is reported as an empty list, a null coupon and an amount of 0.
        if (data == null || data.isEmpty()) {
            if (dataCallback != null) {
                dataCallback.onCouponsCalculated(new ArrayList<>(), null, 0);
            }
        } else {
            this.coupons = data;
            // Both start from the current pay amount, not from getOriginalPayAmount, and a custom
            // amount replaces both.
            float originalAmount = getPayAmount();
            float curAmount = getPayAmount();
            if (hasCustomAmount()) {
                curAmount = payParams.getCustomAmount();
                originalAmount = payParams.getCustomAmount();
            }
            // Index of the coupon with the lowest resulting price; -1 means no coupon beat the
            // starting price.
            int coupon = -1;
            for (int i = 0; i < data.size(); i++) {
                CouponModel couponModel = data.get(i);
                //价格都小于满减券，跳过
                if (couponModel.getScope().getAmount() > originalAmount) {
                    continue;
                }
                float amount;
                String type = couponModel.getType();
                // For random and save coupons, the larger of the two results wins, so the smaller
                // of save and maxSave is taken off. For example, 100 with save 20 and maxSave 15
                // gives 85.
                if ("random".equals(type)) {
                    // 随机立减券
                    amount = Math.max(originalAmount - couponModel.getSave(), originalAmount - couponModel.getMaxSave());
                } else if ("discount".equals(type)) {
                    // 折扣券
                    float discount;
                    if (couponModel.getDiscount() == 0) {
                        discount = 0;
                    } else {
                        // The discount is a percentage, so 80 becomes 0.8.
                        discount = couponModel.getDiscount() / 100f;
                    }
                    if (discount == 0) {
                        amount = 0;
                    } else {
                        // The discounted price cannot fall below the price minus maxSave. For
                        // example, 80% of 100 with maxSave 15 gives 85. A zero discount gives 0.
                        amount = Math.max(discount * originalAmount, originalAmount - couponModel.getMaxSave());
                    }
                    // A positive result under 0.01 is raised to 0.01.
                    if (amount > 0 && amount < 0.01f) {
                        amount = 0.01f;
                    }
                } else if ("save".equals(type)) {
                    // 满减券
                    amount = Math.max(originalAmount - couponModel.getSave(), originalAmount - couponModel.getMaxSave());
                } else {
                    // Unknown types keep the starting price and so are never chosen.
                    amount = originalAmount;
                }
                // The strict comparison keeps the earlier coupon on a tie.
                if (amount < curAmount) {
                    curAmount = amount;
                    coupon = i;
                }
            }
            // When no coupon is chosen, selectedCoupon keeps its previous value and an empty
            // result is reported, although coupons still holds the full list.
            if (coupon != -1) {
                selectedCoupon = data.get(coupon);
                if (dataCallback != null) {
                    dataCallback.onCouponsCalculated(data, selectedCoupon, curAmount);
                }
            } else {
                if (dataCallback != null) {
                    dataCallback.onCouponsCalculated(new ArrayList<>(), null, 0);
                }
            }
        }
    }

    /**
     * 获取原始金额
     */
    public float getOriginalPayAmount() {
        // Both amount getters return 0 until the order or point has loaded.
        if (isOrderMode()) {
            return payOrder != null ? payOrder.getOriginalAmount() : 0;
        } else {
            return payPoint != null ? payPoint.getOriginAmount() : 0;
        }
    }

    /**
     * 获取订单的支付金额
     */
    public float getPayAmount() {
        if (isOrderMode()) {
            return payOrder != null ? payOrder.getAmount() : 0;
        } else {
            return payPoint != null ? payPoint.getAmount() : 0;
        }
    }

    public void queryOrder() {
        showLoading();
        String userId = "";
        if (payParams != null) {
            userId = payParams.getUserId();
        }
        // Reads the order id straight from payOrder, so an order must already be loaded.
        PayRequest.pollOrder(activity, "TalvavanPayHandler", retryHandler, payOrder.getOrderId(), userId, 0, data -> onOrderLoaded(data));
    }

    private void onOrderLoaded(PayOrderModel data) {
        hideLoading();
        // A null poll result replaces the stored order, is passed on as null, and is reported as a
        // failure.
        payOrder = data;
        if (dataCallback != null) {
            dataCallback.onOrderDataLoaded(payOrder);
        }
        if (payOrder != null && payOrder.isPay()) {
            trackPayResult(true);
            notifyPaySuccess();
            if (selectedCoupon != null) {
                // The coupon value is the original amount minus the paid amount. For example, 100
                // and 85 give 15.0 as text.
                String couponValue = String.valueOf(getOriginalPayAmount() - payOrder.getAmount());
                DataCollectHelper.trackCouponEmploy(activity, selectedCoupon, couponValue);

            }
        } else {
            trackPayResult(false);
            notifyPayFailed();
        }
    }

    private void trackPayResult(boolean success) {
        // The pay-way event needs both a success and a selected channel. The detailed event needs
        // both an order and a channel, and it always sends an empty coupon amount.
        if (success && selectedChannel != null) {
            Umeng.trackEventWithLabel(activity, "V3_Pay_Way", selectedChannel.getMark());
        }
        if (payOrder != null && selectedChannel != null) {
            DataCollectHelper.trackPayResult(payOrder.getOrderId(), payOrder.getSubject(), String.valueOf(payOrder.getAmount()), selectedChannel.getMark(), success, payOrder.getPayModule().getTitle(), selectedCoupon, "");
        }
    }


    private void notifyPaySuccess() {
        // Success goes only to the data callback, while failure and cancellation also reach the UI
        // callback.
        if (dataCallback != null) {
            dataCallback.onPaySuccessOrder(payOrder);
        }
    }

    private void notifyPayFailed() {
        if (dataCallback != null) {
            dataCallback.onPayFailedOrder(payOrder);
        }
        if (uiCallback != null) {
            uiCallback.onPayFailedUi();
        }
    }

    private void notifyPayCancelled() {
        if (dataCallback != null) {
            dataCallback.onPayCancelledOrder(payOrder);
        }
        if (uiCallback != null) {
            uiCallback.onPayCancelledUi();
        }
    }


    private void showLoading() {
        if (uiCallback != null) {
            uiCallback.showLoading();
        }
    }


    private void hideLoading() {
        if (uiCallback != null) {
            uiCallback.hideLoading();
        }
    }


    /**
     * 页面展示钩子
     */
    public interface PayUiCallback {
        void showLoading();

        void hideLoading();

        void onPayFailedUi();

        void onPayCancelledUi();
    }


    /**
     * 数据获取钩子
     */
    public interface PayDataCallback {

        void onOrderDataLoaded(PayOrderModel data);

        void onPointLoaded(PayPointModel data);

        /**
         * 推荐商品加载
         */
        void onRecommendPointLoaded(PayPointModel data);

        void onChannelsLoaded(List<PayChannelModel> channels);

        /**
         * Called with an empty list, null and 0 when no coupon applies.
         */
        void onCouponsCalculated(List<CouponModel> coupons, CouponModel selectedCoupon, float amount);

        /**
         * Receives a fixed message for each load step that fails.
         */
        void onError(String message);

        void onPaySuccessOrder(PayOrderModel payModel);

        void onPayFailedOrder(PayOrderModel payModel);

        void onPayCancelledOrder(PayOrderModel payModel);
    }

}
