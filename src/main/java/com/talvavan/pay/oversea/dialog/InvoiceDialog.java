/*
 * Builds a non-cancelable invoice form for one order and submits it through
 * PayRequest.applyInvoice in one of three shapes: a donation, a personal invoice with an optional
 * carrier code, or a company invoice with a name and an 8-character number. The radio group sets
 * isDonation and the toggle text switches invoiceMode, and onClick reads both at submit time to
 * choose the validator and the request. A successful submit opens InvoiceSuccessDialog and
 * dismisses this dialog. A failed submit only toasts, so the form stays open for a retry. Tapping
 * close sends the same request as a donation and dismisses whatever the result.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayBaseDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.oversea.listener.InvoiceUploadListener;

public class InvoiceDialog extends PayBaseDialog implements View.OnClickListener {

    private EditText emailEdit;
    private EditText carrierEdit;
    private EditText companyNameEdit;
    private EditText companyNumberEdit;
    private RadioGroup donationGroup;
    private TextView tipText;

    private Button submitButton;

    private TextView openOtherText;

    private ImageView closeImage;

    /**
     * Mode 0 shows the carrier field and mode 1 shows the company name and number fields instead.
     * The dialog starts in mode 0, and openOtherText switches between the two modes.
     */
    private int invoiceMode = 0;
    /**
     * Read only on submit. When true, the typed fields are ignored and neither validator runs.
     */
    private boolean isDonation = false;
    private FragmentActivity activity;
    private String orderId = "";

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. The activity
     * is kept so the success dialog can be opened on it.
     */
    public InvoiceDialog(Context context, String orderId) {
        super(context);
        activity = (FragmentActivity) context;
        this.orderId = orderId;
        initViews();
    }

    /**
     * Lets the anonymous InvoiceUploadListener instances reach the enclosing dialog's activity
     * field.
     */
    static FragmentActivity getActivity(InvoiceDialog dialog) {
        return dialog.activity;
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_invoice_dialog, null);
        closeImage = view.findViewById(R.id.vInvoiceCloseImg);
        closeImage.setOnClickListener(this);
        emailEdit = view.findViewById(R.id.vEmailEdt);
        carrierEdit = view.findViewById(R.id.vCaiZhengBuEdt);
        companyNameEdit = view.findViewById(R.id.vCompanyNameEdt);
        companyNumberEdit = view.findViewById(R.id.vCompanyNumberEdt);
        donationGroup = view.findViewById(R.id.vDonationRadioGroup);
        // Any checked id other than the false button counts as a donation, so a cleared group,
        // which reports id -1, also sets isDonation to true.
        donationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.vDonationFalseRadioBtn) {
                    isDonation = false;
                } else {
                    isDonation = true;
                }
            }
        });
        tipText = view.findViewById(R.id.vTipTv);
        submitButton = view.findViewById(R.id.vSubmitBtn);
        submitButton.setOnClickListener(this);
        openOtherText = view.findViewById(R.id.vOpenOther);
        openOtherText.setOnClickListener(this);
        setContentView(view);
        // Back presses and outside taps cannot close the dialog. Within this class, dismiss is
        // called only from the request callbacks.
        setCancelable(false);
        adjustWindowSize();
    }

    /**
     * Company-mode check. Email, company name and company number must all be non-empty, and the
     * number must be exactly 8 characters. The first rule that fails shows its toast and returns
     * false.
     */
    private boolean checkCompanyInput() {
        if (TextUtils.isEmpty(emailEdit.getText())) {
            ToastUtil.showTextToast(getContext(), "郵件地址不能為空");
            return false;
        }
        if (TextUtils.isEmpty(companyNameEdit.getText()) || TextUtils.isEmpty(companyNumberEdit.getText())) {
            ToastUtil.showTextToast(getContext(), "公司名稱不可為空/統一編號不可為空");
            return false;
        }
        if (companyNumberEdit.getText().length() != 8) {
            ToastUtil.showTextToast(getContext(), "統一編號格式錯誤，請檢查");
            return false;
        }
        return true;
    }

    /**
     * Carrier-mode check. Email is required and the carrier may be left empty, but a non-empty
     * carrier must be exactly 8 characters and start with '/'. For example, "/ABC1234" passes,
     * "ABC12345" fails the prefix test and "/AB" fails the length test.
     */
    private boolean checkCarrierInput() {
        if (TextUtils.isEmpty(emailEdit.getText())) {
            ToastUtil.showTextToast(getContext(), "郵件地址不能為空");
            return false;
        }
        if ((carrierEdit.getText().length() != 8) && !TextUtils.isEmpty(carrierEdit.getText())) {
            ToastUtil.showTextToast(getContext(), "財政部載具格式錯誤，請檢查");
            return false;
        }

        // An empty carrier is accepted before the prefix test runs, so it is sent as an empty
        // string.
        if (TextUtils.isEmpty(carrierEdit.getText())) {
            return true;
        }

        if (!carrierEdit.getText().toString().startsWith("/")) {
            ToastUtil.showTextToast(getContext(), "財政部載具格式錯誤，請檢查");
            return false;
        }
        return true;
    }

    /**
     * Sets the window to wrap its content in both width and height by rewriting the current window
     * attributes.
     */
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
        if (view == closeImage) {
            // Sends the donation request, with flags "1","0" and all text fields empty, then
            // dismisses on either outcome. Unlike the submit path, no success dialog follows.
            PayRequest.applyInvoice(getContext(), orderId, "1", "0",
                    "", "", "", "", "", "", new InvoiceUploadListener() {
                        @Override
                        public void onError(String message) {
                            // On failure this toasts a fixed message rather than the server's
                            // message, and the dialog still closes.
                            ToastUtil.showTextToast(getActivity(InvoiceDialog.this), "捐贈失敗");
                            dismiss();
                        }

                        @Override
                        public void onSuccess(String message) {
                            dismiss();
                        }
                    });
        } else if (view == openOtherText) {
            // Each branch changes which inputs are visible and updates the toggle text and tip for
            // the new mode. Text typed into the fields that become hidden stays in them but is not
            // sent by the other mode's request.
            if (invoiceMode == 0) {
                openOtherText.setText(R.string.open_two_fapiao);
                invoiceMode = 1;
                carrierEdit.setVisibility(View.GONE);
                companyNameEdit.setVisibility(View.VISIBLE);
                companyNumberEdit.setVisibility(View.VISIBLE);
                tipText.setText(R.string.pay_invoice_connect_three);
            } else {
                openOtherText.setText(R.string.open_three_fapiao);
                invoiceMode = 0;
                carrierEdit.setVisibility(View.VISIBLE);
                companyNameEdit.setVisibility(View.GONE);
                companyNumberEdit.setVisibility(View.GONE);
                tipText.setText(R.string.pay_invoice_connect_two);
            }

        } else if (view == submitButton) {
            // A donation bypasses both validators and invoiceMode, so it can be submitted with an
            // empty form.
            if (isDonation) {
                //捐赠
                PayRequest.applyInvoice(getContext(), orderId, "1", "0",
                        "", "", "", "", "", "", new InvoiceUploadListener() {
                            @Override
                            public void onError(String message) {
                                ToastUtil.showTextToast(getContext(), message);
                            }

                            @Override
                            public void onSuccess(String message) {
                                // InvoiceSuccessDialog receives the server's success message as
                                // its orderId argument, and flag "1" selects its donation text and
                                // leaves its tip link inactive.
                                new InvoiceSuccessDialog(getActivity(InvoiceDialog.this), message, "1").show();
                                dismiss();
                            }
                        });

            } else {
                //开发票
                if (invoiceMode == 0) {
                    //二联开票
                    if (checkCarrierInput()) {
                        // Carrier request: flags "0","0", an empty first text field, then the
                        // email and the carrier code, which may be empty.
                        PayRequest.applyInvoice(getContext(), orderId, "0", "0",
                                "", emailEdit.getText().toString(), carrierEdit.getText().toString(),
                                "", "", "", new InvoiceUploadListener() {
                                    @Override
                                    public void onError(String message) {
                                        // Errors only toast the server message. The dialog stays
                                        // open so the input can be corrected and submitted again.
                                        ToastUtil.showTextToast(getContext(), message);
                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        // With flag "0", the success dialog's tip, when tapped,
                                        // passes this message to startPay if the message is
                                        // non-empty.
                                        new InvoiceSuccessDialog(getActivity(InvoiceDialog.this), message, "0").show();
                                        dismiss();
                                    }
                                });
                    }
                } else {
                    //三联开票
                    if (checkCompanyInput()) {
                        // Company request: flags "0","1", then the company name, the email and the
                        // 8-character company number in that order.
                        PayRequest.applyInvoice(getContext(), orderId, "0", "1",
                                companyNameEdit.getText().toString(), emailEdit.getText().toString(), companyNumberEdit.getText().toString(),
                                "", "", "", new InvoiceUploadListener() {
                                    @Override
                                    public void onError(String message) {
                                        ToastUtil.showTextToast(getContext(), message);
                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        new InvoiceSuccessDialog(getActivity(InvoiceDialog.this), message, "0").show();
                                        dismiss();
                                    }
                                });
                    }
                }

            }
        }
    }
}
