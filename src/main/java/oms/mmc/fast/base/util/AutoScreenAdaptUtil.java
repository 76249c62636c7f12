/*
 * Adapts each activity's display density to a design size in dp through the AutoSize library. init
 * registers lifecycle callbacks. Before an activity is created, and before any fragment in a
 * FragmentActivity is created, the callbacks call adaptActivityUnlessCancelled, which applies the
 * default mode unless the activity implements CancelAdapt. applyAdaptMode first forces the
 * configured font scale and then runs one of three modes. Each mode writes the current screen size
 * and a design size into the shared AutoSizeConfig singleton. Finally, AutoSize recomputes the
 * global density from that config, so every call overwrites the state left by the previous one.
 */
package oms.mmc.fast.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.utils.ScreenUtils;

public class AutoScreenAdaptUtil {
    private static boolean debugLogEnabled = false;

    /**
     * Design dimensions in dp: phones use 375 by 667. The value 622.5 replaces 375 as the short
     * side on near-square screens.
     */
    private static float designWidthDp = 375;
    private static float designMidSizeDp = 622.5f;
    private static float designHeightDp = 667;

    /**
     * Cache for isLargeScreenDevice. It is filled from AutoSize's initial screen values, so it
     * keeps its first result for the rest of the process.
     */
    private static boolean sizeComputed = false;
    private static boolean isLargeScreen = false;

    private static class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {

