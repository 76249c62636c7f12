/*
 * Image view that shows a label icon enlarged 1.2 times and keeps it bobbing vertically.
 * setupLabelInfo starts an asynchronous bitmap load through MMCImageLoader and starts the float
 * animation at once, without waiting for the load. When the load succeeds, the callback resizes
 * the view's layout params to the scaled bitmap size. The animator is kept in a field so that
 * onDetachedFromWindow can cancel it.
 */
package com.talvavan.mingdeng.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.talvavan.mingdeng.model.LampDetailLabel
import kotlin.random.Random
import mmc.image.LoadImageCallback
import mmc.image.MMCImageLoader

class MdDetailGongXiaoLabelView : AppCompatImageView {
    private var floatAnimator: ObjectAnimator? = null

    private fun startFloatAnimation() {
        // Keyframes 20, 0 and -20 with REVERSE repeat move the view 40px upward over 2s, then back
        // down, with no end.
        floatAnimator = ObjectAnimator.ofFloat(this, "translationY", 20f, 0f, -20f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            // Each view draws its own delay, so several labels started together bob out of phase.
            startDelay =
                Random(System.currentTimeMillis()).nextLong(0, 1000) // 随机延迟 0-1000ms
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a started animator is cancelled; if setupLabelInfo never ran, the field is null and
        // nothing happens.
        if (floatAnimator?.isStarted == true) {
            floatAnimator?.cancel()
        }
    }

    fun setupLabelInfo(lampDetailLabel: LampDetailLabel) {
        // A null or empty icon loads nothing and leaves the view without animation.
        if (!TextUtils.isEmpty(lampDetailLabel.label_icon)) {
            // The view must be created with an Activity context, or this cast throws
            // ClassCastException.
            val activity = context as Activity
            // 拉取主体图片
            MMCImageLoader.getInstance().loadImageToBitmap(activity, lampDetailLabel.label_icon, object :LoadImageCallback{
                override fun onFail() {

                }

                override fun onSuccess(bitmap: Bitmap) {
                    // The callback can arrive after the activity starts finishing, and then the
                    // view is left untouched.
                    if (!activity.isFinishing) {
                        val layoutParams = this@MdDetailGongXiaoLabelView.layoutParams
                        val originalScale = 1.2f // 放大倍数

                        // 计算新尺寸
                        val width = (bitmap.width * originalScale).toInt()
                        val height = (bitmap.height * originalScale).toInt()

                        // 更新布局参数为新尺寸
                        layoutParams.width = width
                        layoutParams.height = height
                        // Assigning layoutParams again requests a new layout, so the new size
                        // takes effect.
                        this@MdDetailGongXiaoLabelView.layoutParams = layoutParams
                        this@MdDetailGongXiaoLabelView.setImageBitmap(bitmap)
                    }

                }

            })
            startFloatAnimation()

        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
