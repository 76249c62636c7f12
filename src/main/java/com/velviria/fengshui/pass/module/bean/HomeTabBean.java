/*
 * Carries one home-tab entry whose fields Gson maps through the @SerializedName keys. Defaults for
 * title, showType and isInnerPay apply when an instance is built with its no-argument constructor.
 */
package com.velviria.fengshui.pass.module.bean;

import com.google.gson.annotations.SerializedName;
import com.velviria.fengshui.lib_base.bean.Base;

/**
 * Description: 首页相关实体类
 */
public class HomeTabBean extends Base {

    /**
     * Fixed serial version: keep it unchanged across compatible edits so serialized instances
     * still load; a new value makes earlier streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8236153904542128046L;

    /*** 标题 */
    @SerializedName("title")
    private String title = "";
    /*** 展示类型，未设置时为-1 */
    @SerializedName("showType")
    private int showType = -1;

    @SerializedName("uncheckUrl")
    private String uncheckUrl;

    @SerializedName("checkUrl")
    private String checkUrl;

    /*** 微信公众号id */
    @SerializedName("wechatId")
    private String wechatId;

    @SerializedName("skipType")
    private String skipType;

    /*** 跳转内容 */
    @SerializedName("skipContent")
    private String skipContent;

    /*** 是否使用app内部支付：yes|no */
    @SerializedName("isInnerPay")
    private String isInnerPay = "yes";

    public String getCheckUrl() {
        return checkUrl;
    }

    /**
     * Returns true only for the exact, case-sensitive string "yes": the default "yes" gives true,
     * while "no", "YES", null or any other value gives false.
     */
    public boolean getIsInnerPay() {
        return "yes".equals(isInnerPay);
    }

    public int getShowType() {
        return showType;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getTitle() {
        return title;
    }

    public String getUncheckUrl() {
        return uncheckUrl;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    /**
     * Takes the raw string, not a boolean; the conversion happens only in getIsInnerPay.
     */
    public void setIsInnerPay(String isInnerPay) {
        this.isInnerPay = isInnerPay;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUncheckUrl(String uncheckUrl) {
        this.uncheckUrl = uncheckUrl;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
