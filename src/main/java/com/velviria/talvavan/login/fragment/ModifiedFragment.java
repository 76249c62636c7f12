/*
 * Sets a new password for the account. onCreate creates the helper, and onViewCreated sets the
 * title and wires two password fields. confirmLogin sends the verification code, password and
 * confirmation to uiHelper.modifyPassword. Both fields share one visibility flag and accept only
 * ASCII letters and digits, up to 18 characters. When an account is known, the phone field is
 * filled in and locked.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifiedFragment extends LoginCommonFragment {

    /**
     * One flag for both fields, so tapping either toggle shows or hides both.
     */
    protected boolean passwordVisible = false;

    /**
     * Created in onCreate, so it exists before any click can reach submitPassword.
     */
    protected LoginUIHelper uiHelper;

    // views
    protected View passwordLayout;
    protected EditText passwordInput;
    protected ImageView passwordToggle;

    protected View confirmPasswordLayout;
    protected EditText confirmPasswordInput;
    protected ImageView confirmPasswordToggle;

    protected Button confirmButton2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Covers both password fields, since either may hold focus.
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    @Override
    public void confirmLogin() {
        // No local checks: the trimmed values go straight to the helper, which also receives both
        // passwords to compare.
        submitPassword();
    }

    protected void initPasswordViews(View view) {
        // An empty or null account leaves the phone field editable and blank.
        String phone = LoginMsgHandler.getInstance().getAccount();
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEdit.setText(phone);
            phoneNumberEdit.setEnabled(false);
        }
        // A second confirm button, labeled as save, whose clicks go to this fragment's onClick.
        confirmButton2 = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton2.setOnClickListener(this);
        confirmButton2.setText(R.string.talvavan_login_login_save);
        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout2);
        // Both layouts use the same child ids, so each lookup is scoped to its own layout rather
        // than to the whole view.
        passwordInput = passwordLayout.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = passwordLayout.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordInput.setHint(R.string.talvavan_login_hint_password_3);
        confirmPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordInput = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordToggle = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordToggle.setOnClickListener(this);
        confirmPasswordInput.setHint(R.string.talvavan_login_hint_password_4);

        passwordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips everything except ASCII letters and digits. Setting the text re-enters
                // this watcher, which may cap it and stops once the text is unchanged.
                String ip = passwordInput.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(ip);
                ip = matcher.replaceAll("").trim();
                if (!passwordInput.getText().toString().equals(ip)) {
                    passwordInput.setText(ip);
                    passwordInput.setSelection(passwordInput.length());
                }
                // Caps input at 18 characters. For example, pasting 20 characters keeps the first
                // 18 and puts the cursor at the end. This uses the filtered text, so it stays valid
                // after setText above.
                if (ip.length() > 18) {
                    passwordInput.setText(ip.subSequence(0, 18));
                    passwordInput.setSelection(18);
                }
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same letter-and-digit filter and 18-character cap as the first password field.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ip = confirmPasswordInput.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(ip);
                ip = matcher.replaceAll("").trim();
                if (!confirmPasswordInput.getText().toString().equals(ip)) {
                    confirmPasswordInput.setText(ip);
                    confirmPasswordInput.setSelection(confirmPasswordInput.length());
                }
                if (ip.length() > 18) {
                    confirmPasswordInput.setText(ip.subSequence(0, 18));
                    confirmPasswordInput.setSelection(18);
                }
            }
        });
    }

    protected void submitPassword() {
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        uiHelper.modifyPassword(getActivity(), verifyCode, password, confirmPassword);
    }

    public void refreshPasswordVisibility() {
        // Both fields use the one flag, so they always show the same state.
        LoginCoreUtil.togglePasswordVisibility(passwordInput, passwordToggle, passwordVisible);
        LoginCoreUtil.togglePasswordVisibility(confirmPasswordInput, confirmPasswordToggle, passwordVisible);
    }

    protected void initTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Either toggle flips the shared flag, then both fields are redrawn.
        if (v == confirmPasswordToggle || v == passwordToggle) {
            passwordVisible = !passwordVisible;
            refreshPasswordVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new LoginUIHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set before the password views are wired.
        initTitle();
        initPasswordViews(view);
    }

}
