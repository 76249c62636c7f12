// Stand-in for ShanYan one-tap login (com.chuanglan.shanyan_sdk; a carrier sign-in service, not
// rebuilt): the click listener of a custom view on its login screen, which never shows here.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
