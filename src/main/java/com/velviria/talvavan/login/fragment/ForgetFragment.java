/*
 * Resets a password by phone on the shared LoginCommonFragment screen and adds two password
 * fields, each with a visibility icon. Both fields are filtered as the user types, so they keep
 * only ASCII letters and digits and at most 18 characters. Confirm leads through confirmLogin to
 * submit, which hands the full phone number, the code, both passwords and the area flag to
 * LoginUIHelper.resetPassword. onViewCreated lets the parent set up first, then sets the title and
 * runs initView.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginCoreUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetFragment extends LoginCommonFragment {


    protected View passwordLayout1;
    protected EditText passwordEt1;
    protected ImageView passwordIv1;
    protected View passwordLayout2;
    protected EditText passwordEt2;
    protected ImageView passwordIv2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, parent, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // The parent's keyboard hiding runs first, then both password fields are added; this
        // relies on initView having bound them and on the inherited inputMethodManager being
        // non-null.
        inputMethodManager.hideSoftInputFromWindow(passwordEt1.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEt2.getWindowToken(), 0);
    }

    @Override
    public void confirmLogin() {
        submit();
    }

    @Override
    public int getSmsType() {
        return 3;
    }

    protected void submit() {
        String mVerifyCode = verifyCodeEdit.getText().toString().trim();
        String mPassword1 = passwordEt1.getText().toString().trim();
        String mPassword2 = passwordEt2.getText().toString().trim();
        // Both passwords are passed as typed (trimmed) with no comparison here, so matching them
        // is left to resetPassword; isDomesticArea() supplies the inherited area flag.
        loginUIHelper.resetPassword(getActivity(), getFullPhoneNumber(), mVerifyCode, mPassword1, mPassword2, isDomesticArea());
    }

    protected void initView(View view) {
        // confirmButton is inherited and not bound here, so this method runs after
        // super.onViewCreated.
        confirmButton.setText(R.string.talvavan_login_login_save);
        passwordLayout1 = view.findViewById(R.id.talvavan_login_password_layout1);
        // Both layouts contain the same child ids, so each lookup is scoped to its own layout to
        // reach two separate fields.
        passwordEt1 = passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordIv1 = passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        // Both icons use this fragment's onClick, which flips one shared flag for both fields.
        passwordIv1.setOnClickListener(this);
        passwordEt1.setHint(R.string.talvavan_login_hint_password_3);
        passwordLayout2 = view.findViewById(R.id.talvavan_login_password_layout2);
        passwordEt2 = passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        passwordIv2 = passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        passwordIv2.setOnClickListener(this);
        passwordEt2.setHint(R.string.talvavan_login_hint_password_4);
        passwordEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = passwordEt1.getText().toString();
                // Removes anything outside ASCII letters and digits, e.g. "ab c!1" becomes "abc1";
                // the pattern is compiled again on every change.
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(password);
                String realPassword = m.replaceAll("").trim();
                if (!password.equals(realPassword)) {
                    // setText fires this watcher again; the second pass finds nothing to strip but
                    // may cap the text, so the cursor goes to the end of what the field holds.
                    passwordEt1.setText(realPassword);
                    passwordEt1.setSelection(passwordEt1.length());
                }
                // Caps the entry at 18 characters. The cap is checked against the field's current
                // text, after any stripping.
                if (passwordEt1.getText().length() > 18) {
                    // Example: pasting 20 characters keeps the first 18 and puts the cursor after
                    // them.
                    passwordEt1.setText(passwordEt1.getText().subSequence(0, 18));
                    passwordEt1.setSelection(18);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passwordEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filter as the first field: characters that are not letters or digits are
                // removed and the text is capped at 18, e.g. "pass word" becomes "password".
                String password = passwordEt2.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(password);
                String realPassword = m.replaceAll("").trim();
                if (!password.equals(realPassword)) {
                    passwordEt2.setText(realPassword);
                    passwordEt2.setSelection(passwordEt2.length());
                }
                if (passwordEt2.getText().length() > 18) {
                    passwordEt2.setText(passwordEt2.getText().subSequence(0, 18));
                    passwordEt2.setSelection(18);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void updatePasswordVisibility() {
        // passwordShown is the one visibility flag of both fields, so they always
        // toggle together.
        LoginCoreUtil.togglePasswordVisibility(passwordEt1, passwordIv1, passwordShown);
        LoginCoreUtil.togglePasswordVisibility(passwordEt2, passwordIv2, passwordShown);
    }

    protected void initTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Either icon toggles the same flag; super.onClick has already handled the inherited
        // views.
        if (v == passwordIv1 || v == passwordIv2) {
            passwordShown = !passwordShown;
            updatePasswordVisibility();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView(view);
    }
}
