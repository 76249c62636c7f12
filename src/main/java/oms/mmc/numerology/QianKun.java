package oms.mmc.numerology;

/**
 * Year, month and day pillars by the lunar date (as Ziwei counts them): the year changes at the
 * lunar new year and the month with each lunar month; a leap month keeps its month's pillar.
 */
public class QianKun {

    private final int cyclicalYear;
    private final int cyclicalMonth;
    private final int cyclicalDay;

    public QianKun(Lunar lunar) {
        cyclicalYear = Lunar.getCyclicalYear(lunar.getLunarYear());
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        // the first month is 寅 with stem (year stem % 5) * 2 + 2
        int stem = (cyclicalYear % 5 * 2 + 2 + month - 1) % 10;
        int branch = (month + 1) % 12;
        cyclicalMonth = Math.floorMod(6 * stem - 5 * branch, 60);
        cyclicalDay = lunar.getCyclicalDay();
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

    public int getYearCyclical() {
        return cyclicalYear;
    }

    public int getMonthCyclical() {
        return cyclicalMonth;
    }

    public int getDayCyclical() {
        return cyclicalDay;
    }
}
