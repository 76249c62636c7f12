/*
 * Groups a view model, an optional list adapter and item decoration, and a sparse array of extra
 * values keyed by integer.
 */
package oms.mmc.fast.databinding

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

class DataBindingConfig constructor(
    val viewModel: ViewModel,
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null,
    val itemDecoration: RecyclerView.ItemDecoration? = null
) {

    val bindingValues: SparseArray<Any> = SparseArray()

}
