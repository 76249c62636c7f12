package oms.mmc.fu.utils;

import oms.mmc.fu.DadePlugin;
import oms.mmc.tools.Umeng;

public class UmengUtil {

    public static final class UKey {

    }

    /**
     * @param action 行为记录或者板块名记录
     *               如果包含符号“：” 那么字符串以“：”分割，例如
     *               "lingji_daodu：login"
     *               页面是lingji_daodu 事件是login
     */
    public static void onEvent(String action) {
        if (action==null||action.isEmpty()){
            return;
        }
        String pageName = null;
        // Splits on the full-width colon "："; an ASCII ":" is not split. "lingji_daodu：login"
        // gives page lingji_daodu, event login.
        if (action.contains("：")){
            String[] split = action.split("：", -1);
            pageName = split[0];
            // Text after a second colon is dropped; with nothing after the colon, the event is the
            // empty trailing part.
            action = split[1];
        }
        Umeng.trackEventWithLabel(DadePlugin.getInstance().getApplication(), action,pageName);
    }
}
