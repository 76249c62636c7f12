/*
 * Shows a queue of promotional image alerts, one at a time, taken from the online config value
 * "fslp_launch_alert_gm". onCreate fills the allowed action list, wires clicks and calls
 * showNextAlert. That method examines the head entry: it skips the entry if the user already owns
 * what it promotes, or if its action is neither allowed nor an http(s) link. Otherwise it loads
 * the entry's image as a bitmap, with this popup as the callback. onSuccess scales the image in
 * and reveals the close button when the animation ends. Closing or tapping the banner removes the
 * head entry through advanceQueue and checks the next one. The chain ends through finishAlert when
 * the config is empty, the list runs out or maxCount alerts have been shown.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.manager.SimpleAnimatorListener
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper
import com.velviria.fengshui.lib_base.router.Router
import com.velviria.fengshui.lib_base.utils.FslpGlideImageLoader
import com.velviria.fengshui.lib_base.utils.GsonUtils
import com.velviria.fengshui.pass.lingji.constants.ActionConfig
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.module.bean.LunBoBean
import com.velviria.fengshui.pass.utils.DataUtilss
import java.io.ByteArrayOutputStream
import mmc.image.LoadImageCallback
import mmc.image.MMCImageLoader
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager
import oms.mmc.tools.OnlineData

class FslpMainAlertDialog(context: FragmentActivity) : CenterPopupView(context), View.OnClickListener, LoadImageCallback {

    var context: FragmentActivity = context
    /**
     * Parsed once, then shortened from the front as each alert is handled or skipped.
     */
    private var lunBoBean: LunBoBean? = null
    /**
     * Counts alerts whose image load was started; showNextAlert stops when this reaches maxCount,
     * so with maxCount 2 the third shown entry is never loaded.
     */
    private var showCount = 0 //记录发生的次数信息
    /**
     * Notified from finishAlert, before the popup dismisses itself.
     */
    interface OnMainAlertEndListener {
        fun onDismiss()
    }

    var listener: OnMainAlertEndListener? = null

    //内置轮播配置（未引用）
    private val configJson = "{\"isShow\":true,\"maxCount\":2,\"data\":[{\"imgUrl\":\"https://img-fe.cdn.example/image/5470d2a13a8aa7-683x1069.png\",\"actionUrl\":\"luopan\",\"id\":\"\",\"type\":\"2\",\"data\":\"isUnlockCompass\",\"umeng_key\":\"luopanshengji\"}]}"

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.fslp_close_alert)) {
            lunBoBean?.let { lunBoBean ->
                lunBoBean.data?.let { list ->
                    list.firstOrNull()?.let { bean ->
                        val umengKey = bean.umengKey
                    }
                }
            }
            // Closing drops the current alert and moves on to the next entry, or finishes.
            advanceQueue()
        } else if (v == findViewById<ImageView>(R.id.fslp_alert_img)) {
            handleBannerClick()
        }
    }

    /**
     * An image load failure dismisses directly, without calling the listener or sending the
     * broadcast.
     */
    override fun onFail() {
        dismiss()
    }

    override fun onSuccess(bitmap: Bitmap?) {
        try {
            val baos = ByteArrayOutputStream()
            // A null bitmap throws here and lands in the catch, which dismisses the popup the same
            // way onFail does.
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bytes = baos.toByteArray()
            // Keyframes 0, 1, 1 over 600 ms make the image grow to full size in roughly the first
            // half and hold for the rest, on both axes together.
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.fslp_alert_img),
                "scaleY",
                0.0f,
                1.0f,
                1.0f
            )
            val animatorX: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.fslp_alert_img),
                "scaleX",
                0.0f,
                1.0f,
                1.0f
            )
            val set = AnimatorSet()
            set.play(animatorX).with(animator)
            set.duration = 600
            findViewById<ImageView>(R.id.fslp_alert_img).visibility = View.VISIBLE
            // The listener is added right after start; the animation ends later on the UI thread,
            // so onAnimationEnd is still delivered.
            set.start()
            set.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The close button becomes visible only after the scale-in finishes, so it
                    // cannot be tapped while the image is still growing.
                    post {
                        findViewById<ImageView>(R.id.fslp_close_alert)?.visibility = View.VISIBLE
                    }
                }
            })
            // The PNG bytes are displayed through Glide rather than by setting the bitmap on the
            // view directly.
            Glide.with(context)
                .asDrawable()
                .load(bytes)
                .into(findViewById<ImageView>(R.id.fslp_alert_img))
        } catch (e: Exception) {
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int = R.layout.view_main_alert

    override fun onCreate() {
        initAlert()
    }

    /**
     * allowedActions must be filled before showNextAlert, because the skip check and
     * handleBannerClick read it.
     */
    private fun initAlert() {
        initAllowedActions()
        bindClickListeners()
        showNextAlert()
    }

    /**
     * Action names that handleBannerClick may pass to openModule; entries that are not http(s)
     * links and not in this list are skipped.
     */
    private val allowedActions: MutableList<String> = ArrayList()

    private fun initAllowedActions() {
        allowedActions.add("luopan")
        allowedActions.add("superLuopan")
        allowedActions.add("caiweiluopan")
        allowedActions.add("caiweiLuopan")
        allowedActions.add("zeri")
        allowedActions.add("jiajiv_fenghsui")
        allowedActions.add("mll")
        allowedActions.add("xuankong")
        allowedActions.add(ActionConfig.bazipaipanAction)
        allowedActions.add(ActionConfig.wanziWeidoushuAction)
        allowedActions.add(ActionConfig.ljVipAction)
        allowedActions.add(ActionConfig.cbgNoneAction)
        allowedActions.add(ActionConfig.qfmdNoneAction)
        allowedActions.add("gongwei")
        allowedActions.add("vip")
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.fslp_close_alert).setOnClickListener(this)
        findViewById<ImageView>(R.id.fslp_alert_img).setOnClickListener(this)
    }

    private fun showNextAlert() {
        // Both views stay hidden until the next image arrives, so a skipped or finished entry
        // never flashes the old image.
        findViewById<ImageView>(R.id.fslp_alert_img).visibility = View.GONE
        findViewById<ImageView>(R.id.fslp_close_alert).visibility = View.GONE
        val config = OnlineData.getInstance().getStringCompat(context, "fslp_launch_alert_gm", "")
        if (config.isNullOrEmpty()) {
            finishAlert()
            return
        }
        // Parsing only when null keeps the shortened list across calls, so entries already removed
        // by advanceQueue do not come back.
        if (lunBoBean == null) {
            lunBoBean = GsonUtils.fromJson(config, LunBoBean::class.java)
        }
        lunBoBean?.let { bean ->
            if ((bean.data?.size ?: 0) <= 0 || bean.maxCount <= showCount) {
                finishAlert()
                return
            }
            val currentAlert = bean.data!!.first()

            // Each rule below marks the head entry when the user already holds the promoted
            // service. For example, "zeri" is skipped when hasZeri() is true, and "luopan" is
            // skipped for a VIP user.
            var shouldSkip = false

            // 检查是否需要跳过当前弹窗
            if ((currentAlert.actionUrl == "gaojiLuopan" ||
                        currentAlert.actionUrl == "luopan" ||
                        currentAlert.actionUrl == "superLuopan") &&
                (BaZhaiNewOrderHelper(context).hasPcService() || DataUtilss.isVip2())
            ) {
                shouldSkip = true
            }

            if ((currentAlert.actionUrl == "caiweiLuopan" ||
                        currentAlert.actionUrl == "caiweiluopan") &&
                BaZhaiNewOrderHelper(context).hasJishen()
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == "zeri" &&
                BaZhaiNewOrderHelper(context).hasZeri()
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == "jiajiv_fenghsui" &&
                (BaZhaiNewOrderHelper(context).hasJiaju() || DataUtilss.isVip2())
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == "mll" &&
                BaZhaiNewOrderHelper(context).hasAnalytics(currentAlert.data)
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == "xuankong" &&
                BaZhaiNewOrderHelper(context).hasXuankongFlag()
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == ActionConfig.bazipaipanAction &&
                LingjiBaziPayController.getCurrentPerson(context, false).hasPaid()
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == "gongwei" &&
                BaZhaiNewOrderHelper(context).hasOfficeDesk()
            ) {
                shouldSkip = true
            }

            if (currentAlert.actionUrl == ActionConfig.wanziWeidoushuAction &&
                ZiWeiUserManager.getPersonWrap(true).isHasPay
            ) {
                shouldSkip = true
            }

            if ((currentAlert.actionUrl == ActionConfig.ljVipAction ||
                        currentAlert.actionUrl == "vip") &&
                DataUtilss.isVip2()
            ) {
                shouldSkip = true
            }

            // 如果不在允许列表中且不是网络链接，则跳过
            if (!allowedActions.contains(currentAlert.actionUrl) &&
                !currentAlert.actionUrl.startsWith("https://") &&
                !currentAlert.actionUrl.startsWith("http://")
            ) {
                shouldSkip = true
            }

            // A skipped entry is removed without raising showCount. With three owned items ahead
            // of one new item, the new one is still shown.
            if (shouldSkip) {
                advanceQueue()
                return
            }

            // Counted before loading, so a load that later fails also counts toward maxCount.
            showCount++
            val imageLoader = MMCImageLoader.getInstance().getImageLoader()
            (imageLoader as FslpGlideImageLoader).loadImageToBitmap(
                context,
                currentAlert.imgUrl,
                Priority.IMMEDIATE,
                this
            )
            val umengKey = currentAlert.umengKey

        }
    }

    /**
     * Links that are not http(s) are handled case by case: "luopan" goes to the compass purchase
     * route, "gongwei" opens the "office" module with the entry's data, and other allowed names
     * open the module named by actionUrl. http(s) links open as internal URLs.
     */
    private fun handleBannerClick() {
        lunBoBean?.let { bean ->
            bean.data?.firstOrNull()?.let { currentAlert ->
                if (!currentAlert.actionUrl.startsWith("https://") &&
                    !currentAlert.actionUrl.startsWith("http://")
                ) {
                    when {
                        currentAlert.actionUrl == "luopan" -> {
                            Router.navigateTo("/compasss/buy_compass")
                        }
                        currentAlert.actionUrl == "gongwei" -> {
                            PluginAppController.getInstance()
                                .openModule(context, "office", currentAlert.data)
                        }
                        else -> {
                            if (allowedActions.contains(currentAlert.actionUrl)) {
                                PluginAppController.getInstance()
                                    .openModule(context, currentAlert.actionUrl, currentAlert.data)
                            } else {
                                Toast.makeText(context, "软件版本较低，无法为您提供支持", Toast.LENGTH_SHORT).show()
                                // Returning here skips advanceQueue, so the same alert stays on
                                // screen.
                                return
                            }
                        }
                    }
                } else {
                    PluginAppController.getInstance().openInternalUrl(context, currentAlert.actionUrl)
                }
                currentAlert.umengKey?.isNotEmpty()
                // After navigating, the alert is removed and the next entry, if any, is checked.
                advanceQueue()
            }
        }
    }

    /**
     * Removes the head and re-evaluates; a null or empty list leaves everything unchanged.
     */
    private fun advanceQueue() {
        lunBoBean?.let { bean ->
            if (bean.data != null && bean.data!!.isNotEmpty()) {
                bean.data!!.removeAt(0)
                showNextAlert()
            }
        }
    }

    /**
     * The listener is called and "show_highlight" is broadcast before the popup dismisses itself.
     */
    private fun finishAlert() {
        listener?.onDismiss()
        context.sendBroadcast(Intent("show_highlight"))
        dismiss()
    }

    /**
     * Dismissal by the back key and by outside touches is off, so the queue ends only through the
     * buttons, finishAlert or a failed image load.
     */
    override fun showDialog() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }
}
