/*
 * Routes error, network success and cache success into the single callback lambda with the
 * possibly null AdSectionModel body.
 */
package oms.mmc.repository.dto

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.AdSectionModel

class BCSectionDataCallback: JsonCallback<AdSectionModel>(){

  /**
   * Assign before executing the request, because an unset lateinit throws on invoke.
   */
  lateinit var callback: (AdSectionModel?) -> Unit

  override fun onError(response: Response<AdSectionModel>?) {
    super.onError(response)
    callback.invoke(response?.body())
  }

  override fun onSuccess(response: Response<AdSectionModel>?) {
    callback.invoke(response?.body())
  }

  override fun onCacheSuccess(response: Response<AdSectionModel>?) {
    callback.invoke(response?.body())
  }
}
