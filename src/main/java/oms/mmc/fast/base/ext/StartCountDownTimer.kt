package oms.mmc.fast.base.ext

import android.os.CountDownTimer

/**
 * Counts down millisInFuture in steps of countDownInterval; callback must be assigned before any
 * tick or it throws.
 */
class StartCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    var onFinishAction: (() -> Unit)? = null
    lateinit var callback: (Long, Int, Int, Int) -> Unit

    override fun onFinish() {
        onFinishAction?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        millisUntilFinished.splitDuration(callback)
    }

}
