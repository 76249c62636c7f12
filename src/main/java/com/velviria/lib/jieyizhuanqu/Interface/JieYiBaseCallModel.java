/*
 * Declares the parameters a host supplies to the module: app key, channel and app ids, user id,
 * page statistics tag, title, debug flag and default birth data, plus deprecated sync, login,
 * auto-pay and ad switches. JieYiCallModelAdapter fills in defaults for the optional ones.
 */
package com.velviria.lib.jieyizhuanqu.Interface;

import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;

/**
 * 调用方提供的参数模型
 */

public interface JieYiBaseCallModel {

    /**
     * appkey
     *
     * @return apk
     */
    String getAppKey();

    /**
     * 获取appchannelId
     *
     * @return appchannelId
     */
    String getChannelId();


    /**
     * 获取用户id
     */
    String getUserId();

    /**
     * 同步资料配置
     *
     * @return 默认true
     */
    @Deprecated
    boolean isSyncEnabled();



    /**
     * 页面统计标签
     */
    String getPageTag();


    /**
     * 获取默认生辰信息
     */
    JieYiClientData getClientData();

    @Deprecated
    boolean isLoginRequired();

    @Deprecated
    boolean isAutoPay();

    @Deprecated
    boolean isShowAd();

    String getTitle();

    boolean isDebugMode();

    String getAppId();
}
