/*
 * Loads the compass list and publishes the image URLs of three fixed positions as LiveData for a
 * help screen.
 */
package oms.mmc.fslp.compass.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velviria.fengshui.pass.repository.CompassListManager

import oms.mmc.fast.vm.BaseViewModel

class CompassHelpViewModel : BaseViewModel() {
    val primaryImage = MutableLiveData<String>("") // 第二张
    val secondaryImage = MutableLiveData<String>("") // 第三张
    val tertiaryImage = MutableLiveData<String>("") // 第八张

    fun refreshImages() {
        CompassListManager.getInstance().loadCompassList {
            // `getOrNull` yields null for a short list; for example, six entries fill the first
            // two images but leave `tertiaryImage` null.
            primaryImage.value = it.getOrNull(1)?.img
            secondaryImage.value = it.getOrNull(2)?.img
            tertiaryImage.value = it.getOrNull(7)?.img
        }
    }
}
