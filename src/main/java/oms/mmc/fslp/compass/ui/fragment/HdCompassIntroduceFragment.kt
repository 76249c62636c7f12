/*
 * Shows the introduction for one compass described by the fragment arguments: its text, a cropped
 * image, and one action button. Without a compassTag the host activity finishes at once. Whether
 * the compass counts as unlocked depends on whether its stored watch-video time falls on today.
 * When it is unlocked, a tap marks the URL with state 3 and starts a download if the image is not
 * cached, then finishes with result 10093. When it is locked, a tap finishes with result 10094.
 */
package oms.mmc.fslp.compass.ui.fragment

import android.graphics.Bitmap
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils
import com.velviria.fengshui.pass.ui.viewmodel.CompassListManager
import com.velviria.fengshui.pass.utils.TimeUtils
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.databinding.FragmentHdCompassIntroduceBinding
import oms.mmc.fslp.compass.manager.CompassImgManager

class HdCompassIntroduceFragment : BaseFastFragment<FragmentHdCompassIntroduceBinding>() {

    override fun inflateBinding(): FragmentHdCompassIntroduceBinding =
        FragmentHdCompassIntroduceBinding.inflate(layoutInflater)

    override fun loadData() {
        // Missing arguments become empty strings; only the tag stays nullable so that its absence
        // can be detected.
        val compassUrl: String = arguments?.getString("compassUrl").orEmpty()
        val compassTitle: String = arguments?.getString("compassTitle").orEmpty()
        val compassTag: String? = arguments?.getString("compassTag")
        if (compassTag.isNullOrEmpty()) {
            activity?.finish()
            return
        }

        loadIntroduce(compassTag)

        CompassImgManager.getInstance().loadBitmap(_mActivity, compassUrl) { bitmap ->
            val size = (bitmap.width / 4f * 3f).toInt()
            val startX = bitmap.width / 8
            val compassBitmap = Bitmap.createBitmap(bitmap, startX, 0, size, size)
            viewBinding.compassImage.setImageBitmap(compassBitmap)
        }

        // Evaluated once here; the click handler reuses this value and does not check the stored
        // time again.
        val unlockLimited: Boolean = isUnlocked(compassTitle)
        if (unlockLimited) {
            viewBinding.changeText.setText(R.string.compass_introduce_change)
        } else {
            viewBinding.changeText.setText(R.string.compass_introduce_unlock)
        }

        viewBinding.changeText.setOnClickListener {
            if (unlockLimited) {
                val cacheManager = CompassImgManager.getInstance()
                if (!cacheManager.isImageCached(compassUrl)) {
                    // The download is not awaited; updateImgUrl and finish run immediately
                    // afterwards.
                    cacheManager.downloadImageWithCallback(compassUrl) { }
                }
                cacheManager.updateImgUrl(compassUrl, 3)

                activity?.let {
                    it.setResult(10093)
                    it.finish()
                }
            } else {
                activity?.let {
                    it.setResult(10094)
                    it.finish()
                }
            }
        }
    }

    private fun loadIntroduce(tag: String) {
        CompassListManager.instance.getCompassIntroduce(tag) {
            viewBinding.contentText.text = it?.desc
        }
    }

    private fun isUnlocked(compassTitle: String?): Boolean {
        val localTime =
            SharedPreferencesUtils.getCompassWatchVideoTime(context, compassTitle)
        // True only when the stored millisecond time falls on the current day.
        return TimeUtils.isMillisToday(localTime)
    }
}
