/*
 * A provider whose row is the view passed in, not an inflated layout; its holder binds nothing.
 */
package oms.mmc.povider;

import android.view.View;
import android.view.ViewGroup;

import oms.mmc.holder.MMCBaseHolder;

/** Shows one given view as its row, such as the space below the last item. */
public class LoadMoreProvider extends MultiProvider<Object, LoadMoreProvider.Holder> {

    private final View view;

    public LoadMoreProvider(View view) {
        // Layout id 0 is never inflated, because createItemView is overridden to return the given
        // view.
        super(0);
        this.view = view;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return view;
    }

    @Override
    protected Holder onCreateHolder(View itemView) {
        return new Holder(itemView);
    }

    public static class Holder extends MMCBaseHolder<Object> {

        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * Nothing to bind: the row shows the same view whatever the item is.
         */
        @Override
        public void onBind(Object item) {
        }
    }
}
