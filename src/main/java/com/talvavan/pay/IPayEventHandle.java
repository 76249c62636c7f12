/*
 * Two hooks, each given a Context, around a payment's start and finish.
 */
package com.talvavan.pay;

import android.content.Context;

public interface IPayEventHandle {
    void onPayStarted(Context context);
    void onPayFinished(Context context);
}
