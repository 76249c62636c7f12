/*
 * Adapts a login result code to sendLoginStatus, which uses its default callback name.
 */
package oms.mmc.web.jscall

private class LoginStatusHandler(
  private val impl: BaseSimJsCallJavaImpl,
) : (Int) -> Unit {
  override fun invoke(result: Int) {
    impl.sendLoginStatus(result)
  }
}
