/*
 * Shows a daily fortune screen for the current contact: it fetches an encrypted reading from the
 * server, decrypts it into a DayYunshiBean and fills the texts, progress bars, twelve-hour strip
 * and weekly chart. When the view is created, it registers a broadcast receiver, wires the hour
 * adapter and chart tabs, and then either loads data for the existing contact or opens
 * AddPersonActivity if none exists. The four weekly score lists are stored on success so that
 * later tab changes can redraw the chart without a new request. A broadcast reloads the data for
 * the new current contact, or closes the host activity if no contact remains.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.velviria.alg.huangli.db.AssetsDatabaseManager
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarCalendarConvert
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.core.AES
import com.velviria.fengshui.lib_base.core.LuopanRequest
import com.velviria.fengshui.lib_base.ui.FslpLazyFragment
import com.velviria.fengshui.pass.adapter.ShiChengAdapter
import com.velviria.fengshui.pass.module.bean.DayYunshiBean
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog
import com.velviria.fengshui.pass.utils.DataUtilss
import com.velviria.fengshui.pass.utils.JinriYunchengUtils
import com.velviria.fengshui.pass.utils.MeiriYunShiChartGuide
import com.velviria.fengshui.pass.view.HorizontalProgressBarWithNumber
import com.velviria.huangli.bean.AlmanacData
import com.velviria.huangli.util.AlcLunarDataFactory
import com.velviria.huangli.util.AlmanacHelper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.ziweibazicommon.contact.ContactManager
import java.util.Calendar
import oms.mmc.app.baziyunshi.activity.AddPersonActivity
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController
import oms.mmc.app.baziyunshi.tools.StringUtils
import oms.mmc.fortunetelling.independent.ziwei.ext.parseToMillis
import oms.mmc.util.Android14Helper
import oms.mmc.util.L
import oms.mmc.util.MMCUtil
import oms.mmc.widget.graphics.SimpleAnimView
import org.json.JSONObject

class MeiriYunShiFragment : FslpLazyFragment(), View.OnClickListener {
    /**
     * Read by loadYunshiData, which dereferences it with !!, so it must be non-null before any
     * load starts.
     */
    private var contact: ContactWrapper? = null
    private var waitingForAddPerson = false

    private lateinit var shichengAdapter: ShiChengAdapter

    /**
     * Index of the hour cell to highlight; it keeps its previous value (initially 0) when no cell
     * in the loop matches the current hour index.
     */
    private var selectedHourIndex: Int? = 0
    /**
     * The four score lists stay empty until a successful response fills them from the week block,
     * so switching tabs before then plots seven zero levels.
     */
    private var careerScores: List<Int> = ArrayList()
    private var emotionScores: List<Int> = ArrayList()
    private var dailyScores: List<Int> = ArrayList()
    private var wealthScores: List<Int> = ArrayList()
    private var almanacData: AlmanacData? = null

    private lateinit var loadingDialog: LuoPanLoadDialog

    override fun createLazyView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.activity_meiri_yunshi, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLazyLoadEnabled(false)
    }

    private var dateChangeReceiver: BroadcastReceiver? = null

    /**
     * The receiver is registered in onViewCreated but removed only here; any exception from
     * unregistering, such as for a receiver that was never registered, is logged and ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            activity?.unregisterReceiver(dateChangeReceiver)
        } catch (e: Exception) {
            L.logError("erorLog", "reason==============>" + e.getLocalizedMessage());
        }
    }

    /**
     * Order matters: the asset database is initialised before any almanac lookup, and the views
     * and adapter exist before loadYunshiData writes into them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the database manager
        AssetsDatabaseManager.init(activity)

        registerDateReceiver()
        setupYunshiViews()
        bindClickListeners()

        // ensureContact returns true only when it has just launched AddPersonActivity, so the load
        // and the visibility switches run only when a contact exists or the lookup threw.
        if (!ensureContact()) {
            loadYunshiData()
            // Both online flags default to true, so a section is hidden only when the remote value
            // is explicitly false.
            val weekYunshi = DataUtilss.getOnlineBoolean("openWeekYunshi", true)
            val todayYunshi = DataUtilss.getOnlineBoolean("openTodayYunshi", true)

            if (!weekYunshi) {
                requireView().findViewById<LinearLayout>(R.id.weekYunshi).visibility = View.GONE
            }

            if (!todayYunshi) {
                requireView().findViewById<ConstraintLayout>(R.id.kaiyunTwo).visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 100 is the AddPersonActivity launch; any result other than 200 closes
            // the host activity, because the screen has no contact to show.
            100 -> {
                if (resultCode != 200) {
                    activity?.finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks are matched by comparing view identity against fresh lookups of the two views;
        // any other clicked view, such as the banner, matches neither branch and does nothing.
        if (v == requireView().findViewById<TextView>(R.id.bazi_sendto_huangli)) {
            // Only sends the "scrollToHuangli" action; whatever receives it performs the scroll.
            val intent = Intent("scrollToHuangli")
            activity?.sendBroadcast(intent)
        } else if (v == requireView().findViewById<Button>(R.id.meiriUserManager)) {
            val personManager = Intent(activity, PersonManagerActivity::class.java)
            personManager.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(personManager)
        }
    }

    /**
     * getCurrentContact(true) is asked for the contact; a null result starts AddPersonActivity
     * with request code 100 and returns true. An exception from the lookup is swallowed and yields
     * false, as does a found contact.
     */
    private fun ensureContact(): Boolean {
        try {
            contact = ContactManager.instance.getCurrentContact(true)
            if (contact == null) {
                waitingForAddPerson = true
                startActivityForResult(
                    Intent(activity, AddPersonActivity::class.java),
                    100
                )
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.bazi_sendto_huangli).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.meiriUserManager).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.banner)
            .setOnClickListener(this)
    }

    /**
     * Sets up the horizontal hour strip, whose item callback writes the tapped text into the
     * "current" label, and the subject RadioGroup that redraws the chart.
     */
    private fun setupYunshiViews() {
        shichengAdapter = ShiChengAdapter { position ->
            showCurrentFortune(position)
        }
        requireView().findViewById<RecyclerView>(R.id.bazi_yuncheng_dangqiang_detail)
            .setLayoutManager(
                LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
        requireView().findViewById<RecyclerView>(R.id.bazi_yuncheng_dangqiang_detail)
            .setAdapter(shichengAdapter)
        requireView().findViewById<RadioGroup>(R.id.lingji_yunshi_chart_subject)
            .setOnCheckedChangeListener { group, checkedId -> onSubjectChanged(group, checkedId) }
    }

    private fun showCurrentFortune(s: String) {
        requireView().findViewById<TextView>(R.id.bazi_yuncheng_dangqiang).text = "当前：$s"
    }

    /**
     * Redraws the weekly chart for the chosen tab: subject1 uses daily scores, subject4 career,
     * subject2 emotion and subject3 wealth. The manager is reset and given a 9dp margin first; an
     * unknown id leaves no points set but still runs the guide.
     */
    private fun onSubjectChanged(group: RadioGroup, checkedId: Int) {
        val drawManager =
            requireView().findViewById<SimpleAnimView>(R.id.lingji_yunshiu_chart).drawManager
        drawManager.reset()
        drawManager.putValue("margin", MMCUtil.dpToPx(activity, 9.0f))
        if (checkedId == R.id.lingji_yunshi_subject1) {
            drawManager.putValue(
                "yunshi_piont",
                toChartLevels(dailyScores)
            )
        } else if (checkedId == R.id.lingji_yunshi_subject4) {
            drawManager.putValue(
                "yunshi_piont",
                toChartLevels(careerScores)
            )
        } else if (checkedId == R.id.lingji_yunshi_subject2) {
            drawManager.putValue(
                "yunshi_piont",
                toChartLevels(emotionScores)
            )
        } else if (checkedId == R.id.lingji_yunshi_subject3) {
            drawManager.putValue(
                "yunshi_piont",
                toChartLevels(wealthScores)
            )
        }
        drawManager.runGuide(MeiriYunShiChartGuide())
    }

    /**
     * The receiver refetches the contact with getCurrentContact(false), so it never launches the
     * add-person screen itself; it reloads when one exists and finishes the activity otherwise.
     */
    private fun registerDateReceiver() {
        val filter = IntentFilter()
        filter.addAction("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
        dateChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                contact = ContactManager.instance.getCurrentContact(false)
                if (contact != null) {
                    loadYunshiData()
                } else {
                    activity?.finish()
                }
            }
        }
        Android14Helper.registerReceiver(activity, dateChangeReceiver, filter)
    }

    /**
     * Each call creates and shows a fresh loading dialog, replacing the field, and fills the name,
     * birthday and gender icon before the request goes out. The birthday string is parsed to
     * millis, formatted one way for the request and another way for display.
     */
    fun loadYunshiData() {
        loadingDialog = LuoPanLoadDialog(activity)
        loadingDialog.setMessage(resources.getString(R.string.meiri_loading_tip))

        requireView().findViewById<TextView>(R.id.meiriUserName).text = contact?.name
        val birthday: String = contact!!.birthday
        val time = birthday.parseToMillis()
        val formattedBirthday =
            LingjiBaziPayController.dateFormat.format(time)
        requireView().findViewById<TextView>(R.id.meiriUserBirthday).text =
            StringUtils.formatDateTime(activity, time)
        // Gender 1 selects the male drawable; any other value, including an unknown one, selects
        // the female drawable.
        requireView().findViewById<ImageView>(R.id.meiriGenderImg).setImageResource(
            if (contact != null && contact!!.gender == 1)
                R.drawable.bazi_person_man
            else
                R.drawable.bazi_person_woman
        )
        loadingDialog.show()
        // The same callback handles cached and network responses, because onCacheSuccess forwards
        // to onSuccess, so a cached body fills the views exactly like a fresh one.
        LuopanRequest.fetchBaziYunshi(contact?.name, formattedBirthday, contact!!.gender, object :
            StringCallback() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onCacheSuccess(response: Response<String>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }

            // On failure the dialog is dismissed unless the activity is finishing, and the views
            // keep their previous contents.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (!requireActivity().isFinishing) {
                    loadingDialog.dismiss()
                }
                response?.getException()
            }

            @RequiresApi(Build.VERSION_CODES.O)
            override fun onSuccess(response: Response<String>?) {
                if (response != null) {
                    try {
                    // The response JSON carries the payload as an encrypted string under "data";
                    // it is AES-decrypted with the fixed key and IV and then mapped to
                    // DayYunshiBean with Gson.
                    val respon = JSONObject(response.body())
                    val js = Gson()
                    val data = respon.getString("data")
                    val decodeString = AES.decrypt(data, "AES_KEY_16_CHARS", "AES_IV_16_CHARS_")
                    val yunshiRes = js.fromJson(decodeString, DayYunshiBean::class.java)

                    // Any failure while parsing or filling the views is printed, and the dialog
                    // is then dismissed.
                        val bazi_yi = JinriYunchengUtils.getYiJiTexts(activity)[0].split("、")
                        val bazi_ji = JinriYunchengUtils.getYiJiTexts(activity)[1].split("、")
                        val bazi_yi_str = StringBuffer()
                        val bazi_ji_str = StringBuffer()

                        // Only the first four items are kept, since the loop breaks once i exceeds
                        // 3, each followed by a space; for "A、B、C、D、E" the result is "A B C D ".
                        for (i in bazi_yi.indices) {
                            if (i > 3) {
                                break
                            }
                            bazi_yi_str.append(bazi_yi[i] + " ")
                        }

                        for (i in bazi_ji.indices) {
                            if (i > 3) {
                                break
                            }
                            bazi_ji_str.append(bazi_ji[i] + " ")
                        }

                        requireView().findViewById<TextView>(R.id.bazi_yi).text = bazi_yi_str
                        requireView().findViewById<TextView>(R.id.bazi_ji).text = bazi_ji_str
                        requireView().findViewById<TextView>(R.id.bazi_today_advise).text =
                            getString(R.string.fslp_yunshi_today_tip) + "：\n${yunshiRes.today.emotion_commentary}"
                        requireView().findViewById<TextView>(R.id.bazi_score_detail).text =
                            yunshiRes.today.score_today.toString() + "分"

                        requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_caifu_progress)
                            .setProgress(yunshiRes.today.score_wealth, true)
                        requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_shiye_progress)
                            .setProgress(yunshiRes.today.score_career, true)
                        requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_aiqing_progress)
                            .setProgress(yunshiRes.today.score_emotion, true)

                        requireView().findViewById<TextView>(R.id.tv_duanpin).text =
                            yunshiRes.today.commentary

                        // Each label is built as HTML so that the value after the colon renders in
                        // red; Html.fromHtml with FROM_HTML_MODE_LEGACY then turns it into styled
                        // text.
                        val bazi_luck_color =
                            "${requireContext().getString(R.string.bazi_luck_color)}：<font color='red'>${yunshiRes.today.color}</font>"
                        val bazi_luck_num =
                            "${requireContext().getString(R.string.bazi_luck_num)}：<font color='red'>${yunshiRes.today.num}</font>"
                        val bazi_luck_position =
                            "${requireContext().getString(R.string.bazi_luck_position)}：<font color='red'>${yunshiRes.today.cai_wei}</font>"
                        val bazi_luck_flower =
                            "${requireContext().getString(R.string.bazi_luck_flower)}：<font color='red'>${yunshiRes.today.tao_hua_wei}</font>"
                        val bazi_luck_food =
                            "${requireContext().getString(R.string.bazi_luck_food)}：<font color='red'>${yunshiRes.today.food}</font>"

                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_jixiang_title).text =
                            Html.fromHtml(bazi_luck_color, Html.FROM_HTML_MODE_LEGACY)
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_xingyun_title).text =
                            Html.fromHtml(bazi_luck_num, Html.FROM_HTML_MODE_LEGACY)
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_position_title).text =
                            Html.fromHtml(
                                bazi_luck_position,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_taohua_title).text =
                            Html.fromHtml(
                                bazi_luck_flower,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_food_title).text =
                            Html.fromHtml(bazi_luck_food, Html.FROM_HTML_MODE_LEGACY)

                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_jixiang_content).text =
                            yunshiRes.today.color_content
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_xingyun_content).text =
                            yunshiRes.today.num_content
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_taohua_content).text =
                            yunshiRes.tao_hua.today.dec
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_position_content).text =
                            yunshiRes.cai_shen.today.dec
                        requireView().findViewById<TextView>(R.id.bazi_kaiyun_food_content).text =
                            yunshiRes.today.food_content

                        val hours: MutableList<String> = ArrayList()

                        // The current hour is converted to a lunar hour index; a result of 12 is
                        // folded to 0 so that it falls within the 0..11 range the strip uses.
                        val calendar = Calendar.getInstance()
                        almanacData = AlmanacHelper.loadAlmanacData(requireContext(), calendar, false)
                        var timeBranchIndex2 = Lunar.getLunarTime(calendar[Calendar.HOUR_OF_DAY])
                        if (12 == timeBranchIndex2) timeBranchIndex2 = 0
                        // The calendar is cleared and reset to the almanac's solar date at hour 0,
                        // so the lunar conversion and the second almanac lookup both describe the
                        // start of the day, not the current moment.
                        calendar.clear()
                        calendar.timeInMillis = almanacData!!.solar.timeInMillis
                        calendar[Calendar.HOUR_OF_DAY] = 0
                        val lunar = LunarCalendarConvert.solarToLunar(calendar)
                        val factory = AlcLunarDataFactory(requireContext())
                        val almanacHour = AlmanacHelper.loadAlmanacData(requireContext(), calendar, false)
                        // The stem and branch indices come from the day's cyclical hour, and each
                        // cell adds i to both before converting them to names; that means cell 0
                        // starts from the midnight stem and branch.
                        val cy = lunar.cyclicalTime
                        val startGan = Lunar.getTianGanIndex(cy)
                        val startZhi = Lunar.getDiZhiIndex(cy)
                        for (i in 0..11) {
                            val tianGan = Lunar.getTianGanString(startGan + i, factory)
                            val diZhi = Lunar.getDiZhiString(startZhi + i, factory)
                            // Each cell is three lines, stem, branch and verdict, where -1 in
                            // shichenxiongji marks the hour as inauspicious and any other value
                            // marks it as auspicious.
                            val shichen = tianGan + "\n" + diZhi + "\n" + (
                                    if (-1 == almanacHour.shichenxiongji[i]) "凶" else "吉")
                            hours.add(shichen)
                            if (i== timeBranchIndex2 ) {
                                selectedHourIndex = i
                            }
                        }

                        // Active and highlight positions are set before the items, and both point
                        // at the current hour index; for example, at 14:00, if getLunarTime
                        // returns 7, then cell 7 is active and also highlighted.
                        shichengAdapter.setActivePosition(timeBranchIndex2)
                        shichengAdapter.setHighlightPosition(selectedHourIndex!!)
                        shichengAdapter.setItems(hours)

                        requireView().findViewById<SimpleAnimView>(R.id.lingji_yunshiu_chart).drawManager
                        val drawManager =
                            requireView().findViewById<SimpleAnimView>(R.id.lingji_yunshiu_chart).drawManager
                        drawManager.reset()
                        drawManager.putValue("margin", MMCUtil.dpToPx(activity, 9.0f))
                        // The weekly lists are kept in fields so that onSubjectChanged can redraw
                        // other tabs later; the first draw here always shows the daily scores,
                        // matching the default tab.
                        dailyScores = yunshiRes.week.daily_scores
                        careerScores = yunshiRes.week.career_scores
                        emotionScores = yunshiRes.week.emotion_scores
                        wealthScores = yunshiRes.week.wealth_scores
                        drawManager.putValue(
                            "yunshi_piont",
                            toChartLevels(dailyScores)
                        )
                        drawManager.runGuide(MeiriYunShiChartGuide())

                        // A fresh calendar is used because the earlier one was moved to midnight;
                        // Calendar.MONTH is zero-based, so March gives 2 and shows "3月".
                        val calendar2 = Calendar.getInstance()
                        requireView().findViewById<TextView>(R.id.bazi_month).text =
                            "${calendar2[Calendar.MONTH] + 1}月"
                        requireView().findViewById<TextView>(R.id.bazi_day).text =
                            calendar2[Calendar.DAY_OF_MONTH].toString()
                        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, and that
                        // number is passed as a string for conversion.
                        val weekStr =
                            com.velviria.huangli.util.DataUtilss.digitToChinese(calendar2[Calendar.DAY_OF_WEEK].toString())
                        requireView().findViewById<TextView>(R.id.bazi_week).text = "星期$weekStr"
                        requireView().findViewById<TextView>(R.id.bazi_nongli).text =
                            Lunar.getLunarDateString(lunar)

                        val img = contact
                        if (img != null && contact!!.gender == 1) {
                            requireView().findViewById<ImageView>(R.id.meiriUserImg)
                                .setImageResource(R.drawable.male_sel)
                        } else {
                            requireView().findViewById<ImageView>(R.id.meiriUserImg)
                                .setImageResource(R.drawable.female_sel)
                        }
                        // The dialog is dismissed only after every view is filled, and is skipped
                        // when the activity is finishing so that it does not touch a closing
                        // window.
                        if (!requireActivity().isFinishing) {
                            loadingDialog.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (!requireActivity().isFinishing) {
                            loadingDialog.dismiss()
                        }
                    }
                }
            }
        })
    }

    /**
     * Converts up to seven scores into chart levels 1 to 5. Positions with no score stay 0 and
     * entries past the seventh are ignored; for example, [10, 40, 90] gives [1, 3, 5, 0, 0, 0, 0].
     */
    fun toChartLevels(yunshi: List<Int>): IntArray? {
        val chartLevels = intArrayOf(0, 0, 0, 0, 0, 0, 0)
        for (i in yunshi.indices) {
            if (i < 7) {
                // Scores of 17 or below map to 1 and those above 85 map to 5, with the bands in
                // between checked in rising order; a score of 60 gives 3 and a score of 70 gives
                // 4.
                chartLevels[i] =
                    if (yunshi[i] <= 17) 1 else if (yunshi[i] <= 34 && yunshi[i] > 17) 2 else if (yunshi[i] <= 51 && yunshi[i] > 34) 3 else if (yunshi[i] <= 68 && yunshi[i] > 51) 3 else if (yunshi[i] <= 85 && yunshi[i] > 68) 4 else 5
            }
        }
        return chartLevels
    }
}
