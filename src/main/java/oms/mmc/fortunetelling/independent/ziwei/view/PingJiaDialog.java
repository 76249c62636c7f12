/*
 * A full-screen translucent prompt dialog with a tip text, OK and cancel buttons and a close
 * button. The constructor inflates the layout, stretches the window through BaseDialog and finds
 * the views. The setters can then be called at any time to change texts, visibility and click
 * listeners.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class PingJiaDialog extends BaseDialog {
    private TextView tipText;
    private Button okButton;
    private Button cancelButton;
    private ImageButton closeButton;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public PingJiaDialog(Context context) {
        super(context);
        setContentView(R.layout.ziwei_plug_pingjia_dialog);
        fitWindowToScreen();
        tipText = findViewById(R.id.ziwei_pingjia_tip_text);
        okButton = findViewById(R.id.ziwei_pingjia_ok_btn);
        cancelButton = findViewById(R.id.ziwei_pingjia_cancel_btn);
        closeButton = findViewById(R.id.ziwei_plug_pingjia_colse_btn);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setCancelVisible(boolean cancelVisible) {
        // GONE rather than INVISIBLE, so the layout closes the gap the button leaves.
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean closeVisible) {
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    public void setOkText(String okText) {
        okButton.setText(okText);
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
        // The listener is kept in a field as well as set on the button. Passing null clears the
        // button's click handling.
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        cancelButton.setOnClickListener(listener);
    }

    public void setTipText(String tipText) {
        this.tipText.setText(tipText);
    }
}
