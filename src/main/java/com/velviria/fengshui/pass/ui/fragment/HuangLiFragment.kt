/*
 * Shows a traditional almanac page for one day: the date comes from the host activity's "ext_data"
 * extra or defaults to now. initAlmanacData loads AlmanacData and turns it into the text fields
 * and arrays held by the fragment; initData then writes those fields into fixed views and builds
 * rows of TextViews for the five elements, eight characters, twelve hours and the deity panels.
 * Clicks open the detail, date-selection or purchase screens or start a payment. A successful
 * payment or a sync-order broadcast hides the bottom buy bar. onViewCreated registers the
 * receiver, styles the buy button, attaches listeners and calls initData, which must run
 * initAlmanacData before it reads any field.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.velviria.alg.huangli.db.AssetsDatabaseManager
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarCalendarConvert
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel
import com.velviria.fengshui.lib_base.order.PaymentParams
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper
import com.velviria.fengshui.pass.module.order.OrderHelper
import com.velviria.huangli.R
import com.velviria.huangli.activity.HuangliBuyActivity
import com.velviria.huangli.activity.HuangliDetailActivity
import com.velviria.huangli.activity.ZeRiMainActivity
import com.velviria.huangli.bean.AlmanacData
import com.velviria.huangli.contants.Config
import com.velviria.huangli.fragment.AlcBasePayFragment
import com.velviria.huangli.impl.HuangliPayCallBack
import com.velviria.huangli.impl.UnloadOrderDataCallBack
import com.velviria.huangli.util.AlcLunarDataFactory
import com.velviria.huangli.util.AlmanacHelper
import com.velviria.huangli.util.BaseViewUtils
import com.velviria.huangli.util.DataUtils
import com.velviria.huangli.util.DataUtilss
import com.velviria.huangli.util.HuangliPayManager
import oms.mmc.tools.OnlineData
import oms.mmc.util.Android14Helper
import java.util.Calendar

/**
 * Acts as its own click listener and as the payment and order-sync callback: it is passed as
 * `this` to HuangliPayManager and to syncOrders.
 */
class HuangLiFragment : AlcBasePayFragment(), View.OnClickListener, HuangliPayCallBack, UnloadOrderDataCallBack {
    private var dateText: String? = null
    private var dayText: String? = null
    private var lunarDateText: String? = null
    /**
     * Hour index from Lunar.getLunarTime; it can be 12 for the late 子 hour, so it is reduced
     * modulo 12 when a slot is chosen.
     */
    private var currentHourIndex = 0
    /**
     * Thirteen entries: a header at position 0, then one "stem\nbranch\n\nverdict" entry per
     * two-hour slot. The loop in initData reads positions 0 to 12 and needs all of them.
     */
    private var shichenList: MutableList<String>? = null
    /**
     * Position in shichenList, so the hour slot plus 1 because of the header; 0 would mark the
     * header itself.
     */
    private var highlightedShichenIndex = 0
    /**
     * Stem and branch indices of the day's cyclical value; slot i looks up its stem and branch at
     * these indices plus i.
     */
    private var tianGanIndex = 0
    private var diZhiIndex = 0
    private var yiText: String? = null
    private var jiText: String? = null
    private var luckyZodiacText: String? = null
    private var animalTopText: String? = null
    private var animalBottomText: String? = null
    private var weekdayText: String? = null
    private var animalIndex = 0
    private var zodiacImageOneRes = 0
    private var zodiacImageTwoRes = 0
    /**
     * Header, stems line and branches line, filled in year, month, day, hour order.
     */
    private var baziLines = arrayOfNulls<String>(3)
    private var huangDaoLines: Array<String?>? = arrayOfNulls(2)
    /**
     * Header plus two lines, each holding up to two names; a line stays null when too few names
     * exist.
     */
    private var jiShenLines: Array<String?>? = arrayOfNulls(3)
    private var xiongShenLines: Array<String?>? = arrayOfNulls(3)
    private var taiShenLines: Array<String?>? = arrayOfNulls(2)
    private var xiShenText: String? = null
    private var caiShenText: String? = null
    private var guiShenText: String? = null
    private var shengMenText: String? = null
    /**
     * Header plus five "label value" lines; initData colours everything from each line's last
     * ASCII space to the end.
     */
    private var wuxingLines = arrayOfNulls<String>(6)
    private var lunarDataFactory: AlcLunarDataFactory? = null
    private var almanacData: AlmanacData? = null

