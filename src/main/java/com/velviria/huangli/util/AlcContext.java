/*
 * Keeps one eagerly created instance that hands out its Context field through getContext.
 */
package com.velviria.huangli.util;

import android.content.Context;

/**
 * 类描述:
 * <p>
 * 获取有效的Context
 *
 *
 */
public class AlcContext {
    private static AlcContext instance = new AlcContext();
    private AlcContext() {
    }

    public static AlcContext getInstance() {
        return instance;
    }

    public Context getContext(){
        return context;
    }

    private Context context;
}
