/*
 * Hosts two pages in a ViewPager with a sliding tab strip: a MeiriYunShiFragment first and a
 * HuangLiFragment second, with titles from a string array. onCreate inflates the layout and builds
 * the pager and tabs. It then registers a broadcast receiver that lets other code jump to the
 * second page by sending the scrollToHuangli action, and onDestroy unregisters that receiver. The
 * intent extra "data" picks the starting page, and activity results are passed on to a fragment
 * taken from the fragment manager.
 */
package com.velviria.fengshui.pass.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velviria.fengshui.R
import com.flyco.tablayout.SlidingTabLayout
import com.velviria.fengshui.pass.adapter.FslpVpAdapter
import com.velviria.fengshui.pass.ui.fragment.HuangLiFragment
import com.velviria.fengshui.pass.ui.fragment.MeiriYunShiFragment
import oms.mmc.util.Android14Helper

class NewMeiriYunshiActivity() : FslpBaseActivity() {
    /**
     * Order matters here: positions 0 and 1 are the page indexes that the tab titles, the data
     * extra and the broadcast all refer to.
     */
    private var fragmentList: MutableList<Fragment>? = null
    private var fragmentAdapter: FslpVpAdapter? = null

    private var scrollReceiver: BroadcastReceiver? = null
    /**
     * Raw value of the data extra; it stays in the field after setup but is read only inside
     * initViewPagerAndTabs.
     */
    private var init_tab: String? = null

    private fun initViewPagerAndTabs() {

        findViewById<ImageView>(R.id.yunshi_huangli_back_img)
            .setOnClickListener { view: View -> this.onBackButtonClick(view) }

        //初始化数据
        fragmentList = ArrayList<Fragment>()
        val mingpanFragment = MeiriYunShiFragment()
        val tabHuangliFragment = HuangLiFragment()
        fragmentList?.add(0, mingpanFragment)
        fragmentList?.add(1, tabHuangliFragment)

        //初始化Adapter
        val tabs = getResources().getStringArray(R.array.fslp_yunshi_and_huangli)
        // Titles are paired with fragments by index, so the string array's entries follow the same
        // order as fragmentList.
        fragmentAdapter = FslpVpAdapter(getSupportFragmentManager(), tabs, fragmentList)
        findViewById<ViewPager>(R.id.yunshi_huangli_vp).setAdapter(fragmentAdapter)


        //初始化TabLayout

        findViewById<SlidingTabLayout>(R.id.toollistTab)
            .setViewPager(findViewById<ViewPager>(R.id.yunshi_huangli_vp), tabs)


        //TabLayout切换监听

        findViewById<SlidingTabLayout>(R.id.toollistTab)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                }

                // Tapping the already selected tab sets the pager to that same position again with
                // smooth scrolling.
                override fun onTabReselect(position: Int) {
                    findViewById<ViewPager>(R.id.yunshi_huangli_vp).setCurrentItem(position, true)
                }
            })
        // A data extra of yunshi selects page 0 and zeri selects page 1; null or any other value
        // leaves the pager on its default first page.
        init_tab = getIntent().getStringExtra("data")
        if (init_tab != null) {
            if (init_tab.equals("yunshi")) {
                findViewById<ViewPager>(R.id.yunshi_huangli_vp).setCurrentItem(0, true)
            } else if (init_tab.equals("zeri")) {
                findViewById<ViewPager>(R.id.yunshi_huangli_vp).setCurrentItem(1, true)
            }
        }
    }

    private fun onBackButtonClick(view: View) {
        finish()
    }

    private fun registerScrollReceiver() {
        scrollReceiver = object : BroadcastReceiver() {
            // intent is nullable, so action may be null; Kotlin's null-safe equals then returns
            // false and the broadcast is ignored.
            public override fun onReceive(context: Context, intent: Intent?) {
                val action: String? = intent?.getAction()
                if (action.equals("scrollToHuangli")) {
                    findViewById<ViewPager>(R.id.yunshi_huangli_vp).setCurrentItem(1, true)
                }
            }
        }
        // Registration goes through Android14Helper; the receiver is kept in scrollReceiver so
        // onDestroy can unregister it.
        Android14Helper.registerReceiver(
            this@NewMeiriYunshiActivity,
            scrollReceiver, IntentFilter().apply { this.addAction("scrollToHuangli") })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This local list shadows the field and comes from the fragment manager, not from the
        // pager's list; index 1 sends the result to the second attached fragment, and get throws
        // if fewer than two are attached.
        val fragmentList: MutableList<Fragment> = getSupportFragmentManager().getFragments()
        fragmentList.get(1)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yunshi_huangli)
        requestTopView(false)
        initViewPagerAndTabs()
        // Registered after the pager is set up, so an incoming scrollToHuangli broadcast finds an
        // adapter already attached.
        registerScrollReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (scrollReceiver != null) {
            getActivity()!!.unregisterReceiver(scrollReceiver)
        }
    }
}
