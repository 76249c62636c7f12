/*
 * Builds list rows from data binding layouts: onCreateViewHolder inflates the subclass's layout,
 * lets onBindingCreated set it up once, and wraps it in a holder; onBindViewHolder passes the
 * holder's binding to bind, then flushes pending bindings.
 */
package oms.mmc.fast.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.drakeet.multitype.ItemViewDelegate

abstract class RDItemViewBinder<T, B : ViewDataBinding> : ItemViewDelegate<T, RViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RViewHolder, item: T) {
        val binding = holder.binding as B?
        bind(binding, item, holder)
        // Applies the new values at once rather than on the next frame; skipped when the binding
        // is null.
        binding?.executePendingBindings()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(context), getLayoutId(), parent, false)
        onBindingCreated(binding)
        return RViewHolder(binding)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun bind(binding: B?, item: T, holder: RViewHolder)

    protected open fun onBindingCreated(binding: B) {}
}
