/*
 * Pages through pay orders for categoryId from LuopanRequest.requestPayOrder into a
 * ZwBzOrderAdapter. Each successful response replaces the items on page 1 and appends them on
 * later pages. It sets hasMore from the server's total page count and then advances page by one,
 * so the next loadData call fetches the following page.
 */
package com.velviria.fengshui.pass.order.myorder;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.ResultModel;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.pass.adapter.ZwBzOrderAdapter;

public class ZwBzOrderFragment extends FslpBaseOrderFragment {

    @Override
    protected void loadData() {
        LuopanRequest.requestPayOrder(getContext(), categoryId, page, new OnDataCallBack<ResultModel<PayOrderModel>>() {
            @Override
            public void onData(ResultModel<PayOrderModel> arrayBean) {
                // A null result or null list counts as a failure. On page 1 the view shows state
                // 2. On later pages only a toast appears, and the items already shown are kept.
                if (arrayBean == null || arrayBean.getList() == null) {
                    if (page == 1) {
                        updateLoadState(2);
                    } else {
                        showToast(R.string.fslp_network_error);
                    }
                    return;
                }
                // An empty list on any page sets state 3 and leaves page and hasMore unchanged.
                if (arrayBean.getList() != null && arrayBean.getList().isEmpty()) {
                    updateLoadState(3);
                    return;
                }
                updateLoadState(4);
                int totalPage = arrayBean.getMeta().getPage().getTotalPage();
                // Example: page 2 of totalPage 3 leaves hasMore true; page 3 of 3 sets it false.
                if (page < totalPage) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                if (page == 1) {
                    adapter.setItems(arrayBean.getList());
                } else {
                    adapter.addItems(arrayBean.getList());
                }
                finishRefresh();
                // page is raised only after the items are placed, so the page == 1 check above
                // still refers to the page just received.
                page++;
            }
        });
    }

    @Override
    protected void setupRecyclerView() {
        adapter = new ZwBzOrderAdapter();
        super.setupRecyclerView();
    }
}
