/*
 * Gson models: @SerializedName maps the JSON keys extend_info and app_id onto camelCase fields,
 * and the nested classes are static.
 */
package com.velviria.huangli.bean;

import com.google.gson.annotations.SerializedName;

public class LuoPanServiceContent {
    public static class SubjectModel {

        public static class ContentModel {
            @SerializedName("extend_info")
            private ExtendInfoBean extendInfo;

            public static class ExtendInfoBean {

            }
        }
    }

    public static class SourceModel {
        @SerializedName("app_id")
        private String appId;
    }
}
