/*
 * Service identifiers compared with OrderWrapper.service to decide which paid sections are
 * unlocked; PayPoint declares nothing.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay

object PayInfo {
    object ServiceItem {

        // 流年
        const val YEAR_2024 = "ziwei_year"

        // 流月
        const val MONTH_2024 = "ziwei_month"

        // 详批
        const val FORTUNE = "fortune"

        // 先天命盘
        const val MASTER = "master"

        // 婚恋
        const val MARRIAGE = "marriage"

        // 健康
        const val HEALTH = "health"

        //消灾转运
        const val CAUSE = "cause"
    }

    object PayPoint
}
