/*
 * Registers /fortunes/main as a provider route built from FortuneServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.fortune.FortuneServiceImpl;

/** Route table of the group "fortunes" (the @Route paths /fortunes/...). */
public class ARouter$$Group$$fortunes implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The same metadata is listed in ARouter$$Providers$$fengshui under the FortuneService
        // name.
        atlas.put("/fortunes/main", RouteMeta.build(RouteType.PROVIDER, FortuneServiceImpl.class, "/fortunes/main", "fortunes", null, -1, -2147483648));
    }
}
