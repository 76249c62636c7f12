package com.velviria.fengshui.pass.module.bean;

/** The extend_info JSON of a product ad: name, description and the page it opens. */
public class AdInfoBean {
    private String name;
    private String desc;
    private String url;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
