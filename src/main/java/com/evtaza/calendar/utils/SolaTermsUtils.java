/*
 * Finds which of twenty-four named solar terms, if any, falls on a date. Each private
 * computeTermCode method works out one term's day of month for a year and returns it appended to a
 * month prefix, so getSolaTerm can compare it with the date's zero-padded "MMDD" string. The day
 * is the truncation of 0.2422 times the year's last two digits plus an offset, usually chosen by
 * year range, minus a quarter of those digits (or of one less) in integer division; a few listed
 * years are then moved by one day. The class keeps no state, so call order does not matter.
 */
package com.evtaza.calendar.utils;

import com.evtaza.calendar.bean.SolaTerms;

public class SolaTermsUtils {

    /**
     * First term tested in September, as "090" plus the day. Any year outside 1900–2099, including
     * years before 1900, takes the 20.646 offset, as in most methods here. Only 1927 moves a day
     * later.
     */
    private static String computeTermCode090(final int year) {
        double d;
        if ((year < 2000) && (year >= 1900)) {
            d = 8.44;
        } else {
            if ((year >= 2000) && (year < 2100)) {
                d = 7.646;
            } else {
                d = 20.646;
            }
        }
        int buffer = getYearOfCentury(year);
        // For 2024: buffer 24, 0.2422 * 24 + 7.646 - 24 / 4 = 5.8128 + 7.646 - 6 = 7.4588,
        // truncated to 7, giving "0907".
        int term = (int) (0.2422 * buffer + d - buffer / 4);
        return "090" + (year == 1927 ? term + 1 : term);
    }

    /**
     * Second August term, "08" plus a two-digit day, with no per-year shift; 2024 gives 5.8128 +
     * 23.13 - 6 = 22.94, so "0822".
     */
    private static String computeTermCode08(int year) {
        double d;
        if ((year < 2000) && (year >= 1900)) {
            d = 23.95;
        } else {
            if ((year >= 2000) && (year < 2100)) {
                d = 23.13;
            } else {
                d = 20.646;
            }
        }
        int buffer = getYearOfCentury(year);
        return "08" + (int) (0.2422 * buffer + d - buffer / 4);
    }

    /**
     * Second March term; the offset 20.646 is the same for every year and only 2084 moves a day
     * later. 2024 gives 26.4588 - 6 = 20.46, so "0320".
     */
    private static String computeTermCode03(int year) {
        double d = 20.646;
        int buffer = getYearOfCentury(year);
        int termDay = (int) (0.2422 * buffer + d - buffer / 4);
        return "03" + (year == 2084 ? termDay + 1 : termDay);
    }

    /**
     * Second January term; only 2082 moves a day later.
     */
    private static String computeTermCode01(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 20.84;
        else if ((year >= 2000) && (year < 2100))
            d = 20.12;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        // Subtracts (buffer - 1) / 4, not buffer / 4. For buffer 0, as in 2000, Java integer
        // division gives (0 - 1) / 4 = 0, not -1, so nothing is subtracted. 2024 gives 25.9328 - 5
        // = 20.93, so "0120".
        int termDay = (int) ((0.2422 * buffer + d) - (buffer - 1) / 4);
        return "01" + (year == 2082 ? termDay + 1 : termDay);
    }

    /**
     * Second July term; only 1922 moves a day later. 2024 gives 28.6428 - 6 = 22.64, so "0722".
     */
    private static String computeTermCode07(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 23.65;
        else if ((year >= 2000) && (year < 2100))
            d = 22.83;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int termDay = (int) (0.2422 * buffer + d - buffer / 4);
        return "07" + (year == 1922 ? termDay + 1 : termDay);
    }

    /**
     * First December term, "120" plus the day; only 1954 moves a day later. 2024 gives 12.9928 - 6
     * = 6.99, truncated to 6, so "1206".
     */
    private static String computeTermCode120(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 7.9;
        else if ((year >= 2000) && (year < 2100))
            d = 7.18;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int termDay = (int) (0.2422 * buffer + d - buffer / 4);
        return "120" + (year == 1954 ? termDay + 1 : termDay);
    }

