/*
 * Wraps a RecyclerView row view, built from either a plain View or a ViewBinding, and hands out
 * child views by id through a lookup cache kept per holder. Both constructors fill the same
 * context, root view and cache, and only the binding constructor stores the binding.
 */
package oms.mmc.fast.multitype;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class RViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View convertView;
    private SparseArray<View> views;
    private ViewBinding binding;
    public RViewHolder(View convertView) {
        super(convertView);
        this.context = convertView.getContext();
        this.convertView = convertView;
        this.views = new SparseArray<>();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Null when the holder came from the View constructor.
     */
    public ViewBinding getBinding() {
        return binding;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view, cast to whatever type the caller expects.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public RViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        // 保存绑定对象
        this.binding = binding;
        // 从绑定对象获取根 View
        View rootView = binding.getRoot();
        this.context = rootView.getContext();
        this.convertView = rootView;
        this.views = new SparseArray<>();
    }
}
