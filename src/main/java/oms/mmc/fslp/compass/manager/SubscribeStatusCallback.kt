/*
 * Parses the subscription response into SubscribeResultBean and passes its expired_at, multiplied
 * by 1000, to a callback the caller assigns.
 */
package oms.mmc.fslp.compass.manager

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response

import oms.mmc.fslp.compass.entiy.SubscribeResultBean

class SubscribeStatusCallback : JsonCallback<SubscribeResultBean>() {

    /**
     * Must be assigned before any response arrives, since reading an unset lateinit property
     * throws.
     */
    lateinit var callback: (expire_at: Long) -> Unit

    override fun onCacheSuccess(response: Response<SubscribeResultBean>?) {
        super.onCacheSuccess(response)

        // Sends cached responses through the same path as network responses.
        onSuccess(response)
    }

    override fun onError(response: Response<SubscribeResultBean>?) {
        super.onError(response)
    }

    override fun onSuccess(response: Response<SubscribeResultBean>?) {
        // For example, an expired_at of 5 becomes 5000; a missing body or data gives null and the
        // callback is skipped.
        val expire_at = response?.body()?.data?.expired_at?.times(1000)
        if (expire_at != null) {
            callback.invoke(expire_at)
        }
    }
}
