/*
 * Holds one item that extends FsData and adds a url, a title, an img_url, a pic_biao_shi string
 * and a dec list, each bound by @SerializedName. ZhaiZhuFenXiData.ZhuZhaiJianYi keeps a list of
 * these under kai_yun_jian_yi.
 */
package com.velviria.fengshui.lib_base.bean;

import com.velviria.fengshui.pass.module.bean.FsData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KaiYunJianYi extends FsData {



    @SerializedName("url")
    private String url;
    @SerializedName("pic_biao_shi")
    private String picBiaoShi;
    @SerializedName("title")
    private String title;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * Each string stays as sent. The list is null when the key is absent and is returned without
     * copying.
     */
    @SerializedName("dec")
    private List<String> dec;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getDec() {
        return dec;
    }

    public void setDec(List<String> dec) {
        this.dec = dec;
    }

    public String getPicBiaoShi() {
        return picBiaoShi;
    }

    public void setPicBiaoShi(String picBiaoShi) {
        this.picBiaoShi = picBiaoShi;
    }
}
