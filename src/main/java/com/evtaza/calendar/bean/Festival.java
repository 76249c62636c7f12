/*
 * Carries the festival names and solar term for one day; as filled by DateInfo.getFestival, an
 * array stays null when its key had no entry, and the public fields can be read directly or
 * through the getters.
 */
package com.evtaza.calendar.bean;

public class Festival   {

    public String[] solarFestivals;

    public String[] holidays;

    public String[] lunarFestivals;

    /**
     * Null when no solar term falls on the day.
     */
    public SolaTerms solaTerms;

    public String[] getHolidays() {
        return holidays;
    }

    public String[] getSolarFestivals() {
        return solarFestivals;
    }

    public SolaTerms getSolaTerms() {
        return solaTerms;
    }

    public void setHolidays(String[] holidays) {
        this.holidays = holidays;
    }

    public void setSolarFestivals(String[] solarFestivals) {
        this.solarFestivals = solarFestivals;
    }

    public void setLunarFestivals(String[] lunarFestivals) {
        this.lunarFestivals = lunarFestivals;
    }

    public void setSolaTerms(SolaTerms solaTerms) {
        this.solaTerms = solaTerms;
    }
}
