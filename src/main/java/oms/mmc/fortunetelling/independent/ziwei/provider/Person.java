/*
 * Holds one chart owner's birth data, all computed once at construction. The birthday milliseconds
 * become a Calendar and, through LunarCalendarConvert, a Lunar date and lunar hour. Payment state
 * comes from three sources: the example flag, a set of unlocked keys, and an orders list attached
 * later by setOrders.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class Person {

    Calendar calendar;
    int gender;
    String contactId;
    String name;
    Lunar lunar;
    int lunarTime;
    int calendarType;
    boolean example;
    boolean unlocked;
    /**
     * Starts empty in the constructor; hasPaid checks keys against it.
     */
    HashSet<String> unlockedKeys;
    /**
     * Null until setOrders runs; isPaid treats null the same as an empty list.
     */
    private List<OrderWrapper> orders;

    /**
     * birthday is in epoch milliseconds and is read in the default time zone by
     * Calendar.getInstance.
     */
    public Person(String contactId, boolean example, String name, int gender, int calendarType, long birthday) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);

        this.calendar = c;
        this.contactId = contactId;
        this.example = example;
        this.name = name;
        this.gender = gender;
        this.lunar = LunarCalendarConvert.solarToLunar(c);
        this.lunarTime = lunar.getLunarTime();
        this.calendarType = calendarType;
        this.unlockedKeys = new HashSet<>();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getGender() {
        return gender;
    }

    public String getContactId() {
        return contactId;
    }

    public Lunar getLunar() {
        return lunar;
    }

    public String getName() {
        return name;
    }

    public List<OrderWrapper> getOrders() {
        return orders;
    }

    /**
     * 获取时辰
     */
    public int getLunarTime() {
        return lunarTime;
    }

    /**
     * 获取日历类型
     *
     * @return 阴历为1，阳历为0
     */
    public int getCalendarType() {
        return calendarType;
    }

    /**
     * An example person passes for any key, even null; otherwise only an exact string match in
     * unlockedKeys counts.
     */
    public boolean hasPaid(String payKey) {
        if (example) return true; // 示例命盘一直可用，不用付费
        return unlockedKeys.contains(payKey);
    }

    public boolean isExample() {
        return example;
    }

    /** True when the person has any order (the example person counts as paid). */
    public boolean isPaid() {
        return example || (orders != null && !orders.isEmpty());
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setOrders(List<OrderWrapper> orders) {
        this.orders = orders;
    }
}