    /**
     * Picked per hour slot: 凶 when the slot's shichenxiongji value is -1, 吉 for any other value.
     */
    private val inauspiciousLabel = "凶"
    private val auspiciousLabel = "吉"

    /**
     * Both codes are 1, so getAnimalImageRes always takes the red drawable prefix.
     */
    private val primaryThemeCode = 1
    private val secondaryThemeCode = 1

    /**
     * Registered in onViewCreated and unregistered in onDestroy.
     */
    private var syncOrderReceiver: AysnOrderReceiver? =
        null // 同步数据接收器
    /**
     * Replaced in initData and again in every onResume; onClick reads hasZeri from whichever
     * instance was created last.
     */
    private var orderHelper: BaZhaiNewOrderHelper? = null // 订单帮助类
    private var payManager: HuangliPayManager? = null // 支付管理器


    /**
     * All five views share this listener; onClick tells them apart by identity, so the view must
     * exist, which holds because onViewCreated calls this.
     */
    private fun initListener() {
        requireView().findViewById<View>(R.id.fslp_huangli_buy_bottom_box).setOnClickListener(this)
        requireView().findViewById<View>(R.id.vip_buy_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.huangli_zeri).setOnClickListener(this)
        requireView().findViewById<View>(R.id.huangli_yi_tv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.huangli_ji_tv).setOnClickListener(this)
    }


    /**
     * Hides the bottom buy layout when hasZeri is true and shows it otherwise, then fills every
     * view from the fields set by initAlmanacData.
     */
    override fun initData() {
        payManager = HuangliPayManager(this)
        orderHelper = BaZhaiNewOrderHelper(activity)
        if (orderHelper!!.hasZeri()) {
            requireView().findViewById<ConstraintLayout>(R.id.bottom_buy_layout)?.visibility =
                View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.bottom_buy_layout)?.visibility =
                View.VISIBLE
        }

        // Must come before the assignments below, which otherwise would read null texts and a null
        // shichenList.
        initAlmanacData()

        requireView().findViewById<TextView>(R.id.huangli_top_date)?.text = dateText
        requireView().findViewById<TextView>(R.id.huangli_top_day)?.text = dayText
        requireView().findViewById<TextView>(R.id.huangli_top_lunar)?.text =
            lunarDateText

        requireView().findViewById<TextView>(R.id.huangli_yi_tv)?.text = yiText
        requireView().findViewById<TextView>(R.id.huangli_ji_tv)?.text = jiText

        requireView().findViewById<TextView>(R.id.huangli_luck_shengxiao)?.text =
            luckyZodiacText
        requireView().findViewById<TextView>(R.id.huangli_animal_bottom)?.text =
            animalBottomText
        requireView().findViewById<TextView>(R.id.huangli_animal_top)?.text =
            animalTopText
        requireView().findViewById<ImageView>(R.id.huanglli_lunar_sx_one)?.setImageResource(zodiacImageOneRes)
        requireView().findViewById<ImageView>(R.id.huanglli_lunar_sx_two)?.setImageResource(zodiacImageTwoRes)

        requireView().findViewById<TextView>(R.id.huangli_xi_tv)?.text = xiShenText
        requireView().findViewById<TextView>(R.id.huangli_cai_tv)?.text = caiShenText
        requireView().findViewById<TextView>(R.id.huangli_gui_tv)?.text = guiShenText
        requireView().findViewById<TextView>(R.id.huangli_sheng_tv)?.text = shengMenText

