/*
 * Forwards a status and an intent to handlePayResult, with the status passed as its request code.
 */
package oms.mmc.web.jscall

import android.content.Intent

private class PayResultIntentHandler(
  private val impl: BaseSimJsCallJavaImpl,
  private val callbackId: String?,
) : (Int, Intent) -> Unit {

  override fun invoke(status: Int, intent: Intent) {
    impl.handlePayResult(status, intent, callbackId)
  }
}
