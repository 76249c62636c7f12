/*
 * Shows one person's bazi chart in a fragment. createContentView inflates the layout, and once the
 * view exists onViewCreated calls populateViews. populateViews takes the current person from
 * LingjiBaziPayController, builds a Bazi from it with BaziFactory and copies its fields into
 * TextViews. The per-pillar arrays are read in the fixed order year, month, day, hour at indexes 0
 * to 3, and the dayun arrays fill eight slots at indexes 0 to 7. refresh runs the same fetch and
 * fill again, so it must only be called while the fragment's view exists.
 */
package oms.mmc.app.baziyunshi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment
import oms.mmc.app.baziyunshi.R
import oms.mmc.app.baziyunshi.compent.BaziPerson
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController
import oms.mmc.app.baziyunshi.entity.Bazi
import oms.mmc.app.baziyunshi.factory.BaziFactory

class BaZiMainPaiPanFragment : FslpBaseFragment() {

    /**
     * Hides the top area through the base class before any view is built, and this runs on every
     * creation of the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTopVisible(false)
    }

    /**
     * populateViews depends on requireView, which throws IllegalStateException until the fragment
     * has a view, so the fill waits for this callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    /**
     * Every call rebuilds the chart from whatever person the controller returns at that moment.
     * Nothing is kept between calls, and each TextView is looked up again by id in the inflated
     * layout.
     */
    private fun populateViews() {
        val person: BaziPerson = LingjiBaziPayController.getCurrentPerson(activity, false)
        val bazi: Bazi = BaziFactory.createBazi(activity, person, false)
        requireView().findViewById<TextView>(R.id.PaiPan_tvName).text = bazi.name
        requireView().findViewById<TextView>(R.id.PaiPan_tvGender).text = bazi.sex
        requireView().findViewById<TextView>(R.id.PaiPan_tvBirthCalendar).text = bazi.gongli
        requireView().findViewById<TextView>(R.id.PaiPan_tvBirthLunar).text = bazi.nongli
        requireView().findViewById<TextView>(R.id.PaiPan_tvShengXiao).text = bazi.zodiac
        // Each per-pillar array needs at least four entries: index 0 goes to the Year view, 1 to
        // Month, 2 to Day and 3 to Hour. A shorter one throws an index exception partway through,
        // so the views set before it keep their new text and the rest stay unchanged.
        val shishens = bazi.shishens
        requireView().findViewById<TextView>(R.id.PaiPan_tvShiShenYear).text = shishens[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvShiShenMonth).text = shishens[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvShiShenDay).text = shishens[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvShiShenHour).text = shishens[3]
        val qianzaoKunzaos = bazi.qianzaoKunzaos
        requireView().findViewById<TextView>(R.id.PaiPan_tvBaZiYear).text = qianzaoKunzaos[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvBaZiMonth).text = qianzaoKunzaos[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvBaZiDay).text = qianzaoKunzaos[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvBaZiHour).text = qianzaoKunzaos[3]
        val zanggans = bazi.zanggans
        requireView().findViewById<TextView>(R.id.PaiPan_tvZangGanYear).text = zanggans[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvZangGanMonth).text = zanggans[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvZangGanDay).text = zanggans[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvZangGanHour).text = zanggans[3]
        val zhishens = bazi.zhishens
        requireView().findViewById<TextView>(R.id.PaiPan_tvZhiShenYear).text = zhishens[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvZhiShenMonth).text = zhishens[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvZhiShenDay).text = zhishens[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvZhiShenHour).text = zhishens[3]
        val nayins = bazi.nayins
        requireView().findViewById<TextView>(R.id.PaiPan_tvNaYinYear).text = nayins[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvNaYinMonth).text = nayins[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvNaYinDay).text = nayins[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvNaYinHour).text = nayins[3]
        val dishis = bazi.dishis
        requireView().findViewById<TextView>(R.id.PaiPan_tvDiShiYear).text = dishis[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDiShiMonth).text = dishis[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDiShiDay).text = dishis[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDiShiHour).text = dishis[3]
        // Single-value fields follow, and each is copied straight into its own view with no
        // formatting.
        requireView().findViewById<TextView>(R.id.PaiPan_tvWangXiang).text = bazi.wangxiangxiuqiusi
        requireView().findViewById<TextView>(R.id.PaiPan_tvXiYongShen).text = bazi.xiyongShen
        requireView().findViewById<TextView>(R.id.PaiPan_tvTaiYuan).text = bazi.taiyuan
        requireView().findViewById<TextView>(R.id.PaiPan_tvRiKong).text = bazi.rikong
        requireView().findViewById<TextView>(R.id.PaiPan_tvNianKong).text = bazi.niankong
        // Ages are turned into text with toString before display. This array and dayunCyclicaYears
        // each need at least eight entries, with index 0 landing in slot 1 and index 7 in slot 8.
        // An age and the cyclical value at the same index therefore share a slot number, for
        // example dayunAges[2] in DaYunYear3 beside dayunCyclicaYears[2] in DaYunGanZhi3.
        val dayunAges = bazi.dayunAges
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear1).text = dayunAges[0].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear2).text = dayunAges[1].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear3).text = dayunAges[2].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear4).text = dayunAges[3].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear5).text = dayunAges[4].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear6).text = dayunAges[5].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear7).text = dayunAges[6].toString()
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunYear8).text = dayunAges[7].toString()
        val dayunCyclicaYears = bazi.dayunCyclicaYears
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi1).text = dayunCyclicaYears[0]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi2).text = dayunCyclicaYears[1]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi3).text = dayunCyclicaYears[2]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi4).text = dayunCyclicaYears[3]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi5).text = dayunCyclicaYears[4]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi6).text = dayunCyclicaYears[5]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi7).text = dayunCyclicaYears[6]
        requireView().findViewById<TextView>(R.id.PaiPan_tvDaYunGanZhi8).text = dayunCyclicaYears[7]
    }

    /**
     * The inflater argument is not used; a new one is built from context instead. attachToRoot is
     * false, so the returned view is not added to container here, and attaching it is left to the
     * caller.
     */
    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.bazi_fragment_main_paipan,
            container, false
        )
        return view
    }

    /**
     * Redraws the chart after the current person changes. Calling it before onViewCreated or after
     * the view is destroyed makes requireView throw.
     */
    fun refresh() {
        populateViews()
    }
}
