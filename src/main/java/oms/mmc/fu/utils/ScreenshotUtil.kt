/*
 * Renders a view into an ARGB_8888 bitmap as wide as the view and as tall as its content, and can
 * also queue a copy for the photo album through ShotUtils. ScrollView and NestedScrollView take
 * their height from their first child. ListView and RecyclerView add up the heights of the
 * children currently attached, so three attached rows of 200px give 600 even if the list has more
 * items. Any other view uses its own height.
 */
package oms.mmc.fu.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.talvavan.pay.ToastUtil
import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.fu.R

object ScreenshotUtil {
    fun captureView(rootView: View, saveCallBack: ((Boolean) -> Unit)?): Bitmap? {
        val height: Int =
            if (rootView is ScrollView) {
                // The first child is painted white before measuring, so transparent areas come out
                // white; the background stays changed after the capture.
                rootView.getChildAt(0).height.apply {
                    rootView.getChildAt(0)
                        .setBackgroundResource(R.drawable.white_drawable)
                }
            } else if (rootView is NestedScrollView) {
                // Same as the ScrollView case: the child's height is used, and the child keeps the
                // white background.
                rootView.getChildAt(0).height.apply {
                    rootView.getChildAt(0)
                        .setBackgroundResource(R.drawable.white_drawable)
                }
            } else if (rootView is ListView) {
                (0 until rootView.childCount)
                    .map { rootView.getChildAt(it) }
                    .sumOf { it.height }
            } else if (rootView is RecyclerView) {
                (0 until rootView.childCount)
                    .map { rootView.getChildAt(it) }
                    .sumOf { it.height }
            } else {
                if (rootView is ViewGroup) {
                    (rootView as ViewGroup).height
                } else {
                    rootView.height
                }
            }
        // A zero width or height, as before layout or on an empty list, leaves nothing to capture.
        if (rootView.width == 0 || height == 0) {
            return null
        }
        // The memory cost is width × height × 4 bytes, so 1080 × 3000 needs about 13 MB. A very
        // tall scroll content can make this allocation fail.
        val bitmap = Bitmap.createBitmap(
            rootView.width, height, Bitmap.Config.ARGB_8888
        )

        rootView.draw(Canvas(bitmap))
        // Without a callback the view is only captured, not saved to the album.
        if (saveCallBack == null) {
            return bitmap
        }
        try {
            // The file name is always the same. saveToGallery only queues the album write on a
            // pool, so reaching the next line means the write was queued, not stored.
            ShotUtils.saveToGallery("hepan_screenshot.jpg", bitmap)
            ToastUtil.showTextToast(ContextProvider.getInstance().context, "保存成功")
            // The callback is only ever called with true. If queuing or the toast throws, the
            // callback is skipped, but the bitmap is still returned.
            saveCallBack.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}
