package com.velviria.fengshui.pass.lingji.constants;

import com.velviria.fengshui.pass.module.bean.JiajvBannerInfoBean;
import com.velviria.fengshui.pass.module.bean.JiajvBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 类的说明：常量
 ***/
public class Constants {

    /**
     * 家居风水广告
     */
    public static List<JiajvBannerInfoBean> jiajvBannerList = new ArrayList<>();

    /**
     * 保存家居风水的返回信息
     */
    public static JiajvBean jiajvBean;
}