    private static String computeTermCode12(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 22.6;
        else if ((year >= 2000) && (year < 2100))
            d = 21.94;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int termDay = (int) (0.2422 * buffer + d - buffer / 4);
        // 1918 and 2021 move a day earlier; every other year keeps termDay. 2024 gives 27.7528 - 6
        // = 21.75, so "1221".
        return "12" + ((year != 1918) && (year != 2021) ? termDay : termDay - 1);
    }

    /**
     * Second April term with no per-year shift; 2024 gives 25.9128 - 6 = 19.91, so "0419".
     */
    private static String computeTermCode04(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 20.888;
        else {
            if ((year >= 2000) && (year < 2100))
                d = 20.1;
            else
                d = 20.646;
        }
        int buffer = getYearOfCentury(year);
        return "04" + (int) (0.2422 * buffer + d - buffer / 4);
    }

    /**
     * First March term; the offset 5.63 is used for every year and nothing is shifted. 2024 gives
     * 11.4428 - 6 = 5.44, so "0305".
     */
    private static String computeTermCode030(int year) {
        double d = 5.63;
        int buffer = getYearOfCentury(year);
        return "030" + (int) (0.2422 * buffer + d - buffer / 4);
    }

    /**
     * First February term. Offsets cover 1900–1999, 2000–2099 and 2100–2199; any other year keeps
     * the starting offset 0.0.
     */
    private static String computeTermCode020(int year) {
        String termDay;
        double d = 0.0D;
        if ((year < 2000) && (year >= 1900))
            d = 4.6295D;
        else
            if ((year >= 2000) && (year < 2100))
                d = 3.87D;
            else
                if ((year >= 2100) && (year < 2200))
                    d = 4.15D;
        int i = getYearOfCentury(year);
        // Subtracts (i - 1) / 4. For 2024: 5.8128 + 3.87 - 23 / 4 = 9.6828 - 5 = 4.6828, truncated
        // to 4, so "0204".
        termDay = "020"+(int)(0.2422D * i + d - (i - 1) / 4);
        return termDay;
    }

    /**
     * First November term; only 2089 moves a day later. 2024 gives 13.2508 - 6 = 7.25, so "1107".
     */
    private static String computeTermCode110(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 8.218;
        else if ((year >= 2000) && (year < 2100))
            d = 7.438;
        else
            d = 20.646D;
        int buffer = getYearOfCentury(year);
        int termDay = (int) (0.2422 * buffer + d - buffer / 4);
        return "110" + (year == 2089 ? termDay + 1 : termDay);
    }

    /**
     * First May term; only 1911 moves a day later. 2024 gives 11.3328 - 6 = 5.33, so "0505".
     */
    private static String computeTermCode050(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 6.318;
        else if ((year >= 2000) && (year < 2100))
            d = 5.52;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int termDay = (int) (0.2422 * buffer + d - buffer / 4);
        return "050" + (year == 1911 ? termDay + 1 : termDay);
    }

    /**
     * First June term; only 1902 moves a day later. 2024 gives 11.4908 - 6 = 5.49, so "0605".
     */
    private static String computeTermCode060(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 6.5;
        else if ((year >= 2000) && (year < 2100))
            d = 5.678;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int idx = (int) (0.2422 * buffer + d - buffer / 4);
        return "060" + (year == 1902 ? idx + 1 : idx);
    }

    /**
     * First April term with no per-year shift; 2024 gives 10.6228 - 6 = 4.62, so "0404".
     */
    private static String computeTermCode040(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 5.59;
        else if ((year >= 2000) && (year < 2100))
            d = 4.81;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        return "040" + (int)(0.2422 * buffer+ d - buffer / 4);
    }

    /**
     * Second September term; only 1942 moves a day later. The offset comes first in the sum, which
     * does not change the result; 2024 gives 28.8548 - 6 = 22.85, so "0922".
     */
    private static String computeTermCode09(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 23.822;
        else if ((year >= 2000) && (year < 2100))
            d = 23.042;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int idx = (int) (d + 0.2422 * buffer - buffer / 4);
        return "09" + (year == 1942 ? idx + 1 : idx);
    }

    /**
     * Second October term; only 2089 moves a day later. 2024 gives 29.2508 - 6 = 23.25, so "1023".
     */
    private static String computeTermCode10(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 24.218;
        else if ((year >= 2000) && (year < 2100))
            d = 23.438;
        else
            d = 20.646;
        int buffer = getYearOfCentury(year);
        int idx = (int) (0.2422 * buffer + d - buffer / 4);
        return "10" + (year == 2089 ? idx + 1 : idx);
    }

