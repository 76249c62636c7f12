/*
 * Abstract phone-login fragment that adds a country/area picker and an optional picture captcha to
 * the SMS-code flow. onViewCreated loads three parallel resource arrays, selects index 0 as the
 * default area and binds the views. It then builds a bottom popup listing the countries and a
 * 60-second countdown for the send button. Index 0 counts as domestic, where the number is sent
 * bare; any other index prefixes it with "00" and the area code. Sending a code either checks
 * registration first, depending on getSmsType, or, once onCaptchaLoaded has run, requires the
 * typed picture code and its token. Subclasses supply confirmLogin and can override getSmsType.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.common.VerifyUtil;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.view.CountryListView;

import oms.mmc.tools.Umeng;

/**
 * 快捷登录（电话）
 */
public abstract class LoginCommonFragment extends BaseLoginFragment implements View.OnClickListener, LoginUIHelper.IReceiveNet, AdapterView.OnItemClickListener {
    protected ScrollView scrollView;
    protected ILoginMsgClick loginMsgClick;
    protected LoginUIHelper loginUIHelper;
    protected InputMethodManager inputMethodManager;
    /**
     * Position in the three country arrays; 0 is treated as domestic by isDomesticArea.
     */
    protected int areaIndex;
    /**
     * Always countryCodes[areaIndex], set together with areaIndex in onViewCreated and
     * onItemClick.
     */
    protected int areaCode;
    /**
     * The popup lists these names. countryCodes and countryDisplayNames are read at the same
     * positions, so the three arrays must share length and order.
     */
    protected String[] countryNames;
    protected String[] countryDisplayNames;
    protected int[] countryCodes;
    protected EditText phoneNumberEdit;
    protected EditText verifyCodeEdit;
    protected EditText pictureCodeEdit;
    protected ImageView pictureCodeImage;
    protected boolean passwordShown = false;

