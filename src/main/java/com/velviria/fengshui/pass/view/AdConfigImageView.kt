/*
 * An image view that shows one ad at a time from a JSON carousel config and acts when it is
 * tapped. loadBanner fetches the config string once, from the cache, then OnlineData, then the
 * built-in default. It parses that string once into bannerBean and shows the first entry, unless
 * that entry is already bought or its action is not allowed. In that case rotateBanner moves the
 * entry to the end of the list and calls loadBanner again. A tap goes through onBannerClick, which
 * uses the activity saved by the last loadBanner call, so taps do nothing until loadBanner has run
 * with a non-null activity.
 */
package com.velviria.fengshui.pass.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.talvavan.pay.ToastUtil
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper
import com.velviria.fengshui.lib_base.utils.GsonUtils
import com.velviria.fengshui.pass.lingji.constants.ActionConfig
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.module.bean.LunBoBean
import com.velviria.fengshui.pass.utils.DataUtilss
import mmc.image.MMCImageLoader
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager
import oms.mmc.tools.OnlineData

/**
 * 广告图组件
 */
class AdConfigImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * The parsed config; rotation reorders its data list in place, so the entry at index 0 is
     * always the one on screen.
     */
    private var bannerBean: LunBoBean? = null
    /**
     * Saved by loadBanner and read at click time, because the view is built before any activity is
     * known.
     */
    private var activity: Activity? = null
    private var cachedConfigJson: String? = null
    /**
     * Counts consecutive rotations since the last displayed entry; once it reaches the list size,
     * every entry has been tried and the view hides.
     */
    private var rotateIndex = 0
    /**
     * Incremented per display and reset to 0 once it reaches the config's maxCount.
     */
    private var showCount = 0
    private val actionWhitelist = mutableListOf<String>()

    /**
     * 点击回调 (data, type)
     * - type="2": modulename 跳转
     * - type="5": openInternalUrl 链接跳转
     */
    var clickCallback: ((String, String) -> Unit)? = null

    /**
     * Used when OnlineData has no value: shown, maxCount 1, one entry with action "ljvip" and type
     * "2".
     */
    private val defaultConfigJson =
            "{\"isShow\":true,\"maxCount\":1,\"data\":[{\"imgUrl\":\"https://images.example/image/e3960cd630abd9-712x152.png\",\"actionUrl\":\"ljvip\",\"id\":\"\",\"type\":\"2\",\"data\":\"\",\"umeng_key\":\"vippackage\"}]}"

    init {
        initActionWhitelist()
        setupClickListener()
    }

    /**
     * 初始化跳转白名单
     */
    private fun initActionWhitelist() {
        // 这里可以添加允许跳转的action列表
        actionWhitelist.add("gaojiLuopan")
        // Only actions listed here, plus http/https URLs, are shown or opened; anything else is
        // skipped on load and shows a toast on click.
        actionWhitelist.add("caiweiLuopan")
        actionWhitelist.add("zeri")
        actionWhitelist.add("jiajiv_fenghsui")
        actionWhitelist.add("mll")
        actionWhitelist.add("xuankong")
        actionWhitelist.add(ActionConfig.bazipaipanAction)
        actionWhitelist.add(ActionConfig.wanziWeidoushuAction)
        actionWhitelist.add(ActionConfig.ljVipAction)
        actionWhitelist.add(ActionConfig.cbgNoneAction)
        actionWhitelist.add(ActionConfig.qfmdNoneAction)
        actionWhitelist.add("gongwei")
        actionWhitelist.add("liunianfengshui")
    }

    /**
     * 设置点击监听
     */
    private fun setupClickListener() {
        // The lambda reads the activity field when the tap happens, not when the view is
        // constructed.
        setClickAction { onBannerClick(activity) }
    }

    /**
     * 处理banner点击事件
     */
    private fun onBannerClick(activity: Activity?) {
        // Only the first list entry can be clicked, because it is the one currently displayed.
        if (activity == null) return
        val bean = bannerBean?.data?.firstOrNull() ?: return

        // 处理链接跳转（http/https）
        if (bean.actionUrl.startsWith("https://") || bean.actionUrl.startsWith("http://")) {
            PluginAppController.getInstance().openInternalUrl(context, bean.actionUrl)
            clickCallback?.invoke(bean.actionUrl, "5")
        } else if (bean.actionUrl == "gaojiLuopan") {
            PluginAppController.getInstance().openModule(context, "buy_compass", bean.data)
            clickCallback?.invoke("{\"modulename\":\"buy_compass\"}", "2")
        } else if (bean.actionUrl == "gongwei") {
            PluginAppController.getInstance().openModule(context, "office", bean.data)
            clickCallback?.invoke("{\"modulename\":\"office\"}", "2")
        } else if (actionWhitelist.contains(bean.actionUrl)) {
            clickCallback?.invoke("{\"modulename\":\"${bean.actionUrl}\"}", "2")
            PluginAppController.getInstance().openModule(context, bean.actionUrl, bean.data)
        } else {
            // Unsupported actions return before rotating, so the same ad stays on screen.
            ToastUtil.showTextToast(activity, activity.getString(R.string.fslp_version_not_support))
            return
        }

        if (bean.umengKey?.isNotEmpty() == true) {
        }
        // 轮播到下一个
        rotateBanner(activity)
    }

    /**
     * 轮播算法（将首个广告移到末尾）
     */
    private fun rotateBanner(activity: Activity?) {
        // After a click rotateIndex becomes 1; with a single-entry list, 1 <= size makes
        // loadBanner hide the view.
        val list = bannerBean?.data ?: return
        if (list.isEmpty()) return
        val removed = list.removeAt(0)
        list.add(removed)
        rotateIndex++
        loadBanner(activity)
    }

    /**
     * 加载广告图（缓存→OnlineData→默认值）
     *
     * @param activity Activity 上下文，为空时不加载
     * @param defaultConfigKey OnlineData key，
     *        默认为 null，使用 "compass_ad_config"。
     */
    fun loadBanner(activity: Activity?, defaultConfigKey: String? = null) {
        // A null activity leaves every field untouched, including the cached config.
        if (activity == null) return
        this.activity = activity

        // 获取配置 JSON 字符串
        cachedConfigJson =
                cachedConfigJson
                        ?: OnlineData.getInstance()
                                .getStringCompat(context, defaultConfigKey ?: "compass_ad_config", defaultConfigJson)
        // Once a string is cached, defaultConfigKey is ignored on later calls, so only the key
        // from the first successful call counts.
        if (cachedConfigJson.isNullOrEmpty()) return

        // 首次解析
        if (bannerBean == null) {
            // Parsed only on the first call, so rotation state survives repeated loads.
            bannerBean = GsonUtils.fromJson(cachedConfigJson, LunBoBean::class.java)
        }

        val bean = bannerBean ?: return
        if ((bean.data?.size ?: 0) <= 0) {
            visibility = View.GONE
            return
        }

        if (bean.maxCount <= showCount) {
            showCount = 0
        }

        // Example: with 3 entries that are all skipped, rotateIndex reaches 3 and 3 <= 3 hides the
        // view instead of recursing forever.
        if ((bean.data?.size ?: 0) <= rotateIndex) {
            visibility = View.GONE
            return
        }

        // Shadows the field; from here on, bannerBean is the current entry, not the whole config.
        val bannerBean = bean.data!!.first()

        // 已购买或已是会员时跳过
        val needSkip =
                (bannerBean.actionUrl == "gaojiLuopan" &&
                        (BaZhaiNewOrderHelper(context).hasPcService() || DataUtilss.isVip2())) ||
                        (bannerBean.actionUrl == "caiweiLuopan" &&
                                BaZhaiNewOrderHelper(context).hasJishen()) ||
                        (bannerBean.actionUrl == "zeri" &&
                                BaZhaiNewOrderHelper(context).hasZeri()) ||
                        (bannerBean.actionUrl == "jiajiv_fenghsui" &&
                                (BaZhaiNewOrderHelper(context).hasJiaju() ||
                                        DataUtilss.isVip2())) ||
                        (bannerBean.actionUrl == "mll" &&
                                BaZhaiNewOrderHelper(context).hasAnalytics(
                                        bannerBean.data
                                )) ||
                        (bannerBean.actionUrl == "xuankong" &&
                                BaZhaiNewOrderHelper(context).hasXuankongFlag()) ||
                        (bannerBean.actionUrl == ActionConfig.bazipaipanAction &&
                                LingjiBaziPayController.getCurrentPerson(
                                                context,
                                                false
                                        )
                                        .isPaid()) ||
                        (bannerBean.actionUrl == "gongwei" &&
                                BaZhaiNewOrderHelper(context).hasOfficeDesk()) ||
                        (bannerBean.actionUrl == ActionConfig.wanziWeidoushuAction &&
                                ZiWeiUserManager.getPersonWrap(true).isHasPay) ||
                        (bannerBean.actionUrl == ActionConfig.ljVipAction && DataUtilss.isVip2())

        // A skipped entry triggers rotation, which re-enters loadBanner with the next entry and
        // increments rotateIndex.
        if (needSkip ||
                (!actionWhitelist.contains(bannerBean.actionUrl) &&
                        !bannerBean.actionUrl.startsWith("https://") &&
                        !bannerBean.actionUrl.startsWith("http://"))) {
            rotateBanner(activity)
            return
        }

        // A successful display resets the skip counter so later rotations start counting again.
        rotateIndex = 0
        showCount++
        MMCImageLoader.getInstance().displayImage(activity, bannerBean.imgUrl, this, 0)

        bannerBean.umengKey?.let { }
    }
}
