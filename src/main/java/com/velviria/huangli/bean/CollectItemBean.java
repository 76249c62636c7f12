/*
 * Pairs one ResultData.Item with open and selected flags; toString labels them isOpen, isSelect
 * and mDatas.
 */
package com.velviria.huangli.bean;

public class CollectItemBean {
    public boolean open;
    public boolean selected;

    public ResultData.Item item;

    @Override
    public String toString() {
        return "CollectItemBean{" +
                "isOpen=" + open +
                ", isSelect=" + selected +
                ", mDatas=" + item +
                '}';
    }
}
