/*
 * Finds which festivals fall on a given HuangLi day and filters them by the category switches in
 * Options. On first use, load fills per-month lists of solar-date rows, lunar-date rows and
 * n-th-weekday rows, plus a fourth list matched by term, for the constructor's language and
 * variant. getFeasts checks the day against those groups in that order. It keeps the rows whose
 * category is switched on.
 */
package com.velviria.feast.core;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.db.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.List;

/** The festivals of a day, from the festival tables of db_hlwfestival_data.db. */
public class FeastFactory {

    /**
     * Every flag defaults to true, so a fresh Options shows all categories.
     */
    public static class Options {
        public boolean showHoliday = true;
        public boolean showSolarFeast = true;
        public boolean showLunarFeast = true;
        public boolean showWesternFeast = true;
        public boolean showBuddhistFeast = true;
    }

    private final int language;
    private final int variant;
    private List<FeastDbBean>[] solarMonths;
    private List<FeastDbBean>[] lunarMonths;
    private List<FeastDbBean>[] weekMonths;
    private List<FeastDbBean> terms;

    public FeastFactory(int language, int variant) {
        this.language = language;
        this.variant = variant;
    }

    public static Options createOptions() {
        return new Options();
    }

    @SuppressWarnings("unchecked")
    private synchronized void load() {
        // terms is assigned last, so a non-null value marks a finished load. synchronized stops
        // two threads from loading at the same time.
        if (terms != null) return;
        solarMonths = new List[12];
        lunarMonths = new List[12];
        weekMonths = new List[12];
        // Each of the 12 slots gets an empty list before loading, so a month with no rows can be
        // iterated without a null check.
        for (int i = 0; i < 12; i++) {
            solarMonths[i] = new ArrayList<FeastDbBean>();
            lunarMonths[i] = new ArrayList<FeastDbBean>();
            weekMonths[i] = new ArrayList<FeastDbBean>();
        }
        List<FeastDbBean> other = new ArrayList<FeastDbBean>();
        AssetsDatabaseManager.loadFestivals(variant, language, solarMonths, lunarMonths, weekMonths, other);
        terms = other;
    }

    /**
     * Maps the category to its Options flag. Any value other than 0 to 3 falls to
     * showBuddhistFeast.
     */
    private static boolean shown(FeastDbBean bean, Options options) {
        switch (bean.category) {
            case 0:
                return options.showHoliday;
            case 1:
                return options.showSolarFeast;
            case 2:
                return options.showLunarFeast;
            case 3:
                return options.showWesternFeast;
            default:
                return options.showBuddhistFeast;
        }
    }

    public List<Feast> getFeasts(HuangLi day, Options options) {
        load();
        List<FeastDbBean> found = new ArrayList<FeastDbBean>();
        // solarMonth indexes the 12 slots directly, so it must lie in 0 to 11 here, while
        // lunarMonth is 1-based and is reduced by one below.
        for (FeastDbBean bean : solarMonths[day.solarMonth]) {
            if (bean.day == day.solarDay) found.add(bean);
        }
        // Lunar months above 12 get no lunar-date match.
        if (day.lunarMonth <= 12) {
            for (FeastDbBean bean : lunarMonths[day.lunarMonth - 1]) {
                // A stored day of 0 means the month's last day and matches when lunarDay equals
                // maxLunarDays. For example, in a 29-day month a row with day 0 matches lunarDay
                // 29.
                if (bean.day == day.lunarDay || (bean.day == 0 && day.lunarDay == day.maxLunarDays)) found.add(bean);
            }
        }
        // The week of the month comes from the day number alone. Days 1 to 7 give 1 and 8 to 14
        // give 2, so day 15 gives 14/7+1 = 3. Together with the weekday this picks a rule such as
        // the second Sunday.
        int weekOfMonth = (day.solarDay - 1) / 7 + 1;
        for (FeastDbBean bean : weekMonths[day.solarMonth]) {
            if (bean.day == weekOfMonth && bean.weekday == day.week) found.add(bean);
        }
        // Rows in the fourth list match on term against the day's jieqi, whatever the month.
        for (FeastDbBean bean : terms) {
            if (bean.term == day.jieqi) found.add(bean);
        }
        List<Feast> feasts = new ArrayList<Feast>();
        // Filtering runs after matching, so the result keeps the order solar, lunar, weekday,
        // term.
        for (FeastDbBean bean : found) {
            if (shown(bean, options)) feasts.add(new Feast(bean.id, bean.name));
        }
        return feasts;
    }
}
