package com.talvavan.mingdeng.callback;

import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

/**
 * 灯列表页面加载数据之后的通知。
 */
public interface LampListCallback {

    /**
     * 单个灯列表加载完毕。
     *
     * @param list 结果列表，所有元素
     * @param rows 结果列表，横向分块
     */
    void onLampListLoaded(List<LampModel> list, List<List<LampModel>> rows);

    /**
     * 组合灯列表加载完毕。
     *
     * @param list 结果列表
     */
    void onGroupListLoaded(List<GroupLampList> list);

}
