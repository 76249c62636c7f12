/*
 * Converts server JSON into login models and edits the stored user JSON. parseUserInfo builds a
 * TalvavanUserInFo, using defaults for missing fields and isWithinVipPeriod to decide VIP status.
 * parseToken builds a TokenModel from a token response whose login_time addLoginTime can supply.
 * updatePhone rewrites the phone in the user JSON held by LoginDatabase. The parsers log failures
 * and return null instead of throwing.
 */
package com.velviria.talvavan.login.http;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc json 解析类
 */
public class JsonResolveUtil {

    /**
     * When the configured app id equals this value, parseUserInfo takes the union id from "id"
     * instead of "user_center_id".
     */
    public static String specialAppId = "2000";


    /**
     * 解析用户信息
     */
    public static TalvavanUserInFo parseUserInfo(String js) {
        try {
            // Any exception, from invalid JSON to a missing required key, ends in the catch below
            // and gives a null result.
            JSONObject jo = new JSONObject(js);
            String avatar = jo.optString("avatar", "");
            String nickName = jo.optString("nickname", "");
            long birthday = jo.optLong("birthday", 0);
            // Defaults mark missing values: timezone 13 lies outside -12..12, gender 2 makes
            // isUserInfoIncomplete report true, and marriage defaults to 3.
            int birthTime = jo.optInt("birth_timezone", 13);
            int gender = jo.optInt("gender", 2);
            int province = jo.optInt("job", 0);
            String position = jo.optString("work_status");

            int status = jo.optInt("marriage", 3);
            String phone = jo.optString("phone", "");
            // user_center_id is read with getString, so it is required; without it the whole parse
            // returns null.
            String unionId = jo.getString("user_center_id");

            if (specialAppId.equals(LoginMsgHandler.getInstance().getConfig().getAppId())) {
                // For this app id, "id" must also be present, or the parse returns null.
                unionId = jo.getString("id");
            }

            int p_sts = jo.optInt("password_status");

            // extra is optional. Only when it is present are uuid and the third-party bindings
            // copied, and entries in "third" that are not objects are skipped.
            JSONObject exJson = jo.optJSONObject("extra");

            TalvavanUserInFo.Extra extra = null;

            if (null != exJson) {
                List<TalvavanUserInFo.Third> thirdPlatform = null;
                extra = new TalvavanUserInFo.Extra();
                String uuid = exJson.optString("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    extra.setUuid(uuid);
                }

                JSONArray third = exJson.optJSONArray("third");
                if (third != null && third.length() > 0) {
                    thirdPlatform = new ArrayList<>();
                    for (int i = 0; i < third.length(); i++) {
                        JSONObject thirdObject = third.optJSONObject(i);
                        if (thirdObject != null) {
                            TalvavanUserInFo.Third third1 = new TalvavanUserInFo.Third();
                            third1.setPlatform(thirdObject.optString("bind_platform"));
                            third1.setUniqueid(thirdObject.optString("unique_id"));
                            thirdPlatform.add(third1);
                        }
                    }
                }

                if (thirdPlatform != null) {
                    extra.setThird(thirdPlatform);
                }

            }


            TalvavanUserInFo TalvavanUserInFo = new TalvavanUserInFo(avatar, nickName, birthday, gender, province, status, phone, unionId);
            TalvavanUserInFo.setWorkExtra(position);

            if (null != extra) {
                TalvavanUserInFo.setExtra(extra);
            }

            TalvavanUserInFo.setId(jo.optString("id"));
            TalvavanUserInFo.setUserCenterId(jo.optString("user_center_id"));
            TalvavanUserInFo.setTimezone(birthTime);
            TalvavanUserInFo.setPasswordState(p_sts);
            TalvavanUserInFo.setGold(jo.optString("gold"));
            TalvavanUserInFo.setAccount(jo.optString("account"));
            TalvavanUserInFo.setScore(jo.optInt("score"));
            TalvavanUserInFo.setExp(jo.optInt("exp"));
            TalvavanUserInFo.setLevel(jo.optInt("level"));
            TalvavanUserInFo.setBirthHourStatus(jo.optInt("birth_hour_status"));
            TalvavanUserInFo.setEmail(jo.optString("email"));
            TalvavanUserInFo.setUuid(jo.optString("uuid"));
            TalvavanUserInFo.setProvince(jo.optString("province"));
            TalvavanUserInFo.setCity(jo.optString("city"));
            TalvavanUserInFo.setArea(jo.optString("area"));
            TalvavanUserInFo.setBirthProvince(jo.optString("birth_province"));
            TalvavanUserInFo.setBirthCity(jo.optString("birth_city"));
            TalvavanUserInFo.setBirthArea(jo.optString("birth_area"));
            TalvavanUserInFo.setRegisterTime(jo.optLong("register_time"));
            TalvavanUserInFo.setRegion(jo.optString("region"));

            String vip = jo.optString("vip");
            // vip arrives as text. "false", empty, or fewer than five characters means not VIP;
            // otherwise the text must be a JSON object, and text that is not makes the whole parse
            // return null.
            if ("false".equals(vip) || TextUtils.isEmpty(vip) || vip.length() < 5) {
                TalvavanUserInFo.setVip(false);
            } else {
                JSONObject mObj = null;
                if (TextUtils.isEmpty(vip)) {
                    mObj = jo.optJSONObject("vip");
                } else {
                    mObj = new JSONObject(vip);
                }

                if (mObj != null) {
                    String startDate = mObj.optString("startDate");
                    String endDate = mObj.optString("endDate");

                    // VIP is true only while the current GMT+8 time lies strictly between
                    // startDate and endDate. The dates are stored whenever both are present, even
                    // if the period has passed.
                    if (!TextUtils.isEmpty(startDate)
                        && !TextUtils.isEmpty(endDate) && isWithinVipPeriod(startDate, endDate)) {
                        TalvavanUserInFo.setVip(true);
                    } else {
                        TalvavanUserInFo.setVip(false);
                    }

                    //保存 VIP 起止时间
                    if (!TextUtils.isEmpty(startDate)
                        && !TextUtils.isEmpty(endDate)) {
                        TalvavanUserInFo.setVipStartDate(startDate);
                        TalvavanUserInFo.setVipEndDate(endDate);
                    }
                }
            }


            return TalvavanUserInFo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json 解析 ， 用户令牌
     *
     * @return 这里返回自定义的Token class
     */
    public static TokenModel parseToken(String s) {
        // Empty input gives null without attempting a parse.
        if (TextUtils.isEmpty(s)) return null;
        try {

            TokenModel token = new TokenModel();
            JSONObject jo = new JSONObject(s);
            // access_token, expire_in, refresh_token and login_time are required, and a missing
            // one gives null; old_token_overdue defaults to 0 and scope is optional.
            token.setAccessToken(jo.getString("access_token"));
            token.setExpireTime(jo.getLong("expire_in"));
            token.setRefreshToken(jo.getString("refresh_token"));
            token.setLoginTime(jo.getLong("login_time"));
            token.setOldTokenOverdue(jo.optInt("old_token_overdue", 0));

            // 解析scope
            JSONArray scope = jo.optJSONArray("scope");
            if (scope != null && scope.length() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < scope.length(); i++) {
                    list.add(scope.getString(i).toString());
                }
                token.setScope(list);
            }
            return token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过服务端数据解析出uuid
     */
    public static String parseUuid(String js) {
        if (TextUtils.isEmpty(js)) return null;
        try {
            JSONObject jo = new JSONObject(js);
            return jo.getString("uuid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String addLoginTime(String js) {

        if (TextUtils.isEmpty(js)) return null;

        try {
            JSONObject jsonObject = new JSONObject(js);
            // Stamps the current epoch milliseconds under login_time, overwriting any existing
            // value, so the JSON then has the field parseToken requires.
            jsonObject.put("login_time", System.currentTimeMillis());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断时间是否在此时间段内
     */
    public static boolean isWithinVipPeriod(String st, String et) {

        if (st.equals("") || et.equals("")) {
            return false;
        }

        // The current time is rendered as a GMT+8 wall-clock string and reparsed with the same
        // pattern as the start and end, so all three are compared as GMT+8 local times.
        String gmt8Curr = TimeZoneTransform.formatToGmt8(new Date(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        Date nowTime;
        Date beginTime;
        Date endTime;
        try {
            nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gmt8Curr);
            beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(st);
            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(et);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (nowTime == null || beginTime == null || endTime == null) {
            return false;
        }
        // Both differences must be positive, so a time equal to the start or the end falls outside
        // the period; unparsable dates give false.
        long start = nowTime.getTime() - beginTime.getTime();

        long end = endTime.getTime() - nowTime.getTime();

        return start > 0 && end > 0;
    }


    /**
     * 更新本地保存的用户信息中的手机号
     */
    public static void updatePhone(Context context, String phone) {
        // Does nothing when no user JSON is stored; otherwise it sets phone, adding the key if
        // absent, and commits the whole record back.
        String loginUserKey = LoginMsgHandler.getInstance().getLoginUserJson(context);

        if (!TextUtils.isEmpty(loginUserKey)) {
            try {
                JSONObject userInfoJSON = new JSONObject(loginUserKey);
                if (userInfoJSON.has("phone")) {
                    userInfoJSON.remove("phone");
                    userInfoJSON.put("phone", phone);
                } else {
                    userInfoJSON.put("phone", phone);
                }

                LoginDatabase.saveLoginUserKey(context, userInfoJSON.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
