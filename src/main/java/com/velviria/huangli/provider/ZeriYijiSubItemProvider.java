/*
 * Provider for one cell of the grids: it shows a ZeriType's name and acts as its own item click
 * listener. Each tap is forwarded to the bridge listener it was constructed with. The class is
 * package-private, and the section providers in this package create it and pass their own listener
 * down.
 */
package com.velviria.huangli.provider;

import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriType;

import oms.mmc.callback.ItemClickListener;
import oms.mmc.callback.PABridgeListener;
import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

class ZeriYijiSubItemProvider extends MultiProvider<ZeriType, ZeriYijiSubItemProvider.ZeriYijiSubItemHolder> implements ItemClickListener<ZeriType> {


    /**
     * Registers itself as item click listener so taps arrive in onItemClick().
     */
    ZeriYijiSubItemProvider(PABridgeListener l) {
        super(R.layout.almanac_zeri_yiji_sub_item, l);
        this.setItemClickListener(this);
    }

    @Override
    protected ZeriYijiSubItemHolder onCreateHolder(View itemView) {
        return new ZeriYijiSubItemHolder(itemView);
    }

    /**
     * Clicks are forwarded with code 0 and the clicked type; getBridgeListener() is not null-checked
     * here, unlike ZeriNoDataProvider.
     */
    @Override
    public void onItemClick(View v, ZeriType item, int position) {
        getBridgeListener().onBridgeCallback(0, v, item);
    }

    class ZeriYijiSubItemHolder extends MMCBaseHolder<ZeriType> {

        private TextView titleView;

        ZeriYijiSubItemHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.almanac_zeri_tab_item_sub_title);
        }


        @Override
        public void onBind(ZeriType zeriType) {
            // Displays the name field; shownName, which ZeShiYijiItemProvider fills from the entry
            // title, is not read here.
            titleView.setText(zeriType.name);
        }
    }
}
