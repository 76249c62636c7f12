/*
 * Shows a simulated compass calibration screen that counts from 0 to 100 percent over five
 * seconds. onCreate binds the value, alert and return views, then starts a CountDownTimer. The
 * timer writes the progress text on each tick and the completion text and return button when it
 * finishes. onDestroy cancels the timer, and the top title is set to the calibration title.
 */
package oms.mmc.fslp.compass.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.fengshui.R
import com.velviria.fengshui.pass.ui.FslpBaseActivity

/**
 * 罗盘校准的界面
 */
@Route(path = "/compasss/make_correct")
class MakeCompassCorrectActivity : FslpBaseActivity(), AndroidExtensions by AndroidExtensionsImpl() {
    private var valueView: TextView? = null
    private var alertView: TextView? = null
    private var returnView: TextView? = null

    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_luo_pan_correct)
        valueView = findViewById(R.id.fslp_make_correct_value)
        alertView = findViewById(R.id.fslp_make_correct_alert)
        returnView = findViewById<TextView>(R.id.fslp_fix_return)
        // Tapping the return view only closes the activity.
        returnView?.setOnClickListener(View.OnClickListener { v: View? -> finish() })

        alertView?.setText(getString(oms.mmc.fslp.compass.R.string.compass_make_correct_alert))

        // The total is 5000 ms with a tick every 300 ms, so the text updates about 16 times before
        // finishing.
        countDownTimer = object : CountDownTimer(5000, 300) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed fraction times 100; e.g. 3500 ms left gives (1 - 0.7) * 100 = 30, shown
                // as "30" followed by a percent sign.
                val percent = (1 - millisUntilFinished.toDouble() / 5000.toDouble()) * 100
                valueView?.setText((getString(oms.mmc.fslp.compass.R.string.compass_make_correct_calibrating, percent.toInt().toString() + "") + "\u0025"))
            }

            override fun onFinish() {
                valueView?.setText(getString(oms.mmc.fslp.compass.R.string.compass_make_correct_calibration_complete))
                // The return view is made visible only once the countdown has completed.
                returnView?.setVisibility(View.VISIBLE)
            }
        }.start()
    }

    /**
     * Cancelling stops ticks from updating views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun setupTopTitle(textview: TextView) {
        super.setupTopTitle(textview)
        textview.setText(oms.mmc.fslp.compass.R.string.compass_make_correct_title)
    }
}
