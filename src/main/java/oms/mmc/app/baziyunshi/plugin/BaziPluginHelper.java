package oms.mmc.app.baziyunshi.plugin;

/**
 * Holds the bazi module's setting for the host app.
 */
public class BaziPluginHelper {

    private static final BaziPluginSetting setting = new BaziPluginSetting();

    public static BaziPluginSetting getSetting() {
        return setting;
    }

    public static BaziPluginSetting getPluginSetting() {
        return setting;
    }
}
