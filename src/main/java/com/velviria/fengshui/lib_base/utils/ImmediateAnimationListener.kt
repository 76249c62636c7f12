/*
 * When the animation starts, this hides imageView and shows frameLayout. Both lateinit fields must
 * be set first. Failure and completion change nothing.
 */
package com.velviria.fengshui.lib_base.utils

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class ImmediateAnimationListener : SVGAAnimationPlayer.OnAnimationListener {
    lateinit var imageView: ImageView
    lateinit var frameLayout: FrameLayout
    override fun onStart() {
        imageView.visibility = View.GONE
        frameLayout.visibility = View.VISIBLE
    }

    override fun onFailure() {}
    override fun onComplete() {}
}
