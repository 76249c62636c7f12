// Stand-in for MMCHostBean of the app's private OkGo fork (not served): the forwarding-domain list
// that MMCHostManage fetches, stores and applies to request URLs.
package com.lzy.okgo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MMCHostBean {
    private String code;
    private String msg;
    private MMCHostListData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MMCHostListData getData() {
        return data;
    }

    public static class MMCHostListData {
        private List<MMCHostData> list;

        public List<MMCHostData> getList() {
            return list;
        }

        public static class MMCHostData {
            @SerializedName("forward_domains")
            private List<String> forwardDomains;
            @SerializedName("target_domain")
            private String targetDomain;

            public List<String> getForwardDomains() {
                return forwardDomains;
            }

            public String getTargetDomain() {
                return targetDomain;
            }
        }
    }
}
