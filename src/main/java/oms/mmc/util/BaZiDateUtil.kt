/*
 * Searches the years from 1900 through 2099 for moments whose year, month, day and hour
 * stem-branch pairs all equal the given ones, and provides two stem-branch lookups.
 * getBaZiTimestamps first asks getYearTimestamps for the matching years. It then derives that
 * year's twelve month pairs from the year stem. Finally it walks the days between the two solar
 * terms that bound the requested month, comparing the day and hour pairs computed through Lunar
 * and LunarCalendarConvert. getBranchesForStem and getElementColor are independent lookups. The
 * object keeps no mutable state, and its two tables are only read.
 */
package oms.mmc.util

import android.content.Context

import androidx.core.graphics.toColorInt

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import oms.mmc.numerology.Lunar
import oms.mmc.numerology.LunarCalendarConvert

object BaZiDateUtil {
    // 天干
    private val heavenlyStems = arrayListOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")

    // 地支
    private val earthlyBranches =
        arrayListOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    // 最小年份
    private const val minYear: Int = 1900

    // 最大年份
    private const val maxYear: Int = 2100

    /**
     * 1.在最小年份[minYear]到最大年份[maxYear]之间，通过年干支找到对应年份
     * 2.校验月干支是否属于该年
     * 3.从该月的起始节气开始遍历，找到符合的日干支
     * 4.再遍历十二时辰，找到符合的时干支
     * @return 符合条件的时间戳（毫秒）
     */
    fun getBaZiTimestamps(
        context: Context,
        yearGan: String,
        yearZhi: String,
        monthGan: String,
        monthZhi: String,
        dayGan: String,
        dayZhi: String,
        hourGan: String,
        hourZhi: String
    ): List<Long> {
        // Filled in year, then day, then hour order; it stays empty when no year matches, when the
        // month pair cannot occur in that year, or when no day or hour matches.
        val timeList = ArrayList<Long>()
        val yearList = getYearTimestamps(context, yearGan, yearZhi)
        val dateList = if (yearList.isNotEmpty()) yearList else return timeList

        /**
         * 获取年的全部月干支
         * 例如甲年正月为丙寅，正月地支固定为寅，
         * 之后天干、地支依次 +1，遍历十二次即可获得正月到腊月的月干支
         **/

        // 计算全年的月干支
        val yearMonthList = ArrayList<Pair<String, String>>(12)
        // One-based stem position, from 1 for 甲 to 10 for 癸; an unknown stem gives 0.
        val yearPriv = heavenlyStems.indexOf(yearGan) + 1
        for (i in 1..12) {
            // The month stem follows yearPriv*2+i modulo 10, one-based. For example, an 乙 year
            // (yearPriv 2) in month 1 gives next = 5 and pri = 4, which is 戊寅.
            var next = yearPriv * 2 + i
            if (next >= heavenlyStems.size) {
                next %= heavenlyStems.size
            }
            var pri = next - 1
            // This happens only when next was a multiple of 10 and became 0, so pri wraps to 9
            // (癸). For example, an 甲 year in month 8 gives next = 10, then 0, which is 癸酉.
            if (pri < 0) {
                pri = next + 9
            }
            // Branch index i+1 starts month 1 at 寅 (2); month 11 wraps to 子 (0) and month 12 to 丑
            // (1).
            var npri = i + 1
            if (npri >= earthlyBranches.size) {
                npri %= earthlyBranches.size
            }
            yearMonthList.add(Pair(heavenlyStems[pri], earthlyBranches[npri]))
        }

        val monthList = ArrayList<String>(yearMonthList.size)
        for (pair in yearMonthList) {
            monthList.add(pair.first + pair.second)
        }

        // This is an exact string match on stem plus branch, and a month pair absent from this
        // year's list skips the whole search.
        if (monthList.contains(monthGan + monthZhi)) {
            // 寅月对应下标 0
            var index = earthlyBranches.indexOf(monthZhi) - 2
            // Wraps 子 (-2) to 10 and 丑 (-1) to 11, so index runs from 0 to 11 and index + 1 always
            // stays inside the 13-entry term list.
            if (index < 0) index += 12

            // Used only to format the log lines below.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

            // 获取该年各月起始节气的时间
            for (yearTime in dateList) {
                // Each year's list holds terms 2, 4, …, 22 of the matched year (11 entries) and
                // then terms 0 and 2 of the next year, 13 in all, so every month index has a start
                // and an end at index + 1.
                val solarTerm = ArrayList<Calendar>(12)
                var calendar = Calendar.getInstance()
                calendar.timeInMillis = yearTime
                var year = calendar.get(Calendar.YEAR)
                // 取偶数序号的节气
                for (i in 2..22 step 2) {
                    val term = Lunar.getSolarTermCalendar(year, i)
                    solarTerm.add(term)
                }
                year++
                // 再取下一年的第 0、2 个节气
                solarTerm.add(Lunar.getSolarTermCalendar(year, 0))
                solarTerm.add(Lunar.getSolarTermCalendar(year, 2))

                // Start of the requested month: index 0 is term 2 of the year, 10 is term 22, and
                // 11 is term 0 of the following year.
                calendar = solarTerm[index]

                // 初始日
                val dayCalendar = Calendar.getInstance()
                // A separate Calendar is stepped, so the entries in solarTerm keep their exact
                // term times.
                dayCalendar.timeInMillis = calendar.timeInMillis

                // 从节气当日遍历到下一个节气当日
                for (x in 0..31) {
                    if (x > 0) dayCalendar.add(Calendar.DAY_OF_YEAR, 1)
                    // Only the hour and minute are reset; seconds and milliseconds keep the values
                    // of the term time.
                    dayCalendar.set(Calendar.HOUR_OF_DAY, 0)
                    dayCalendar.set(Calendar.MINUTE, 0)
                    // The loop stops once the day's midnight is past the next term's exact time,
                    // so the next term's own date is normally still examined.
                    if (dayCalendar.after(solarTerm[index + 1])) break
                    // The day pair is read from the lunar conversion of this midnight.
                    val lunar: Lunar = LunarCalendarConvert.convertSolarToLunar(dayCalendar, false)
                    // 日干支相符时遍历十二时辰
                    val dateStr = Lunar.getLunarDayGanzhi(context, lunar)
                    if (dayGan + dayZhi == dateStr) {
                        // i runs over the twelve two-hour periods from 子 to 亥; the branch comes
                        // straight from earthlyBranches[i] and the stem from lunar.cyclicalTime
                        // offset by i.
                        for (i in 0..11) {
                            val hourGTName =
                                Lunar.getTianGanString(context, lunar.cyclicalTime + i) + earthlyBranches[i]
                            if (hourGTName == hourGan + hourZhi) {
                                val hourCalendar = Calendar.getInstance()
                                hourCalendar.timeInMillis = dayCalendar.timeInMillis
                                // Period i starts at hour 2*i on the matched date, so 子 (i = 0)
                                // gives 00:00, 丑 gives 02:00 and 亥 gives 22:00.
                                hourCalendar.set(Calendar.HOUR_OF_DAY, i * 2)
                                timeList.add(hourCalendar.timeInMillis)
                            }
                        }
                    }
                }
            }

            // Logging only; timeList is not changed here.
            L.log("Robin", "四柱=====>${yearGan}${yearZhi} ${monthGan}${monthZhi} ${dayGan}${dayZhi} ${hourGan}${hourZhi}   \n合适的时辰=======")
            for (l in timeList) {
                L.log("Robin", sdf.format(l))
            }
        }
        return timeList
    }

