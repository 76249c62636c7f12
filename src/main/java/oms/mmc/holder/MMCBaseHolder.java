/*
 * Generic RecyclerView holder that stores the bound item in data before calling the subclass
 * onBind. Because bind is final, data always holds the last item passed to it.
 */
package oms.mmc.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MMCBaseHolder<T> extends RecyclerView.ViewHolder {
    protected T data;

    public MMCBaseHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public final void bind(T data) {
        this.data = data;
        onBind(data);
    }

    public abstract void onBind(T t);
}
