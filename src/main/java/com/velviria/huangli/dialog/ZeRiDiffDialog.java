/*
 * A translucent dialog sized to 80% of screen width and 60% of screen height. Its contact text
 * carries a bold, red, underlined clickable segment. Tapping that segment fires an intent with a
 * deep-link URI built from a group key, and a toast appears when no activity can handle it.
 */
package com.velviria.huangli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.R;

public class ZeRiDiffDialog extends Dialog {
    private Context context;
    public ZeRiDiffDialog(Context context) {
        super(context, R.style.OMSMMCTRANSLUCENTDialog);
        this.context = context;
        setContentView(com.velviria.huangli.R.layout.alc_yiji_diff_dialog_layout);
        TextView declare = findViewById(com.velviria.huangli.R.id.dialog_analysis_contact);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
        // would render but not respond.
        declare.setMovementMethod(LinkMovementMethod.getInstance());
        String declareText = context.getString(com.velviria.huangli.R.string.alc_yiji_declare_contact);
        declare.setText(createClickableText(declareText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQqChat("YOUR_QQ_GROUP_KEY");
            }
        }));
        resizeWindow();
    }
    
    private SpannableString createClickableText(String string, View.OnClickListener listener) {
        int length = string.length();
        SpannableString spString = new SpannableString(string);
        // Both spans cover the same range, from 12 characters before the end up to 3 before it.
        // For a 20-character string that is indices 8 to 16 inclusive. A string shorter than 12
        // characters makes setSpan throw.
        spString.setSpan(new StyleSpan(Typeface.BOLD), length - 12, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new Clickable(listener), length - 12, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spString;
    }

    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling, so the segment is red and underlined whatever the
            // theme's link color is.
            ds.setColor(Color.RED);
            ds.setUnderlineText(true);
        }
    }

    /**
     * 跳转至QQ
     */
    private boolean startQqChat(String key) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                // startActivity throws when no installed app handles the URI. The exception is
                // caught, a toast is shown and false is returned.
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(context, "QQ 版本过低或者没有安装，需要升级或安装QQ才能使用！", Toast.LENGTH_SHORT).show();
            }
            return false;
    }
    
    /**
     * 	根据屏幕宽、高来调整当前窗口大小
     */
    public void resizeWindow() {
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The same variable holds 60% of screen height and then 80% of width, each truncated to
        // int. On a 1080×1920 screen that gives 1152 pixels high and 864 wide.
        int diff = (int) (height * 0.6);
        params.height = diff;
        diff = (int) (width * 0.8);
        params.width = diff;
        getWindow().setAttributes(params);
    }
}
