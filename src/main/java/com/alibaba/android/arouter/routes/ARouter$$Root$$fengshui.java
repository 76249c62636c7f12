package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route root, as ARouter's annotation processor writes it: each group (the first part of a @Route
 * path) to its table. Groups whose targets are in the build.
 */
public class ARouter$$Root$$fengshui implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("compasss", ARouter$$Group$$compasss.class);
        routes.put("compass", ARouter$$Group$$compass.class);
        routes.put("fortune", ARouter$$Group$$fortune.class);
        routes.put("fortunes", ARouter$$Group$$fortunes.class);
        routes.put("mobiles", ARouter$$Group$$mobiles.class);
        routes.put("mobile", ARouter$$Group$$mobile.class);
    }
}
