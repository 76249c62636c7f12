/*
 * Dialog version of the quick phone login. It inflates its own layout and wires the agreement
 * checkbox and the two privacy links onto the views the parent's initViews binds. confirmLogin is
 * the entry point: it stops with a long toast while the agreement box is unchecked, and otherwise
 * hands off to doQuickLogin. doQuickLogin logs in through the inherited loginUIHelper with the
 * typed phone and code. show is guarded so the dialog is only committed while its FragmentManager
 * can still accept a transaction.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.util.OnNoDoubleClickListener;

/**
 * 快捷登录对话框
 */
public class QuickLoginDialogFragment extends LoginCommonDialogFragment
{

    /**
     * Passed as the last argument of loginWithPhoneOrUsername; it starts true and is only changed
     * inside doQuickLogin.
     */
    private boolean needVerifyCode = true;

    /**
     * Returns the checkbox state and, as a side effect, shows the agreement tip when the box is
     * unchecked, so callers only need to return on false.
     */
    private boolean isPrivacyChecked() {
        boolean accepted = agreementCheckBox.isChecked();
        if (!accepted) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        }
        return accepted;
    }

    private void doQuickLogin() {
        // The code is trimmed so that spaces typed around it are not sent.
        String code = verifyCodeEdit.getText().toString().trim();
        String phone = getPhoneNumber();

        // 固定号码使用固定验证码且不再校验
        if (phone.equals("10000000000")){
            needVerifyCode = false;
            code = "1234567";
        }

        // The fourth argument is always true from this dialog, whatever the phone.
        loginUIHelper.loginWithPhoneOrUsername(
                getActivity(),
                phone,
                code,
                true,
                needVerifyCode
        );
    }

    @Override
    public void confirmLogin()
    {
        if(!isPrivacyChecked()){
            return;
        }
        doQuickLogin();

    }

    @Override
    protected void initViews(View view)
    {
        super.initViews(view);
        // Assigned after super.initViews, so isPrivacyChecked must not run before initViews has.
        agreementCheckBox =  view.findViewById(R.id.talvavan_quick_checkbox);
        TextView tv1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView tv2 = view.findViewById(R.id.talvavan_quick_privacy_text2);

        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The two links differ only in the index passed to openPrivacy: 1 here and 2
                // below.
                LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 1);
            }
        });
        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 2);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.talvavan_quick_login_dialog_layout, container, false);
    }

    // FragmentManager 状态检查未通过时不显示
    @Override
    public void show(FragmentManager manager, String tag) {
        // isStateSaved turns true after onSaveInstanceState, and DialogFragment.show would then
        // throw IllegalStateException, so the call is silently dropped instead.
        if (!manager.isStateSaved() && !manager.isDestroyed()) {
            super.show(manager, tag);
        }
    }
}
