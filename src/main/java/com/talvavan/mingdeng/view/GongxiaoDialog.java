/*
 * Shows a lamp's profile, description, effect and target, each with a localised label prefix.
 * setLamp must be called before show; otherwise show does nothing.
 */
package com.talvavan.mingdeng.view;

import oms.mmc.fortunetelling.independent.ziwei.view.BaseDialog;
import android.content.Context;
import android.widget.TextView;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.LampModel;

/**
 * 功效对话框
 */
public class GongxiaoDialog extends BaseDialog {

    private LampModel lamp;

    public GongxiaoDialog(Context context) {
        super(context);
        setContentView(R.layout.qfmd_layout_gongxiao);
    }

    /**
     * Requires lamp to be non-null, which show guarantees. Each label string is concatenated
     * directly with its model value.
     */
    public void fillViews() {
        TextView lampName = findViewById(R.id.tv_qifu_lamp_name);
        TextView lampDesc = findViewById(R.id.tv_qifu_lamp_desc);
        TextView lamEffect = findViewById(R.id.tv_qifu_lamp_effect);
        TextView lampDetail = findViewById(R.id.tv_qifu_lamp_detail);
        lampName.setText(lamp.getProfile());
        lampDesc.setText(getContext().getString(R.string.qfmd_key_miaoshu) + lamp.getDesc());
        lamEffect.setText(getContext().getString(R.string.qfmd_key_gongxiao) + lamp.getEffect());
        lampDetail.setText(getContext().getString(R.string.qfmd_key_shiyong) + lamp.getTarget());
    }

    public void setLamp(LampModel lamp) {
        this.lamp = lamp;
    }

    @Override
    public void show() {
        // Views are refilled on every show, so a later setLamp appears the next time the dialog
        // opens. A null lamp skips showing silently.
        if (lamp != null) {
            fillViews();
            super.show();
        }
    }
}
