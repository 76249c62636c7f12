/*
 * Wraps ARouter for this module: it injects autowired fields, builds a postcard for a route path
 * (optionally carrying a Bundle) and navigates to it. The two navigateTo methods share
 * navigatePostcard, which navigates with the context from ContextProvider and passes each ARouter
 * callback on to an optional listener. Any exception in these two methods is printed and turned
 * into a null return. navigateForResult instead navigates from the given activity with a request
 * code, so the result comes back to that activity.
 */
package com.velviria.fengshui.lib_base.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import oms.mmc.fast.base.util.ContextProvider;

/**
 * 路由助手类
 */
public class Router {

    public static void injectInto(Object object) {
        ARouter.getInstance().inject(object);
    }

    /**
     * Returns whatever ARouter's navigation yields for the path, or null when building or
     * navigating throws.
     */
    public static Object navigateTo(String path) {
        try {
            return navigatePostcard(ARouter.getInstance().build(path), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object navigateToWithBundle(String path, Bundle bundle) {
        try {
            return navigatePostcard(ARouter.getInstance().build(path).with(bundle), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void navigateForResult(Activity activity, String path, int code, Bundle bundle) {

        // No try/catch here, so routing errors reach the caller.
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation(activity, code);

    }


    /**
     * Both callers pass null for navigationCallback, so within this class the callbacks are only
     * the NavCallback defaults.
     */
    private static Object navigatePostcard(Postcard postcard, final NavigationCallback navigationCallback) {
        return postcard.navigation(ContextProvider.getInstance().getContext(), new NavCallback() {
            // onArrival is abstract in NavCallback, so it has no super call; the other three call
            // super and then forward.
            @Override
            public void onArrival(Postcard postcard) {
                if (navigationCallback != null) {
                    navigationCallback.onArrival(postcard);
                }
            }

            @Override
            public void onFound(Postcard postcard) {
                super.onFound(postcard);
                if (navigationCallback != null) {
                    navigationCallback.onFound(postcard);
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                super.onInterrupt(postcard);
                if (navigationCallback != null) {
                    navigationCallback.onInterrupt(postcard);
                }
            }

            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                if (navigationCallback != null) {
                    navigationCallback.onLost(postcard);
                }
            }
        });
    }
}
