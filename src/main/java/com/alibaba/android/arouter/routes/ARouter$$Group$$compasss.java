/*
 * Fills group "compasss" with four routes: /compasss/main as a provider built from
 * CompassServiceImpl, and three activity paths for ChangeLuoPanActivity, CompassHelpActivity and
 * MakeCompassCorrectActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.fslp.compass.CompassServiceImpl;

/** Route table of the group "compasss" (the @Route paths /compasss/...). */
public class ARouter$$Group$$compasss implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // ARouter$$Providers$$fengshui lists this provider under the CompassService name with the
        // same path and group, so both entries must change together.
        atlas.put("/compasss/main", RouteMeta.build(RouteType.PROVIDER, CompassServiceImpl.class, "/compasss/main", "compasss", null, -1, -2147483648));
        // Its class sits in another package; only the path's first segment puts it in this group.
        atlas.put("/compasss/buy_compass", RouteMeta.build(RouteType.ACTIVITY, com.velviria.fengshui.pass.ui.ChangeLuoPanActivity.class, "/compasss/buy_compass", "compasss", null, -1, -2147483648));
        atlas.put("/compasss/help", RouteMeta.build(RouteType.ACTIVITY, oms.mmc.fslp.compass.ui.activity.CompassHelpActivity.class, "/compasss/help", "compasss", null, -1, -2147483648));
        atlas.put("/compasss/make_correct", RouteMeta.build(RouteType.ACTIVITY, oms.mmc.fslp.compass.ui.activity.MakeCompassCorrectActivity.class, "/compasss/make_correct", "compasss", null, -1, -2147483648));
    }
}
