/*
 * Funnels error, network success and cache success alike into one lambda, passing it the possibly
 * null BCModel body.
 */
package oms.mmc.repository.dto

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.BCModel

class BCDataCallback: JsonCallback<BCModel>(){

  /**
   * Must be set before any response arrives, because invoking an unset lateinit throws.
   */
  lateinit var callback: (BCModel?) -> Unit

  override fun onError(response: Response<BCModel>?) {
    super.onError(response)
    callback.invoke(response?.body())
  }

  override fun onSuccess(response: Response<BCModel>?) {
    callback.invoke(response?.body())
  }

  override fun onCacheSuccess(response: Response<BCModel>?) {
    callback.invoke(response?.body())
  }
}
