/*
 * Maps /mobile/more_tools and /mobile/recommend_calravio to their activities, loaded when a path
 * of group "mobile" is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velviria.fengshui.pass.ui.MoreToolsActivity;
import com.velviria.fengshui.pass.ui.RecommendCalravioActivity;

import java.util.Map;

/** Route table of the group "mobile" (the @Route paths /mobile/...). */
public class ARouter$$Group$$mobile implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Group "mobile" is distinct from "mobiles", which holds the provider; each path's first
        // segment must match its own table.
        atlas.put("/mobile/more_tools", RouteMeta.build(RouteType.ACTIVITY, MoreToolsActivity.class, "/mobile/more_tools", "mobile", null, -1, -2147483648));
        atlas.put("/mobile/recommend_calravio", RouteMeta.build(RouteType.ACTIVITY, RecommendCalravioActivity.class, "/mobile/recommend_calravio", "mobile", null, -1, -2147483648));
    }
}
