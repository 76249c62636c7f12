/*
 * Loads orders from the server through LuopanRequest.fetchOrderList into a FslpCompatOrderAdapter,
 * using the page, adapter and load-state helpers of FslpBaseOrderFragment. A non-empty response
 * fills the list and sets load state 4. An error, or a missing or empty list, sets state 3.
 */
package com.velviria.fengshui.pass.order.myorder;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.lib_base.bean.FslpOrderBean;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.pass.adapter.FslpCompatOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class FslpOrderFragment extends FslpBaseOrderFragment {

    private final List<FslpOrderBean.ListBean> orderList = new ArrayList<>();

    @Override
    protected void loadData() {
        // The list is cleared before each request, so a successful load shows only the page just
        // fetched rather than adding to earlier ones.
        orderList.clear();
        LuopanRequest.fetchOrderList(page, new JsonCallback<FslpOrderBean>() {

            @Override
            public void onError(Response<FslpOrderBean> response) {
                super.onError(response);
                updateLoadState(3);
            }

            @Override
            public void onSuccess(Response<FslpOrderBean> response) {
                FslpOrderBean bean = response.body();
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    orderList.addAll(bean.getList());
                    adapter.setItems(orderList);
                    finishRefresh();
                    updateLoadState(4);
                } else {
                    updateLoadState(3);
                }
            }
        });
    }

    @Override
    protected void setupRecyclerView() {
        // The adapter is created before super.setupRecyclerView is called, so adapter is already
        // non-null while the base setup runs.
        adapter = new FslpCompatOrderAdapter();
        super.setupRecyclerView();
    }
}
