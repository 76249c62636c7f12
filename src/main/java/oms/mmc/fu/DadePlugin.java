/*
 * Process-wide singleton holding the host's plugin configuration, Application, pay handler and pay
 * result callback, which screens such as the pay activity read. setConfig must be called before
 * init, which stores the Application and initialises Settings.
 */
package oms.mmc.fu;

import android.app.Application;

import oms.mmc.fu.core.Settings;
import oms.mmc.fu.impl.IDadePayClick;
import oms.mmc.fu.utils.DadePayCallBack;

public class DadePlugin {
    private Application application;
    private DadePluginConfig config;
    private DadePayCallBack payCallBack;
    private IDadePayClick payClick;

    private DadePlugin() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen once.
     */
    private static class SingletonInstance {
        private final static DadePlugin INSTANCE = new DadePlugin();

        private static DadePlugin getInstance() {
            return DadePlugin.SingletonInstance.INSTANCE;
        }
    }

    public static DadePlugin getInstance() {
        return SingletonInstance.getInstance();
    }

    public DadePluginConfig getConfig() {
        return config;
    }

    public void setConfig(DadePluginConfig config) {
        this.config = config;
    }

    public Application getApplication() {
        return application;
    }

    public DadePayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(DadePayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public IDadePayClick getPayClick() {
        return payClick;
    }

    public void setPayClick(IDadePayClick payClick) {
        this.payClick = payClick;
    }

    public void init(Application application) {
        this.application = application;
        // By the time this check throws for a missing config, application has already been stored.
        if (this.config == null) {
            throw new NullPointerException("please setup DadePluginConfig in Application first");
        }
        Settings.init(application);
    }
}
