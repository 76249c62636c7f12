/*
 * Registration screen built on LoginCommonFragment. It reuses the parent's phone, area-code and
 * verify-code views and adds a password field with a show/hide toggle, an agreement checkbox, an
 * other-account button and two privacy links. onViewCreated reads the stored user location, sets
 * isChinaRegion and lays out the form to match. confirmLogin refuses to continue until the
 * agreement box is ticked, then passes phone, code and password to loginUIHelper.register. Clicks
 * on the added views reach onClick after the parent's own handling.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.velviria.talvavan.login.helper.LoginDatabase;

import oms.mmc.tools.Umeng;
import oms.mmc.util.OnNoDoubleClickListener;

/**
 * 注册
 */
public class RegisterFragment extends LoginCommonFragment implements
        CompoundButton.OnCheckedChangeListener {
    protected EditText passwordEditText;
    protected CheckBox acceptCheckBox;
    protected ImageView passwordToggleView;
    protected Button otherAccountButton;

    /**
     * Set once in onViewCreated from the stored location; it drives both the layout in setupViews
     * and the last flag passed to register.
     */
    private boolean isChinaRegion;

    @Override
    public View createView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvavan_register_frag, container,
                false);
        return view;
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Adds the password field's window token to the parent's keyboard hiding, so the keyboard
        // closes whichever field had focus.
        inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    @Override
    public void confirmLogin() {
        if (!acceptCheckBox.isChecked()) {
            TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_privacy_tip_txt);
            return;
        }
        doRegister();
    }

    @Override
    public int getSmsType() {
        // The fixed SMS type this screen reports to the parent.
        return 2;
    }

    /**
     * forceChinaLayout true gives a phone keypad and shows the area-code button; false switches to
     * free text with the alternate hint and hides the area-code button. The verify-code row is
     * shown in both cases. The parent's phoneNumberEdit, areaCodeButton and verifyCodeLayout must
     * already be bound.
     */
    protected void setupViews(View view, boolean forceChinaLayout) {
        confirmButton.setText(R.string.talvavan_login_login_regist);

        if (forceChinaLayout) {
            // 国内用户
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            areaCodeButton.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.VISIBLE);

        } else {
            // 海外用户
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeButton.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
        }
        passwordEditText = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggleView = view.findViewById(R.id.talvavan_login_password_iv);

        // Routed to onClick below through this fragment.
        passwordToggleView.setOnClickListener(this);

        passwordEditText.setHint(R.string.talvavan_login_hint_password_2);

        acceptCheckBox = view.findViewById(R.id.talvavan_login_accept_ck);
        // onCheckedChanged is empty, so ticking the box only changes the state that confirmLogin
        // reads.
        acceptCheckBox.setOnCheckedChangeListener(this);

        otherAccountButton = view.findViewById(R.id.talvavan_login_other_account_btn);
        otherAccountButton.setOnClickListener(this);

        TextView tv1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView tv2 = view.findViewById(R.id.talvavan_quick_privacy_text2);

        // findViewById returns null when the layout lacks these ids, so each link is wired only if
        // it is present.
        if (tv1 != null) {
            tv1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 1);
                }
            });
        }
        if (tv2 != null) {
            tv2.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 2);
                }
            });
        }
    }
    protected void doRegister() {
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String pwd = passwordEditText.getText().toString().trim();

        // isDomesticArea comes from the parent, while the last flag is the inverse of the
        // stored-location check: location "cn" makes isChinaRegion true, so false is passed.
        loginUIHelper.register(
                getActivity(),
                getFullPhoneNumber(),
                verifyCode,
                pwd,
                isDomesticArea(),
                !isChinaRegion
        );
    }
    @Override
    public void onClick(View view) {
        // The parent handles its own views first; ids that don't match below are left to it.
        super.onClick(view);
        if (view.getId() == R.id.talvavan_login_password_iv) {
            // passwordShown is inherited; it is flipped, then applied, so the field and the icon
            // stay in step.
            passwordShown = !passwordShown;
            refreshPasswordVisibility();
        } else if (view.getId() == R.id.talvavan_login_other_account_btn) {
            // With no click handler registered, the button does nothing and the screen stays open.
            if (loginMsgClick != null) {
                loginMsgClick.openLogin(getActivity());
                getActivity().finish();
            }
        }
    }

    public void refreshPasswordVisibility() {
        LoginCoreUtil.togglePasswordVisibility(
                passwordEditText,
                passwordToggleView,
                passwordShown
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        String location = LoginDatabase.getUserLocation(getActivity());
        // Calling equalsIgnoreCase on the literal tolerates a null location, which simply gives
        // false.
        isChinaRegion = "CN".equalsIgnoreCase(location);
        // Must follow super.onViewCreated so the parent's views exist before they are changed.
        setupViews(view, isChinaRegion);
        Umeng.trackEvent(
                getActivity(),
                "plug_enter_register"
        );
    }

    protected void setupTitleBar() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist_text);
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

}
