/*
 * Binds a third-party login session, passed as the serializable "data" argument, to an account
 * entered on a LoginCommonFragment screen. The "type" argument decides the mode. When it equals
 * "email", isEmailMode turns false, the number field takes plain text and the area-code button is
 * hidden; otherwise the inherited phone layout stays as it is. The confirm button leads through
 * confirmLogin to submit, which hands the session, the entered account and the verification code
 * to LoginUIHelper.bindThirdParty.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;

public class BingPhoneFragment extends LoginCommonFragment {

    protected Button confirmBtn;

    /**
     * Starts true and is flipped to false only in onViewCreated, when the type argument is
     * "email"; initView and updateTitle both read it, so it is set before they run.
     */
    private boolean isEmailMode = true;

    protected LoginUIHelper loginUIHelper2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, parent, false);
    }

    @Override
    public void confirmLogin() {
        submit();
    }

    protected void initView(View view) {
        if (!isEmailMode) {
            phoneNumberEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);//方便输入英文
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
            areaCodeButton.setVisibility(View.GONE);
        }
        confirmBtn = view.findViewById(R.id.talvavan_login_confirm_btn);
        // Clicks go to this fragment's inherited onClick rather than to a dedicated listener.
        confirmBtn.setOnClickListener(this);
        confirmBtn.setText(R.string.talvavan_login_login_save);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper2 = new LoginUIHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if ("email".equals(bundle.getString("type"))) {
            isEmailMode = false;
        }
        updateTitle();
        initView(view);
    }

    protected void submit() {
        Bundle bundle = getArguments();
        ThirdUserInFo session = (ThirdUserInFo) bundle.getSerializable("data");
        // Without a session there is nothing to bind, so the tap does nothing.
        if (session == null) {
            return;
        }
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        // When isEmailMode is true the account is taken from getFullPhoneNumber; otherwise the
        // bare field text from getPhoneNumber is sent.
        loginUIHelper2.bindThirdParty(getActivity(), session, isEmailMode ? getFullPhoneNumber() : getPhoneNumber(), verifyCode);
    }

    protected void updateTitle() {
        if (isEmailMode) {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_9);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_90);
        }
    }
}
