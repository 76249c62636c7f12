package oms.mmc.fu.core.pay;

/**
 * Two-outcome result handed out by PayManager.handlePayResult.
 */
public interface IPayCallback {

    /**
     * 支付成功回调
     *
     * @param orderData 支付回调返回的订单数据
     * @param productId 支付回调返回的订单数据中的sku
     */
    void onPaySuccess(String orderData, String productId);

    /**
     * 支付失败回调
     */
    void onPayFailed();
}
