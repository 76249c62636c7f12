package oms.mmc.app.fragment.web;

import oms.mmc.web.SimJsCallJavaImpl;

/** The page-to-app bridge the browser screens use; without one set, each screen makes its own. */
public class WebJsControl {

    private static final WebJsControl INSTANCE = new WebJsControl();
    private SimJsCallJavaImpl jsCallJavaImpl;

    public static WebJsControl getInstance() {
        return INSTANCE;
    }

    public SimJsCallJavaImpl getJsCallJavaImpl() {
        return jsCallJavaImpl;
    }
}
