/*
 * Shows a static explanation page whose title bar reads the md_shuoming string, hides the right
 * title action and closes from the left title view.
 */
package com.talvavan.mingdeng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavan.mingdeng.R;

public class IntroduceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);

        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleNameView = findViewById(R.id.qfmdTitleNameView);
        titleNameView.setText(R.string.md_shuoming);

        // Hidden so the shared title bar shows no right-hand action on this page.
        TextView tvRight = findViewById(R.id.qfmdTitleRightView);
        tvRight.setVisibility(View.GONE);
    }
}
