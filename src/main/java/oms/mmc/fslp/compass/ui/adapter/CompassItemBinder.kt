/*
 * Binds one normal compass cell through data binding. It shows the lock cover unless the compass
 * is free or `isUnlock` accepts its title, and it derives the operate label from that cover and
 * from whether the image is the current one. The cover's visibility doubles as the unlocked flag.
 * A click selects at once when the cover is hidden; otherwise it asks `watchVideoCallback` to
 * unlock, and the completion hides the cover and shows state 1.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.velviria.fengshui.pass.module.bean.CompassBean

import oms.mmc.fast.multitype.RDItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.databinding.ItemCompassLockAndUnlockBinding
import oms.mmc.fslp.compass.manager.CompassImgManager
import oms.mmc.fslp.compass.util.applyOperateState

class CompassItemBinder(
    private val activity: AppCompatActivity?,
    private val isUnlock: (String) -> Boolean,
    private val watchVideoCallback: (String, String, () -> Unit) -> Unit
) : RDItemViewBinder<CompassBean, ItemCompassLockAndUnlockBinding>() {
    override fun getLayoutId(): Int = R.layout.item_compass_lock_and_unlock

    override fun bind(
        binding: ItemCompassLockAndUnlockBinding?,
        item: CompassBean,
        holder: RViewHolder
    ) {
        // With a null binding nothing is set, including the click listener.
        if (binding != null) {
            binding.showWatchVideoVisible = activity
            binding.compass = item
            binding.errorImg = com.velviria.fengshui.R.drawable.fslp_net_error

            if (item.isNormalFreeCompass()) {
                binding.showWatchVideoCover.visibility = View.GONE
            } else if (isUnlock(item.title)) {
                binding.showWatchVideoCover.visibility = View.GONE
            } else {
                binding.showWatchVideoCover.visibility = View.VISIBLE
            }

            // For example, a compass that is unlocked but not current shows state 1, the current
            // one shows state 3, and a locked one shows state 0.
            if (binding.showWatchVideoCover.visibility == View.GONE) {
                if (item.img == CompassImgManager.getInstance().getImgUrl()) {
                    binding.vCompassOperateTv.applyOperateState(3)
                } else {
                    binding.vCompassOperateTv.applyOperateState(1)
                }
            } else {
                binding.vCompassOperateTv.applyOperateState(0)
            }

            holder.itemView.setOnClickListener {
                // Visibility is read at click time, not at bind time, so after the completion
                // hides the cover the next click selects the compass.
                onOperateClick(binding.showWatchVideoCover.visibility == View.GONE, item) {
                    binding.showWatchVideoCover.visibility = View.GONE
                    binding.vCompassOperateTv.applyOperateState(1)
                }
            }
        }
    }

    /**
     * 点击了图片或者状态，需要进行解锁操作
     * @param isUnlocked 是否已解锁
     * @param bean 点击的罗盘bean
     * @param function 解锁后的回调
     */
    private fun onOperateClick(
        isUnlocked: Boolean,
        bean: CompassBean?,
        function: () -> Unit
    ) {
        if (bean == null) return

        // An unlocked click skips the video entirely.
        if (isUnlocked) {
            downloadAndFinish(bean)
            return
        }

        watchVideoCallback.invoke(bean.title, bean.img, function)
    }


    /**
     * 设置罗盘图片并结束当前界面
     */
    private fun downloadAndFinish(bean: CompassBean) {
        // The URL is stored without checking the image cache. When `activity` is null, only this
        // update happens, with no result and no finish.
        CompassImgManager.getInstance().updateImgUrl(bean.img)
        activity?.setResult(10091)
        activity?.finish()
    }
}
