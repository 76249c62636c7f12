/*
 * Shows the user's personal page: it logs a page-view event when the fragment is created, writes
 * the app version into a label once the view exists, and routes taps on nine views to other
 * screens or actions. onViewCreated registers the fragment itself as the one click listener for
 * all of them. onClick finds out which view was tapped by looking each candidate up again by id
 * and comparing it with the clicked view. Some branches act right away (reports, orders, share,
 * rating, feedback, privacy page), while others only pick an Intent that the end of onClick
 * starts.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velviria.fengshui.R
import com.velviria.fengshui.databinding.FragmentHomeMeBinding
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper
import com.velviria.fengshui.lib_base.utils.BaseViewUtils
import com.velviria.fengshui.pass.module.ShareTask
import com.velviria.fengshui.pass.order.myorder.FslpOrderActivity
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity
import com.velviria.fengshui.pass.ui.FslpSettingBaseActivity
import com.velviria.fengshui.pass.ui.MainActivity
import com.velviria.fengshui.pass.ui.WebBrowserActivity
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.fengshui.pass.utils.PathUtils

import java.io.File

import oms.mmc.app.baziyunshi.util.AppUtils
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.util.KeFuUtil
import oms.mmc.util.MMCUtil

class HomeMeFragment : BaseFastFragment<FragmentHomeMeBinding>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sits in onCreate rather than onViewCreated, so the event is logged once per
        // fragment instance even when the view is destroyed and rebuilt.
        BaseViewUtils.trackEvent(activity, "V408_mine_view")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated because requireView() throws until the fragment's
        // view exists. The version label then gets a leading V, so a version name of 4.0.8 reads
        // V4.0.8.
        bindClickListeners()
        // 设置版本号
        requireView().findViewById<TextView>(R.id.HomeMe_tvVersion).text = "V${AppUtils.getVersionName(context)}"
    }

    override fun inflateBinding(): FragmentHomeMeBinding {
        return FragmentHomeMeBinding.inflate(layoutInflater)
    }

    /**
     * Left empty because nothing on this page is fetched; the version text is set in onViewCreated
     * instead.
     */
    override fun loadData() {}

    /**
     * Each id registered here needs a matching branch in onClick, or a tap on that view does
     * nothing.
     */
    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.HomeMe_report).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.HomeMe_services).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_clLabelAnalysis).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_clLabelRecord).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_clLabelSetting).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_share).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_PingJia).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_feedback).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.HomeMe_yinsi).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view cannot match any branch, so the method returns before the lookups that need
        // requireView().
        if (v == null) return

        // This stays null for branches that act on their own. Only the record, owner-profile and
        // settings branches set it, and it is started after the when.
        var intent: Intent? = null

        // Each branch finds its view by id again and compares it with v using View equality.
        // Branches are tried in order, and the first one that matches runs.
        when (v) {
            requireView().findViewById<ImageView>(R.id.HomeMe_report) -> {
                // 我的报告
                IntentHelper.startJieYiOrder(activity)
            }

            requireView().findViewById<ImageView>(R.id.HomeMe_services) -> {
                // 我的订单（服务）
                startActivity(Intent(activity, FslpOrderActivity::class.java))
            }

            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_clLabelRecord) -> {
                // 风水记录
                intent = Intent(context, FengShuiRecordListNewActivity::class.java)
            }

            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_clLabelAnalysis) -> {
                // 宅主资料
                intent = Intent(context, ZhaizhuListActivity::class.java)
            }

            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_clLabelSetting) -> {
                // 设置
                intent = Intent(context, FslpSettingBaseActivity::class.java)
            }

            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_share) -> {
                // 分享
                val params = ShareTask.ShareParams().apply {
                    // decodeFile returns null when the cached screenshot file is absent or
                    // unreadable; ShareTask then shares the app's icon.
                    bitmap = BitmapFactory.decodeFile(
                        File(
                            "${PathUtils.getCacheDirectory(context)}${File.separator}${MainActivity::class.java.simpleName}.shot"
                        ).absolutePath
                    )
                    title = getString(R.string.app_label)
                    content = " "
                    from = ShareTask.ShareParams.From.FENGSHUI
                }
                // This runs after the apply block, so the share gets the bitmap, title, blank
                // content and FENGSHUI source set above; the bitmap may still be null.
                ShareTask(activity, params).startShare()
            }

            // Passes this app's own package name; if the fragment has no activity, the safe call
            // passes null instead.
            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_PingJia) -> {
                // 去评分
                MMCUtil.openGooglePlayForPackage(activity, activity?.packageName)
            }

            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_feedback) -> {
                // 意见反馈
                KeFuUtil.jumpToKefu(_mActivity, "", "34159")
            }

            // Opens the privacy page in the app's web browser screen, with the fslp_mine_concel
            // string as the callback URL of the web params.
            requireView().findViewById<ConstraintLayout>(R.id.HomeMe_yinsi) -> {
                val params = BaseIntenHelper.buildWebIntentParams(true).apply {
                    setUrl("https://cs.service.example/html/gm.html")
                    setImageUrl("1003")
                    setCallbackUrl(getString(R.string.fslp_mine_concel))
                }
                WebBrowserActivity.goBrowser(activity, params)
            }
        }

        // Only the three branches that assigned an Intent reach this call; the other branches have
        // already finished their work inside the when.
        if (intent != null) {
            startActivity(intent)
        }
    }
}
