/*
 * Adds a private item list and diff callback to the shared view model, and resets both on
 * clearing.
 */
package oms.mmc.fast.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.vm.BaseViewModel

open class BaseRvViewModel : BaseViewModel() {

    private val items = MutableLiveData<List<Any>>()

    private val diffCallback = ObservableField<RAdapter.DiffCallback>()

    override fun onCleared() {
        super.onCleared()
        // Empties the list and drops the callback after the parent's cleanup has run.
        items.value = emptyList()
        diffCallback.set(null)
    }

}
