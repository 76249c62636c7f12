/*
 * Hosts a two-page ViewPager of lamp screens: a buy page built from the "data" argument and a
 * MyFragment list page. A radio group, the title text and the right title button are kept in step
 * with the selected page. On page 1 the right button follows an online JSON config. A receiver
 * registered in onViewCreated and unregistered in onDestroyView switches to page 1 on each update
 * broadcast, reloads the lamp list and notifies the pay listener. The back key runs through
 * guideState, which is 3 only when a back handler exists at setup and drops to 0 after the first
 * back press.
 */
package com.talvavan.mingdeng.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.talvavan.mingdeng.MDManager
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.adapter.FragmentAdapter
import com.talvavan.mingdeng.util.MDPayManager
import com.talvavan.mingdeng.util.UmengUtils
import com.talvavan.mingdeng.view.GuideDialog
import com.talvavan.mingdeng.view.MDVipGuideDialog
import com.talvavan.mingdeng.view.VipBottomView
import com.talvavan.pay.model.CouponModel

import oms.mmc.app.fragment.BaseFragment
import oms.mmc.tools.OnlineData
import oms.mmc.tools.Umeng
import oms.mmc.util.Android14Helper
import oms.mmc.util.DaoLiangUtilV2

import org.json.JSONObject

class MDMainFragment : BaseFragment() {
    private val updateAction = "qifumingdeng_update"
    /**
     * Read from the "data" argument before initView runs, because initView hands it to
     * BuyFragment.newInstance; empty when the argument is absent.
     */
    private var data = ""
    private var viewPager: ViewPager? = null
    private var myFragment: MyFragment? = null
    private var updateReceiver: UpdateBroadcastReceiver? = null
    /**
     * 0 lets back go to the default handling; 3 makes the next back press be consumed once by the
     * back handler or the VIP guide dialog.
     */
    private var guideState = 0
    private var vipBottomView: VipBottomView? = null
    private var coupon: CouponModel? = null

    companion object {}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_mdmain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede initView, which builds the buy page from this value.
        data = arguments?.getString("data") ?: ""
        initView(view)
        registerUpdateReceiver()
        MDPayManager.loadPrice(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Umeng.trackEvent(context, "qfmd_qingdengge_diandeng_home")
    }

    override fun onResume() {
        super.onResume()
        vipBottomView?.refresh()
    }


    /**
     * Ignores indexes outside 0 until count; with no adapter the count is 0, so nothing moves.
     * With two pages, selectPage(1) shows the MyFragment page.
     */
    private fun selectPage(index: Int) {
        if (index >= 0 && index < (viewPager?.adapter?.count ?: 0)) {
            viewPager?.currentItem = index
        }
    }


