/*
 * Holds one calendar day and derives its festivals on demand. getFestival turns month and day, and
 * dateParts entries 1 and 2, into two-digit strings, looks them up with letter prefixes in
 * CalendarUtils.getFestivalMap, adds the solar term SolaTermsUtils gives for year, month and day,
 * and keeps the Festival in a field so later calls reuse it.
 */
package com.evtaza.calendar.bean;

import com.evtaza.calendar.utils.CalendarUtils;
import com.evtaza.calendar.utils.SolaTermsUtils;

import java.util.HashMap;

public class DateInfo {

    private int day;
    private int month;
    private boolean leap;
    /**
     * Needs at least three entries, since getFestival reads indices 1 and 2; the constructor keeps
     * the caller's array itself, so later changes to it show through getDateParts.
     */
    private int[] dateParts;
    private int week;
    private Festival festival;
    private int year;

    public DateInfo(int day, int month, int year, boolean leap, int[] dateParts, int week) {
        this.day = day;
        this.month = month;
        this.leap = leap;
        this.dateParts = dateParts;
        this.week = week;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    // Builds the festival info once and caches it
    public Festival getFestival() {
        if (festival != null) {
            return festival;
        }
        // Zero-padding keeps each key four digits after its prefix, e.g. month 3, day 8 gives
        // "H0308" and "L0308".
        String strMonth = (month < 10 ? "0" + month : month + "");
        String strDay = (day < 10 ? "0" + day : day + "");
        String strSolaDay = (dateParts[2] < 10 ? "0" + dateParts[2] : dateParts[2] + "");
        String strSolaMonth = (dateParts[1] < 10 ? "0" + dateParts[1] : dateParts[1] + "");
        HashMap<String, String> result = CalendarUtils.getFestivalMap();
        // A null map returns null without caching, so the next call looks again.
        if (result == null) {
            return null;
        }
        Festival festival = new Festival();
        // Each value is comma-separated; a missing key leaves that Festival array null.
        String solarFestivals = result.get("N" + strSolaMonth + strSolaDay);
        if (solarFestivals != null) {
            festival.setSolarFestivals(solarFestivals.split(","));
        }
        String holidays = result.get("H" + strMonth + strDay);
        if (holidays != null) {
            festival.setHolidays(holidays.split(","));
        }
        String lunarFestivals = result.get("L" + strMonth + strDay);
        if (lunarFestivals != null) {
            festival.setLunarFestivals(lunarFestivals.split(","));
        }
        festival.setSolaTerms(SolaTermsUtils.getSolaTerm(year, month, day));
        this.festival = festival;
        return festival;
    }

    public int[] getDateParts() {
        return this.dateParts;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isLeap() {
        return leap;
    }

    public int getLunarDate() {
        return CalendarUtils.getLunarDate(year, month, day);
    }

}
