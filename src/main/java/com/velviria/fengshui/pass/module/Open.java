/*
 * Serializable holder of a user's third-party account profile: identifiers, credentials and
 * personal fields, all public strings. The parse methods fill in no profile data. parseOpen
 * returns a new Open whose fields are all null, and the per-platform methods return the object
 * they are given, unchanged.
 */
package com.velviria.fengshui.pass.module;

import java.io.Serializable;
import java.util.HashMap;

public class Open implements Serializable {
    public String address;

    public String openId;
    public String token;
    public String secret;

    public String source;
    public String weiboname;
    public String nickname;

    public String tel;
    public String sex;
    public String area;
    public String birthday;
    public String love;
    public String work;
    public String country;
    public String unionid;

    public String avatar;

    public String openType;//类型
    
    /**
     * apptype is not read and the map is only sized, so the result does not depend on either
     * argument.
     */
    public static Open parseOpen(String apptype, HashMap<String, Object> jsonObject) {
        Open open = new Open();
        if (jsonObject != null) {
            jsonObject.size();
        }
        return open;
    }
    public static Open parseOpenQQ(Open open, HashMap<String, Object> jsonObject){
        return open;
    };
    public static Open parseOpenWeibo(Open open, HashMap<String, Object> jsonObject){
        return open;
    };
    public static Open parseOpenWechat(Open open, HashMap<String, Object> jsonObject){
        return open;
    };

    /**
     * Prints every field except country and unionid, each wrapped in single quotes; null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "Open{" +
                "address='" + address + '\'' +
                ", openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", secret='" + secret + '\'' +
                ", source='" + source + '\'' +
                ", weiboname='" + weiboname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", tel='" + tel + '\'' +
                ", sex='" + sex + '\'' +
                ", area='" + area + '\'' +
                ", birthday='" + birthday + '\'' +
                ", love='" + love + '\'' +
                ", work='" + work + '\'' +
                ", avatar='" + avatar + '\'' +
                ", openType='" + openType + '\'' +
                '}';
    }
}
