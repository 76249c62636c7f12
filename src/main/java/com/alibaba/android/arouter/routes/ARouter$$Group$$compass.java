/*
 * Maps /compass/my_compasses to ChooseCompassActivity, the only route of group "compass"; ARouter
 * loads this table when a path of the group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.fslp.compass.ui.activity.ChooseCompassActivity;

/** Route table of the group "compass" (the @Route paths /compass/...). */
public class ARouter$$Group$$compass implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The trailing -1 and -2147483648 are the priority and extra values, passed as they stand.
        atlas.put("/compass/my_compasses", RouteMeta.build(RouteType.ACTIVITY, ChooseCompassActivity.class, "/compass/my_compasses", "compass", null, -1, -2147483648));
    }
}
