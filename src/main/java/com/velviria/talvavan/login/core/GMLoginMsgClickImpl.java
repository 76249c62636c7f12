/*
 * Variant of the default implementation for the GM build: it reports GM mode, overseas and
 * agreement prompting as true and supplies GMThirdLoginHelper for third-party login. Every
 * page-opening method and both response callbacks are inherited unchanged from
 * DefaultLoginMsgClickImpl.
 */
package com.velviria.talvavan.login.core;

import android.content.Context;

import com.velviria.talvavan.login.helper.GMThirdLoginHelper;
import com.velviria.talvavan.login.helper.IThirdLoginListener;

public class GMLoginMsgClickImpl extends DefaultLoginMsgClickImpl {
    @Override
    public boolean isGmMode() {
        return true;
    }

    @Override
    public boolean shouldShowAgreement(Context mContext) {
        return true;
    }

    @Override
    public boolean isOverseas(Context ctx) {
        return true;
    }

    @Override
    public IThirdLoginListener createThirdLoginListener() {
        return new GMThirdLoginHelper();
    }
}
