// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt):
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