    // Returns the solar term falling on the given date, or null if there is none
    public static SolaTerms getSolaTerm(int year, int month, int day) {
        // Builds a four-character "MMDD" code, e.g. month 2, day 4 gives "0204". First terms use a
        // three-character prefix such as "020", so they match only while their computed day is one
        // digit; a two-digit day makes five characters that never match.
        String code = (month < 10 ? "0" + month : month + "")
                + (day < 10 ? "0" + day : day + "");

        // Each month tests its first term and then its second, returning on the first match; a
        // month outside 1–12 skips every branch. The matched code is computed again for the
        // result, whose second value is "N" plus the code, e.g. "N0204".
        if (month == 2) {
            if (code.equals(computeTermCode020(year)))
                return new SolaTerms("立春", "N" + computeTermCode020(year));
            if (code.equals(computeTermCode02(year)))
            {
                return new SolaTerms("雨水", "N" + computeTermCode02(year));
            }
        } else if (month == 3) {
            if (code.equals(computeTermCode030(year)))
                return new SolaTerms("惊蛰", "N" + computeTermCode030(year));
            if (code.equals(computeTermCode03(year)))
                return new SolaTerms("春分", "N" + computeTermCode03(year));
        } else if (month == 4) {
            if (code.equals(computeTermCode040(year)))
                return new SolaTerms("清明", "N" + computeTermCode040(year));
            if (code.equals(computeTermCode04(year)))
                return new SolaTerms("谷雨", "N" + computeTermCode04(year));
        } else if (month == 5) {
            if (code.equals(computeTermCode050(year)))
                return new SolaTerms("立夏", "N" + computeTermCode050(year));
            if (code.equals(computeTermCode05(year)))
                return new SolaTerms("小满", "N" + computeTermCode05(year));
        } else if (month == 6) {
            if (code.equals(computeTermCode060(year)))
                return new SolaTerms("芒种", "N" + computeTermCode060(year));
            if (code.equals(computeTermCode06(year)))
                return new SolaTerms("夏至", "N" + computeTermCode06(year));
        } else if (month == 7) {
            if (code.equals(computeTermCode070(year)))
                return new SolaTerms("小暑", "N" + computeTermCode070(year));
            if (code.equals(computeTermCode07(year)))
                return new SolaTerms("大暑", "N" + computeTermCode07(year));
        } else if (month == 8) {
            if (code.equals(computeTermCode080(year)))
                return new SolaTerms("立秋", "N" + computeTermCode080(year));
            if (code.equals(computeTermCode08(year)))
                return new SolaTerms("处暑", "N" + computeTermCode08(year));
        } else if (month == 9) {
            if (code.equals(computeTermCode090(year)))
                return new SolaTerms("白露", "N" + computeTermCode090(year));
            if (code.equals(computeTermCode09(year)))
                return new SolaTerms("秋分", "N" + computeTermCode09(year));
        } else if (month == 10) {
            if (code.equals(computeTermCode100(year)))
                return new SolaTerms("寒露", "N" + computeTermCode100(year));
            if (code.equals(computeTermCode10(year)))
                return new SolaTerms("霜降", "N" + computeTermCode10(year));
        } else if (month == 11) {
            if (code.equals(computeTermCode110(year)))
                return new SolaTerms("立冬", "N" + computeTermCode110(year));
            if (code.equals(computeTermCode11(year)))
                return new SolaTerms("小雪", "N" + computeTermCode11(year));
        } else if (month == 12) {
            if (code.equals(computeTermCode120(year)))
                return new SolaTerms("大雪", "N" + computeTermCode120(year));
            if (code.equals(computeTermCode12(year)))
                return new SolaTerms("冬至", "N" + computeTermCode12(year));
        } else if (month == 1) {
            if (code.equals(computeTermCode010(year)))
                return new SolaTerms("小寒", "N" + computeTermCode010(year));
            if (code.equals(computeTermCode01(year)))
                return new SolaTerms("大寒", "N" + computeTermCode01(year));
        }
        return null;
    }

