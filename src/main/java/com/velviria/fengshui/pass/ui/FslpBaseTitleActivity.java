package com.velviria.fengshui.pass.ui;

import android.view.View;
import android.widget.Button;

/**
 * Base of the feng-shui screens with the shared top bar (title, back button, right button) and no
 * purchase: FslpBaseActivity as it stands, named for the screens that set up their title.
 */
public class FslpBaseTitleActivity extends FslpBaseActivity {

    @Override
    protected void setupTopLeftBottom(Button leftBottom) {
        leftBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
    }

    @Override
    protected void setupTopRightBottom(Button rightBottom) {
        rightBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
    }

    /** The top bar's back button: closes the screen. */
    protected void onLeftClick(View v) {
        finish();
    }

    /** The top bar's right button. */
    protected void onRightClick(View v) {
    }
}
