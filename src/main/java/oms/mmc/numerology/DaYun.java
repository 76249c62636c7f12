package oms.mmc.numerology;

import java.util.Calendar;

/**
 * The eight luck pillars (大运). They run forward from the month pillar for a man born in a yang
 * year or a woman born in a yin year, else backward. The luck starts after the time from birth to
 * the next (forward) or previous (backward) 节, three days counting as a year and one day as
 * four months. sex: 1 = male, 0 = female.
 */
public class DaYun {

    private static final int COUNT = 8;

    private final int[] ganZhis = new int[COUNT];
    private final int[] decadeYears = new int[COUNT];
    private final int[] ages = new int[COUNT];
    private final int startYears;
    private final int startMonths;

    public DaYun(Lunar lunar, int sex) {
        boolean forward = (lunar.getCyclicalYear() % 2 == 0) == (sex == 1);
        Calendar birth = lunar.getSolarCalendar();
        long birthMillis = birth.getTimeInMillis();
        long termMillis = forward ? Long.MAX_VALUE : Long.MIN_VALUE;
        int year = birth.get(Calendar.YEAR);
        for (int index = -2; index < 26; index += 2) {
            long t = Lunar.getSolarTermCalendar(year, index).getTimeInMillis();
            if (forward && t > birthMillis && t < termMillis || !forward && t <= birthMillis && t > termMillis) {
                termMillis = t;
            }
        }
        double days = Math.abs(termMillis - birthMillis) / 86400000.0;
        startYears = (int) (days / 3);
        startMonths = (int) ((days - startYears * 3) * 4);
        Calendar start = (Calendar) birth.clone();
        start.add(Calendar.YEAR, startYears);
        start.add(Calendar.MONTH, startMonths);
        for (int i = 0; i < COUNT; i++) {
            ganZhis[i] = Math.floorMod(lunar.getCyclicalMonth() + (forward ? i + 1 : -(i + 1)), 60);
            decadeYears[i] = start.get(Calendar.YEAR) + 10 * i;
            ages[i] = decadeYears[i] - birth.get(Calendar.YEAR) + 1;
        }
    }

    /** Pillars (cyclicals) of the eight decades. */
    public int[] getGanZhis() {
        return ganZhis.clone();
    }

    public int[] getDaYunCyclicals() {
        return getGanZhis();
    }

    /** Solar year in which each decade starts. */
    public int[] getDecadeYears() {
        return decadeYears.clone();
    }

    /** Nominal age (counted from 1 at birth) at which each decade starts. */
    public int[] getAges() {
        return ages.clone();
    }

    public int[] getDaYunAges() {
        return getAges();
    }

    public int getStartYears() {
        return startYears;
    }

    public int getStartMonths() {
        return startMonths;
    }
}
