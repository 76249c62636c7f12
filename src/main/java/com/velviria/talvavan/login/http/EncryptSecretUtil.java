/*
 * Encrypts strings with the MMCAES library's default setting and builds the JSON text of account
 * fields through a fluent Builder. Builder setters skip null values, so an absent field is left
 * out of the JSON rather than written as null. build serializes whatever has been set, and an
 * empty Builder yields "{}".
 */
package com.velviria.talvavan.login.http;

import oms.mmc.util.MMCAES;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 账号加密工具
 */
public class EncryptSecretUtil {

    public static String encrypt(String data) {
        String encodeData = "";
        try {
            // Any failure during encryption is logged and the initial empty string is returned, so
            // callers see "" instead of an exception.
            encodeData = MMCAES.encryptDefault(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeData;
    }


    public static class Builder {

        /**
         * Accumulates the fields; calling the same setter twice replaces the earlier value under
         * that key.
         */
        private final JSONObject jsonObject;


        public Builder() {
            jsonObject = new JSONObject();
        }


        /**
         * account
         *
         * @param account 【非必传，至少有一项】
         */
        public Builder account(String account) {
            if (account != null) {
                try {
                    jsonObject.put("account", account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * email
         *
         * @param email 【非必传，至少有一项】
         */
        public Builder email(String email) {
            if (email != null) {
                try {
                    jsonObject.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * password
         *
         * @param password 【非必传，至少有一项】
         */
        public Builder password(String password) {
            if (password != null) {
                try {
                    jsonObject.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * password_confirmation
         *
         * @param passwordConfirmation 【非必传，至少有一项】
         */
        public Builder passwordConfirmation(String passwordConfirmation) {
            if (passwordConfirmation != null) {
                try {
                    jsonObject.put("password_confirmation", passwordConfirmation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * phone
         *
         * @param phone 【非必传，至少有一项】
         */
        public Builder phone(String phone) {
            if (phone != null) {
                try {
                    jsonObject.put("phone", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Can be called repeatedly; each call serializes the current fields without resetting
         * them.
         */
        public String build() {
            return jsonObject.toString();
        }


    }


}
