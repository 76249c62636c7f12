/*
 * Loads eight localized calendar word arrays from the oms.mmc resources in the constructor and
 * hands them out through getters. The words follow the configuration in force when the factory was
 * built.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.R;

/** The calendar words in the app's language, read once from the oms.mmc arrays. */
public class AlcLunarDataFactory {
    private final String[] tianGan;
    private final String[] diZhi;
    private final String[] animals;
    private final String[] lunarMonths;
    private final String[] leapMonths;
    private final String[] lunarDays;
    private final String[] jieQi;
    private final String[] naYin;

    /**
     * Each getStringArray throws Resources.NotFoundException if an array is absent, so a factory
     * is either complete or never built.
     */
    public AlcLunarDataFactory(Context context) {
        Resources res = context.getResources();
        tianGan = res.getStringArray(R.array.oms_mmc_tian_gan);
        diZhi = res.getStringArray(R.array.oms_mmc_di_zhi);
        animals = res.getStringArray(R.array.oms_mmc_animals);
        lunarMonths = res.getStringArray(R.array.oms_mmc_lunar_month);
        leapMonths = res.getStringArray(R.array.oms_mmc_leap_month);
        lunarDays = res.getStringArray(R.array.oms_mmc_lunar_day);
        jieQi = res.getStringArray(R.array.oms_mmc_jieqi);
        naYin = res.getStringArray(R.array.oms_mmc_nayin_wuxing);
    }

    /**
     * Every getter returns the field's array itself, not a copy, so an element one caller changes
     * is seen by all later callers of this factory.
     */
    public String[] getTianGan() {
        return tianGan;
    }

    public String[] getDiZhi() {
        return diZhi;
    }

    public String[] getAnimals() {
        return animals;
    }

    public String[] getLunarMonths() {
        return lunarMonths;
    }

    public String[] getLeapMonths() {
        return leapMonths;
    }

    public String[] getLunarDays() {
        return lunarDays;
    }

    public String[] getJieQi() {
        return jieQi;
    }

    public String[] getNaYin() {
        return naYin;
    }
}
