/*
 * Abstract login dialog that signs a user in with a phone number and an SMS code. onCreate creates
 * the LoginUIHelper, and onViewCreated binds the phone field, code field and buttons, then builds
 * a 60-second countdown. Tapping send validates the number and asks the helper to send a code,
 * with this fragment as the callback. onSendCodeSuccess then starts the countdown, which keeps the
 * send button disabled until it finishes. Tapping confirm defers to the subclass's confirmLogin,
 * so the helper and the timer must exist before any click or callback arrives.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginDialogFragment;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.common.VerifyUtil;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import oms.mmc.tools.Umeng;

/**
 * 快捷登录（电话）
 */
public abstract class LoginCommonDialogFragment extends BaseLoginDialogFragment implements View.OnClickListener, LoginUIHelper.IReceiveNet {
    /**
     * Fetched from the LoginMsgHandler singleton each time the view is created.
     */
    protected ILoginMsgClick loginMsgClick;
    protected LoginUIHelper loginUIHelper;
    protected ImageView closeButton;
    /**
     * Looked up on the first hideKeyboard call and reused afterwards.
     */
    protected InputMethodManager inputMethodManager;
    protected EditText phoneNumberEdit;
    protected EditText verifyCodeEdit;
    /**
     * Built in onViewCreated and cancelled in onDestroy; onSendCodeSuccess calls start on it
     * without a null check.
     */
    protected CountDownTimer countDownTimer;
    protected View verifyLayout;
    protected Button sendCodeButton;
    protected Button confirmButton;
    protected CheckBox agreementCheckBox;


    /**
     * 隐藏键盘
     **/
    protected void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null)
            return;
        // Both fields are hidden because either one may hold focus when a button is tapped.
        inputMethodManager.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(), 0);
    }

    /**
     * 获取手机号码
     */
    public String getPhoneNumber() {
        // Trimmed so that spaces around the number reach neither validation nor the send request.
        return phoneNumberEdit.getText().toString().trim();
    }

    protected void initViews(View view) {
        Umeng.trackEvent(getActivity(), "1024_plug_enter_login_tianji ");
        phoneNumberEdit = view.findViewById(R.id.talvavan_login_phone_number_et);

        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyCodeEdit = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        // Puts the send button back in its idle, tappable state each time the views are bound.
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.QuickLogin_ivClose);
        closeButton.setOnClickListener(this);
    }

    /**
     * Left empty: this dialog has no picture-code field, so a captcha from the helper is not
     * shown.
     */
    @Override
    public void onCaptchaLoaded(Bitmap captcha, String token) {
    }


    /**
     * 请求获取验证码
     */
    public void requestVerifyCode() {
        // The number is always checked as domestic (true); if the check fails, nothing is sent.
        if (!VerifyUtil.validatePhoneNumber(getActivity(), true, getPhoneNumber()))
            return;
        // No captcha token or picture code exists here, so both are null; the result returns
        // through this fragment's IReceiveNet callbacks.
        loginUIHelper.sendCode(getActivity(), null, null, getPhoneNumber(), true, this);
    }

    @Override
    public void onSendCodeSuccess() {
        // 开始倒计时验证码
        countDownTimer.start();
        TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the stored buttons, and taps on any other view are
        // ignored.
        if (v == sendCodeButton) {
            // 获取验证码
            hideKeyboard();
            requestVerifyCode();
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "获取验证码");
        } else if (v == confirmButton) {
            // 登录
            hideKeyboard();
            confirmLogin();
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "登录");
        } else if (v == closeButton) {
            // Allowing state loss keeps the dismiss from throwing when the host's state has
            // already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so the helper is ready for the first click.
        loginUIHelper = new LoginUIHelper(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginMsgClick = LoginMsgHandler.getInstance().getMsgClick();
        initViews(view);
        // Runs 60000 ms with 1000 ms ticks. Each tick shows the whole seconds left, so 42500 ms
        // remaining displays 42.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick, so no second code can be requested while the countdown
                // runs.
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated ever ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 登录
     */
    public abstract void confirmLogin();
}
