/*
 * Serializable base holding a top title and a type that starts at
 * HuangliDetailActivity.TYPE_DETAIL; type is protected, so subclasses may assign it directly as
 * well as through setType.
 */
package com.velviria.huangli.bean;

import com.velviria.huangli.activity.HuangliDetailActivity;

import java.io.Serializable;

public class HlDetailBaseBean implements Serializable {
    protected int type = HuangliDetailActivity.TYPE_DETAIL;//详情或者分数页面
    private String mTopTitle;

    public String getTopTitle() {
        return mTopTitle;
    }

    public int getType() {
        return type;
    }

    public void setTopTitle(String topTitle) {
        this.mTopTitle = topTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
