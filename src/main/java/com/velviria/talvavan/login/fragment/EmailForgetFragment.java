/*
 * Recovers a password by email. The phone-number field is reused as a plain-text email entry, the
 * code button sends a code to that address once VerifyUtil accepts it, and a password field with
 * an eye icon takes the new password. Confirm hides the keyboard and passes the address, password
 * and code to LoginUIHelper.registerAccount. On success a toast asks the user to sign in with the
 * new password, and the activity closes two seconds later. countDownTimer is created in initView,
 * started only by a successful code request and cancelled in onDestroy.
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
import android.widget.ImageView;

import com.talvavan.pay.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.common.VerifyUtil;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.LoginRequestManager;

public class EmailForgetFragment extends BaseLoginFragment {
    /**
     * Created in onCreate, which runs before onViewCreated wires the confirm button, so it exists
     * by the time resetPassword can be reached.
     */
    protected LoginUIHelper loginUIHelper;
    private EditText phoneEt;
    private Button phoneAreaBtn;
    private Button confirmBtn;
    protected View verifyLayout;
    protected EditText verifyEt;
    protected Button verifyBtn;

    /**
     * Fetched lazily by hideSoftInput and kept for later calls.
     */
    protected InputMethodManager inputMethodManager;
    protected EditText passwordEt;
    /**
     * 密码切换可见/隐藏
     */
    protected ImageView passwordIv;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_email_frag, parent, false);
    }

    /**
     * 重设密码
     */
    protected void resetPassword() {
        // All three fields are trimmed before sending, so leading or trailing spaces typed into
        // the password are not part of the password that is sent.
        String account = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String verifyCode = verifyEt.getText().toString().trim();
        // The request goes through loginUIHelper.registerAccount; success and failure are reported
        // only through this callback.
        loginUIHelper.registerAccount(getActivity(), account, password, verifyCode, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                ToastUtil.showTextToast(getActivity(), "密码找回成功，请用新密码登录");
                onResetSuccess();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // The toast shows the message HttpErrorUtil extracts from the failed response.
                ToastUtil.showTextToast(getActivity(), HttpErrorUtil.parseError(response).getMessage());
            }
        });
    }

    /**
     * Null until initView runs; onDestroy checks for that before cancelling.
     */
    protected CountDownTimer countDownTimer;

    /**
     * 点击确定按钮
     */
    public void onConfirmClick() {
        resetPassword();
    }

    /**
     * 初始化控件
     *
     * @param view 布局根view
     */
    private void initView(View view) {
        //方便输入英文
        phoneEt = view.findViewById(R.id.talvavan_login_phone_number_et);
        // Plain text lets an email address be typed; the area-code button is hidden because there
        // is no area code for email.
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

        // Starts enabled; only the countdown ticks disable it, and onFinish enables it again.
        verifyBtn.setClickable(true);
        verifyBtn.setEnabled(true);
        verifyBtn.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // An address rejected by VerifyUtil sends nothing and
                                             // leaves the button as it was.
                                             if (VerifyUtil.validateEmail(getActivity(), phoneEt.getText().toString().trim())) {
                                                 LoginRequestManager.sendEmailCode(phoneEt.getText().toString().trim(), new StringCallback() {
                                                     @Override
                                                     public void onSuccess(Response<String> stringResponse) {
                                                         // The countdown starts only after the server reports
                                                         // the code as sent, so a failed send can be retried
                                                         // at once.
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
        // Sixty-second cooldown with one-second ticks; each tick shows whole seconds left, e.g.
        // 15,600 ms gives 15,600 / 1000 = 15 and the label 已发送(15S).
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
                // Restores the button to enabled with its original label.
                verifyBtn.setClickable(true);
                verifyBtn.setEnabled(true);
                verifyBtn.setText(R.string.talvavan_login_quick_number_text);
            }
        };
        passwordEt = view.findViewById(R.id.talvavan_login_password_et);
        passwordIv = view.findViewById(R.id.talvavan_login_password_iv);
        passwordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first, then applies it to the field and icon together so they
                // stay in step.
                isPasswordVisible = !isPasswordVisible;
                LoginCoreUtil.togglePasswordVisibility(passwordEt, passwordIv, isPasswordVisible);
            }
        });
        passwordEt.setHint(R.string.talvavan_login_hint_password_2);
    }

    /**
     * 是否是密码可见
     */
    protected boolean isPasswordVisible = false;

    /**
     * 重设密码成功，关闭页面
     */
    public void onResetSuccess() {
        // Waits two seconds so the toast stays readable, then closes without setting a result
        // (unless the user has left already).
        confirmBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
            }
        }, 2000);
    }


    /**
     * 隐藏虚拟键盘
     */
    protected void hideSoftInput() {
        if (inputMethodManager == null) {
            // Looked up once and cached; a null service ends the method without hiding anything.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
    }

    protected void initTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot update verifyBtn after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView binds every widget from this view, so resetPassword and hideSoftInput rely on
        // it having run.
        initTitle();
        initView(view);
    }
}
