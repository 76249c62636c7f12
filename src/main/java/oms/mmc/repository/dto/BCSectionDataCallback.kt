package oms.mmc.repository.dto

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.AdSectionModel

class BCSectionDataCallback: JsonCallback<AdSectionModel>(){

  lateinit var callback: (AdSectionModel?) -> Unit

  /**
   * The superclass handler runs before callback.
   */
  override fun c(response: Response<AdSectionModel>?) {
    super.c(response)
    // callback must be assigned before the request completes, or lateinit throws.
    callback.invoke(response?.a())
  }

  override fun d(response: Response<AdSectionModel>?) {
    callback.invoke(response?.a())
  }

  override fun h(response: Response<AdSectionModel>?) {
    callback.invoke(response?.a())
  }
}