    private fun initView(view: View) {
        vipBottomView = view.findViewById(R.id.vipView)
        vipBottomView?.setTexts("会员免费点亮90天任意灯", "祈福许愿 全场7折", "立省¥68")

        val lampBuy = view.findViewById<RadioButton>(R.id.lampBuy)
        val lampCenter = view.findViewById<RadioButton>(R.id.lampCenter)

        val nawWndMainButton = view.findViewById<TextView>(R.id.qfmdTitleNameView)
        val backBtn = view.findViewById<View>(R.id.qfmdTitleLeftView)
        val isHideBackBtn = arguments?.getBoolean("isHideBackBtn", false) ?: false
        if (isHideBackBtn) {
            backBtn.visibility = View.GONE
        } else {
            backBtn.setOnClickListener {
                // Routes through onFragmentKeyUp with a null event, so the on-screen back button
                // follows the same guideState rules as the hardware key.
                onFragmentKeyUp(KeyEvent.KEYCODE_BACK, null)
            }
        }

        viewPager = view.findViewById(R.id.viewPager)

        // No adapter is set yet, so this reads the pager's starting item; the label is chosen once
        // here and page changes do not update it.
        if (viewPager?.currentItem == 0) {
            vipBottomView?.setJoinBtnUmeng("明灯_首页_VIP购买：v1024_qfmd_sy_vip")
        } else {
            vipBottomView?.setJoinBtnUmeng("明灯_灯_点灯_VIP:v1024_mingdeng_vip")
        }

        val fragments = java.util.ArrayList<Fragment>()
        val pageTitle = arrayOf<String>(
                getString(R.string.md_qingdengge),
                getString(R.string.md_gongdengge)
        )
        myFragment = MyFragment()
        // Page order matters: index 0 is the buy page and index 1 is MyFragment; onPageSelected
        // and the radio listener both assume it.
        fragments.add(BuyFragment.newInstance(data))
        fragments.add(myFragment!!)

        // The spread turns the title array into a list whose order matches the fragments.
        viewPager?.adapter = FragmentAdapter(childFragmentManager, fragments, listOf(*pageTitle))

        // Starts in the page-0 state: an explanation button that opens the guide dialog.
        val rightView = view.findViewById<TextView>(R.id.qfmdTitleRightView)
        rightView.visibility = View.VISIBLE
        rightView.setText(R.string.md_shuoming)
        rightView.setOnClickListener {
            showGuideDialog()
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    // Checking programmatically fires the group's listener, which points the pager
                    // at the page already shown.
                    lampBuy.isChecked = true
                    lampCenter.isChecked = false
                    nawWndMainButton.text = getString(R.string.md_qingdengge)
                    rightView.visibility = View.VISIBLE
                    rightView.setText(R.string.md_shuoming)
                    rightView.setOnClickListener {
                        showGuideDialog()
                    }
                } else {
                    Umeng.trackEventWithLabel(context, "qfmd_qingdengge_diandeng_click", "点击我的明灯")
                    lampBuy.isChecked = false
                    lampCenter.isChecked = true
                    nawWndMainButton.text = getString(R.string.md_gongdengge)

                    // Online config decides whether the right title button links to a web page
                    val data = OnlineData.getInstance().getStringCompat(
                            context,
                            "mingdeng_right_url",
                            "{\"isShow\":true,\"title\":\"在线明灯\",\"url\":\"https://fortune.example/xuyuandiandeng/index.html\"}"
                    )
                    // A parse failure, or a missing "title" (getString throws), is only printed.
                    // The button then keeps its earlier state, which can still be the page-0
                    // explanation button.
                    try {

                        val jsonObject = JSONObject(data)
                        // Both the config's isShow and the manager's back-enabled flag must be
                        // true; otherwise the button is hidden on this page.
                        if (jsonObject.optBoolean("isShow") && MDManager.getInstance().isBackEnabled) {
                            rightView.visibility = View.VISIBLE
                            rightView.text = jsonObject.getString("title")
                            rightView.setOnClickListener {
                                // Read at click time, so a handler set later still works; with
                                // none, the click does nothing.
                                val clickHandler = MDManager.getInstance().clickHandler
                                if (clickHandler != null) {
                                    Umeng.trackEventWithLabel(context, "qfmd_qingdengge_diandeng_click", "点击在线明灯")
                                    // optString gives an empty string when "url" is missing.
                                    clickHandler.openWebPage(context, jsonObject.optString("url"))
                                }
                            }
                        } else {
                            rightView.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        val lampButtonGroup = view.findViewById(R.id.lampButtonGroup) as RadioGroup
        // Any checked id other than lampBuy selects page 1.
        lampButtonGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.lampBuy) {
                UmengUtils.recordEvent(context, "明灯_首页_请灯阁：v1024_qfmd_sy_qingdengge")
                viewPager?.currentItem = 0
            } else {
                viewPager?.currentItem = 1
            }
        }

        // The only place guideState becomes non-zero.
        if (MDManager.getInstance().backHandler != null) {
            guideState = 3
        }
    }

    private fun showGuideDialog() {
        Umeng.trackEventWithLabel(context, "qfmd_qingdengge_diandeng_click", "点击说明")
        val guideDialog = GuideDialog(context, 0, true)
        // Returns without showing the dialog when the fragment has no activity.
        val display =
                activity?.windowManager?.defaultDisplay
                        ?: return
        val layoutParams = guideDialog.window?.attributes
        // Stretches the dialog to the full display width.
        layoutParams?.width = display.width
        guideDialog.window?.attributes = layoutParams
        // Back and outside touches do not dismiss it.
        guideDialog.setCancelable(false)
        guideDialog.setCanceledOnTouchOutside(false)
        guideDialog.show()
    }

    private fun registerUpdateReceiver() {
        val filter = IntentFilter(updateAction)
        updateReceiver = UpdateBroadcastReceiver()
        Android14Helper.registerReceiver(
                activity,
                updateReceiver,
                filter
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated.
        if (updateReceiver != null) activity?.unregisterReceiver(updateReceiver)
    }

    // Back key: once per guide state, hand over to the back handler or show the VIP guide dialog
    override fun onFragmentKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with a back handler at setup, the first back press calls onBack and returns
            // true, setting guideState to 0. The second back press reaches super.
            if (guideState == 0) {
                return super.onFragmentKeyUp(keyCode, event)
            }
            val backHandler = MDManager.getInstance().backHandler
            if (backHandler != null) {
                backHandler.onBack(activity)
                guideState = 0
                return true
            } else {
                // The dialog type is the current guideState, 3 when it was set in initView.
                MDVipGuideDialog.showByType(activity, guideState, coupon)
                guideState = 0
                return true
            }
        }
        return super.onFragmentKeyUp(keyCode, event)
    }

    /**
     * Inner class, so onReceive can call selectPage and reach myFragment.
     */
    inner class UpdateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            selectPage(1)
            myFragment?.loadLampList()
            // The extra defaults to false, so only broadcasts that set it trigger dealPaySuccess.
            if (intent.getBooleanExtra("needDaoLiang", false)) {
                DaoLiangUtilV2.dealPaySuccess(activity) { _, info ->
                    MDManager.getInstance().clickHandler?.openWebPage(context, info)
                }
            }
            // Called on every broadcast, whether or not needDaoLiang was set.
            val paySuccessListener = MDManager.getInstance().paySuccessListener
            paySuccessListener?.onPaySuccess(activity)
        }
    }
}