        // Only this container is cleared. The bazi, hour and deity containers are appended to, so
        // they stay correct only while initData runs once per view.
        requireView().findViewById<LinearLayout>(R.id.huangli_lunar_wuxing)?.removeAllViews()
        for (i in wuxingLines.indices) {
            val currentText: String? = wuxingLines[i]
            var textView: TextView?
            if (i == 0) {
                val params = LinearLayout.LayoutParams(
                     ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = 17
                textView = TextView(activity)
                textView.setTextColor(Color.RED)
                textView.textSize = 15f
                textView.text = (currentText)
                textView.layoutParams = params
            } else {
                // Colour the value that follows the label
                val index = currentText!!.lastIndexOf(" ")
                // The span runs from the last space to the end. For "天干 甲木" the space is at index
                // 2, so " 甲木" is coloured. A line with no space would give index -1, which setSpan
                // rejects.
                val builder = SpannableStringBuilder(currentText)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#AE845B"))
                builder.setSpan(
                    colorSpan,
                    index,
                    currentText.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                textView = TextView(activity)
                textView.text = (builder)
            }

            requireView().findViewById<LinearLayout>(R.id.huangli_lunar_wuxing)?.addView(textView)
        }

        // Header row spans the parent width and is left-aligned; the stem and branch lines use
        // default layout params.
        for (i in baziLines.indices) {
            val currentText: String? = baziLines[i]
            val textView: TextView?
            if (i == 0) {
                val params =  LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = 17
                params.leftMargin = 0
                params.gravity = Gravity.LEFT
                textView = TextView(activity)
                textView.setTextColor(Color.RED)
                textView.textSize = 15f
                textView.text = (currentText)
                textView.layoutParams = params
            } else {
                textView = TextView(activity)
                textView.text = (currentText)
            }

            requireView().findViewById<LinearLayout>(R.id.huangli_lunar_bazi)?.addView(textView)
        }

        // Draws 13 columns: header plus twelve slots. Each has weight 1 and zero width, so the row
        // is split evenly. The header is red at 15sp and the others are 13sp, with the current
        // slot also turned red.
        for (i in 0..12) {
            val params = LinearLayout.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.weight = 1f
            params.width = 0
            val textView = TextView(activity)
            textView.text = (shichenList!![i])
            if (i == 0) {
                params.rightMargin = 18
                params.leftMargin = 19
                textView.setTextColor(Color.RED)
                textView.textSize = 15f
            } else {
                textView.textSize = 13f
            }
            if (i == highlightedShichenIndex) {
                textView.setTextColor(Color.RED)
            }
            textView.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.huangli_lunar_shichen)?.addView(textView)
        }

        addTextViews(requireView().findViewById(R.id.huangli_lunar_huangdao), huangDaoLines)
        addTextViews(requireView().findViewById(R.id.huangli_lunar_jishen), jiShenLines)
        addTextViews(requireView().findViewById<LinearLayout>(R.id.huangli_lunar_xs), xiongShenLines)
        addTextViews(requireView().findViewById<LinearLayout>(R.id.huangli_lunar_ts), taiShenLines)
    }

    /**
     * Adds one centred TextView per entry: the first entry is a red 15sp header and the rest are
     * 13sp. strings must be non-null because of `!!`; a null layout only skips the addView calls.
     */
    fun addTextViews(layout: LinearLayout?, strings: Array<String?>?) {
        for (i in strings!!.indices) {
            val currentText = strings[i]
            val params = LinearLayout.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL
            val textView = TextView(activity)
            textView.text = (currentText)
            if (i == 0) {
                textView.textSize = 15f
                textView.setTextColor(Color.RED)
            } else {
                textView.textSize = 13f
            }
            textView.layoutParams = params
            layout?.addView(textView)
        }
    }

