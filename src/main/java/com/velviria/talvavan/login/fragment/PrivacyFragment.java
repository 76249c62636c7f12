/*
 * Shows a static privacy text screen: it inflates its layout, sets the title bar title, and fills
 * a single TextView from a string resource.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

public class PrivacyFragment extends BaseLoginFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
    }

    /**
     * Protected and called from onViewCreated, so a subclass can override it to use a different
     * title.
     */
    protected void initTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the base fragment's view setup is done before the
        // title is set.
        initTitle();
        TextView privacyTv = view.findViewById(R.id.talvavan_privacy_tv);
        privacyTv.setText(R.string.talvavan_privacy_txt);
    }
}
