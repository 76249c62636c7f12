package oms.mmc.app.fragment.web;

import oms.mmc.web.SimJsCallJavaImpl;

/** The page-to-app bridge of the support browser screens; without one set, each makes its own. */
public class WebSupportJsControl {

    private static final WebSupportJsControl INSTANCE = new WebSupportJsControl();
    private SimJsCallJavaImpl jsCallJava;

    public static WebSupportJsControl getInstance() {
        return INSTANCE;
    }

    public SimJsCallJavaImpl getJsCallJava() {
        return jsCallJava;
    }
}
