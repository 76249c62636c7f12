/*
 * Extends RecyclerView so that vertical drags reorder the items of an EditAdapter. The constructor
 * attaches an ItemTouchHelper whose callback reports moves back to this view. onItemMove swaps the
 * adapter's list entries and notifies the move. setAdapter registers this view as the adapter's
 * sort listener. During a touch move, an adapter in edit mode gets its current EditLayout's action
 * view opened.
 */
package com.velviria.fengshui.pass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.pass.adapter.EditAdapter;

import java.util.Collections;

/**
 * <p>
 * 1. support recyclerview drag and drop（拖动） to sort (adapter notifyItemMoved call)
 * 2. open the current edit layout's action view while moving in edit mode
 */

public class EditRecyclerView extends RecyclerView implements EditLayout.OnItemSortListener {

    /**
     * Both fields are refreshed from the adapter on every move event; if the adapter is not an
     * EditAdapter they keep their previous values.
     */
    private EditLayout openLayout;

    private boolean editable;

    private ItemTouchHelper touchHelper;

    public EditRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The item animator animates the notifyItemMoved calls issued while dragging.
        setItemAnimator(new DefaultItemAnimator());
        touchHelper = new ItemTouchHelper(new EditTouchHelperCallback(this));
        touchHelper.attachToRecyclerView(this);
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // Assumes the adapter is an EditAdapter. The list entries are swapped before notifying, so
        // bound data and displayed order agree; for example, a move from 2 to 3 swaps items 2 and
        // 3.
        EditAdapter adapter = (EditAdapter) getAdapter();
        Collections.swap(adapter.getItems(), oldPosition, newPosition);
        adapter.notifyItemMoved(oldPosition, newPosition);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events are inspected, and every event is still passed to the superclass so
        // scrolling and dragging keep working.
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            if (getAdapter() instanceof EditAdapter){
                EditAdapter adapter = (EditAdapter) getAdapter();
                openLayout = adapter.getCurrentLayout();
                editable = adapter.isEditMode();
            }
            if (editable && openLayout != null) {
                openLayout.openActionView();
            }
        }

        return super.onTouchEvent(event);
    }


    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof EditAdapter){
            ((EditAdapter) adapter).setOnItemSortListener(this);
        }
    }
}
