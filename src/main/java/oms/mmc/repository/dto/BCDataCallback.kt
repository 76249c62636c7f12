package oms.mmc.repository.dto

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.BCModel

class BCDataCallback: JsonCallback<BCModel>(){

  lateinit var callback: (BCModel?) -> Unit

  /**
   * callback must be set before any response arrives; lateinit throws if it is not.
   */
  override fun c(response: Response<BCModel>?) {
    super.c(response)
    // Calls callback after the superclass handler has run.
    callback.invoke(response?.a())
  }

  override fun d(response: Response<BCModel>?) {
    callback.invoke(response?.a())
  }

  override fun h(response: Response<BCModel>?) {
    callback.invoke(response?.a())
  }
}
