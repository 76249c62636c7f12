/*
 * Holds a titled block that extends FsData with a pic_biao_shi string and a dec list of strings,
 * bound by @SerializedName. ZhaiZhuFenXiData.ZhuZhaiFenXi reuses this one type for both
 * ming_gua_fen_xi and feng_shui_fen_xi.
 */
package com.velviria.fengshui.lib_base.bean;

import com.velviria.fengshui.pass.module.bean.FsData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MingGuaFenXi extends FsData {


    @SerializedName("title")
    private String title;
    @SerializedName("pic_biao_shi")
    private String picBiaoShi;
    @SerializedName("dec")
    private List<String> dec;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
