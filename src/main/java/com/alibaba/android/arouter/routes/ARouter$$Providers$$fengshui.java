/*
 * Maps each service interface name to the same provider metadata as the /compasss, /fortunes and
 * /mobiles tables, so ARouter.navigation(Class) finds an implementation by interface name without
 * a path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import com.velviria.fengshui.pass.MobileServiceImpl;
import oms.mmc.fortune.FortuneServiceImpl;
import oms.mmc.fslp.compass.CompassServiceImpl;

/** The app's providers by service interface, for ARouter.navigation(Class). */
public class ARouter$$Providers$$fengshui implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Keys are fully qualified interface names as plain strings; moving or renaming an
        // interface without changing its key here breaks that lookup.
        providers.put("com.velviria.fengshui.pass.compass.CompassService", RouteMeta.build(RouteType.PROVIDER, CompassServiceImpl.class, "/compasss/main", "compasss", null, -1, -2147483648));
        providers.put("com.velviria.fengshui.pass.fortune.FortuneService", RouteMeta.build(RouteType.PROVIDER, FortuneServiceImpl.class, "/fortunes/main", "fortunes", null, -1, -2147483648));
        providers.put("com.velviria.fengshui.pass.mobile.MobileService", RouteMeta.build(RouteType.PROVIDER, MobileServiceImpl.class, "/mobiles/main", "mobiles", null, -1, -2147483648));
    }
}
