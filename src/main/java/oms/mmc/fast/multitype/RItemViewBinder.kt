/*
 * Inflates a plain layout for each new row without attaching it to the parent, gives subclasses
 * one hook on the view and wraps it in a holder; binding items is left to subclasses.
 */
package oms.mmc.fast.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate

abstract class RItemViewBinder<T> : ItemViewDelegate<T, RViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder {
        val v = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)!!
        onViewCreated(v)
        return RViewHolder(v)
    }

    protected abstract fun getLayoutId(): Int

    protected open fun onViewCreated(view: View) {}

}
