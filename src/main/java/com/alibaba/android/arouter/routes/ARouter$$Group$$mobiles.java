/*
 * Registers /mobiles/main as a provider route built from MobileServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velviria.fengshui.pass.MobileServiceImpl;

import java.util.Map;

/** Route table of the group "mobiles" (the @Route paths /mobiles/...). */
public class ARouter$$Group$$mobiles implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group string and the path prefix both read "mobiles"; changing only one of them
        // breaks the lookup.
        atlas.put("/mobiles/main", RouteMeta.build(RouteType.PROVIDER, MobileServiceImpl.class, "/mobiles/main", "mobiles", null, -1, -2147483648));
    }
}
