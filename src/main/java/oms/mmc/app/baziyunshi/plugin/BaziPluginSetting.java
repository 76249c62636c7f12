package oms.mmc.app.baziyunshi.plugin;

/**
 * What the host app lets the bazi module show: links that lead out of the app may be hidden.
 */
public class BaziPluginSetting {

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }
}
