/*
 * Shows compass background images in a grid inside one outer list row, and lets the user unlock,
 * download and apply each image. The outer binder fills a three-column nested RecyclerView with
 * the bean's image list, and the inner binder binds each image row. Each image row first works out
 * its lock state through isUnlock. Then bindOperateState picks an operate state from
 * CompassImgManager's cache and its current image URL. Each click moves a row one step on:
 * watching a video unlocks it, downloading caches it, and applying stores its URL, sets a result
 * and finishes the activity.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.pass.module.bean.CompassBackgroundImageBean

import mmc.image.GlideImageLoader

import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseBackgroundBean
import oms.mmc.fslp.compass.manager.CompassImgManager
import oms.mmc.fslp.compass.util.applyOperateState

class CompassChooseBackgroundItemBinder(
    private val context: Activity,
    private val isUnlock: (String) -> Boolean,
    private val watchVideoCallback: (String, String, () -> Unit) -> Unit,
) : RItemViewBinder<CompassChooseBackgroundBean>() {


    override fun getLayoutId(): Int = R.layout.item_compass_choose_common_rv

    override fun onBindViewHolder(holder: RViewHolder, item: CompassChooseBackgroundBean) {
        val commonRv = holder.getView<RecyclerView>(R.id.CompassChooseItem_commonRv)
        // A new layout manager and adapter are attached on every bind, so the nested grid always
        // shows the current item's list, three images per row.
        commonRv.layoutManager = GridLayoutManager(context, 3)
        val adapter = RAdapter(item.list)
        adapter.register(CompassBackgroundImageBean::class.java, BackgroundItemDetailItemBinder())
        commonRv.adapter = adapter
    }

    inner class BackgroundItemDetailItemBinder : RItemViewBinder<CompassBackgroundImageBean>() {

        override fun getLayoutId(): Int = R.layout.item_compass_choose_background

        override fun onBindViewHolder(holder: RViewHolder, item: CompassBackgroundImageBean) {
            val ivImg = holder.getView<ImageView>(R.id.ItemCompassBg_ivImg)
            val tvTitle = holder.getView<TextView>(R.id.ItemCompassBg_tvTitle)
            val tvOperate = holder.getView<TextView>(R.id.ItemCompassBg_tvOperate)
            val ivLockCover = holder.getView<ImageView>(R.id.ItemCompassBg_ivLockCover)
            val viewSpace = holder.getView<View>(R.id.ItemCompassBg_viewSpace)
            // The spacer shows only under the last image. For example, with 7 images only position
            // 6 shows it and positions 0 to 5 hide it.
            viewSpace.visibility =
                if (holder.adapterPosition == adapter.itemCount - 1) View.VISIBLE else View.GONE
            tvTitle.text = item.name
            Glide
                .with(context)
                .load(item.url)
                .apply(
                    RequestOptions()
                        .placeholder(com.velviria.fengshui.R.drawable.fslp_net_error)
                        .error(com.velviria.fengshui.R.drawable.fslp_net_error)
                        .transform(GlideImageLoader.GlideRoundTransform(context, 4.dpToPxInt())),
                )
                .thumbnail(0.2F)
                .into(ivImg)
            // Locked backgrounds must be unlocked by watching a video before use
            var isClickGoWatch = false
            // Free images skip the unlock check. Other images stay covered until isUnlock returns
            // true for their name.
            if (item.isFree()) {
                ivLockCover.visibility = View.GONE
            } else {
                ivLockCover.visibility = if (isUnlock(item.name)) {
                    View.GONE
                } else {
                    isClickGoWatch = true
                    View.VISIBLE
                }
            }

            if (isClickGoWatch) {
                tvOperate.applyOperateState(0)
                // The listener captures isClickGoWatch by reference. Once the video completion
                // clears it, a later click skips the video and calls bindOperateState directly.
                holder.itemView.setOnClickListener {
                    if (isClickGoWatch) {
                        watchVideoCallback(item.name, item.url) {
                            isClickGoWatch = false
                            ivLockCover.visibility = View.GONE
                            // Rebinding after the unlock replaces this listener with one that
                            // matches the image's cache state.
                            bindOperateState(item, tvOperate, holder)
                        }
                    } else {
                        bindOperateState(item, tvOperate, holder)
                    }
                }
            } else {
                bindOperateState(item, tvOperate, holder)
            }
        }


        private fun bindOperateState(
            bean: CompassBackgroundImageBean,
            tvOperate: TextView,
            holder: RViewHolder,
        ) {
            val compassImageManager = CompassImgManager.getInstance()
            // A cached image that is the current one gets state 3 and a no-op listener, so a
            // listener left from an earlier bind of this holder does nothing. A cached image that
            // is not current gets state 1, and an uncached image gets state 2.
            if (compassImageManager.isImageCached(bean.url)) {
                if (bean.url == compassImageManager.getImageUrl()) {
                    tvOperate.applyOperateState(3)
                    holder.itemView.setOnClickListener { }
                } else {
                    tvOperate.applyOperateState(1)
                    holder.itemView.setOnClickListener {
                        EventHandler.onEvent("V163_newluopanxuanze_beijingqiehuan_click|V163_新罗盘选择页_背景切换_点击")
                        // Applying a cached background also goes through watchVideoCallback.
                        // applyBackground runs only from its completion lambda.
                        watchVideoCallback(bean.name, bean.url) {
                            applyBackground(bean)
                        }
                    }
                }
            } else {
                tvOperate.applyOperateState(2)
                holder.itemView.setOnClickListener {
                    EventHandler.onEvent("V163_newluopanxuanze_beijingxiazai_click|V163_新罗盘选择页_背景下载_点击")
                    CompassImgManager.getInstance().downloadImage(bean.url) {
                        // The download completion is posted to the UI thread before rebinding. The
                        // rebind checks the cache again, so a finished download moves the row to a
                        // cached state.
                        context.runOnUiThread { bindOperateState(bean, tvOperate, holder) }
                    }
                }
            }
        }

        /**
         * Stores the chosen URL as the current compass image, then sets a result code for the
         * calling screen and closes this activity. setResult runs before finish so the result is
         * delivered with it.
         */
        private fun applyBackground(bean: CompassBackgroundImageBean) {
            CompassImgManager.getInstance().setImageUrl(bean.url)
            context.setResult(10092)
            context.finish()
        }
    }
}
