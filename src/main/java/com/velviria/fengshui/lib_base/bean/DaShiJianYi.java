/*
 * Holds one piece of advice read by Gson: a title, the text "dec", an image address and a link, on
 * top of the members inherited from FsData. Here "dec" is a single String, so a JSON array under
 * that key would fail to parse.
 */
package com.velviria.fengshui.lib_base.bean;

import com.velviria.fengshui.pass.module.bean.FsData;
import com.google.gson.annotations.SerializedName;

public class DaShiJianYi extends FsData {
    @SerializedName("title") //标题
    private String title;
    @SerializedName("dec")//大师建议
    private String dec;
    @SerializedName("img_url")//配图
    private String imgUrl;
    @SerializedName("url")//url
    private String url;

    public String getDec() {
        return dec;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
