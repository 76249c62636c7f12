/*
 * Holds one converted moment: the solar Calendar it came from, the lunar date fields given by the
 * converter, and the four pillars that set() derives from the solar date alone. set() finds the
 * latest 节 through getSolarTermCalendar, which locates each term by iterating on the sun's
 * longitude, and it counts days for the day and hour pillars. The static helpers reduce pillar
 * numbers to stem, branch, zodiac and nayin indexes and look up their names in string-array
 * resources.
 */
package oms.mmc.numerology;

import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

import oms.mmc.R;

/**
 * A date in the Chinese calendar: the solar date it came from, the lunar date (a leap month is
 * month + 12) and the four pillars. Pillars are sexagenary cyclicals (0 = 甲子): the year changes
 * at 立春 and the month at each 节 (solar terms 0, 2, 4, ...; 0 = 小寒); the hour index is
 * (hour + 1) / 2, so 23:00 is index 12 and takes the next day's 子 hour.
 */
public class Lunar {

    /**
     * Kept as a private copy, and getSolarCalendar also returns a copy, so callers cannot shift
     * the stored date.
     */
    private Calendar solar;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private int lunarTime;
    private int cyclicalYear;
    private int cyclicalMonth;
    private int cyclicalDay;
    private int cyclicalTime;

    /** Today's date. */
    public static Lunar getInstance() {
        return LunarCalendarConvert.solarToLunar(Calendar.getInstance());
    }

    public void set(Calendar calendar, int lunarYear, int lunarMonth, int lunarDay, int lunarTime) {
        set(calendar, lunarYear, lunarMonth, lunarDay, lunarTime, false);
    }

    /**
     * The lunar fields are stored as given; only the pillars are computed here. With nextDayAt23,
     * an hour of 23 moves the day pillar to the next day and folds hour index 12 to 0. This gives
     * the same hour pillar that index 12 gives on the original day.
     */
    void set(Calendar calendar, int lunarYear, int lunarMonth, int lunarDay, int lunarTime, boolean nextDayAt23) {
        this.solar = (Calendar) calendar.clone();
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
        int year = solar.get(Calendar.YEAR);
        int passed = -1;
        // passed ends as the last 节 already reached this year (0 = 小寒, 1 = 立春, 2 = the term at
        // index 4 ...), or -1 before 小寒. The loop stops at the first term still ahead.
        for (int j = 0; j < 12 && !solar.before(getSolarTermCalendar(year, j * 2)); j++) {
            passed = j;
        }
        // Before 立春 (passed 0 or -1) the year pillar still belongs to the previous year. 1864
        // gives 0, so 2024 after 立春 gives 160 mod 60 = 40.
        cyclicalYear = Math.floorMod((passed >= 1 ? year : year - 1) - 1864, 60);
        // Example: 2024-03-10 has passed 2, giving (124 * 12 + 15) mod 60 = 3. On 1900-01-01,
        // before 小寒, passed -1 gives 12.
        cyclicalMonth = Math.floorMod((year - 1900) * 12 + passed + 13, 60);
        long day = LunarCalendarConvert.dayNumber(solar) - LunarCalendarConvert.dayNumber(1900, 1, 1);
        if (nextDayAt23 && solar.get(Calendar.HOUR_OF_DAY) == 23) {
            day++;
        }
        // Day pillars count from 1900-01-01, which gets pillar 10; 1900-01-02 gets 11, and the
        // cycle repeats every 60 days.
        cyclicalDay = (int) Math.floorMod(day + 10, 60L);
        cyclicalTime = getCyclicalTime(this, nextDayAt23 && solar.get(Calendar.HOUR_OF_DAY) == 23 ? lunarTime % 12 : lunarTime);
    }

    Calendar getSolarCalendar() {
        return (Calendar) solar.clone();
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    public int getCyclicalTime() {
        return cyclicalTime;
    }

    /** Zodiac index (0 = rat) of the lunar year. */
    public int getAnimal() {
        // Uses the lunar year, so the animal changes at the lunar new year, not at 立春 as the year
        // pillar does.
        return getAnimalIndex(lunarYear);
    }

    /** Nayin index (0 to 29) of the year pillar. */
    public int getNaYinWuXing() {
        // Each pair of consecutive pillars shares one nayin: pillars 0 and 1 both give 0, and
        // pillar 59 gives 29.
        return cyclicalYear / 2;
    }

    public int getSolarYear() {
        return solar.get(Calendar.YEAR);
    }

    /** Month as Calendar counts it, 0 to 11. */
    public int getSolarMonth() {
        return solar.get(Calendar.MONTH);
    }

    public int getSolarDay() {
        return solar.get(Calendar.DAY_OF_MONTH);
    }

    public int getSolarHour() {
        return solar.get(Calendar.HOUR_OF_DAY);
    }

    public int getSolarMinute() {
        return solar.get(Calendar.MINUTE);
    }

    public static int getTianGanIndex(int cyclical) {
        // floorMod keeps negative input in range: -1 gives stem 9 here and branch 11 below.
        return Math.floorMod(cyclical, 10);
    }

    public static int getDiZhiIndex(int cyclical) {
        return Math.floorMod(cyclical, 12);
    }

    public static int getCyclicalYear(int lunarYear) {
        return Math.floorMod(lunarYear - 1864, 60);
    }

    public static int getAnimalIndex(int year) {
        return Math.floorMod(year - 4, 12);
    }

    /** Hour index of a clock hour: 子 = 0 (00:00), 丑 = 1 (01:00-02:59) ... 23:00 = 12. */
    public static int getLunarTime(int hourOfDay) {
        // Integer division pairs the hours: 0 gives 0, 1 and 2 give 1, 22 gives 11, 23 gives 12.
        return (hourOfDay + 1) / 2;
    }

    /** Hour pillar for an hour index of the lunar's day. */
    public static int getCyclicalTime(Lunar lunar, int lunarTime) {
        // The day pillar fixes the stem of the 子 hour: day pillar 0 with index 0 gives 0, and day
        // pillar 1 gives 12. Index 12 lands on the next day's 子 hour pillar.
        return Math.floorMod(lunar.getCyclicalDay() % 5 * 12 + lunarTime, 60);
    }

    private static String[] array(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static String getTianGanString(Context context, int index) {
        return array(context, R.array.oms_mmc_tian_gan)[getTianGanIndex(index)];
    }

    public static String getDiZhiString(Context context, int index) {
        return array(context, R.array.oms_mmc_di_zhi)[getDiZhiIndex(index)];
    }

    public static String getCyclicalString(Context context, int cyclical) {
        return getTianGanString(context, cyclical) + getDiZhiString(context, cyclical);
    }

    public static String getAnimal(Context context, int index) {
        return array(context, R.array.oms_mmc_animals)[Math.floorMod(index, 12)];
    }

    public static String getNaYingWuXing(Context context, int index) {
        return array(context, R.array.oms_mmc_nayin_wuxing)[Math.floorMod(index, 30)];
    }

    public static String getNaYingWuXingFromCyclica(Context context, int cyclical) {
        return getNaYingWuXing(context, Math.floorMod(cyclical, 60) / 2);
    }

    public static String getLunarYearGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalYear());
    }

