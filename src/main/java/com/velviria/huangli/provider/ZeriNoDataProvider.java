package com.velviria.huangli.provider;

import android.view.View;

import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

public class ZeriNoDataProvider extends MultiProvider<ZeriNoDataProvider.ZeriNoData, ZeriNoDataProvider.NoDataHolder> {


    @Override
    protected NoDataHolder h(View itemView) {
        return new NoDataHolder(itemView);
    }

    /**
     * Any click on the row is forwarded to the bridge listener with code 1 and no item; skipped
     * when no listener is attached.
     */
    @Override
    public void j(View v, NoDataHolder holder) {
        super.j(v, holder);
        if (i() != null) {
            i().onBridgeCallback(1, v, null);
        }
    }

    /**
     * The whole item view is registered as clickable.
     */
    @Override
    protected void n(NoDataHolder holder, ZeriNoData item, int position) {
        super.n(holder, item, position);
        m(holder.itemView, holder);
    }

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

    public static class ZeriNoData{

    }
}
