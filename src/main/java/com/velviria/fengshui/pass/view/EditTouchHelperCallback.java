/*
 * Limits ItemTouchHelper to vertical dragging with no swipe and passes each step of a drag to the
 * sort listener as old and new adapter positions. Long-press dragging is disabled, so a drag
 * begins only when ItemTouchHelper.startDrag is called.
 */
package com.velviria.fengshui.pass.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class EditTouchHelperCallback extends ItemTouchHelper.Callback {

    private EditLayout.OnItemSortListener sortListener;

    public EditTouchHelperCallback(EditLayout.OnItemSortListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags of 0 mean no swipe is ever detected, so onSwiped is not reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so it continues from the
        // target position.
        sortListener.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