    public static String getLunarMonthGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalMonth());
    }

    public static String getLunarDayGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalDay());
    }

    public static String getLunarTimeGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalTime());
    }

    /** Month name; month + 12 is the leap month. */
    public static String getLunarMonthString(Context context, int month) {
        // Leap months are numbered from 13 and plain months from 1, so month 13 reads entry 0 of
        // the leap-month array and month 1 reads entry 0 of the plain one.
        return month > 12 ? array(context, R.array.oms_mmc_leap_month)[month - 13]
                : array(context, R.array.oms_mmc_lunar_month)[month - 1];
    }

    public static String getLunarMonthString(Context context, Lunar lunar) {
        return getLunarMonthString(context, lunar.getLunarMonth());
    }

    public static String getLunarDayString(Context context, Lunar lunar) {
        return array(context, R.array.oms_mmc_lunar_day)[lunar.getLunarDay() - 1];
    }

    public static String getLunarDateString(Context context, Lunar lunar) {
        return lunar.getLunarYear() + context.getString(R.string.oms_mmc_year) + getLunarMonthString(context, lunar)
                + getLunarDayString(context, lunar);
    }

    /**
     * Hour name from oms_mmc_time (子 ... 亥, then 晚子 at 12 and 早子 at 13). With zaowan, 00:00
     * is 早子 and 23:00 晚子; without it both are 子.
     */
    public static String getLunarTimeStringZaowan(Context context, int hourOfDay, boolean zaowan) {
        int index = getLunarTime(hourOfDay);
        // Example: hour 0 with zaowan reads index 13, while hour 23 without zaowan has its index
        // 12 folded to 0.
        if (zaowan && hourOfDay == 0) {
            index = 13;
        } else if (!zaowan && index == 12) {
            index = 0;
        }
        return array(context, R.array.oms_mmc_time)[index];
    }

    /**
     * The moment of solar term index (0 = 小寒, 2 = 立春 ... 23 = 冬至) of a year, as Beijing wall
     * time; indexes past 23 or below 0 run into the next or previous year.
     */
    public static Calendar getSolarTermCalendar(int year, int index) {
        // Out-of-range indexes shift the year: index -2 becomes index 22 of the previous year, and
        // 26 becomes index 2 of the next.
        year += Math.floorDiv(index, 24);
        index = Math.floorMod(index, 24);
        // Each term lies 15 degrees of solar longitude past the previous one, starting at 285 for
        // index 0, so index 2 targets 315 and index 6 targets 15.
        double target = (285 + 15 * index) % 360;
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, 0, 6);
        // The starting guess is January 6 plus about 15.2 days per term. Adding 2440587.5 turns
        // days since the Unix epoch into a Julian day.
        double jd = utc.getTimeInMillis() / 86400000.0 + 2440587.5 + index * 15.2184;
        for (int k = 0; k < 8; k++) {
            double diff = target - sunLongitude(jd);
            // diff is wrapped into [-180, 180), so a target just past 0 degrees is not chased the
            // long way round. Each step then moves the date by the days the sun needs to cover
            // that angle.
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
        }
        double u = (year - 1820) / 100.0;
        // deltaT is computed in seconds and divided into days; for 2024, u = 2.04 gives about 113
        // s. Subtracting it moves the moment from the time scale that sunLongitude takes to
        // universal time.
        double deltaT = (-20 + 32 * u * u) / 86400;
        // Adding 8 hours and reading the fields from a UTC calendar yields Beijing wall time.
        // Those fields are then copied into a default-zone Calendar, so the same clock reading
        // shows whatever the device zone is.
        utc.setTimeInMillis(Math.round((jd - deltaT - 2440587.5) * 86400000.0) + 8 * 3600000L);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH),
                utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND));
        return c;
    }

    /** Apparent ecliptic longitude of the sun in degrees (Meeus, Astronomical Algorithms ch. 25). */
    private static double sunLongitude(double jde) {
        double t = (jde - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return lambda - 360 * Math.floor(lambda / 360);
    }
}
