/*
 * Runs the login screen. onViewCreated reads an online flag, builds the title bar and the
 * third-party listener, then calls initLoginViews, which wires the views, picks which social
 * buttons show and starts in code-based (quick) mode. The quickLogin flag decides which inputs
 * updateInputMode shows and which field doLogin reads. The tab layout switches it through
 * onWayChanged, and so does any country code other than CN. confirmLogin and each social button
 * first require the privacy checkbox. Third-party results return through onLoginComplete, and
 * Facebook and Google also need onActivityResult forwarded to their helpers.
 */
package com.velviria.talvavan.login.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.FaceBookLoginHelper;
import com.velviria.talvavan.login.helper.GoogleSignInHelper;
import com.velviria.talvavan.login.helper.IThirdLoginCompleteListener;
import com.velviria.talvavan.login.helper.IThirdLoginListener;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.velviria.talvavan.login.helper.LoginDatabase;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.OnNoDoubleClickListener;

import org.json.JSONObject;

public class LoginFragment extends LoginCommonFragment implements IThirdLoginCompleteListener, LogintabLayout.ILoginWayChange {

    /**
     * True means phone number plus verification code; false means account plus password.
     * initLoginViews sets it to true, so the false default only lasts until the views are built.
     */
    protected boolean quickLogin = false;
    protected CheckBox privacyCheckBox;

    // views
    protected ImageView appIcon;
    protected FrameLayout otherLoginLine;
    protected View passwordLayout;
    protected EditText passwordInput;
    protected ImageView passwordToggle;
    protected Button forgotButton;

    protected LogintabLayout tabLayout;

    protected LinearLayout wechatButton;
    protected LinearLayout qqButton;
    protected LinearLayout weiboButton;

    protected LinearLayout facebookButton;
    protected LinearLayout googleButton;

    /**
     * Set only in onViewCreated from the online flag. When true, the title bar shows no register
     * text, and initLoginViews hides the forgot button and the tabs.
     */
    private boolean loginButtonHidden = false;

    protected IThirdLoginListener thirdLoginListener;

    /**
     * Label of the last third-party method started, sent as the analytics label in
     * onLoginComplete. Phone logins never set it.
     */
    private String loginWay = "";

