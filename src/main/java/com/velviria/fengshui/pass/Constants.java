package com.velviria.fengshui.pass;

import com.velviria.fengshui.lib_base.utils.BaseIntenHelper;

import oms.mmc.web.WebIntentParams;

/** Builds the parameters of an in-app web page. */
public class Constants {

    /** The page at url under title (the browser shows the callback url field as its title), with the Google Play edition's (isGm) or the domestic settings. */
    public static WebIntentParams createWebIntentParams(String url, String title, boolean isGm) {
        WebIntentParams params = BaseIntenHelper.buildWebIntentParams(isGm);
        params.setUrl(url);
        params.setCallbackUrl(title);
        return params;
    }
}
