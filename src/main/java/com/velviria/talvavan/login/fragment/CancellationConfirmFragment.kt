/*
 * Runs the account-cancellation confirmation screen: it shows which account the code goes to, lets
 * the user request a verification code and submits the typed code for checking. The send button
 * passes this fragment to LoginUIHelper as the IReceiveNet callback, so a successful send comes
 * back through onSendCodeSuccess and starts a one-minute countdown. A confirmed code logs the user
 * out, returns RESULT_OK and closes the host activity. onCreate creates the helper before
 * onViewCreated wires the clicks, and the timer is built right after initView.
 */
package com.velviria.talvavan.login.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talvavan.pay.ToastUtil
import com.velviria.base.http.HttpListener
import com.velviria.base.http.HttpResponse
import com.velviria.base.http.error.HttpError
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.base.BaseLoginFragment
import com.velviria.talvavan.login.base.TipUtils
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.talvavan.login.helper.LoginUIHelper

open class CancellationConfirmFragment : BaseLoginFragment(), LoginUIHelper.IReceiveNet {
    private var countdownMillis: Long = 1 * 60 * 1000 // 1分钟
    private var countdownInterval: Long = 1000 // 1秒
    /**
     * Built in onViewCreated and started only from onSendCodeSuccess; onTick and onFinish write to
     * verificationCodeeBtn, so that button must be assigned first.
     */
    private lateinit var mCountDownTimer: CountDownTimer
    private lateinit var mLoginUIHelper: LoginUIHelper
    private lateinit var verificationCodeeBtn: Button
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.talvavan_cancellation_confirm_frag, container, false)
    }


    fun initView() {
        getTitleBar().setTitle(R.string.lingji_cancellation_account_title)
        val logoutAccountHintTextView =
            findViewById<TextView>(R.id.talvavan_logout_account_verification_code_hint_tv)
        // With no arguments or no such key, an empty string is used both in the hint and in
        // sendCode.
        val logoutAccount: String = arguments?.getString("LOGOUT_ACCOUNT") ?: ""
        val verificationCodeEditText =
            findViewById<EditText>(R.id.talvavan_logout_verification_code_et)
        verificationCodeeBtn =
            findViewById<Button>(R.id.talvavan_logout_get_verification_code_bt)
        val confirmButton = findViewById<TextView>(R.id.talvavan_logout_confirm_tv)
        logoutAccountHintTextView.text = getString(
            R.string.lingji_cancellation_account_verification_code_hint,
            logoutAccount
        )
        verificationCodeeBtn.isClickable = true
        verificationCodeeBtn.isEnabled = true
        // The button stays enabled until onSendCodeSuccess starts the timer.
        verificationCodeeBtn.setOnClickListener {
            mLoginUIHelper.sendCode(
                activity,
                null,
                null,
                logoutAccount,
                true,
                this
            )
        }
        confirmButton.setOnClickListener {

            // Only an empty field is rejected; any other text, spaces included, goes to
            // checkVerifyCode unchanged.
            if (verificationCodeEditText.text.toString().isEmpty()) {
                // 校验码为空
                ToastUtil.showResToast(
                    activity,
                    R.string.lingji_login_verification_code_empty_hint
                )
                return@setOnClickListener
            }

            mLoginUIHelper.checkVerifyCode(
                activity,
                logoutAccount,
                verificationCodeEditText.text.toString(),
                object : HttpListener<String> {
                    override fun onSuccess(string: String?) {
                        // Local login state is cleared first, then the caller gets RESULT_OK
                        // before the activity closes; activity is nullable, hence the safe calls.
                        LoginMsgHandler.getInstance().logout(activity)
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }

                    // This listener acts only on success; responses, errors and completion leave
                    // the screen unchanged.
                    override fun onResponse(errorResult: HttpResponse?) {

                    }

                    override fun onError(error: HttpError?) {

                    }

                    override fun onFinish() {

                    }
                })
        }
    }

    /**
     * Captcha data is ignored here; sendCode is called with null for the two arguments before the
     * account.
     */
    override fun onCaptchaLoaded(bitmap: Bitmap?, randomStr: String?) {

    }

    override fun onSendCodeSuccess() {
        // The first tick disables the button and replaces its text with the remaining seconds.
        mCountDownTimer.start()
        TipUtils.getInstance().showTip(activity, R.string.talvavan_login_hint_password_7)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoginUIHelper = LoginUIHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        mCountDownTimer =
            object : CountDownTimer(countdownMillis, countdownInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, e.g. 59500 ms left gives 59, so the label shows
                    // whole seconds.
                    val seconds = millisUntilFinished / 1000

                    verificationCodeeBtn.apply {
                        isClickable = false
                        isEnabled = false
                        setText(getString(R.string.talvavan_login_quick_send_code, seconds.toString()))
                    }
                }

                // After the full minute the button is usable again and its countdown text is
                // replaced by the normal label.
                override fun onFinish() {
                    verificationCodeeBtn.apply {
                        isClickable = true
                        isEnabled = true
                        setText(R.string.talvavan_login_quick_number_text)
                    }

                }
            }

    }


}
