/*
 * Provider for an empty-state row whose whole item view is clickable. A tap is reported to the
 * bridge listener with code 1 and no data. Clicks are registered on each bind, after the base
 * afterBind has run.
 */
package com.velviria.huangli.provider;

import android.view.View;

import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

public class ZeriNoDataProvider extends MultiProvider<ZeriNoDataProvider.ZeriNoData, ZeriNoDataProvider.NoDataHolder> {


    @Override
    protected NoDataHolder onCreateHolder(View itemView) {
        return new NoDataHolder(itemView);
    }

    @Override
    public void onViewClick(View v, NoDataHolder holder) {
        super.onViewClick(v, holder);
        // Without a bridge listener, the tap is dropped without any callback.
        if (getBridgeListener() != null) {
            getBridgeListener().onBridgeCallback(1, v, null);
        }
    }

    @Override
    protected void afterBind(NoDataHolder holder, ZeriNoData item, int position) {
        super.afterBind(holder, item, position);
        registerClick(holder.itemView, holder);
    }

    /**
     * Protected, so instances come only from this package or from subclasses.
     */
    protected ZeriNoDataProvider() {
        super(0);
    }

    class NoDataHolder extends MMCBaseHolder<ZeriNoData> {

        public NoDataHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(ZeriNoData item) {

        }
    }

    /**
     * Empty data type with no fields.
     */
    public static class ZeriNoData{

    }
}
