// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize, not served): the design
// size in dp, the screen size in px and the system density found at start.
package me.jessyan.autosize;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.UnitsManager;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private final float initDensity;
    private final float initScaledDensity;
    private final int initScreenWidthDp;
    private final int initScreenHeightDp;
    private Application application;
    private boolean excludeFontScale;
    private float privateFontScale;
    private boolean useDeviceSize = true;
    private int screenWidth;
    private int screenHeight;
    private int designWidthInDp;
    private int designHeightInDp;

    private AutoSizeConfig() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        initDensity = metrics.density;
        initScaledDensity = metrics.scaledDensity;
        initScreenWidthDp = (int) (metrics.widthPixels / metrics.density);
        initScreenHeightDp = (int) (metrics.heightPixels / metrics.density);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing in this stub sets application, so this always returns null; the real config returns
     * the application passed to its init.
     */
    public Application getApplication() {
        return application;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public float getInitDensity() {
        return initDensity;
    }

    public float getInitScaledDensity() {
        return initScaledDensity;
    }

    public int getInitScreenWidthDp() {
        return initScreenWidthDp;
    }

    public int getInitScreenHeightDp() {
        return initScreenHeightDp;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public float getPrivateFontScale() {
        return privateFontScale;
    }

    public boolean isUseDeviceSize() {
        return useDeviceSize;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    /**
     * There is no check that the value is positive, unlike the real setter; AutoSize.apply skips a
     * design width of 0 or less.
     */
    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }
}
