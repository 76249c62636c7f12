package oms.mmc.fast.base.ext

import android.os.CountDownTimer

/**
 * Built with zero duration and interval; callback must be assigned before any tick or it throws.
 */
class StartCountDownTimer : CountDownTimer(0, 0) {
    var onFinishAction: (() -> Unit)? = null
    lateinit var callback: (Long, Int, Int, Int) -> Unit

    override fun onFinish() {
        onFinishAction?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        millisUntilFinished.splitDuration(callback)
    }

}
