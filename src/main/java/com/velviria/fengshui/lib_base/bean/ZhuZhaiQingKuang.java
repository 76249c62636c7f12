package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;
import com.velviria.fengshui.pass.module.bean.FsData;

import java.util.List;

/**
 * One section of the house advice: a title, its items (title and text each) and a picture mark.
 */
public class ZhuZhaiQingKuang extends FsData {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private List<DaShiJianYi> content;
    @SerializedName("pic_biao_shi")
    private String picBiaoShi;

    public String getTitle() {
        return title;
    }

    public List<DaShiJianYi> getContent() {
        return content;
    }

    public String getPicBiaoShi() {
        return picBiaoShi;
    }
}
