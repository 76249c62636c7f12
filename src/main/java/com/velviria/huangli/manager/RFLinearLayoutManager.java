/*
 * LinearLayoutManager that remembers the Recycler handed to its latest measure pass. Otherwise it
 * behaves like the base class, and its constructors pass straight through.
 */
package com.velviria.huangli.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RFLinearLayoutManager extends LinearLayoutManager {
    public RFLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Null until the first onMeasure call and replaced on every later pass.
     */
    private RecyclerView.Recycler recycler;

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // The base measure runs first, and only then is the recycler reference stored.
        this.recycler = recycler;
    }

    public RFLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RFLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }



}
