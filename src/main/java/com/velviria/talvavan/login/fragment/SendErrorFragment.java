/*
 * Work-order form. The user enters a phone number and a description of the problem. The confirm
 * button posts both through LoginRequestManager.applyWork, together with any ThirdUserInFo passed
 * in the arguments under "data". A progress dialog covers the request and a toast reports the
 * result. A second button opens customer service through the shared click handler.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvavan.pay.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * 工单
 */
public class SendErrorFragment extends BaseLoginFragment {

    @Override
    public View createView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
        return view;
    }

    protected void setupTitle() {
        // Literal title meaning "submit work order".
        getTitleBar().setTitle("提交工单");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();

        EditText phoneEdit = view.findViewById(R.id.edt_phone);
        EditText remarkEdit = view.findViewById(R.id.edt_beizhu);
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone is rejected first, then an empty description; each stops with a
                // toast before any request is made.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtil.showTextToast(getActivity(), "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(remarkEdit.getText().toString())){
                    ToastUtil.showTextToast(getActivity(), "请输入您的问题");
                    return;
                }

                Bundle arguments = getArguments();
                // Without arguments, null is sent as data; otherwise the caller must have stored a
                // ThirdUserInFo under "data" or the cast fails.
                ThirdUserInFo data = arguments != null ? (ThirdUserInFo) arguments.getSerializable("data") : null;
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                // Dismissed in both callbacks below, so the dialog covers exactly the request.
                dialog.show();
                LoginRequestManager.applyWork(getActivity(), phoneEdit.getText().toString(), remarkEdit.getText().toString(), data, new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        dialog.dismiss();
                        // HttpErrorUtil turns the failed response into an exception whose message
                        // is shown.
                        ToastUtil.showTextToast(getActivity(), HttpErrorUtil.parseError(response).getMessage());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // After success the fields keep their text and the screen stays open.
                        ToastUtil.showTextToast(getActivity(), "提交成功");
                    }
                });
            }
        });

        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMsgHandler.getInstance().getMsgClick().openCustomerService(getActivity());
            }
        });
    }
}
