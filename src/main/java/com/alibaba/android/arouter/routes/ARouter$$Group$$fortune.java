/*
 * Maps three /fortune/... paths to activities in oms.mmc.fortune.ui.activity; ARouter loads the
 * table when a path of this group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.fortune.ui.activity.LiuNianActivity;
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity;
import oms.mmc.fortune.ui.activity.MaiLingLingYunChengActivity;

/** Route table of the group "fortune" (the @Route paths /fortune/...). */
public class ARouter$$Group$$fortune implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key repeats the path inside RouteMeta and starts with the group "fortune", which
        // the root table points at this class; a mismatch leaves navigation to that path without a
        // target.
        atlas.put("/fortune/fengshui_liunian", RouteMeta.build(RouteType.ACTIVITY, LiuNianActivity.class, "/fortune/fengshui_liunian", "fortune", null, -1, -2147483648));
        atlas.put("/fortune/fengshui_liunian_fenxi", RouteMeta.build(RouteType.ACTIVITY, LiuNianAnalysisActivity.class, "/fortune/fengshui_liunian_fenxi", "fortune", null, -1, -2147483648));
        atlas.put("/fortune/mll_fortune", RouteMeta.build(RouteType.ACTIVITY, MaiLingLingYunChengActivity.class, "/fortune/mll_fortune", "fortune", null, -1, -2147483648));
    }
}
