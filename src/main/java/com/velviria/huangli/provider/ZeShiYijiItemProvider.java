/*
 * Provider for a category section built from a ZeriTabData.CategoryBean. Each bind turns the
 * category's data entries into ZeriType cells laid out in a four-column grid under the category
 * title. Each holder creates one nested MultiTypeAdapter whose ZeriYijiSubItemProvider shares this
 * provider's bridge listener, so cell taps reach that same listener. Every bind replaces the grid
 * list, even when the new list is empty.
 */
package com.velviria.huangli.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriTabData;
import com.velviria.huangli.bean.ZeriType;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.adapter.MultiTypeAdapter;
import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

public class ZeShiYijiItemProvider extends MultiProvider<ZeriTabData.CategoryBean, ZeShiYijiItemProvider.ZeShiYijiItemHolder> {

    @Override
    protected ZeShiYijiItemHolder onCreateHolder(View itemView) {
        return new ZeShiYijiItemHolder(itemView);
    }

    protected ZeShiYijiItemProvider() {
        super(0);
    }

    class ZeShiYijiItemHolder extends MMCBaseHolder<ZeriTabData.CategoryBean> {

        private TextView titleView;
        private RecyclerView recyclerView;

        private MultiTypeAdapter<ZeriType> adapter;

        ZeShiYijiItemHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.almanac_zeri_tab_item_title);
            recyclerView = findView(R.id.almanac_zeri_tab_item_recycler);

            // Four columns per row; for example, six entries lay out as one row of four and one
            // row of two.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            adapter = new MultiTypeAdapter<>(new ArrayList<ZeriType>());
            // The bridge listener is read once, when the holder is created, and handed to the cell
            // provider.
            adapter.register(ZeriType.class, new ZeriYijiSubItemProvider(ZeShiYijiItemProvider.this.getBridgeListener()));

            recyclerView.setAdapter(adapter);
        }


        /**
         * An empty or null data list hides the title and clears the grid before returning.
         */
        @Override
        public void onBind(ZeriTabData.CategoryBean tabInfo) {
            if (tabInfo.getData() == null || tabInfo.getData().size() <= 0) {
                titleView.setVisibility(View.GONE);
                adapter.setItems(new ArrayList<ZeriType>());
                return;
            }

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(tabInfo.getTitle());
            // A fresh list is built on each bind instead of changing the adapter's current items.
            List<ZeriType> zeriTypeList = new ArrayList<>();

            List<ZeriTabData.CategoryBean.DataBean> dataBeanList = tabInfo.getData();
            if (dataBeanList != null && dataBeanList.size() > 0) {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    ZeriTabData.CategoryBean.DataBean item = dataBeanList.get(i);
                    // Every cell is created with the isJinji flag set to true.
                    boolean isJinji = true;
                    // Only the marriage target sets isJihuang. The two literals are its simplified
                    // and traditional spellings, so data in either script matches. A null target
                    // throws here.
                    boolean isJihuang = item.getTarget().equals("结婚") || item.getTarget().equals("結婚");
                    // -1 is passed as the second constructor argument for every cell.
                    ZeriType zeriType = new ZeriType(item.getTarget(), -1, isJinji, isJihuang);
                    // shownName takes the entry's title, while name keeps its target.
                    zeriType.shownName = item.getTitle();
                    zeriTypeList.add(zeriType);
                }
            }
            adapter.setItems(zeriTypeList);
        }
    }
}
