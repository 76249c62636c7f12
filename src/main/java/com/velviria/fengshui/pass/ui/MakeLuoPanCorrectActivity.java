/*
 * Plays a five-second calibration progress readout: onCreate starts a CountDownTimer that updates
 * a percentage label and shows a completion message at the end, and onDestroy cancels the timer.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.velviria.fengshui.R;

public class MakeLuoPanCorrectActivity extends FslpBaseActivity {

    private TextView valueView;
    private TextView alertView;
    private CountDownTimer timer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_luo_pan_correct);
        valueView = findViewById(R.id.fslp_make_correct_value);
        alertView = findViewById(R.id.fslp_make_correct_alert);
        alertView.setText(getString(R.string.fslp_make_correct_alert));

        // Ticks every 300 ms; progress is the elapsed share of 5000 ms, truncated. For example,
        // 3500 ms left gives 1 - 0.7 = 0.3, shown as 30%. Ticks stop short of 100%, so onFinish
        // supplies the final text.
        timer = new CountDownTimer(5000, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                double rate = millisUntilFinished / 5000.0;
                rate = 1 - rate;

                valueView.setText("校准中：" + (int)(rate * 100) + "%");
            }

            @Override
            public void onFinish() {
                valueView.setText("校准完成！");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from writing to the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        super.setupTopTitle(tvTitle);
        tvTitle.setText(R.string.fslp_make_correct_title);
    }
}
