/*
 * Confirms a finished invoice request in a non-cancelable dialog whose tip text depends on
 * donationFlag. The submit and close controls only dismiss it. Tapping the tip while the flag is
 * "0" and orderId is non-empty passes orderId to the shared PayPalPayUrlCallBack from
 * PayPalWebConfig, which opens it as the URL of the in-app browser, and then dismisses the dialog.
 */
package com.talvavan.pay.oversea.dialog;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayBaseDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.paypal.PayPalWebConfig;

public class InvoiceSuccessDialog extends PayBaseDialog implements View.OnClickListener {

    private FragmentActivity activity;
    private Button submitButton;

    private TextView tipText;

    private ImageView closeImage;

    private String orderId;

    /**
     * "1" marks a donation. Any other value gets the view-invoice tip text, but only exactly "0"
     * makes the tip clickable.
     */
    private String donationFlag = "0";

    public InvoiceSuccessDialog(Context context, String orderId, String donationFlag) {
        super(context);
        // Requires a FragmentActivity, because startPay registers an activity result launcher on
        // it.
        activity = (FragmentActivity) context;
        this.orderId = orderId;
        this.donationFlag = donationFlag;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_invoice_success_dialog, null);
        submitButton = view.findViewById(R.id.vSubmitBtn);
        submitButton.setOnClickListener(this);
        closeImage = view.findViewById(R.id.vInvoiceCloseImg);
        closeImage.setOnClickListener(this);

        tipText = view.findViewById(R.id.vSuccessTipTv);
        if ("1".equals(donationFlag)) {
            tipText.setText(R.string.base_invoice_success_donation);
        } else {
            tipText.setText(R.string.base_invoice_success_look_fapiao);
        }
        tipText.setOnClickListener(this);


        setContentView(view);
        setCancelable(false);
        adjustWindowSize();
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);     //设置生效
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton || view == closeImage) {
            dismiss();
        } else if(view == tipText){
            if("0".equals(donationFlag) && !TextUtils.isEmpty(orderId)){
                // The null callback means the browser's result is not delivered anywhere. The
                // dialog is dismissed right after launch, without waiting for the page to close.
                PayPalWebConfig.getInstance().getPayUrlCallback().startPay(activity,orderId,null);
                dismiss();
            }
        }
    }
}
