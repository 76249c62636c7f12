/*
 * Load-more footer that is a plain blank View, sized to fill the screen height left below fixed
 * chrome.
 */
package com.velviria.huangli.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.huangli.util.Res;
import com.velviria.huangli.util.SysUtil;

import oms.mmc.povider.LoadMoreProvider;

/**
 * 用一个空白 item 占满剩余的屏幕高度
 */
public class ZeriPureProvider extends LoadMoreProvider {


    public ZeriPureProvider(Context context) {
        super(createPlaceholderView(context));
    }

    /**
     * Height is the second entry of the screen size minus 80dp, the action bar and the status bar,
     * truncated to int. For example, a 1920px screen where 80dp is 240px, with a 168px action bar
     * and a 72px status bar, gives 1920 - 240 - 168 - 72 = 1440.
     */
    private static View createPlaceholderView(Context context) {
        View view = new View(context);
        int[] screenSize = SysUtil.getScreenSize(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (screenSize[1] - Res.dp2px(context, 80.0F) - SysUtil.getActionBarHeight(context))
                        - SysUtil.getStatusBarHeight(context)

        );
        view.setLayoutParams(layoutParams);
        return view;
    }

}
