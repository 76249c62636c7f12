package oms.mmc.fu.impl;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.model.PayParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The host app's payment for the talisman module: it starts the app's billing with the module's pay parameters. */
public interface IDadePayClick {
    /** onResult hands an activity result (request code, data) back to the module. */
    void pay(FragmentActivity activity, PayParams params, GmPayCallback callback, Function2<Integer, Intent, Unit> onResult);

    void startPay(Activity activity, PayParams params, GmPayCallback callback, Function2<Integer, Intent, Unit> onResult);
}
