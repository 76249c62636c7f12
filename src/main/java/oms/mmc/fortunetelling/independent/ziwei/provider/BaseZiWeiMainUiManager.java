package oms.mmc.fortunetelling.independent.ziwei.provider;

import oms.mmc.versionhelper.BaseMainUIVersionManager;

/**
 * 紫微插件的UI管理基类
 * 如果使用者想替换相关UI，就继承这个类
 */
public abstract class BaseZiWeiMainUiManager extends BaseMainUIVersionManager {

    /** The module's own UI unchanged: what an app that replaces nothing registers. */
    public static class Default extends BaseZiWeiMainUiManager {
    }
}
