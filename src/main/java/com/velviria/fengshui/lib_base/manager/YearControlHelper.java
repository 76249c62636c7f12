/*
 * Lazily creates one shared helper that asks the online config for main_year_config (default
 * "2026") and stores the parsed year. getYear returns 2023 until that reply has been applied.
 */
package com.velviria.fengshui.lib_base.manager;

import java.util.Calendar;

import oms.mmc.tools.OnlineData;

/**
 * 年份的管理类
 *
 */
public class YearControlHelper {
    private static YearControlHelper instance = null;
    private static final int[] lock = new int[1];
    private int year = 2023;

    private YearControlHelper() {
        loadYearConfig();
    }

    public static YearControlHelper getInstance() {

        // The inner null test keeps two threads that both passed the outer check from each
        // constructing an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new YearControlHelper();
                }
            }
        }
        return instance;
    }

    private void applyYearConfig(String config) {
        try {
            // If parsing fails, the stack trace is printed and year keeps its previous value.
            year = Integer.parseInt(config);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12. In November or December the year
        // advances; for example, config 2025 read in November yields 2026.
        if ((c.get(Calendar.MONTH) + 1) >= 11) {
            year = year + 1;
        }
    }

    public int getYear() {
        return year;
    }


    public void loadYearConfig() {
        OnlineData.getInstance().requestValue("main_year_config", "2026", this::applyYearConfig);
    }
}