    /**
     * 获取与天干相配的六个地支，按六十甲子中出现的顺序排列
     */
    fun getBranchesForStem(tg: String): List<String> {
        // 天干只与奇偶相同的地支相配
        val ts = heavenlyStems.indexOf(tg)
        // Keeps the six branches whose index parity matches the stem's, so 甲 (0) gets 子寅辰午申戌 and 乙
        // (1) gets 丑卯巳未酉亥.
        val brachPriv = arrayListOf<String>()
        for (i in earthlyBranches.indices) {
            val dz = earthlyBranches[i]
            if ((i % 2 != 0) == (ts % 2 != 0)) {
                brachPriv.add(dz)
            }
        }
        val brachNext = arrayListOf<String>()
        val jbnext = ts / 2 + 1
        // With k = ts / 2, the first loop adds brachPriv[k] down to brachPriv[0], since in the
        // reversed list pl[5 - i] equals brachPriv[i].
        val pl = brachPriv.reversed()
        for (i in (ts / 2) downTo 0) {
            brachNext.add(pl[pl.size - 1 - i])
        }
        // This loop appends brachPriv[5] down to brachPriv[k + 1], giving six entries in
        // descending cyclic order. For example, 丙 (ts 2, k 1) yields 寅子戌申午辰, the order in which
        // 丙寅, 丙子, 丙戌 and the rest appear in the sixty-pair cycle.
        for (i in jbnext until pl.size) {
            brachNext.add(pl[i - jbnext])
        }
        return brachNext
    }

    /**
     * 根据天干、地支或五行名称获取对应的五行颜色:
     * 木-#50B983
     * 火-#F24A3E
     * 土-#946E3C
     * 金-#F59B26
     * 水-#528EF3
     * 其它-#333333
     **/
    fun getElementColor(ganZhi: String): Int {
        // The lists are checked in order and do not overlap, so each stem, branch or element name
        // maps to one color, and any other string falls through to the default.
        if (listOf<String>("木", "甲", "乙", "寅", "卯").contains(ganZhi)) {
            return "#50B983".toColorInt()
        } else if (listOf<String>("火", "丙", "丁", "巳", "午").contains(ganZhi)) {
            return "#F24A3E".toColorInt()
        } else if (listOf<String>("土", "戊", "己", "辰", "戌", "丑", "未").contains(ganZhi)) {
            return "#946E3C".toColorInt()
        } else if (listOf<String>("金", "庚", "辛", "申", "酉").contains(ganZhi)) {
            return "#F59B26".toColorInt()
        } else if (listOf<String>("水", "壬", "癸", "亥", "子").contains(ganZhi)) {
            return "#528EF3".toColorInt()
        }
        return "#333333".toColorInt()
    }

    /**
     * 获取[minYear]到[maxYear]（不含）之间年干支与 yearGan + yearZhi 相同的年份中，
     * 第 2 个节气的时间戳（毫秒）
     **/
    fun getYearTimestamps(
        context: Context,
        yearGan: String,
        yearZhi: String,
    ): List<Long> {
        // Collects the time of term 2 for every year from 1900 through 2099 whose lunar year pair
        // equals yearGan + yearZhi.
        val dateList = ArrayList<Long>()
        val dateStr = yearGan + yearZhi
        // 从最小年份遍历到最大年份（不含）
        for (i in minYear until maxYear) {
            // Term 2 marks each year here, and getBaZiTimestamps reads the calendar year back from
            // this timestamp.
            val solarTerm27 = Lunar.getSolarTermCalendar(i, 2)
            // The year pair is taken at the term's moment, so the year is judged at that term date
            // rather than at 1 January.
            val l: Lunar = LunarCalendarConvert.solarToLunar(solarTerm27)
            val yearStr = Lunar.getCyclicalString(context, l.cyclicalYear)
            if (yearStr == dateStr) {
                dateList.add(solarTerm27.timeInMillis)
            }
        }
        dateList.sort()
        return dateList
    }
}
