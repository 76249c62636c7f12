/*
 * Binds one section of the compass picker as a nested three-column grid of HD compass cells, each
 * showing an image, a colour badge, a lock cover, a help icon and an operate label. A cell is
 * usable if the compass is free or `isUnlock` accepts its title. Usable cells get their label and
 * click action from `bindOperateState`, which reads the image cache. Locked cells first ask
 * `watchVideoCallback` to unlock them. The help icon opens the introduce screen and hands
 * `cacheChooseCallback` a completion that also unlocks the cell. Choosing a compass writes its URL
 * to `CompassImgManager`, sets result 10091 and finishes `context`.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.pass.module.bean.CompassBean

import oms.mmc.fast.base.ext.getString
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseHdBean
import oms.mmc.fslp.compass.manager.CompassImgManager
import oms.mmc.fslp.compass.ui.activity.HdCompassIntroduceActivity
import oms.mmc.fslp.compass.util.applyOperateState

/**
 * `context` serves as the Glide scope, the UI-thread poster, the result holder and the launcher.
 * Each callback receives the title and image URL plus a completion that the binder's lambdas use
 * to mark the cell usable.
 */
class CompassChooseHdCompassItemBinder(
    private val context: Activity,
    private val isUnlock: (String) -> Boolean,
    private val cacheChooseCallback: (String, String, () -> Unit) -> Unit,
    private val watchVideoCallback: (String, String, () -> Unit) -> Unit
) : RItemViewBinder<CompassChooseHdBean>() {
    override fun getLayoutId(): Int = R.layout.item_compass_choose_common_rv

    override fun onBindViewHolder(holder: RViewHolder, item: CompassChooseHdBean) {
        val rvList = holder.getView<RecyclerView>(R.id.CompassChooseItem_commonRv)
        // A fresh layout manager and inner adapter are built on every bind, so a recycled holder
        // always shows the current `item.list`.
        rvList.layoutManager = GridLayoutManager(context, 3)

        val adapter = RAdapter(item.list)
        adapter.register(CompassBean::class.java, HdCompassDetailItemBinder())
        rvList.adapter = adapter
    }

    inner class HdCompassDetailItemBinder : RItemViewBinder<CompassBean>() {
        override fun getLayoutId(): Int = R.layout.item_compass_choose_hd_compass
        override fun onBindViewHolder(holder: RViewHolder, item: CompassBean) {
            val ivCompass = holder.getView<ImageView>(R.id.ItemHdCompass_ivCompass)
            val tvColorTitle = holder.getView<TextView>(R.id.ItemHdCompass_tvColorTitle)
            val tvName = holder.getView<TextView>(R.id.ItemHdCompass_tvName)
            val tvOperate = holder.getView<TextView>(R.id.ItemHdCompass_tvOperate)
            val ivHelp = holder.getView<ImageView>(R.id.ItemHdCompass_ivHelp)
            val ivLockCover = holder.getView<ImageView>(R.id.ItemHdCompass_ivLockCover)

            tvName.text = item.title

            // The same error drawable serves as both placeholder and failure image, and
            // `thumbnail(0.1f)` first shows a tenth-size load.
            Glide.with(context)
                .load(item.img)
                .apply(
                    RequestOptions()
                        .placeholder(com.velviria.fengshui.R.drawable.fslp_net_error)
                        .error(com.velviria.fengshui.R.drawable.fslp_net_error)
                )
                .thumbnail(0.1f)
                .into(ivCompass)

            // Type 1 gives gold and type 2 gives white. Every other value, including unexpected
            // ones, falls to the black label, background and text colour.
            val colorInfo = when (item.getHdCompassColorType()) {
                1 -> Triple(
                    getString(R.string.compass_choose_hd_color_gold),
                    R.drawable.compass_hd_title_bg_gold,
                    "#978028"
                )

                2 -> Triple(
                    getString(R.string.compass_choose_hd_color_white),
                    R.drawable.compass_hd_title_bg_white,
                    "#777777"
                )

                else -> Triple(
                    getString(R.string.compass_choose_hd_color_black),
                    R.drawable.compass_hd_title_bg_black,
                    "#816B6A"
                )
            }
            tvColorTitle.text = colorInfo.first
            tvColorTitle.setBackgroundResource(colorInfo.second)
            tvColorTitle.setTextColor(Color.parseColor(colorInfo.third))

            // `isCanUse` is a `var` captured by the click lambdas below, so a completion that sets
            // it true changes what later clicks do. The free check runs first, so `isUnlock` is
            // not consulted for free compasses.
            var isCanUse = if (item.isHdFreeCompass()) {
                ivLockCover.visibility = View.GONE
                true
            } else if (isUnlock(item.title)) {
                ivLockCover.visibility = View.GONE
                true
            } else {
                ivLockCover.visibility = View.VISIBLE
                false
            }

            if (item.isHasDetailIntroduce()) {
                ivHelp.isVisible = true
            } else {
                ivHelp.isVisible = false
            }
            // One click both registers the unlock completion with `cacheChooseCallback` and opens
            // the introduce screen. Whether the cell unlocks depends on when the caller invokes
            // that completion.
            ivHelp.setClickAction {
                EventHandler.onEvent("V163_newluopanxuanze_luopanshuoming_click|V163_新罗盘选择页_罗盘说明_点击")
                cacheChooseCallback(item.title, item.img) {
                    isCanUse = true
                    ivLockCover.isVisible = false
                    bindOperateState(item, tvOperate, holder)
                }
                openIntroduce(item)
            }

            // A locked cell shows state 0. Its click re-checks `isCanUse` first, because the
            // help-path completion may already have set it; otherwise it asks `watchVideoCallback`
            // to unlock.
            if (isCanUse) {
                bindOperateState(item, tvOperate, holder)
            } else {
                tvOperate.applyOperateState(0)
                holder.itemView.setOnClickListener {
                    if (isCanUse) {
                        bindOperateState(item, tvOperate, holder)
                        return@setOnClickListener
                    }
                    watchVideoCallback(item.title, item.img) {
                        isCanUse = true
                        ivLockCover.isVisible = false
                        bindOperateState(item, tvOperate, holder)
                    }
                }
            }
        }

        /**
         * Each branch replaces the item's click listener, so calling this after an unlock or
         * download overrides the earlier handler. Cached and current gives state 3 with an inert
         * click. Cached but not current gives state 1. Not cached gives state 2.
         */
        private fun bindOperateState(
            item: CompassBean,
            tvOperate: TextView,
            holder: RViewHolder
        ) {
            if (CompassImgManager.getInstance().isImageCached(item.img)) {
                if (CompassImgManager.getInstance().getImgUrl() == item.img) {
                    tvOperate.applyOperateState(3)
                    holder.itemView.setOnClickListener {
                        // do nothing
                    }
                } else {
                    tvOperate.applyOperateState(1)
                    holder.itemView.setOnClickListener {
                        EventHandler.onEvent("V163_newluopanxuanze_luopanqiehuan_click|V163_新罗盘选择页_罗盘切换_点击")
                        // Even a cached, usable compass goes through `watchVideoCallback`, and
                        // selection happens only when the caller runs the completion.
                        watchVideoCallback(item.title, item.img) {
                            selectCompassAndFinish(item)
                        }
                    }
                }
            } else {
                tvOperate.applyOperateState(2)
                holder.itemView.setOnClickListener {
                    EventHandler.onEvent("V163_newluopanxuanze_luopanxiazai_click|V163_新罗盘选择页_罗盘下载_点击")
                    // The download callback is posted back to the UI thread and then re-enters
                    // this method, which re-reads the cache. If the image is still not cached
                    // afterwards, the cell stays in state 2 with the download click.
                    CompassImgManager.getInstance().downloadImageWithCallback(item.img) {
                        context.runOnUiThread {
                            bindOperateState(item, tvOperate, holder)
                        }
                    }
                }
            }
        }

        /** 选择罗盘后返回结果 */
        private fun selectCompassAndFinish(item: CompassBean) {
            // The URL is stored together with the value 3; `CompassItemBinder` calls
            // `updateImgUrl` with the URL alone.
            CompassImgManager.getInstance().updateImgUrl(item.img, 3)
            context.setResult(10091)
            context.finish()
        }

        /** 打开介绍页 */
        private fun openIntroduce(bean: CompassBean) {
            val intent = Intent(context, HdCompassIntroduceActivity::class.java)
                .apply {
                    putExtras(Bundle().apply {
                        // The introduce screen receives the image URL, title and tag under these
                        // keys. Request code 1005 identifies its result in the hosting activity's
                        // `onActivityResult`.
                        putString("compassUrl", bean.img)
                        putString("compassTitle", bean.title)
                        putString("compassTag", bean.tag)
                    })
                }
            context.startActivityForResult(intent, 1005)
        }
    }

}
