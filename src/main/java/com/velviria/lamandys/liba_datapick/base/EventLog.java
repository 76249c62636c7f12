/*
 * Sends an event record. A subclass sets the event name and copies its properties in, then send()
 * adds any missing keys that name requires and passes the name and a JSON copy of the map to
 * LogPickController.logTrack. fillKeys picks one key list from the static tables below for each
 * known name. A name not in the switch, such as a custom event name, gets no padding. Keys that
 * are already present keep their values, so padding only adds empty strings.
 */
package com.velviria.lamandys.liba_datapick.base;

import androidx.collection.ArrayMap;

import com.velviria.lamandys.liba_datapick.LogPickController;

import org.json.JSONObject;

/**
 * 事件类数据实体基类
 */
public class EventLog extends LogPick {

    /**
     * Set by subclass constructors or through setEventName. It chooses both the required-key list
     * and the name passed to logTrack.
     */
    private String eventName;

    /**
     * Padding must finish before the JSONObject is built, because the JSON is taken from the map
     * as it is at that moment.
     */
    public void send() {
        fillKeys(getProperties(), getEventName());
        LogPickController.getInstance().logTrack(getEventName(), new JSONObject(getProperties()));
    }

    /**
     * Changes the map in place, so the padded keys stay on this instance after send().
     */
    private void fillKeys(ArrayMap<String, String> properties, String eventName) {
        String[] keys = null;
        // The event name must be set first: a switch on a null String throws NullPointerException.
        switch (eventName) {
            case "$Regist":
                keys = registKeys;
                break;
            case "$EditProfile":
                keys = editProfileKeys;
                break;
            case "$Login":
                keys = loginKeys;
                break;
            case "$Logout":
                keys = logoutKeys;
                break;
            case "$Scan":
                keys = scanKeys;
                break;
            case "$Pay":
                keys = payKeys;
                break;
            case "$PayDetail":
                keys = payDetailKeys;
                break;
            case "$Click":
                keys = clickKeys;
                break;
            case "$EndApp":
                keys = endAppKeys;
                break;
            case "$StartApp":
                keys = startAppKeys;
                break;
            case "$FrontApp":
                keys = frontAppKeys;
                break;
            case "$BackApp":
                keys = backAppKeys;
                break;
            case "$Order":
                keys = orderKeys;
                break;
            case "$OrderDetail":
                keys = orderDetailKeys;
                break;
        }
        // Unknown names leave keys null, and empty tables such as logoutKeys have length 0, so
        // both return without changing the map.
        if (keys == null || keys.length <= 0) {
            return;
        }
        for (String key : keys) {
            // Example: a $Pay event built with only $pay_result set gets $goods_name, $pay_way and
            // $pay_price added as empty strings, while $pay_result keeps its "1" or "0".
            if (properties.containsKey(key) == false) {
                properties.put(key, "");
            }
        }
    }

    //<editor-fold desc="KEYS">
    /**注册*/
    private static final String[] registKeys = {"$regist_way"};

    /**编辑用户资料*/
    private static final String[] editProfileKeys = {};

    /**登录*/
    private static final String[] loginKeys = {"$login_way"};

    /**退出登录*/
    private static final String[] logoutKeys = {};

    /**浏览页面*/
    private static final String[] scanKeys = {"$title", "$url", "$scan_time"};

    /**支付*/
    private static final String[] payKeys = {"$goods_name", "$pay_result", "$pay_way", "$pay_price"};

    /**支付详情*/
    private static final String[] payDetailKeys = {"$order_id", "$goods_name", "$goods_price", "$goods_amount"};

    /**点击事件*/
    private static final String[] clickKeys = {"$module"};

    /**退出APP*/
    private static final String[] endAppKeys = {"$leave_page"};

    /**APP生成*/
    private static final String[] startAppKeys = {"$start_way"};

    /**打开APP*/
    private static final String[] frontAppKeys = {};

    /**切换后台到前台*/
    private static final String[] backAppKeys = {"$leave_page"};

    /**下单*/
    private static final String[] orderKeys = {"$order_id", "$goods_name", "$order_price"};

    /**下单详情*/
    private static final String[] orderDetailKeys = {"$order_id", "$goods_name", "$goods_price", "$goods_amount"};
    //</editor-fold>

    //<editor-fold desc="Getter/Setter">
    public String getEventName() {
        return eventName;
    }

    /**设置事件名称*/
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    //</editor-fold>
}
