/*
 * Pay listener extended with onPayResult, which GMPayHelper calls once per purchase with status 0.
 */
package oms.mmc.pay.gmpay;

import oms.mmc.pay.OnPayLinstener;

public interface OnGmpayListener extends OnPayLinstener {
    void onPayResult(String talvavanOrderId, int serviceStatus, String purchaseId, String purchaseToken);
}
