package oms.mmc.povider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oms.mmc.callback.ItemClickListener;
import oms.mmc.callback.PABridgeListener;
import oms.mmc.holder.MMCBaseHolder;

/**
 * Makes and binds the rows of one item type in a MultiTypeAdapter: onCreateHolder makes the holder
 * for the inflated layout, afterBind runs after each bind, views registered with registerClick
 * report taps to onViewClick, and a whole row tap goes to the item click listener set with
 * setItemClickListener. getBridgeListener() is the bridge listener given at creation.
 */
public abstract class MultiProvider<T, VH extends MMCBaseHolder<T>> {

    private final int layoutId;
    private final PABridgeListener bridgeListener;
    private ItemClickListener<T> itemClickListener;

    protected MultiProvider(int layoutId) {
        this(layoutId, null);
    }

    protected MultiProvider(int layoutId, PABridgeListener bridgeListener) {
        this.layoutId = layoutId;
        this.bridgeListener = bridgeListener;
    }

    protected abstract VH onCreateHolder(View itemView);

    /** The row view; the layout given at creation, or an empty frame without one. */
    protected View createItemView(ViewGroup parent) {
        return layoutId == 0 ? new FrameLayout(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public PABridgeListener getBridgeListener() {
        return bridgeListener;
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Called when a view registered with registerClick is tapped. */
    public void onViewClick(View v, VH holder) {
    }

    protected void registerClick(View view, final VH holder) {
        view.setOnClickListener(v -> onViewClick(v, holder));
    }

    protected void afterBind(VH holder, T item, int position) {
    }

    public VH createHolder(ViewGroup parent) {
        return onCreateHolder(createItemView(parent));
    }

    public void bindHolder(VH holder, final T item, final int position) {
        holder.bind(item);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, item, position));
        }
        afterBind(holder, item, position);
    }
}
