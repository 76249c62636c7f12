/*
 * Same create-then-bind flow for view binding: createBinding makes the binding, onBindingCreated
 * sets it up once per holder, and onBindViewHolder casts the holder's binding back to V before
 * calling bind.
 */
package oms.mmc.fast.multitype

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewDelegate

abstract class RVItemViewBinder<T, V : ViewBinding> : ItemViewDelegate<T, RViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RViewHolder, item: T) {
        // The cast assumes the holder came from this binder's createBinding.
        bind(holder.binding as V, item, holder)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder {
        val binding = createBinding(context, parent)
        onBindingCreated(binding)
        return RViewHolder(binding)
    }

    protected abstract fun createBinding(context: Context, parent: ViewGroup): V

    protected abstract fun bind(binding: V?, item: T, holder: RViewHolder)

    protected open fun onBindingCreated(binding: V) {}
}
