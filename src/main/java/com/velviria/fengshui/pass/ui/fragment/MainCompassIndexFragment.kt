/*
 * Runs the compass home screen: loadData makes this fragment the click listener of nine icons and
 * starts a looping animation set, and onClick maps each icon to a destination. Four
 * compass-related icons share one destination, the luo_pan_list module opened through
 * PluginAppController. The animatorSet field is shared by startRotationAnimations, which creates
 * it, and by the lifecycle hooks. Those hooks cancel it on pause and start it again on resume when
 * it is not running.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator

import com.talvavan.mingdeng.MDManager
import com.velviria.fengshui.databinding.FragmentMainCompassIndexBinding
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.huangli.activity.HuangliActivity

import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.base.ext.dpToPx
import oms.mmc.fast.base.ext.setClickListener

/**
 * 首页 - 罗盘
 */
class MainCompassIndexFragment : BaseFastFragment<FragmentMainCompassIndexBinding>(), View.OnClickListener {

    /**
     * Null until loadData runs; onPause and onResume use safe calls, so they do nothing before
     * then.
     */
    private var animatorSet: AnimatorSet? = null

    override fun inflateBinding(): FragmentMainCompassIndexBinding {
        return FragmentMainCompassIndexBinding.inflate(layoutInflater)
    }

    override fun loadData() {
        // 设置所有点击监听器
        viewBinding.compassBaZiIcon.setClickListener(this)
        viewBinding.compassZiweiIcon.setClickListener(this)
        viewBinding.compassZeRiIcon.setClickListener(this)
        viewBinding.compassIcon.setClickListener(this)
        viewBinding.compassTextIcon.setClickListener(this)
        viewBinding.compassStarsIcon.setClickListener(this)
        viewBinding.compassRoundIcon.setClickListener(this)
        viewBinding.compassDadeIcon.setClickListener(this)
        viewBinding.compassMingDengIcon.setClickListener(this)

        // 启动动画
        startRotationAnimations()

    }

    override fun onClick(v: View?) {
            // A null view or one not listed here matches no branch and is ignored.
            when (v) {
                viewBinding.compassBaZiIcon -> IntentHelper.startMainActivity(context)
                viewBinding.compassZiweiIcon -> IntentHelper.startZiwei(context)
                viewBinding.compassZeRiIcon -> openAlmanac()
                viewBinding.compassIcon, viewBinding.compassStarsIcon,
                    viewBinding.compassTextIcon, viewBinding.compassRoundIcon -> openLuoPanList()
                // This branch uses the IntentHelper from oms.mmc.fu.utils, which is a different
                // class from the imported one used by the other branches.
                viewBinding.compassDadeIcon -> oms.mmc.fu.utils.IntentHelper.startHome(context)
                viewBinding.compassMingDengIcon -> MDManager.getInstance().startMDActivity(_mActivity, null)
            }
        }

    /**
     * 打开罗盘列表
     */
    private fun openLuoPanList() {
        PluginAppController.getInstance().openModule(context, "luo_pan_list", "")
    }

    /**
     * 打开黄历页面
     */
    private fun openAlmanac() {
        val intent = Intent(context, HuangliActivity::class.java)
        startActivity(intent)
    }

    /**
     * 启动位移和透明度动画
     */
    private fun startRotationAnimations() {
        // 罗盘圆环向上移动200像素（带透明度）
        val iconTranslationY = ObjectAnimator.ofFloat(viewBinding.compassRoundIcon, "translationY", 0f, -200f).apply {
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // This uses the same 4000 ms duration and restart mode as the translation above. The ring
        // therefore reaches alpha 0 exactly as it reaches -200 px, and both jump back together.
        val iconAlpha = ObjectAnimator.ofFloat(viewBinding.compassRoundIcon, "alpha", 1f, 0f).apply {
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // 远处星星向上移动180dp（无透明度变化）
        val starsTranslationY = ObjectAnimator.ofFloat(
            viewBinding.compassStarsIcon,
            "translationY",
            0f,
            dpToPx(-180f)
        ).apply {
            // The stars move at half the ring's pace, linearly over 8000 ms, so after 4 s they sit
            // at -90dp converted to pixels. Their repeat mode stays at the default, restart.
            duration = 8000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // Copies each frame's value to compassStarsIcon2, so the second stars view moves in
            // step with the first without needing its own animator.
            addUpdateListener { animation ->
                updateStarsTranslation(animation)
            }
        }

        // 组合所有动画
        animatorSet = AnimatorSet().apply {
            playTogether(iconTranslationY, iconAlpha, starsTranslationY)
            // Started at once; every child repeats forever, so the set keeps running until onPause
            // cancels it.
            start()
        }
    }

    /**
     * 更新星星的平移动画
     */
    private fun updateStarsTranslation(animator: ValueAnimator) {
        // The cast holds because the animator was built with ofFloat.
        val value = animator.animatedValue as Float
        viewBinding.compassStarsIcon2.translationY = value
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops the endless animations while the fragment is paused.
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // If the set is null, null == false is false, so nothing starts before loadData runs.
        // After a cancel, start() replays the animations from their starting values.
        if (animatorSet?.isRunning == false) {
            animatorSet?.start()
        }
    }

}