    // Lets callbacks outside this class apply a country code reported for the user
    static void updateCountryCode(LoginFragment fragment, String countryCode) {
        fragment.applyCountryCode(countryCode);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Also drops the keyboard when focus is in the password field.
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    @Override
    public void confirmLogin() {
        // The privacy checkbox gates this login the same way it gates each social button in
        // onClick.
        if (privacyCheckBox.isChecked()) {
            doLogin();
        } else {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getSmsType() {
        return 1;
    }

    @Override
    public void onLoginComplete(ThirdUserInFo thirdUserInfo) {
        // A null result means the third-party login produced no user. Only the loading dialog is
        // dismissed, and no analytics events fire.
        if (thirdUserInfo == null) {
            loginUIHelper.dismissDialog();
            return;
        }
        Umeng.trackEventWithLabel(getActivity(), "plug_login_way", loginWay);
        Umeng.trackEvent(getActivity(), "plug_login_success");
        // The helper takes over from here with the third-party user info.
        loginUIHelper.loginThirdParty(getActivity(), thirdUserInfo);
    }

    protected void initLoginViews(View view) {
        confirmButton.setText(R.string.talvavan_login_login_text);
        appIcon = view.findViewById(R.id.talvavan_login_app_icon_iv);
        tabLayout = view.findViewById(R.id.talvavan_login_tab);
        tabLayout.setWayChange(this);
        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout);
        passwordInput = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        forgotButton = view.findViewById(R.id.talvavan_login_forgot_btn);
        forgotButton.setOnClickListener(this);
        otherLoginLine = view.findViewById(R.id.talvavan_login_other_line);

        wechatButton = view.findViewById(R.id.talvavan_login_other_wx_btn);
        wechatButton.setOnClickListener(this);
        qqButton = view.findViewById(R.id.talvavan_login_other_qq_btn);
        qqButton.setOnClickListener(this);
        weiboButton = view.findViewById(R.id.talvavan_login_other_weibo_btn);
        weiboButton.setOnClickListener(this);
        facebookButton = view.findViewById(R.id.talvavan_login_other_facebook_btn);
        facebookButton.setOnClickListener(this);
        googleButton = view.findViewById(R.id.talvavan_login_other_google_btn);
        googleButton.setOnClickListener(this);
        // GM mode leaves only Facebook and Google; otherwise only WeChat, QQ and Weibo remain.
        if (LoginMsgHandler.getInstance().getMsgClick().isGmMode()) {
            wechatButton.setVisibility(View.GONE);
            qqButton.setVisibility(View.GONE);
            weiboButton.setVisibility(View.GONE);
        } else {
            facebookButton.setVisibility(View.GONE);
            googleButton.setVisibility(View.GONE);
        }

        // These flags can only hide more buttons, so one hidden by the GM mode check stays hidden.
        // The divider line is hidden only when all five are false. For example, in non-GM mode
        // with only the first flag true, WeChat alone stays visible and the line remains.
        if (loginMsgClick != null) {
            boolean wechatEnabled = loginMsgClick.isAutoLoginEnabled(getActivity());
            boolean qqEnabled = loginMsgClick.isAgreementRequired(getActivity());
            boolean weiboEnabled = loginMsgClick.isQuickLoginEnabled(getActivity());
            boolean facebookEnabled = loginMsgClick.shouldShowAgreement(getActivity());
            boolean googleEnabled = loginMsgClick.isOverseas(getActivity());
            if (!wechatEnabled && !qqEnabled && !weiboEnabled && !facebookEnabled && !googleEnabled) {
                otherLoginLine.setVisibility(View.GONE);
                wechatButton.setVisibility(View.GONE);
                qqButton.setVisibility(View.GONE);
                weiboButton.setVisibility(View.GONE);
                facebookButton.setVisibility(View.GONE);
                googleButton.setVisibility(View.GONE);
            }
            if (!wechatEnabled) {
                wechatButton.setVisibility(View.GONE);
            }
            if (!qqEnabled) {
                qqButton.setVisibility(View.GONE);
            }
            if (!weiboEnabled) {
                weiboButton.setVisibility(View.GONE);
            }
            if (!facebookEnabled) {
                facebookButton.setVisibility(View.GONE);
            }
            if (!googleEnabled) {
                googleButton.setVisibility(View.GONE);
            }
        }
        // Forces quick mode at start and tells the tab layout to match, so the tabs and the inputs
        // agree before updateInputMode runs.
        quickLogin = true;
        tabLayout.setDirectLogin(true);
        updateInputMode();

        PackageManager packageManager = getActivity().getPackageManager();
        // With no package manager the icon is hidden and the method returns early, so none of the
        // steps below run in that case.
        if (packageManager == null) {
            appIcon.setVisibility(View.GONE);
            return;
        }
        try {
            Drawable d = packageManager.getApplicationIcon(getActivity().getPackageName());
            appIcon.setImageDrawable(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginButtonHidden) {
            forgotButton.setVisibility(View.GONE);
            tabLayout.hide();
        }
        // GM mode forces ES. Since that is not CN, applyCountryCode switches to password mode and
        // hides the tabs. The area code button is hidden, and the location is stored with the
        // current time.
        if (loginMsgClick != null && loginMsgClick.isGmMode()) {
            applyCountryCode("ES");
            areaCodeButton.setVisibility(View.GONE);
            LoginDatabase.saveUserLocation(getActivity(), "ES", System.currentTimeMillis());
        }

        // 隐私政策
        privacyCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
        TextView privacy1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacy2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
        privacy1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Passes 1 for the first privacy text and 2 for the second.
                LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 1);
            }
        });
        privacy2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 2);
            }
        });

        // Requires non-null fragment arguments. The tip is rendered as HTML, and a missing or
        // empty value hides the view.
        String loginTips = getArguments().getString("display_fragment_login_tips");
        TextView textView = view.findViewById(R.id.talvavan_login_tips);
        if (!TextUtils.isEmpty(loginTips)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(loginTips));
        } else {
            textView.setVisibility(View.GONE);
        }

    }

    private void applyCountryCode(String countryCode) {
        // Any code other than CN, ignoring case, forces password mode and hides the tabs. For
        // example, "US" calls onWayChanged(false), which also logs the account-login event. "cn"
        // leaves the current mode, and a null code is also forced to password mode.
        if (!"CN".equalsIgnoreCase(countryCode)) {
            onWayChanged(false);
            tabLayout.hide();
        }
    }

    protected void loginWithFacebook() {
        loginWay = "fackBook";
        // Unlike QQ, Weibo and WeChat, this shows no loading dialog before starting.
        thirdLoginListener.loginFacebook(getActivity(), this);
    }

    protected void loginWithGoogle() {
        loginWay = "google";
        thirdLoginListener.loginGoogle(getActivity(), this);
    }

    protected void doLogin() {
        String username;
        String verifyCode;
        // In password mode the verifyCode variable holds the typed password.
        if (!quickLogin) {
            verifyCode = passwordInput.getText().toString().trim();
            username = getFullPhoneNumber();
            if (username.contains("@") && username.contains(".")) {
                username = getPhoneNumber();
            }
        } else {
            verifyCode = verifyCodeEdit.getText().toString().trim();
            username = getFullPhoneNumber();
        }
        // isDomesticArea and quickLogin tell the helper which kind of credentials it is given.
        loginUIHelper.loginWithPhoneOrUsername(getActivity(), username, verifyCode, isDomesticArea(), quickLogin);
    }

    protected void loginWithQQ() {
        loginWay = "QQ";
        loginUIHelper.showLoadingDialog(getActivity());
        thirdLoginListener.loginQQ(getActivity(), this);
    }

    protected void updateInputMode() {
        // Password mode: free-text account field, no picture code, and the password cleared and
        // its visibility reapplied.
        if (!quickLogin) {
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone2);
            pictureLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.GONE);
            passwordInput.setHint(R.string.talvavan_login_hint_password_1);
            passwordInput.setText("");
            refreshPasswordVisibility();
        } else {
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone);
            // In quick mode the picture code row appears only while pictureCodeRequired is set.
            if (pictureCodeRequired) {
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            verifyCodeEdit.setHint(R.string.talvavan_login_hint_quick_number);
            // Each switch clears the field it shows, so text from the other mode never carries
            // over.
            verifyCodeEdit.setText("");
            refreshPasswordVisibility();
        }
    }

    public void refreshPasswordVisibility() {
        // The password toggle keeps its visibility state in passwordShown (see onClick).
        LoginCoreUtil.togglePasswordVisibility(passwordInput, passwordToggle, passwordShown);
    }

    protected void setupTitleBar() {
        // When hidden, the right button gets empty text, and its handler returns before opening
        // registration.
        String rightText = loginButtonHidden ? "" : getString(R.string.talvavan_login_login_regist_text);
        getTitleBar().setButtons(rightText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "点击注册");
                        if (loginButtonHidden) return;

                        if (loginMsgClick != null) {
                            loginMsgClick.openRegister(getActivity());
                        }
                    }
                },
                getString(R.string.talvavan_login_login_skip_text2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button runs both callbacks when loginMsgClick exists, then always
                // finishes the activity.
                Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "点击关闭");
                if (loginMsgClick != null) {
                    loginMsgClick.onPreLogin(getActivity());
                    loginMsgClick.onBindActivity(getActivity());
                }
                getActivity().finish();
            }
        });
    }

    protected void loginWithWeibo() {
        loginWay = "微博";
        loginUIHelper.showLoadingDialog(getActivity());
        thirdLoginListener.loginWeibo(getActivity(), this);
    }

    protected void loginWithWechat() {
        loginWay = "微信";
        loginUIHelper.showLoadingDialog(getActivity());
        thirdLoginListener.loginWechat(getActivity(), this);
    }

    @Override
    public void onWayChanged(boolean quickLogin) {
        // Called by the tab layout and by applyCountryCode. It stores the mode, redraws the inputs
        // and logs which mode was picked.
        this.quickLogin = quickLogin;
        updateInputMode();
        if (quickLogin) {
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "点击快捷登录");
        } else {
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "点击账号登录");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the superclass and to both helpers, whatever the request code.
        FaceBookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The toggle is matched by reference and the forgot button by id. The toggle flips the
        // shared passwordShown flag.
        if (v == passwordToggle) {
            passwordShown = !passwordShown;
            refreshPasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_forgot_btn) {
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "忘记密码");
            hideKeyboard();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.talvavan_login_login_tip_title)
                    .setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 0 calls openForgetPassword; any other index calls
                                    // openEmailForget. Both are skipped when loginMsgClick is
                                    // null.
                                    if (which == 0) {
                                        if (loginMsgClick != null) {
                                            loginMsgClick.openForgetPassword(getActivity());
                                        }
                                    } else {
                                        if (loginMsgClick != null) {
                                            loginMsgClick.openEmailForget(getActivity());
                                        }
                                    }
                                }
                            });
            builder.show();
        } else if (v == this.wechatButton) {
            // Each social button repeats the checkbox gate and shows the same tip when it is
            // unchecked.
            if (privacyCheckBox.isChecked()) {
                loginWithWechat();
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            }
        } else if (v == this.qqButton) {
            if (privacyCheckBox.isChecked()) {
                loginWithQQ();
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            }
        } else if (v == this.weiboButton) {
            if (privacyCheckBox.isChecked()) {
                loginWithWeibo();
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            }
        } else if (v == this.facebookButton) {
            if (privacyCheckBox.isChecked()) {
                loginWithFacebook();
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            }
        } else if (v == this.googleButton) {
            if (privacyCheckBox.isChecked()) {
                loginWithGoogle();
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before setupTitleBar and initLoginViews, which both read loginButtonHidden.
        // Only the exact string "true" hides the button.
        Object hideButton = OnlineData.getInstance().getStringCompat(getActivity(), "login_hide_button", "false");
        if ("true".equals(hideButton)) {
            loginButtonHidden = true;
        }
        setupTitleBar();
        // The listener must exist before any third-party button can be clicked, so it is created
        // before initLoginViews attaches the click handlers.
        thirdLoginListener = LoginMsgHandler.getInstance().getMsgClick().createThirdLoginListener();
        initLoginViews(view);
        // Logged after all views are set up.
        Umeng.trackEvent(getActivity(), "plug_enter_login");
    }

    // Reads the user's country from the server reply and applies it to the login screen
    static class CountryCodeCallback extends StringCallback {
        /**
         * Both must be assigned before a reply arrives, since every callback dereferences them.
         */
        ProgressDialog dialog;
        LoginFragment fragment;

        @Override
        public void onCacheSuccess(Response<String> response) {
            // A cached reply is handled exactly like a fresh one.
            onSuccess(response);
        }

        @Override
        public void onError(Response<String> response) {
            // If the activity is gone, nothing happens and the dialog is left as is.
            if (LoginUIHelper.isContextInvalid(this.fragment.getActivity())) {
                return;
            }
            this.dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (LoginUIHelper.isContextInvalid(this.fragment.getActivity())) {
                return;
            }
            this.dialog.dismiss();
            try {
                // Expects a JSON object with a string country_id. Any parse failure is swallowed
                // after the dialog is dismissed, so nothing is applied or stored.
                String countryId = new JSONObject(response.body()).getString("country_id");
                LoginFragment.updateCountryCode(this.fragment, countryId);
                // Stores the country with the current time, after it has been applied to the
                // screen.
                LoginDatabase.saveUserLocation(this.fragment.getActivity(), countryId, System.currentTimeMillis());
                return;
            } catch (Exception e) {
            }
        }
    }
}
