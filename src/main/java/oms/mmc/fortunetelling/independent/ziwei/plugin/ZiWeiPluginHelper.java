package oms.mmc.fortunetelling.independent.ziwei.plugin;

import android.content.Context;

import com.velviria.ziwei.http.NetWorkController;

import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiMainUiManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiPayVersionManager;
import oms.mmc.versionhelper.MMCVersionHelper;

/**
 * 紫微插件设置帮助类
 */
public class ZiWeiPluginHelper {

    /**
     * Only assigned by setUpVersion; stays null until that call succeeds.
     */
    private static ZiWeiPluginSetting setting;

    public static ZiWeiPluginSetting getSetting() {
        // Fails fast when read before setUpVersion, or when setUpVersion returned early.
        if (setting == null) throw new IllegalStateException("ZiWeiPluginSetting not allow null,please init it it setUpVersion()");
        return setting;
    }

    private static void initNetWork(Context context) {
        NetWorkController.init(context);
    }

    /**
     * 设置紫微版本信息
     *
     * @param helper        版本管理帮助类，为空时不做处理
     * @param version       紫微插件版本号，为空字符串时不做处理
     * @param payClazz      付费版本管理类
     * @param priceClazz    价格版本管理类
     * @param uiClazz       UI版本管理类
     * @param pluginSetting 插件设置，为空时使用默认设置
     */
    public static void setUpVersion(Context context, MMCVersionHelper helper, String version,
                                     Class<? extends BaseZiWeiPayVersionManager> payClazz, Class<? extends ZiWeiBasePriceHelper> priceClazz,
                                     Class<? extends BaseZiWeiMainUiManager> uiClazz,
                                     ZiWeiPluginSetting pluginSetting) {
        // A null version throws here rather than returning; only the empty string is skipped, and
        // then nothing is set or registered.
        if (helper == null || version.equals("")) return;
        // Setting is stored before registration so getSetting works once the managers are created.
        setting = pluginSetting != null ? pluginSetting : new ZiWeiPluginSetting();
        initNetWork(context);
        // Shared static version, overwritten by each successful call.
        BaseZiWeiPayVersionManager.version = version;
        // These keys are what the managers are later looked up by; changing them breaks that
        // lookup.
        helper.registerManager("ziwei_pay_version_helper", payClazz);
        helper.registerManager("ziwei_price_version_helper", priceClazz);
        helper.registerManager("ziwei_ui_version_helper", uiClazz);
    }

}
