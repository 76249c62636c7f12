/*
 * Builds and sends a user-profile record. The Builder collects the caller's fields in insertion
 * order, and build() adds device fields from Build and LogPickUtils plus an always-empty $phone.
 * The private constructor then copies everything into the inherited map and clears the builder's
 * map. send() pads each key in userInfoKeys that is still missing with an empty string, then sends
 * the JSON to logInfo or logInfoUpdate, depending on the LogType given to the Builder.
 */
package com.velviria.lamandys.liba_datapick.base;

import android.os.Build;

import com.velviria.lamandys.liba_datapick.LogPickController;
import com.velviria.lamandys.liba_datapick.enums.LogType;
import com.velviria.lamandys.liba_datapick.utils.LogPickUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoLog extends LogPick {

    /**
     * Padding runs before the type check, so a record with a null type still has its map filled
     * even though nothing is sent.
     */
    public void send() {
        for (String key : userInfoKeys) {
            if (getProperties().containsKey(key) == false) {
                addProperty(key, "");
            }
        }
        // A null LogType drops the record without any report.
        if (logType == null) {
            return;
        }
        // A type for which both isInfo() and isInfo_update() return false also sends nothing.
        if (logType.isInfo()) {
            LogPickController.getInstance().logInfo(new JSONObject(getProperties()));
        } else if (logType.isInfo_update()) {
            LogPickController.getInstance().logInfoUpdate(new JSONObject(getProperties()));
        }
    }

    private LogType logType;

    /**
     * The builder's map is cleared after copying, so a second build() on the same Builder produces
     * a record that holds only the device fields and an empty $phone.
     */
    private UserInfoLog(LinkedHashMap<String, String> properties, LogType logType) {
        this.logType = logType;
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            addProperty(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }

    /**
     * A key listed twice, as $equipment_code is, is padded only once, because the second check
     * finds it present. Keys missing from this list, such as $address, $country_code, $sys and
     * $screen_size, appear only when they were set.
     */
    private String[] userInfoKeys = {
        "$username", "$alias", "$gender", "$birthday", "$city", "$province",
        "$equipment_code", "$ip", "$wechat", "$qq", "$marital_status", "$work_status",
        "$mail", "$phone", "$token_umeng", "$token_person", "$app_userid",
        "$openid", "$equipment_brand", "$equipment_id", "$equipment_code", "$sys_version", "$screen_width", "$screen_height", "$phone_operator", "$token_phone",
        "$push_brand", "$vip_states", "$vip_start_time", "$vip_end_time"
    };

    /**
     * Callers use the public setters. The private device setters run only from build(). The
     * LogType given here decides which controller method send() calls.
     */
    public static class Builder {

        private LinkedHashMap<String, String> properties;
        private LogType logType;

        public Builder(LogType logType) {
            this.logType = logType;
            properties = new LinkedHashMap<>();
        }

        /**
         * app侧用户唯一标识
         */
        public Builder appUserId(String uuid) {
            properties.put("$app_userid", uuid);
            return this;
        }

        /**
         * 婚姻状态
         */
        public Builder maritalStatus(String status) {
            properties.put("$marital_status", status);
            return this;
        }

        /**
         * 工作状态
         */
        public Builder workStatus(String status) {
            properties.put("$work_status", status);
            return this;
        }

        /**
         * 用户邮箱
         */
        public Builder mail(String mail) {
            properties.put("$mail", mail);
            return this;
        }

        /**
         * $address is not among the padded keys, so it is absent from the payload unless this is
         * called.
         */
        public Builder address(String address) {
            properties.put("$address", address);
            return this;
        }

        public Builder countryCode(String countryCode) {
            properties.put("$country_code", countryCode);
            return this;
        }

        /**
         * 手机号码，始终写入空值
         */
        public Builder phone(String phone) {
            properties.put("$phone", "");
            return this;
        }

        /**
         * 用户生日
         */
        public Builder birthday(String birthday) {
            properties.put("$birthday", birthday);
            return this;
        }

        /**
         * 用户性别
         */
        public Builder gender(String gender) {
            properties.put("$gender", gender);
            return this;
        }

        /**
         * 用户昵称
         */
        public Builder alias(String alias) {
            properties.put("$alias", alias);
            return this;
        }

        /**
         * 用户名
         */
        public Builder username(String username) {
            properties.put("$username", username);
            return this;
        }

        /**
         * Called only from build(), which always writes "ANDROID".
         */
        private Builder system(String system) {
            properties.put("$sys", system);
            return this;
        }

        /**
         * 设备尺寸
         */
        private Builder screenSize(String systemSize) {
            properties.put("$screen_size", systemSize);
            return this;
        }

        /**
         * 设备品牌，如小米，华为，HTC
         */
        private Builder equipmentBrand(String equipmentBrand) {
            properties.put("$equipment_brand", equipmentBrand);
            return this;
        }

        /**
         * 设备型号,或者设备名称
         */
        private Builder equipmentCode(String equipmentCode) {
            properties.put("$equipment_code", equipmentCode);
            return this;
        }

        /**
         * 设备唯一标识ID
         */
        private Builder equipmentId(String equipmentId) {
            properties.put("$equipment_id", equipmentId);
            return this;
        }

        /**
         * 操作系统版本
         */
        private Builder systemVersion(String systemVersion) {
            properties.put("$sys_version", systemVersion);
            return this;
        }

        /**
         * 设备宽度
         */
        private Builder screenWidth(String screenWidth) {
            properties.put("$screen_width", screenWidth);
            return this;
        }

        /**
         * 设备高度
         */
        private Builder screenHeight(String screenHeight) {
            properties.put("$screen_height", screenHeight);
            return this;
        }

        /**
         * 运营商
         */
        private Builder phoneOperator(String operator) {
            properties.put("$phone_operator", operator);
            return this;
        }

        /**
         * Device values are read when build() runs, so each record reflects the current values
         * returned by Build and LogPickUtils. $phone is reset to empty here whatever was passed to
         * phone() before.
         */
        public UserInfoLog build() {
            phone("")
                .system("ANDROID")
                .screenSize(LogPickUtils.getScreenInches())
                .equipmentBrand(android.os.Build.BRAND)
                .equipmentCode(android.os.Build.PRODUCT)
                .equipmentId(LogPickUtils.getSystemDeviceId())
                .systemVersion(Build.VERSION.RELEASE)
                .screenWidth(LogPickUtils.getScreenWidth())
                .screenHeight(LogPickUtils.getScreenHeight())
                .phoneOperator(LogPickUtils.getOperator());
            return new UserInfoLog(properties, logType);
        }
    }
}
