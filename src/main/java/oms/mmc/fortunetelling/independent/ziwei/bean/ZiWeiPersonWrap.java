/*
 * Wraps one contact record and answers questions about it: birth data, gender and name come from
 * the contact or from ZiWeiBaseUserManager, while the purchase checks scan the contact's order
 * list for a given service id. Every purchase check returns false when the contact is null or has
 * no orders, and the year and month checks also parse each matching order's JSON extend info.
 * isPayMingPan and isHasPay combine the single-service checks, so one call to them may walk the
 * order list several times.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import android.text.TextUtils;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiBaseUserManager;
import oms.mmc.numerology.Lunar;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiWeiPersonWrap {

    /**
     * May be null; the purchase checks guard against that, but getContactId, getName and getGender
     * read it directly and so need a non-null contact.
     */
    private ContactWrapper mContact;

    public ZiWeiPersonWrap(ContactWrapper contactWrapper) {
        mContact = contactWrapper;
    }

    public ContactWrapper getContact() {
        return mContact;
    }

    public void setContact(ContactWrapper Contact) {
        mContact = Contact;
    }

    public String getContactId() {
        return mContact.getContactId();
    }

    public String getBirthDay() {
        // The birth text is formatted with the application-wide context rather than a
        // caller-supplied one.
        return ZiWeiBaseUserManager.getBirthText(FslpBaseApplication.appContext, mContact);
    }

    public Calendar getPersonCalendar() {
        return ZiWeiBaseUserManager.getBirthCalendar(mContact);
    }

    public Lunar getPersonLunar() {
        return ZiWeiBaseUserManager.getLunar(mContact);
    }

    public boolean isBoy() {
        return ZiWeiBaseUserManager.isMale(mContact);
    }

    public String getName() {
        return mContact.getName();
    }

    public boolean isNoKnowHour() {
        return ZiWeiBaseUserManager.isDefaultHour(mContact);
    }

    public int getGender() {
        return mContact.getGender();
    }

    public int getLunarTime() {
        return ZiWeiBaseUserManager.getLunarHour(mContact);
    }

    /**是否购买 命盘分析*/
    public boolean isPayMingPan() {
        // True as soon as any one of the five single-service purchases is found; evaluation stops
        // at the first check that returns true, in the order written.
        return isPayGanQing() || isPayCaiYun() || isPayJiankang() || isPayShiYe() || isPayDaShi();
    }

    public boolean isHasPay() {
        // The result equals isPayMingPan's, because that method already tests both other services.
        return isPayMingPan() || isPayGanQing() || isPayDaShi();
    }

    /**是否购买流年*/
    public boolean isPayLiuNian(int year) {
        if (mContact == null) {
            return false;
        }

        List<OrderWrapper> orders = mContact.getOrders();

        if (orders != null && !orders.isEmpty()) {

            // isPay is reassigned for every matching order, but the loop breaks once it turns
            // true, so a later order for another year cannot reset it.
            boolean isPay = false;
            for (OrderWrapper order : orders) {
                if ("ziwei_year".equals(order.getService())) {
                    String extendInfo = order.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            JSONObject object = new JSONObject(extendInfo);
                            // The extend info must hold an integer "year"; a missing or
                            // non-numeric value throws JSONException, which is logged and leaves
                            // isPay unchanged, so that order simply does not count.
                            int orderYear = object.getInt("year");
                            isPay = year == orderYear;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isPay) break;
            }
            return isPay;
        }
        return false;
    }

    public boolean isPayLiuyue(Lunar mTartgeLunar) {
        if (mContact == null) {
            return false;
        }
        // The target is matched by its lunar year and lunar month.
        int year = mTartgeLunar.getLunarYear();
        int month = mTartgeLunar.getLunarMonth();
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            boolean isPay = false;
            for (OrderWrapper order : orders) {
                if ("ziwei_month".equals(order.getService())) {
                    String extendInfo = order.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            JSONObject object = new JSONObject(extendInfo);
                            String orderMonth = object.getString("month");
                            // The stored month string is split by position: characters 0 to 3 give
                            // the year and 4 to 5 the month, so a value whose characters 4 to 5
                            // are "07" yields month 7. Strings shorter than six characters or
                            // containing non-digits throw, and the broad catch skips that order.
                            int orderYear = Integer.parseInt(orderMonth.substring(0, 4));
                            int orderMin = Integer.parseInt(orderMonth.substring(4, 6));
                            isPay = year == orderYear && month == orderMin;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isPay) {
                    break;
                }
            }
            return isPay;
        }
        return false;
    }

    public boolean isPayLiuyue(String month) {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            boolean isPay = false;
            for (OrderWrapper order : orders) {
                if ("ziwei_month".equals(order.getService())) {
                    String extendInfo = order.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            JSONObject object = new JSONObject(extendInfo);
                            String orderMonth = object.getString("month");
                            // Compares the whole stored string with the argument, so a stored
                            // comma-separated list (see getLiuYueOrders) matches only when the
                            // argument is that exact list.
                            isPay = month.equals(orderMonth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isPay) {
                    break;
                }
            }
            return isPay;
        }
        return false;
    }

    public List<String> getLiuYueOrders() {
        // Never returns null; an empty list means no parsable month order was found.
        List<String> monthList = new ArrayList<>();
        if (mContact != null) {
            List<OrderWrapper> orders = mContact.getOrders();
            if (orders != null && !orders.isEmpty()) {
                for (OrderWrapper order : orders) {
                    if ("ziwei_month".equals(order.getService())) {
                        String extendInfo = order.getExtendInfo();
                        if (!TextUtils.isEmpty(extendInfo)) {
                            try {
                                JSONObject object = new JSONObject(extendInfo);
                                String orderMonth = object.getString("month");
                                //month 可能是逗号分隔的多个月份
                                String month[] = orderMonth.split(",");
                                // Months from every order are appended in the order found,
                                // duplicates are kept, and the pieces are not trimmed, so spaces
                                // after commas stay in the strings.
                                monthList.addAll(Arrays.asList(month));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return monthList;
    }

    /**是否购买指定服务*/
    public boolean isPayService(String mServiceId) {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper order : orders) {
                // mServiceId is the receiver of equals, so it must not be null; an order with a
                // null service simply does not match.
                if (mServiceId.equals(order.getService())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**是否购买财运*/
    public boolean isPayCaiYun() {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper order : orders) {
                // The first order whose service id is "fortune" ends the search; the health,
                // cause, master and marriage checks below follow the same pattern with their own
                // ids.
                if ("fortune".equals(order.getService())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**是否购买健康*/
    public boolean isPayJiankang() {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper order : orders) {
                if ("health".equals(order.getService())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**是否购买事业*/
    public boolean isPayShiYe() {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper order : orders) {
                if ("cause".equals(order.getService())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**是否购买大师*/
    public boolean isPayDaShi() {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper order : orders) {
                if ("master".equals(order.getService())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**是否购买感情*/
    public boolean isPayGanQing() {
        if (mContact == null) {
            return false;
        }
        List<OrderWrapper> orders = mContact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper order : orders) {
                if ("marriage".equals(order.getService())) {
                    return true;
                }
            }
        }
        return false;
    }
}