    /**
     * First August term; only 2002 moves a day later. 2024 gives 13.3128 - 6 = 7.31, so "0807".
     */
    private static String computeTermCode080(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 8.35;
        else if ((year >= 2000) && (year < 2100))
            d = 7.5;
        else
            d = 20.646;
        int num = getYearOfCentury(year);
        int buffer = (int) (0.2422 * num + d - num / 4);
        return "080" + (year == 2002 ? buffer + 1 : buffer);
    }

    /**
     * First October term with no per-year shift; 2024 gives 14.1308 - 6 = 8.13, so "1008".
     */
    private static String computeTermCode100(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 9.098;
        else if ((year >= 2000) && (year < 2100))
            d = 8.318;
        else
            d = 20.646;
        int num = getYearOfCentury(year);
        int buffer = (int) (0.2422 * num + d - num / 4);
        return "100" + buffer;
    }

    /**
     * Second June term; only 1928 moves a day later. 2024 gives 27.1828 - 6 = 21.18, so "0621".
     */
    private static String computeTermCode06(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 22.2;
        else if ((year >= 2000) && (year < 2100))
            d = 21.37;
        else
            d = 20.646;
        int num = getYearOfCentury(year);

        int buffer = (int) (0.2422 * num + d - num / 4);
        return "06" + (year == 1928 ? buffer + 1 : buffer);
    }

    /**
     * First January term, subtracting (num - 1) / 4 like computeTermCode01.
     */
    private static String computeTermCode010(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 6.11;
        else
        {
            if ((year >= 2000) && (year < 2100))
            {
                d = 5.4055;
            }
            else
            {
                d = 20.646;
            }
        }
        int num = getYearOfCentury(year);
        int buffer = (int) ((0.2422 * num + d) - (num - 1) / 4);
        // Two listed years: 1982 moves a day later and 2019 a day earlier. 2024 gives 5.8128 +
        // 5.4055 - 5 = 6.2183, so "0106".
        if (year == 1982)
        {
            buffer++;
        }
        else if (year == 2019)
        {
            buffer--;
        }
        return "010" + buffer;
    }

    /**
     * Second May term; only 2008 moves a day later. 2024 gives 26.8528 - 6 = 20.85, so "0520".
     */
    private static String computeTermCode05(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 21.86;
        else if ((year >= 2000) && (year < 2100))
            d = 21.04;
        else
            d = 20.646;
        int num = getYearOfCentury(year);
        int buffer = (int) (0.2422D * num + d - num / 4);
        return "05" + (year == 2008 ? buffer + 1 : buffer);
    }

    /**
     * First July term; 1925 and 2016 move a day later. 2024 gives 12.9208 - 6 = 6.92, so "0706".
     */
    private static String computeTermCode070(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 7.928;
        else
            if ((year >= 2000) && (year < 2100))
                d = 7.108;
            else
                d = 20.646;
        int num = getYearOfCentury(year);
        int buffer = (int) (0.2422 * num + d - num / 4);
        return "070" + ((year != 1925) && (year != 2016) ? buffer : buffer + 1);
    }

    /**
     * Second November term; only 1978 moves a day later. 2024 gives 28.1728 - 6 = 22.17, so
     * "1122".
     */
    private static String computeTermCode11(int year) {
        double d;
        if ((year < 2000) && (year >= 1900))
            d = 23.08;
        else if ((year >= 2000) && (year < 2100))
            d = 22.36;
        else
            d = 20.646;
        int num = getYearOfCentury(year);
        int buffer = (int) (0.2422 * num + d - num / 4);
        return "11" + (year == 1978 ? buffer + 1 : buffer);
    }

    // Last two digits of the year
    private static int getYearOfCentury(int year) {
        // Subtracts the whole hundreds from year / 100.0 and scales the fraction back by 100. That
        // product can land just below a whole number, so 0.99 is added before truncating; 2024
        // yields 24, and 2000 yields 0.99, truncated to 0.
        return (int) ((year / 100.0D - year / 100) * 100.0D + 0.99D);
    }

    /**
     * Second February term; the offset 18.73 is used for every year and (i - 1) / 4 is subtracted.
     * Only 2026 moves a day earlier. 2024 gives 24.5428 - 5 = 19.54, so "0219".
     */
    private static String computeTermCode02(int year)
    {
        int i = getYearOfCentury(year);
        int termDay = (int)(0.2422D * i + 18.73D - (i - 1) / 4);
        return "02" + (year != 2026 ? termDay : termDay - 1);
    }
}