        /**
         * One fragment callback instance is shared by every activity. Registering it recursively
         * with true also covers child fragments.
         */
        private final FragmentLifecycleCallbacksImpl fragmentCallbacks = new FragmentLifecycleCallbacksImpl();

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // Only a FragmentActivity has a support FragmentManager, so plain activities get no
            // fragment hook.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
            }
        }

        /**
         * The platform calls this hook only on API 29 and above, before onCreate, so the density
         * is set before the layout is inflated.
         */
        @Override
        public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            Application.ActivityLifecycleCallbacks.super.onActivityPreCreated(activity, savedInstanceState);
            AutoScreenAdaptUtil.adaptActivityUnlessCancelled(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

    }

    private static class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
            // Each fragment creation re-adapts its host activity. A fragment with no activity
            // yields null, and applyAdaptMode ignores null.
            AutoScreenAdaptUtil.adaptActivityUnlessCancelled(f.getActivity());
        }
    }

    /**
     * Registers the callback above, so every activity created afterwards is adapted; the
     * application calls it once at start.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());
    }

    /**
     * Selectors for applyAdaptMode. Any value other than the two non-default ones falls through to
     * the orientation-based mode.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_FIXED_DESIGN = 1;
    private static final int MODE_INIT_RATIO = 2;

    /**
     * Public so an activity can also be adapted by hand. CancelAdapt activities are skipped only
     * on this path.
     */
    public static void adaptActivityUnlessCancelled(Activity activity) {
        if (activity instanceof CancelAdapt) return;
        applyAdaptMode(activity, MODE_DEFAULT);
    }

    public static void adaptActivityToDesignSize(Activity activity) {
        applyAdaptMode(activity, MODE_FIXED_DESIGN);
    }

    public static void adaptActivityToInitSize(Activity activity) {
        applyAdaptMode(activity, MODE_INIT_RATIO);
    }

    /**
     * The order matters. The font scale and the screen and design sizes must be in AutoSizeConfig
     * before the last two calls convert the density, or the new design size would not take effect.
     */
    private static void applyAdaptMode(Activity activity, int mode) {
        if (activity == null) return;
        applyFontScaleExclusion(activity);
        if (mode == MODE_FIXED_DESIGN) {
            adaptActivityFixedDesign(activity);
        } else if (mode == MODE_INIT_RATIO) {
            adaptActivityByInitSize(activity);
        } else {
            adaptActivityByOrientation(activity);
        }
        AutoSize.autoConvertDensityOfGlobal(activity);
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
    }

    private static void applyFontScaleExclusion(Activity activity) {
        // Does nothing unless AutoSize is set to exclude the system font scale.
        if (activity == null || !AutoSizeConfig.getInstance().isExcludeFontScale()) return;
        float scale = AutoSizeConfig.getInstance().getPrivateFontScale();
        // A private font scale of 0 counts as unset and becomes 1.
        if (scale == 0) scale = 1f;
        // The activity's and the application's Configuration objects are modified in place.
        Configuration actConfig = activity.getResources().getConfiguration();
        actConfig.fontScale = scale;

        Configuration appConfig = AutoSizeConfig.getInstance().getApplication().getResources().getConfiguration();
        appConfig.fontScale = scale;

        activity.createConfigurationContext(actConfig);
        activity.createConfigurationContext(appConfig);
    }

    // The result is computed once and cached for later calls
    private static boolean isLargeScreenDevice(Activity activity) {
        if (sizeComputed) return isLargeScreen;
        // The flag is set before the computation, so later calls always return the stored value.
        sizeComputed = true;
        int deviceWidth = dpToPx(AutoSizeConfig.getInstance().getInitScreenWidthDp());
        float density = AutoSizeConfig.getInstance().getInitDensity();
        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }
        // The device counts as large when the initial width is over 1080 px, or when that width
        // divided by the initial density is at least 480. For example, 411 dp at density 2.625
        // gives 1079 px and about 411, so it is not large.
        isLargeScreen = deviceWidth > 1080 || (deviceWidth / density) >= 480;
        return isLargeScreen;
    }

    private static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, so
        // 1078.875 becomes 1079.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }


    /**
     * Default mode: the design size follows the current orientation and the screen's aspect ratio.
     */
    private static void adaptActivityByOrientation(Activity activity) {
        int[] size = ScreenUtils.getScreenSize(activity);
        int screenWidth = size[0];
        int screenHeightFinal = size[1];
        // When AutoSize is configured to use the device size, the status-bar height is added to
        // the reported height.
        if (AutoSizeConfig.getInstance().isUseDeviceSize()) {
            int status = StatusBarUtil.getStatusBarHeight(activity);
            screenHeightFinal = screenHeightFinal + status;
        }
        // These setters write the shared singleton that AutoSize reads when it converts the
        // density.
        AutoSizeConfig.getInstance().setScreenWidth(screenWidth);
        AutoSizeConfig.getInstance().setScreenHeight(screenHeightFinal);

        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }

        boolean pad = isPadLayout(activity);
        boolean largeScreen = isLargeScreenDevice(activity);

        boolean square = isNearSquareScreen(activity);
        float designW, designH;
        // Near-square screens, where the long side divided by the short side is under 1.2, use
        // 622.5 dp as the short side, so the layout scales to a wider design.
        if (square) {
            // In landscape, width and height are swapped so the design width matches the screen's
            // current long side.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                designW = designHeightDp;
                designH = designMidSizeDp;
            } else {
                designW = designMidSizeDp;
                designH = designHeightDp;
            }
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                designW = designHeightDp;
                designH = designWidthDp;
            } else {
                designW = designWidthDp;
                designH = designHeightDp;
            }
        }
        applyDesignSize(designW, designH);

        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }
    }

    /**
     * Fixed mode: the design is always 375 by 667 dp, whatever the orientation or aspect ratio.
     */
    private static void adaptActivityFixedDesign(Activity activity) {
        int[] size = ScreenUtils.getScreenSize(activity);
        int screenWidth = size[0];
        int screenHeightFinal = size[1];
        if (AutoSizeConfig.getInstance().isUseDeviceSize()) {
            int status = StatusBarUtil.getStatusBarHeight(activity);
            screenHeightFinal = screenHeightFinal + status;
        }
        AutoSizeConfig.getInstance().setScreenWidth(screenWidth);
        AutoSizeConfig.getInstance().setScreenHeight(screenHeightFinal);

        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }

        applyDesignSize(designWidthDp, designHeightDp);

        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }
    }

    /**
     * Init mode: the design size comes from the screen dimensions in dp that AutoSize recorded at
     * initialisation.
     */
    private static void adaptActivityByInitSize(Activity activity) {
        int[] size = ScreenUtils.getScreenSize(activity);
        int screenWidth = size[0];
        int screenHeightFinal = size[1];
        if (AutoSizeConfig.getInstance().isUseDeviceSize()) {
            int status = StatusBarUtil.getStatusBarHeight(activity);
            screenHeightFinal = screenHeightFinal + status;
        }
        AutoSizeConfig.getInstance().setScreenWidth(screenWidth);
        AutoSizeConfig.getInstance().setScreenHeight(screenHeightFinal);

        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }

        float initH = AutoSizeConfig.getInstance().getInitScreenHeightDp();
        float initW = AutoSizeConfig.getInstance().getInitScreenWidthDp();
        applyDesignSize(initH, initW);

        if (debugLogEnabled) {
            activity.runOnUiThread(() -> {
            });
        }
    }

    /**
     * Returns true when the configuration's screen-size bucket is LARGE or XLARGE, and false for a
     * null activity.
     */
    public static boolean isPadLayout(Activity activity) {
        if (activity == null) return false;
        int screenLayout = activity.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isNearSquareScreen(Activity activity) {
        if (activity == null) return false;
        float width, height;
        // API 30 and above measure the current window bounds. Older versions use the resource
        // display metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            width = Math.max(bounds.width(), bounds.height());
            height = Math.min(bounds.width(), bounds.height());
        } else {
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            width = Math.max(widthPixels, heightPixels);
            height = Math.min(widthPixels, heightPixels);
        }
        // Compares the long side to the short side. For example, 1800 by 2000 gives 1.11, which
        // counts as near-square, while 1080 by 2340 gives 2.17, which does not. A zero short side
        // gives Infinity or NaN, and both return false.
        return width / height < 1.2f;
    }

    /**
     * The units manager receives twice the dp values, while the dp design size is truncated to
     * int. For example, 622.5 by 667 becomes 1245 by 1334 for the units and 622 by 667 dp.
     */
    private static void applyDesignSize(float wDp, float hDp) {
        AutoSizeConfig.getInstance().getUnitsManager().setDesignSize(wDp * 2f, hDp * 2f);
        AutoSizeConfig.getInstance().setDesignWidthInDp((int) wDp);
        AutoSizeConfig.getInstance().setDesignHeightInDp((int) hDp);
    }
}
