/*
 * Guide popup showing the luopan correction layout with a checkbox whose state is stored in the
 * "luopan" preferences under "no_more". The box starts from the stored value, defaulting to false.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseGuideWindow;
import com.velviria.huangli.util.SpUtils;

public class LuopanCorrect extends AlcBaseGuideWindow {

    public LuopanCorrect(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context, View emptyView, LayoutInflater inflater) {
        return inflater.inflate(R.layout.alc_luopan_correct_layout, null);
    }

    @Override
    protected void onLayoutReady(final Context context, View contentView) {
        CheckBox checkBox = contentView.findViewById(R.id.alc_luopan_correct_chk);
        final SharedPreferences prefs = SpUtils.getPreferences(context, "luopan");
        checkBox.setChecked(prefs.getBoolean("no_more", false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so each toggle is saved before the listener
                // returns.
                prefs.edit().putBoolean("no_more", isChecked).commit();
            }
        });
    }

}
