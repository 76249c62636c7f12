/*
 * Answers whether a person or contact may open a paid section. Every public check returns true for
 * example profiles. Otherwise it scans the orders for one whose service equals a
 * PayInfo.ServiceItem id, and the year and month checks also read the order's extendInfo JSON to
 * match the exact period. No state is kept besides the lazily created single instance.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import oms.mmc.fortunetelling.independent.ziwei.provider.Person
import org.json.JSONObject

class UnlockManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy creation keeps one instance even when first reached from several
         * threads; get() exposes it as a static to Java.
         */
        val instance by lazy(SYNCHRONIZED) { UnlockManager() }

        @JvmStatic
        fun get(): UnlockManager = instance
    }

    /**
     * A null order list gives false; orders with a null service just fail to match.
     */
    private fun hasService(orders: List<OrderWrapper>?, checkeService: String): Boolean {
        val list = orders?.map { it.service }
        return list?.contains(checkeService) ?: false
    }

    /**
     * True only for a non-null, non-empty order list.
     */
    fun hasOrders(contactWrapper: ContactWrapper): Boolean {
        return contactWrapper.orders?.isNotEmpty() == true
    }

    private fun hasFortuneService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, PayInfo.ServiceItem.FORTUNE)
    }

    private fun hasMasterService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, PayInfo.ServiceItem.MASTER)
    }

    private fun hasMarriageService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, PayInfo.ServiceItem.MARRIAGE)
    }

    private fun hasHealthService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, PayInfo.ServiceItem.HEALTH)
    }

    private fun hasZiweiYearOrder(orders: List<OrderWrapper>?, year: Int): Boolean {
        orders?.forEach { order ->
            if (order.service == PayInfo.ServiceItem.YEAR_2024) {
                try {
                    // Expects extendInfo like {"year":"2024"}. Malformed or null extendInfo
                    // throws, is ignored, and the scan moves on; a missing key gives "", which
                    // never equals a year.
                    val extendInfo = JSONObject(order.extendInfo).optString("year")
                    if (extendInfo == year.toString()) {
                        return true
                    }
                } catch (e: Exception) {

                }
            }
        }
        return false
    }

    private fun hasZiweiMonthOrder(orders: List<OrderWrapper>?, month: Int, year: Int): Boolean {
        // Zero-pads the month, so month 3 of 2024 becomes "202403".
        val date = "$year${if (month < 10) "0$month" else "$month"}"
        orders?.forEach { order ->
            if (order.service == PayInfo.ServiceItem.MONTH_2024) {
                try {
                    val extendInfo = JSONObject(order.extendInfo).optString("month")
                    // A comma-separated value such as "202402,202403" needs an exact element
                    // match; a single value must equal the date exactly.
                    if (extendInfo.contains(",")) {
                        if (extendInfo.split(",").contains(date)) {
                            return true
                        }
                    } else if (extendInfo == date) {
                        return true
                    }

                } catch (e: Exception) {

                }
            }
        }
        return false
    }

    //消灾转运
    private fun hasCauseService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, PayInfo.ServiceItem.CAUSE)
    }
    
    /**
     * Checks only the service id, with no year or month matching.
     */
    fun canAccessService(person: Person, serviceName: String): Boolean {
        if (person.isExample) return true
        return hasService(person.orders, serviceName)
    }

    fun canAccessFortune(person: Person): Boolean {
        if (person.isExample) return true
        return hasFortuneService(person.orders)
    }

    fun canAccessMaster(person: Person): Boolean {
        if (person.isExample) return true
        return hasMasterService(person.orders)
    }

    fun canAccessMarriage(person: Person): Boolean {
        if (person.isExample) return true
        return hasMarriageService(person.orders)
    }

    fun canAccessHealth(person: Person): Boolean {
        if (person.isExample) return true
        return hasHealthService(person.orders)
    }

    /**
     * Takes a ContactWrapper rather than a Person, unlike the other checks.
     */
    fun canAccessYear(contact: ContactWrapper, year: Int): Boolean {
        if (contact.isExample) return true
        return hasZiweiYearOrder(contact.orders, year)
    }

    fun canAccessMonth(person: Person, month: Int, year: Int): Boolean {
        if (person.isExample) return true
        return hasZiweiMonthOrder(person.orders, month, year)
    }

    fun canAccessCause(person: Person): Boolean {
        if (person.isExample) return true
        return hasCauseService(person.orders)
    }
}