    /**
     * Each branch either builds an Intent or leaves it null, and only a non-null Intent is
     * started; clicks from any other view return at once.
     */
    override fun onClick(v: View?) {
        if (v == null) return

        val intent: Intent?
        if (v === requireView().findViewById<View>(R.id.huangli_zeri)) {
            BaseViewUtils.trackEvent(activity, "huangli_zeri_enter_click")
            // When Config.isEnabled is true, the entry opens ZeRiMainActivity only once hasZeri is
            // true and HuangliBuyActivity otherwise; when it is false, it always opens
            // ZeRiMainActivity.
            if (Config.isEnabled) {
                if (orderHelper!!.hasZeri()) {
                    intent = Intent(
                        activity,
                        ZeRiMainActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                } else {
                    intent = Intent(
                        activity,
                        HuangliBuyActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            } else {
                intent = Intent(
                    activity,
                    ZeRiMainActivity::class.java
                )
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        } else if (v === requireView().findViewById<View>(R.id.huangli_yi_tv)) {
            BaseViewUtils.trackEvent(activity, "huangli_yi_enter_click")
            intent = Intent(
                activity,
                HuangliDetailActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Passes the loaded day's solar time, or the current time if no almanac is loaded; the
            // 宜 and 忌 entries send identical extras.
            intent.putExtra("ext_data", almanacData?.solar?.timeInMillis ?: Calendar.getInstance().timeInMillis)
            intent.putExtra("ext_data_1", 0)
        } else if (v === requireView().findViewById<View>(R.id.huangli_ji_tv)) {
            BaseViewUtils.trackEvent(activity, "huangli_ji_enter_click")
            intent = Intent(
                activity,
                HuangliDetailActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("ext_data", almanacData?.solar?.timeInMillis ?: Calendar.getInstance().timeInMillis)
            intent.putExtra("ext_data_1", 0)
        } else if (v === requireView().findViewById<View?>(R.id.fslp_huangli_buy_bottom_box)) {
            BaseViewUtils.trackEvent(activity, "zeri_lock_buy_click")
            val params: MutableList<PayParams.Products> = ArrayList()
            val product: PayParams.Products = PayParams.Products()
            product.id = ("100350037")
            val jsonObject: JsonObject = JsonObject()
            jsonObject.addProperty("degree", "-1")
            product.parameters = (jsonObject)
            params.add(product)
            // Payment is started through the base class with code 20; intent stays null so nothing
            // else is launched.
            startPay(20)
            intent = null
        } else if (v === requireView().findViewById<View?>(R.id.vip_buy_btn)) {
            // This button has a listener but launches nothing here.
            intent = null
        } else {
            return
        }

        if (intent != null) {
            startActivity(intent)
        }
    }

    override fun createLazyView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container; the inflater is assumed non-null.
        return inflater!!.inflate(R.layout.activity_haungli, container, false)
    }

    /**
     * Fills the order's names and sets both degree fields to -1. The `?.` calls skip a null
     * params, but the final `!!` then throws, so callers must pass a non-null object.
     */
    override fun buildPaymentParams(params: PaymentParams?): PaymentParams {
        params?.shopName = OrderHelper.getOrderString(activity, "黄历择日")
        params?.degree = -1
        params?.preciseDegrees = -1
        params?.fangwei = "黄历择日"
        params?.shopContent = "黄历择日"
        return params!!
    }

    @SuppressLint("WrongConstant")
    private fun initAlmanacData() {
        // -1 means no date was supplied, and the current time is used.
        val timestamp: Long = activity?.intent?.getLongExtra("ext_data", -1L) ?: -1L
        val solarDate: Calendar = Calendar.getInstance()
        if (timestamp != -1L) {
            solarDate.setTimeInMillis(timestamp)
            // When a specific date is shown, the 择日 entry is hidden.
            requireView().findViewById<TextView>(R.id.huangli_zeri).visibility = View.GONE
        }
        // Calendar.MONTH is zero-based, so 1 is added; months below 10 get a leading zero, for
        // example month index 2 becomes "03".
        val month: Int = solarDate.get(Calendar.MONTH) + 1
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday; its digit string is converted by
        // DataUtilss.digitToChinese.
        weekdayText = DataUtilss.digitToChinese(solarDate.get(Calendar.DAY_OF_WEEK).toString())
        val year: Int = solarDate.get(Calendar.YEAR)
        val monthStr = StringBuilder()
        if (month < 10) {
            monthStr.append("0")
        }
        monthStr.append(month)
        dateText = year.toString() + "/" + monthStr + " 星期" + weekdayText
        dayText = solarDate.get(Calendar.DAY_OF_MONTH).toString()
        currentHourIndex = Lunar.getLunarTime(solarDate.get(Calendar.HOUR_OF_DAY))
        // Lunar.getLunarTime returns 12 for the late 子 hour (23:00): it matches the 子 slot of the
        // twelve-hour loop below, and its pillar takes the next day's 子 stem.
        AssetsDatabaseManager.init(activity)
        almanacData =
            AlmanacHelper.loadAlmanacData(getMMCApplication(), solarDate, false)

        // The same Calendar is reset to the almanac's solar time with hour 0, so the lunar
        // conversion uses the start of the loaded day.
        solarDate.clear()
        solarDate.setTimeInMillis(almanacData?.solar!!.timeInMillis)
        solarDate.set(Calendar.HOUR_OF_DAY, 0)
        val lunarDate: Lunar = LunarCalendarConvert.solarToLunar(solarDate)
        lunarDateText = Lunar.getLunarDateString(lunarDate)
        lunarDataFactory = AlcLunarDataFactory(getMMCApplication())
        val dayCyclical: Int = lunarDate.getCyclicalTime()
        tianGanIndex = Lunar.getTianGanIndex(dayCyclical)
        diZhiIndex = Lunar.getDiZhiIndex(dayCyclical)
        shichenList = ArrayList()
        shichenList!!.add("吉祥时辰")
        var currentTianGan = ""
        var currentDiZhi = ""
        // Slot i uses stem and branch index base + i. shichenxiongji must hold at least 12
        // entries.
        for (i in 0..11) {
            val hourTianGan: String =
                Lunar.getTianGanString(tianGanIndex + i, lunarDataFactory)
            val hourDiZhi: String =
                Lunar.getDiZhiString(diZhiIndex + i, lunarDataFactory)
            val evaluation: String =
                if (-1 == almanacData!!.shichenxiongji[i]) inauspiciousLabel else auspiciousLabel
            shichenList?.add("$hourTianGan\n$hourDiZhi\n\n$evaluation")
            // The slot is currentHourIndex % 12, while the hour stem uses the unreduced index. For
            // 12, slot 0 is highlighted (position 1) with branch 子, but its stem is read at
            // tianGanIndex + 12, not + 0.
            if (i == currentHourIndex % 12) {
                highlightedShichenIndex = i + 1
                currentTianGan = Lunar.getTianGanString(tianGanIndex + currentHourIndex, lunarDataFactory)
                currentDiZhi = hourDiZhi
            }
        }
        // A Kotlin template turns a null yidata into the text "null", which then becomes the
        // single item; trailing empty pieces from a final "#" are dropped.
        val yiData: Array<String> =
            "${almanacData?.yidata}".split("#".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val jiData: Array<String> =
            "${almanacData?.jidata}".split("#".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val yiStringBuilder = StringBuilder()
        // Keeps at most four items (index 0 to 3): "A#B#C#D#E#" gives "A B C D ". 忌 items below
        // are joined with two spaces.
        for (i in yiData.indices) {
            if (i > 3) break
            yiStringBuilder.append(yiData[i]).append(" ")
        }
        yiText = yiStringBuilder.toString()
        val jiStringBuilder = StringBuilder()
        for (i in jiData.indices) {
            if (i > 3) break
            jiStringBuilder.append(jiData[i]).append("  ")
        }
        jiText = jiStringBuilder.toString()
        val shengxiao: Array<String> =
            resources.getStringArray(R.array.huangli_shengxiao)
        // The first three luckyzodiac values index the zodiac string array and must lie within it.
        val luckyZodiacText = shengxiao[almanacData!!.luckyzodiac[0]] + " " +
            shengxiao[almanacData!!.luckyzodiac[1]] + " " + shengxiao[almanacData!!.luckyzodiac[2]]
        luckyZodiacText.also { this.luckyZodiacText = it }
        val animalZcStr: String = almanacData!!.animalzcStr
        // Newlines become full-width spaces so the text shows as one line.
        val animalZcStrTwo: String = animalZcStr.replace("\n".toRegex(), "　")
        zodiacImageOneRes = getAnimalImageRes(almanacData!!.animal)
        zodiacImageTwoRes = getAnimalImageRes(almanacData!!.animalzc)
        animalTopText = animalZcStrTwo
        animalBottomText = almanacData!!.animalcsnsStr
        animalIndex = almanacData!!.animal
        baziLines[0] = "今日八字"
        // After "#" is removed, the first character is the stem and the second is the branch;
        // "甲#子" gives 甲 here and 子 below. The hour pillar comes from the slot loop.
        val yearTianGanToday: String =
            almanacData!!.cyclicalYearStr.replace("#", "").substring(0, 1)
        val monthTianGanToday: String =
            almanacData!!.cyclicalMonthStr.replace("#", "").substring(0, 1)
        val dayTianGanToday: String =
            almanacData!!.cyclicalDayStr.replace("#", "").substring(0, 1)
        baziLines[1] = "$yearTianGanToday $monthTianGanToday $dayTianGanToday $currentTianGan"
        val yearDiZhiToday: String =
            almanacData!!.cyclicalYearStr.replace("#", "").substring(1, 2)
        val monthDiZhiToday: String =
            almanacData!!.cyclicalMonthStr.replace("#", "").substring(1, 2)
        val dayDiZhiToday: String =
            almanacData!!.cyclicalDayStr.replace("#", "").substring(1, 2)
        baziLines[2] = "$yearDiZhiToday $monthDiZhiToday $dayDiZhiToday $currentDiZhi"
        val tianGanLabel: String = getString(R.string.almanac_huangli_tiangan)
        val diZhiLabel: String = getString(R.string.almanac_huangli_dizhi)
        val naYinLabel: String = getString(R.string.almanac_huangli_nayin)
        val xingXiuLabel: String = getString(R.string.almanac_huangli_xingxiu)
        val jianChuLabel: String = getString(R.string.almanac_huangli_jianchu)
        var tianGanWuxing = almanacData!!.tianGanWuXingStr.toString()
        var diZhiWuxing = almanacData!!.diZhiWuXingStr.toString()
        // The second character of each element string is used, so both strings need at least two
        // characters.
        tianGanWuxing = tianGanWuxing[1].toString()
        diZhiWuxing = diZhiWuxing[1].toString()
        val cnDayString: String = almanacData!!.cyclicalDayStr!!
        // cyclicalDayStr must contain "#": the part before it gets the stem element appended, and
        // the part after it gets the branch element appended. Without "#", substring(0, -1)
        // throws.
        val gan: String = cnDayString.substring(0, cnDayString.indexOf("#")) + tianGanWuxing
        val zhi: String =
            cnDayString.substring(cnDayString.indexOf("#") + 1, cnDayString.length) + diZhiWuxing
        var naYinStr: String = almanacData!!.nayinwuxingStr!!
        if (naYinStr.contains("#")) {
            naYinStr = naYinStr.substring(0, naYinStr.indexOf("#"))
        }
        if (naYinStr.length >= 2) {
            naYinStr = naYinStr.substring(2, naYinStr.length)
        }
        naYinStr = "　$naYinStr"
        wuxingLines[0] = "今日五行"
        wuxingLines[1] = "$tianGanLabel $gan"
        wuxingLines[2] = "$diZhiLabel $zhi"
        wuxingLines[3] = "$naYinLabel $naYinStr"
        wuxingLines[4] = xingXiuLabel + " " + almanacData!!.xingXiuStr
        wuxingLines[5] = jianChuLabel + " " + almanacData!!.jianChuStr
        huangDaoLines!![0] = almanacData!!.huangdaoStr
        huangDaoLines!![1] = almanacData!!.xingshenStr
        val jiShenStrList: Array<String> =
            almanacData!!.jishen!!
                .split("#".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        jiShenLines!![0] = "吉神"
        var jiShenLineIndex = 1
        for (i in jiShenStrList.indices) {
            if (i > 3) break
            if ((i + 1) % 2 == 0) {
                jiShenLines!![jiShenLineIndex] =
                    "${jiShenLines!![jiShenLineIndex]}${jiShenStrList[i]}"
                jiShenLineIndex++
            } else {
                jiShenLines!![jiShenLineIndex] =
                    "${jiShenStrList[i]} "
            }
        }
        // Paired into lines the same way as the 吉神 names above.
        val xiongShenStrList: Array<String> =
            almanacData!!.xiongshen!!
                .split("#".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        xiongShenLines!![0] = "凶煞"
        var xiongShenLineIndex = 1
        for (i in xiongShenStrList.indices) {
            if (i > 3) break
            if ((i + 1) % 2 == 0) {
                xiongShenLines!![xiongShenLineIndex] =
                    "${xiongShenLines!![xiongShenLineIndex]}${xiongShenStrList[i]}"
                xiongShenLineIndex++
            } else {
                xiongShenLines!![xiongShenLineIndex] =
                    "${xiongShenStrList[i]} "
            }
        }
        val taishen = almanacData!!.taishen
        taiShenLines!![0] = "今日胎神"
        taiShenLines!![1] = taishen
        xiShenText = almanacData!!.xishenfwStr
        caiShenText = almanacData!!.caishenfwStr
        guiShenText = almanacData!!.guishenfwStr
        shengMenText = almanacData!!.shengmenfwStr
    }

    /**
     * Looks up a drawable named prefix plus index through getIdentifier, which returns 0 rather
     * than throwing when no name matches. The green fallback is used only if an exception occurs.
     */
    fun getAnimalImageRes(animalIndex: Int): Int {
        return try {
            val prefix: String
            if (primaryThemeCode == secondaryThemeCode) {
                prefix = "almanac_animal_red_"
            } else {
                prefix = "almanac_animal_green_"
            }
            resources
                .getIdentifier(
                    prefix + animalIndex,
                    "drawable",
                    activity?.packageName
                )
        } catch (exception: Exception) {
            R.drawable.almanac_animal_green_0
        }
    }

    /**
     * Records are built under the key "fengshui_zeri" and synced with this fragment as the
     * callback, then the buy bar is hidden. Any exception from the JSON, the sync call or the view
     * lookup is caught and ignored, and the bar then stays visible.
     */
    override fun onPaySuccess(orderModel: PayOrderModel?) {
        val fengShuiRecords: MutableList<FengShuiRecordModel>?
        fengShuiRecords = DataUtils.buildFengShuiRecords(orderModel, "fengshui_zeri")
        try {
            val fengshuiOrderInfo = DataUtils.buildRecordJson("fengshui_zeri", orderModel?.orderId)
            DataUtils.create().syncOrders(activity, fengshuiOrderInfo, fengShuiRecords, this)
            requireView().findViewById<ConstraintLayout>(R.id.bottom_buy_layout).visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    override fun onPayFinish() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // payManager is created in initData; before that it is null and the result is not
        // forwarded.
        payManager?.handlePayResult(requestCode, resultCode, data)
    }

    protected override fun setupView(view: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTopVisible(false)
        setLazyLoadEnabled(false) // initData runs once, from onViewCreated
    }

    override fun onResume() {
        super.onResume()
        // A fresh helper is created on every resume, so later hasZeri checks in onClick use this
        // instance.
        orderHelper = BaZhaiNewOrderHelper(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when both the activity and the receiver exist; the receiver was
        // registered against the activity in onViewCreated.
        activity?.let { syncOrderReceiver?.let { it1 -> it.unregisterReceiver(it1) } }
    }

    /**
     * Inner class so it can reach the fragment's view and hide the buy bar when the sync-order
     * action arrives.
     */
    private inner class AysnOrderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Nothing is changed if the broadcast arrives after the view is destroyed.
            view?.findViewById<ConstraintLayout>(R.id.bottom_buy_layout)?.visibility = View.GONE
        }
    }

    private fun registerSyncOrderReceiver() {
        syncOrderReceiver = AysnOrderReceiver()
        val syncReceiverFilter = IntentFilter()
        syncReceiverFilter.addAction("com.velviria.fengshui.pass.receiver.syncorder")
        // Registered on the activity for the single sync-order action.
        Android14Helper.registerReceiver(
            activity,
            syncOrderReceiver,
            syncReceiverFilter
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerSyncOrderReceiver()

        OnlineData.getInstance().getStringCompat(activity, "fslp_huangli_price", "9")

        // The whole label gets one colour, 14dp size (the true flag means density-independent
        // units) and bold style.
        val infoStr = SpannableString("${getString(R.string.luopan_pay_huangli_txt)}")
        infoStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE9CC")),
            0,
            infoStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val priceAbsoluteSize14Span = AbsoluteSizeSpan(14, true)
        val priceTxtBoldSpan = StyleSpan(Typeface.BOLD)
        infoStr.setSpan(
            priceAbsoluteSize14Span,
            0,
            infoStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        infoStr.setSpan(priceTxtBoldSpan, 0, infoStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val priceTxtForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFBA5F"))
        val priceAbsoluteSize10Span = AbsoluteSizeSpan(10, true)

        val sb = SpannableStringBuilder()
        sb.append(infoStr)

        // The styled text is copied into a builder before it is set on the buy button.
        requireView().findViewById<Button>(R.id.fslp_huangli_buy_bottom_box).text = sb

        // Listeners go on before initData. Both need the view, which exists once onViewCreated
        // runs.
        initListener()
        initData()
    }
}
