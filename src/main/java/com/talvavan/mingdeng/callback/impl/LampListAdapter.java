/*
 * Implements LampListCallback with empty handlers for both load notifications, so anonymous
 * subclasses override just the load they care about, as BuyFragment does.
 */
package com.talvavan.mingdeng.callback.impl;

import com.talvavan.mingdeng.callback.LampListCallback;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

/**
 * 灯列表页面加载数据之后的通知。
 */
public class LampListAdapter implements LampListCallback {

    @Override
    public void onLampListLoaded(List<LampModel> list, List<List<LampModel>> rows) {
    }

    @Override
    public void onGroupListLoaded(List<GroupLampList> list) {
    }

}
