/*
 * Forwards a payment status and an optional order id to sendPayResultWithOrderId under a fixed
 * callback id.
 */
package oms.mmc.web.jscall

private class PayResultOrderIdHandler(
  private val impl: BaseSimJsCallJavaImpl,
  private val callbackId: String?,
) : (Int, String?) -> Unit {

  override fun invoke(status: Int, orderId: String?) {
    impl.sendPayResultWithOrderId(status, orderId, callbackId)
  }
}
