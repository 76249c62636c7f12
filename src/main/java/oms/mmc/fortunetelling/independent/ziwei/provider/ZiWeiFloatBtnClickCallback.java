package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;

/**
 * Callback raised when the floating button is clicked.
 */
public interface ZiWeiFloatBtnClickCallback {
    /**
     * 浮动按钮点击
     *
     * @param pluginModule 模块标识
     * @param activity     当前页面
     */
    void onClick(String pluginModule, Activity activity);
}
