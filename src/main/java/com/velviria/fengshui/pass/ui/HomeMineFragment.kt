/*
 * Profile-tab fragment that wires six rows to actions: buying ad removal, orders, settings,
 * sharing a cached screenshot, the privacy page and customer service. loadData attaches the click
 * handlers and observes the no_ads_month unlock state, and setAdsShow uses that state to hide or
 * show the ad row. The NoAdsSettlement is created lazily on first access and shared through
 * SettlementManager's settlements map. onActivityResult forwards payment results to it.
 */
package com.velviria.fengshui.pass.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import com.velviria.fengshui.R
import com.velviria.fengshui.databinding.FragmentHomeMineBinding
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper
import com.velviria.fengshui.pass.module.ShareTask
import com.velviria.fengshui.pass.order.myorder.FslpOrderActivity
import com.velviria.fengshui.pass.settlement.NoAdsSettlement
import com.velviria.fengshui.pass.settlement.SettlementManager
import com.velviria.fengshui.pass.settlement.impl.GoPayCallback
import com.velviria.fengshui.pass.utils.PathUtils
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.util.KeFuUtil
import java.io.File

class HomeMineFragment : BaseFastFragment<FragmentHomeMineBinding>() {

    /**
     * The lazy block runs createNoAdsSettlement only once. A null result is kept as well, so later
     * reads return null without trying again.
     */
    private val settlementLazy = lazy { createNoAdsSettlement() }
    private val noAdsSettlement: NoAdsSettlement?
        get() = settlementLazy.value

    private fun onAdsClick(view: View) {
        // The purchase starts only when the host is MainActivity; in any other host the click does
        // nothing.
        if (activity is MainActivity) {
            noAdsSettlement?.pay(_mActivity, object : GoPayCallback {
                override fun onSuccess(productId: String?) {
                    super.onSuccess(productId)
                    // Hides the ad row as soon as the payment reports success.
                    setAdsShow(true)
                }
            })
        }
    }

    private fun onOrderClick(view: View) {
        val intent = Intent(activity, FslpOrderActivity::class.java)
        startActivity(intent)
    }

    private fun onSettingClick(view: View) {
        val intent = Intent(context, FslpSettingBaseActivity::class.java)
        startActivity(intent)
    }

    private fun onShareClick(view: View) {
        var share = ShareTask.ShareParams()
        // Reads the file named after MainActivity with a ".shot" suffix in the cache directory. If
        // that file is missing or can't be decoded, the bitmap is null.
        share.bitmap = BitmapFactory.decodeFile(File(PathUtils.getCacheDirectory(context).toString() + File.separator + MainActivity::class.java.simpleName + ".shot").absolutePath)
        share.title = getString(R.string.app_label)
        share.content = " "
        share.from = ShareTask.ShareParams.From.FENGSHUI
        ShareTask(activity, share).startShare()
    }

    private fun onPrivacyClick(view: View) {
        val params = BaseIntenHelper.buildWebIntentParams(true)
        //使用URL的方式
        params.url = "https://support.example/html/gm.html"
        params.imageUrl = "1003"
        params.callbackUrl = getString(R.string.fslp_mine_concel)
        WebBrowserActivity.goBrowser(activity, params)
    }

    private fun onFeedbackClick(view: View) {
        KeFuUtil.jumpToKefu(_mActivity, "", "34159");
    }

    /**
     * true (unlocked) gives GONE and false gives VISIBLE.
     */
    private fun setAdsShow(isUnlock: Boolean) {
        if (isUnlock) {
            viewBinding.mineAdsLayout.visibility = View.GONE
        } else {
            viewBinding.mineAdsLayout.visibility = View.VISIBLE
        }
    }

    private fun createNoAdsSettlement(): NoAdsSettlement? {
        val manager = SettlementManager.instance
        // getOrPut reuses an existing entry. If the factory returns null, the early return leaves
        // the map unchanged. The as? cast yields null if the stored entry is not a
        // NoAdsSettlement.
        return manager.settlements.getOrPut("no_ads_month") {
            manager.settlementFactory.createSettlement("no_ads_month") ?: return null
        } as? NoAdsSettlement
    }

    override fun inflateBinding() = FragmentHomeMineBinding.inflate(layoutInflater)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result whatever its requestCode, so the settlement has to recognise its
        // own payment results.
        noAdsSettlement?.handlePayResult(_mActivity, resultCode, data)
    }

    override fun loadData() {
        viewBinding.mineAdsLayout.setClickAction(::onAdsClick)
        viewBinding.mineOrderLayout.setClickAction(::onOrderClick)
        viewBinding.mineSettingLayout.setClickAction(::onSettingClick)
        viewBinding.mineShareLayout.setClickAction(::onShareClick)
        viewBinding.minePrivacyLayout.setClickAction(::onPrivacyClick)
        viewBinding.mineFeedbackLayout.setClickAction(::onFeedbackClick)
        // setAdsShow receives the unlock flag for no_ads_month, which keeps the ad row in step
        // with the purchase state.
        SettlementManager.instance.observeUnlockState("no_ads_month", _mActivity, ::setAdsShow)
    }
}