    /**
     * 隐藏键盘
     **/
    protected void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null)
            return;
        inputMethodManager.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(), 0);
        // The picture-code field is included even while its layout is hidden, because any of the
        // three may hold focus.
        inputMethodManager.hideSoftInputFromWindow(pictureCodeEdit.getWindowToken(), 0);
    }

    public String getFullPhoneNumber() {
        // With area code 852 and the number 12345678, this returns "0085212345678". The domestic
        // area returns just "12345678".
        if (isDomesticArea()) {
            return getPhoneNumber();
        } else {
            return getAreaCodeText() + getPhoneNumber();
        }
    }

    public int getSmsType() {
        // Type 1 sends a code without a registration check; sendVerifyCode gives 2, 3 and 4 their
        // own rules.
        return 1;
    }

    /**
     * 获取手机号码
     */
    public String getPhoneNumber() {
        return phoneNumberEdit.getText().toString().trim();
    }

    /**
     * 获取区号
     */
    public String getAreaCodeText() {
        // The code is an int, so area code 1 yields "001".
        return "00" + String.valueOf(areaCode);
    }

    protected void initViews(View view) {
        Umeng.trackEvent(getActivity(), "1024_plug_enter_login_tianji ");
        scrollView = view.findViewById(R.id.talvavan_login_scroller_view);
        phoneNumberLayout = view.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneNumberEdit = phoneNumberLayout.findViewById(R.id.talvavan_login_phone_number_et);
        areaCodeButton = phoneNumberLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaCodeButton.setOnClickListener(this);
        // Depends on onViewCreated having filled countryDisplayNames and areaIndex before calling
        // initViews.
        areaCodeButton.setText(countryDisplayNames[areaIndex]);

        pictureLayout = view.findViewById(R.id.talvavan_login_pic_layout);
        // The captcha row stays hidden until onCaptchaLoaded shows it.
        pictureLayout.setVisibility(View.GONE);
        pictureCodeEdit = pictureLayout.findViewById(R.id.talvavan_login_picture_number_et);
        pictureCodeImage = pictureLayout.findViewById(R.id.talvavan_login_picture_number_iv);
        pictureCodeImage.setOnClickListener(this);

        verifyCodeLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyCodeEdit = verifyCodeLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = verifyCodeLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);

    }

    /**
     * 是否国内
     *
     * @return true:国内，false：国外
     */
    public boolean isDomesticArea() {
        // Domestic is decided only by list position, not by the code value stored at that
        // position.
        return areaIndex == 0;
    }

    @Override
    public void onCaptchaLoaded(Bitmap captcha, String token) {
        pictureLayout.setVisibility(View.VISIBLE);
        pictureCodeImage.setImageBitmap(captcha);
        // From here on, sendVerifyCode takes the captcha branch; nothing in this class sets the
        // flag back to false.
        pictureCodeRequired = true;
        pictureCodeToken = token;
        TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_hint_quick_number3);
    }

    protected void sendVerifyCode(final int smsType) {
        // With no captcha pending, type 1 sends at once, while any other type first asks the
        // helper whether the full number is registered.
        if (!pictureCodeRequired) {
            //对注册短信，先检查是否已经注册
            if (smsType != 1) {
                loginUIHelper.checkAccountRegistered(getActivity(), getFullPhoneNumber(),
                        new LoginUIHelper.IRegistState() {
                            @Override
                            public void onResult(boolean isRegisted) {
                                // Types 2 and 4 refuse a number that is already registered, and
                                // type 3 refuses one that is not. Each case shows its own tip and
                                // returns without sending, and any other type sends regardless.
                                if (smsType == 2) {
                                    if (isRegisted) {
                                        TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_hint_register_fail);
                                        return;
                                    }
                                } else if (smsType == 3) {
                                    if (!isRegisted) {
                                        TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_hint_register_fail2);
                                        return;
                                    }
                                } else if (smsType == 4) {
                                    if (isRegisted) {
                                        TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_hint_register_fail3);
                                        return;
                                    }

                                }
                                // Inside the anonymous IRegistState, plain this would be the
                                // callback object, so the fragment is named explicitly to receive
                                // the send result.
                                loginUIHelper.sendCode(getActivity(), null, null, getFullPhoneNumber(), isDomesticArea(), LoginCommonFragment.this);
                            }
                        });
            } else {
                loginUIHelper.sendCode(getActivity(), null, null, getFullPhoneNumber(), isDomesticArea(), this);
            }
        } else {
            String pictureCode = pictureCodeEdit.getText().toString().trim();
            // The captcha branch skips the registration check. Instead it validates the phone and
            // the picture code before sending them with the token saved by onCaptchaLoaded.
            if (!VerifyUtil.validatePhoneNumber(getActivity(), isDomesticArea(), getFullPhoneNumber()))
                return;
            // The empty-password check is reused here to reject an empty picture code.
            if (!VerifyUtil.validateNotEmptyPassword(getActivity(), pictureCode))
                return;
            loginUIHelper.sendCode(getActivity(), pictureCodeToken, pictureCode, getFullPhoneNumber(), isDomesticArea(), this);
        }
    }

    /**
     * 请求获取验证码
     */
    public void requestVerifyCode() {
        sendVerifyCode(getSmsType());
    }

    @Override
    public void onSendCodeSuccess() {
        // 开始倒计时验证码
        countDownTimer.start();
        TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onClick(View v) {
        if (v == areaCodeButton) {
            // 选择国家
            hideKeyboard();
            // The popup, built in onViewCreated, is anchored to the scroll view and pinned to the
            // bottom of the window.
            countryPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "切换时区");
        } else if (v == sendCodeButton) {
            // 获取验证码
            hideKeyboard();
            requestVerifyCode();
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "获取验证码");
        } else if (v == confirmButton) {
            // 登录
            hideKeyboard();
            confirmLogin();
            Umeng.trackEventWithLabel(getActivity(), "plug_login_btn", "登录");

        } else if (v == pictureCodeImage) {
            hideKeyboard();
            // Clears the old entry because a fresh image replaces it; the new image arrives
            // through onCaptchaLoaded.
            pictureCodeEdit.setText("");
            loginUIHelper.loadCaptcha(getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper();
    }

    /**
     * Built in onViewCreated; onSendCodeSuccess starts it without a null check.
     */
    protected CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Created only when null, so the same popup survives view re-creation while its content view
     * is set again each time.
     */
    protected PopupWindow countryPopup;
    protected Point screenSize;
    protected CountryListView countryListView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped list position indexes the arrays directly, which is why the list order must
        // match the resource arrays.
        areaIndex = position;
        areaCode = countryCodes[position];
        areaCodeButton.setText(countryDisplayNames[position]);
        countryPopup.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginMsgClick = LoginMsgHandler.getInstance().getMsgClick();
        countryNames = getActivity().getResources().getStringArray(R.array.talvavan_login_country_array);
        countryCodes = getActivity().getResources().getIntArray(R.array.talvavan_login_country_num_array);
        countryDisplayNames = getActivity().getResources().getStringArray(R.array.talvavan_login_country_show_array);

        // Every view creation resets the selection to the domestic entry.
        areaIndex = 0;
        areaCode = countryCodes[areaIndex];
        initViews(view);

        if (countryPopup == null) {
            screenSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
            countryPopup = new PopupWindow();
            countryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Takes half the screen height, so a 1920 px display gives a 960 px popup.
            countryPopup.setHeight((int) (screenSize.y * 0.5f));
            // Along with the focusable and outside-touchable settings below, the background lets
            // the popup close on the back key or an outside tap.
            countryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            countryPopup.setFocusable(true);
            countryPopup.setOutsideTouchable(true);
        }
        if (countryListView == null) {
            countryListView = new CountryListView(getActivity());
        }
        // The list view may be reused, so its click listener and items are set again on every view
        // creation.
        countryListView.setItemClick(this);
        countryListView.setItems(countryNames);
        countryPopup.setContentView(countryListView);
        // Same 60000 ms countdown with 1000 ms ticks; the send button stays disabled until
        // onFinish restores its idle label.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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

    protected View phoneNumberLayout;
    protected Button areaCodeButton;
    protected View pictureLayout;
    protected View verifyCodeLayout;
    /**
     * Set by onCaptchaLoaded to switch sendVerifyCode into the captcha branch.
     */
    protected boolean pictureCodeRequired = false;
    /**
     * Returned with the captcha image and sent alongside the typed picture code.
     */
    protected String pictureCodeToken;
    protected Button sendCodeButton;
    protected Button confirmButton;

    /**
     * Triggered by the confirm button after the keyboard is hidden; each subclass decides how to
     * log in with the collected fields.
     */
    public abstract void confirmLogin();
}
