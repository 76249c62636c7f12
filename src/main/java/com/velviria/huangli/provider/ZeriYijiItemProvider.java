/*
 * Provider for a titled section that shows a ZeriTabInfo's list of ZeriType entries in a
 * three-column grid. Each holder builds its own nested MultiTypeAdapter once and registers a
 * ZeriYijiSubItemProvider that shares this provider's bridge listener. Taps on grid cells
 * therefore travel up through that same listener. Binding replaces only the title and the grid
 * items.
 */
package com.velviria.huangli.provider;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.lib_base.view.FontTextView;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriType;

import java.util.ArrayList;

import oms.mmc.adapter.MultiTypeAdapter;
import oms.mmc.callback.PABridgeListener;
import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

public class ZeriYijiItemProvider extends MultiProvider<ZeriTabInfo, ZeriYijiItemProvider.ZeriYijiItemHolder> {

    /**
     * The bridge listener given here is the one the nested cell providers receive.
     */
    public ZeriYijiItemProvider(PABridgeListener l) {
        super(R.layout.almanac_zeri_yiji_item, l);
    }

    @Override
    protected ZeriYijiItemHolder onCreateHolder(View itemView) {
        return new ZeriYijiItemHolder(itemView);
    }


    class ZeriYijiItemHolder extends MMCBaseHolder<ZeriTabInfo> {

        private FontTextView titleView;
        private RecyclerView recyclerView;

        private MultiTypeAdapter<ZeriType> adapter;

        /**
         * Grid setup happens once per holder, and rebinding reuses the same adapter.
         */
        ZeriYijiItemHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.almanac_zeri_tab_item_title);
            recyclerView = findView(R.id.almanac_zeri_tab_item_recycler);

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapter = new MultiTypeAdapter<>(new ArrayList<ZeriType>());
            // getBridgeListener is read when the holder is created, so the listener passed to the
            // constructor is what cells forward to.
            adapter.register(ZeriType.class, new ZeriYijiSubItemProvider(ZeriYijiItemProvider.this.getBridgeListener()));

            recyclerView.setAdapter(adapter);
        }


        @Override
        public void onBind(ZeriTabInfo tabInfo) {
            // A null or empty list returns early without clearing, so a recycled holder keeps the
            // title and cells it showed before.
            if (tabInfo.getZeriTypeList() == null || tabInfo.getZeriTypeList().size() <= 0) return;
            titleView.setText(tabInfo.getName());
            // The tab's list object is passed directly to setItems.
            adapter.setItems(tabInfo.getZeriTypeList());
        }
    }
}
