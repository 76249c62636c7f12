/*
 * Main activity with a header showing the current person's name and birthday, and three tab pages
 * in a ViewPager driven by a SlidingTabLayout. onCreate fills the header before building the
 * pages, then registers a broadcast receiver. When the matching action arrives, the receiver
 * redraws the header and asks the first page, held in mPaiPanFragment, to refresh. The receiver is
 * removed in onDestroy.
 */
package oms.mmc.app.baziyunshi.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.flyco.tablayout.SlidingTabLayout
import oms.mmc.app.BaseMMCActionBarActivity
import oms.mmc.app.baziyunshi.R
import oms.mmc.app.baziyunshi.compent.BaziPerson
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController
import oms.mmc.app.baziyunshi.fragment.BaZiMainAnalysisFragment
import oms.mmc.app.baziyunshi.fragment.BaZiMainLiuNianFragment
import oms.mmc.app.baziyunshi.fragment.BaZiMainPaiPanFragment
import oms.mmc.app.baziyunshi.tools.StringUtils
import oms.mmc.util.Android14Helper

/**
 * 八字主页-排盘、命盘分析、流年
 */
class BaZiMainActivity : BaseMMCActionBarActivity(), AndroidExtensions by AndroidExtensionsImpl() {

    /**
     * Points at the first page; instantiateItem swaps in the instance the fragment manager
     * restores, so refresh reaches the page on screen.
     */
    private lateinit var mPaiPanFragment: BaZiMainPaiPanFragment

    /**
     * Nullable and cleared after unregistering, so a second unregister call finds null and does
     * nothing.
     */
    private var personInfoReceiver: UpdatePersonInfoReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bazi_activity_main)
        setupTitle()
        updatePersonInfo()
        setUpTabAndFragments()
        // Registered last, after mPaiPanFragment is assigned, because onReceive reads it.
        registerPersonInfoReceiver()
    }


    private fun setupTitle() {
        setTitle(R.string.eightcharacters_tool_bar_title)
    }

    private fun registerPersonInfoReceiver() {
        personInfoReceiver = UpdatePersonInfoReceiver()
        val filter = IntentFilter("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
        Android14Helper.registerReceiver(this, personInfoReceiver, filter)
    }

    private fun unregisterPersonInfoReceiver() {
        personInfoReceiver?.let {
            unregisterReceiver(it)
        }
        personInfoReceiver = null
    }

    private fun openUserArchive() {
    }

    override fun setupTopRightBottom(bt: Button?) {
        super.setupTopRightBottom(bt)
        // bt is nullable, so each access is a safe call and a null button is simply left alone.
        val layoutParams = bt?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bt?.layoutParams = layoutParams
        bt?.text = "用户档案"
        bt?.visibility = View.VISIBLE
        bt?.setTextColor(resources.getColor(R.color.eightcharacters_color_title_main))
        bt?.setOnClickListener { openUserArchive() }
    }


    private fun setUpTabAndFragments() {
        val tabTitles = resources.getStringArray(R.array.bazi_main_tabs)
        mPaiPanFragment = BaZiMainPaiPanFragment()
        // getCount uses the tab title array, so that array must have as many entries as this list
        // or getItem would run past its end.
        val fragmentClassList: MutableList<Fragment> = ArrayList<Fragment>(3)
        fragmentClassList.add(mPaiPanFragment)
        fragmentClassList.add(BaZiMainAnalysisFragment())
        fragmentClassList.add(BaZiMainLiuNianFragment())
        // findViewByIdCached comes from the AndroidExtensions delegate; the !! throws if the
        // layout lacks the view.
        val tab_viewPager: ViewPager = findViewByIdCached(this, R.id.BaZiMain_viewPager, ViewPager::class.java)!!
        tab_viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }

            // Called only for positions the fragment manager holds no fragment for, so after
            // recreation these new instances are not the ones shown.
            override fun getItem(position: Int): Fragment {
                return fragmentClassList[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // After recreation the manager hands back the restored page, so keep that one.
                val item = super.instantiateItem(container, position)
                if (position == 0 && item is BaZiMainPaiPanFragment) {
                    mPaiPanFragment = item
                }
                return item
            }

            override fun getCount(): Int {
                return tabTitles.size
            }
        }
        val tab_SlidingLayout: SlidingTabLayout =
            findViewByIdCached(this, R.id.BaZiMain_tabLayout, SlidingTabLayout::class.java)!!
        // This second lookup of the same id returns the cached pager set up above.
        tab_SlidingLayout.setViewPager(findViewByIdCached(this, R.id.BaZiMain_viewPager, ViewPager::class.java))
    }

    /**
     * 更新当前人信息
     */
    private fun updatePersonInfo() {
        // The person is read fresh on each call, so a call triggered by the receiver shows the
        // changed data.
        val currentPerson: BaziPerson = LingjiBaziPayController.getCurrentPerson(activity, false)
        val name: TextView = findViewByIdCached(this, R.id.BaZiMain_tvName, TextView::class.java)!!
        name.text = currentPerson.contact.name
        val hour = currentPerson.contact.defaultHour()
        val birth: TextView = findViewByIdCached(this, R.id.BaZiMain_tvBirth, TextView::class.java)!!
        // defaultHour supplies the hour that is passed with the birthday into formatBirthday.
        birth.text = StringUtils.formatBirthday(activity!!, currentPerson.contact.birthday, hour)
    }

    /**
     * 八字人员信息修改广播接收器
     */
    inner class UpdatePersonInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only this action triggers the header redraw and the page refresh.
            if ("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi" == intent.action) {
                updatePersonInfo()
                mPaiPanFragment.refresh()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        super.onDestroy()
        unregisterPersonInfoReceiver()
    }


}
