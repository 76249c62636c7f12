/*
 * Shows orders stored locally by OrderProvider under the app id "APPID_ZIWEI" in a
 * ZiWeiOrderAdapter. A non-empty result fills the list with load state 4; a null or empty result
 * sets state 3.
 */
package com.velviria.fengshui.pass.order.myorder;

import com.velviria.fengshui.pass.adapter.ZiWeiOrderAdapter;

import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;

public class ZiWeiOrderFragment extends FslpBaseOrderFragment {

    @Override
    protected void loadData() {
        List<OrderMap> orderMapList = OrderProvider.loadOrdersByAppId(getContext(),
                "APPID_ZIWEI");
        if (orderMapList != null && orderMapList.size() > 0) {
            adapter.setItems(orderMapList);
            finishRefresh();
            updateLoadState(4);
        } else {
            updateLoadState(3);
        }
    }

    @Override
    protected void setupRecyclerView() {
        adapter = new ZiWeiOrderAdapter();
        super.setupRecyclerView();
    }
}
