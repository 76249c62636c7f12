/*
 * Lets a signed-in user attach an email address to the account. The phone-number field is reused
 * as a plain-text email entry. The code button sends an emailed code once VerifyUtil accepts the
 * address, and the confirm button submits the address and code through
 * LoginRequestManager.updateEmail. onViewCreated sets the title and then wires the views.
 * countDownTimer is created in initView, started only by a successful code request and cancelled
 * in onDestroy; on success the hosting activity closes with RESULT_OK after a one-second delay.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.talvavan.pay.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.common.VerifyUtil;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.LoginRequestManager;

public class BindEmailFragment extends BaseLoginFragment {
    protected LoginUIHelper loginUIHelper;
    private EditText phoneEt;
    private Button phoneAreaBtn;
    private Button confirmBtn;
    protected View verifyLayout;
    protected EditText verifyEt;
    protected Button verifyBtn;

    /**
     * Fetched lazily by hideSoftInput on first use and reused for later calls.
     */
    protected InputMethodManager inputMethodManager;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bind_email_frag, parent, false);
    }

    /**
     * 绑定邮箱
     */
    protected void bindEmail() {
        // Both values are trimmed, so spaces around the address or code are not sent; empty fields
        // go out as empty strings, with no local check here.
        String account = phoneEt.getText().toString().trim();
        String verifyCode = verifyEt.getText().toString().trim();
        // The field text goes in as the email to bind and the code as its emailed code; the outcome
        // is reported only through this callback.
        LoginRequestManager.updateEmail(account, verifyCode, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                ToastUtil.showTextToast(getActivity(), "邮箱绑定成功");
                onBindSuccess();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // The toast text is whatever message HttpErrorUtil extracts from the failed
                // response.
                ToastUtil.showTextToast(getActivity(), HttpErrorUtil.parseError(response).getMessage());
            }
        });
    }

    /**
     * Created in initView, so it stays null until the view exists; onDestroy checks for that
     * before cancelling.
     */
    protected CountDownTimer countDownTimer;

    /**
     * 点击确定按钮
     */
    public void onConfirmClick() {
        bindEmail();
    }

    /**
     * 初始化控件
     *
     * @param view 布局根view
     */
    private void initView(View view) {
        //方便输入英文
        phoneEt = view.findViewById(R.id.talvavan_login_phone_number_et);
        // Plain text input lets letters and @ be typed into a field whose id and hint come from
        // phone entry; the area-code button is hidden because an email address has no area code.
        phoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEt.setHint(R.string.talvavan_login_hint_phone1);
        phoneAreaBtn = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        phoneAreaBtn.setVisibility(View.GONE);
        confirmBtn = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setText(oms.mmc.R.string.oms_mmc_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onConfirmClick();
            }
        });
        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEt = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyBtn = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        // The button starts enabled; only the countdown ticks disable it, and onFinish enables it
        // again.
        verifyBtn.setClickable(true);
        verifyBtn.setEnabled(true);
        verifyBtn.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // An address that fails VerifyUtil.validateEmail
                                             // sends no request and does not start the countdown,
                                             // so the button stays usable.
                                             if (VerifyUtil.validateEmail(getActivity(), phoneEt.getText().toString().trim())) {
                                                 LoginRequestManager.sendEmailCode(phoneEt.getText().toString().trim(), new StringCallback() {
                                                     @Override
                                                     public void onSuccess(Response<String> stringResponse) {
                                                         // The countdown starts only after the server reports
                                                         // the code as sent, so a failed send leaves the
                                                         // button free for an immediate retry.
                                                         countDownTimer.start();
                                                         ToastUtil.showTextToast(getActivity(), "已发送验证码到邮件");
                                                     }

                                                     @Override
                                                     public void onError(Response<String> response) {
                                                         ToastUtil.showTextToast(getActivity(), HttpErrorUtil.parseError(response).getMessage());
                                                     }
                                                 });
                                             }
                                         }
                                     }
        );
        // Sixty-second cooldown with one-second ticks; each tick keeps the button disabled and
        // shows whole seconds left, e.g. 42,700 ms remaining gives 42,700 / 1000 = 42 and the
        // label 已发送(42S).
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyBtn.setClickable(false);
                verifyBtn.setEnabled(false);
                long sec = millisUntilFinished / 1000;
                String second = "已发送(" + sec + "S)";
                verifyBtn.setText(second);
            }

            @Override
            public void onFinish() {
                // Restores the button to enabled and puts back its original label resource.
                verifyBtn.setClickable(true);
                verifyBtn.setEnabled(true);
                verifyBtn.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    /**
     * 绑定成功
     */
    public void onBindSuccess() {
        // Waits one second so the success toast can be seen, then returns RESULT_OK to the caller
        // and closes the activity. A fragment detached before the delay ends has no activity left
        // to close.
        confirmBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, 1000);
    }


    /**
     * 隐藏虚拟键盘
     */
    protected void hideSoftInput() {
        if (inputMethodManager == null) {
            // The service is looked up once and cached in the field; if it comes back null, the
            // method returns without hiding anything.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
    }

    protected void initTitle() {
        getTitleBar().setTitle("绑定邮箱");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise touch
        // verifyBtn after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the view passed in here, so widgets are bound only from this point on;
        // bindEmail and hideSoftInput assume it has run.
        initTitle();
        initView(view);
    }
}
