/*
 * Builds almanac data for a date and memoizes it in the shared CacheData instance. On a cache
 * miss, loadAlmanacData combines day options from applyHuangLiOptions with feast filters from
 * buildFeastOptions, both read from user preferences, and asks AlmanacDataFactory for the result.
 * getAlmanacData always stores what it builds.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.feast.core.FeastFactory;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.cache.CacheData;
import com.velviria.huangli.contants.CommonData;

import java.util.Calendar;

public class AlmanacHelper implements CommonData {

    private static final CacheData cacheData = CacheData.getInstance();

    public static AlmanacDataFactory createDataFactory(Context context) {
        return AlmanacDataFactory.getInstance(context);
    }

    /**
     * Holiday and solar feast visibility both follow the same native preference, so they are
     * switched on or off together.
     */
    private static FeastFactory.Options buildFeastOptions(Context context) {
        FeastFactory.Options options = FeastFactory.createOptions();
        options.showHoliday = PreferenceUtils.isNativeSetting(context);
        options.showSolarFeast = PreferenceUtils.isNativeSetting(context);
        options.showLunarFeast = PreferenceUtils.isTraditionalSetting(context);
        options.showWesternFeast = PreferenceUtils.isInternationSetting(context);
        options.showBuddhistFeast = PreferenceUtils.isFoSetting(context);
        return options;
    }

    public static AlmanacData getAlmanacData(Context context, Calendar calendar) {
        return loadAlmanacData(context, calendar, true);
    }

    /**
     * The cache is read regardless of fromCache; the flag only decides whether a freshly built
     * result is stored, so passing false still returns a cached entry when one exists.
     */
    public static AlmanacData loadAlmanacData(Context context, Calendar calendar, boolean fromCache) {
        CacheData cache = cacheData;
        AlmanacData almanac = cache.getAlmanacByDate(calendar);
        if (almanac != null) {
            return almanac;
        }
        AlmanacDataFactory almanacDataFactory = createDataFactory(context);
        AlmanacDataFactory.HuangLiOptins huangLiOptins = new AlmanacDataFactory.HuangLiOptins(applyHuangLiOptions(context, HuangLiFactory.createOptions(1)));
        // The PengZu and detail flags are forced on for every load, independent of preferences.
        huangLiOptins.showPengZu = true;
        huangLiOptins.showDetail = true;
        boolean loadYiJi = huangLiOptins.options.loadYiJi;

        FeastFactory.Options feastOptions = buildFeastOptions(context);
        AlmanacData result = almanacDataFactory.getAlmanacData(calendar, huangLiOptins, feastOptions);
        if (fromCache) {
            cache.putAlmanacByDate(calendar, result);
        }
        return result;
    }

    private static HuangLiFactory.Options applyHuangLiOptions(Context context, HuangLiFactory.Options options) {
        // ShiChen, JiShen and YiJi loading are forced on and only the JieQi flag follows a
        // preference; the region style is reset to the factory default only when
        // Settings.Country.valueOf(0) yields HK.
        Settings.Country country = Settings.Country.valueOf(0);
        options.loadShiChen = true;
        options.loadJiShen = true;
        options.loadYiJi = true;
        options.showJieQi = PreferenceUtils.isJieQiShown(context);
        if (country == Settings.Country.HK) {
            options.regionStyle = HuangLiFactory.getDefaultOptions().regionStyle;//取默认配置
        }
        return options;
    }
}
