/*
 * RecyclerView subclass that adds no behaviour; both constructors pass the context, attributes and
 * default style straight to RecyclerView so it can be inflated from layouts.
 */
package oms.mmc.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MMCBaseRecyclerView extends RecyclerView {
    public MMCBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MMCBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
