package oms.mmc.app.baziyunshi.util;

import com.velviria.fengshui.lib_base.utils.BaseViewUtils;

/**
 * UI 工具类
 */
public class ViewUtils extends BaseViewUtils {
}
