// Stand-in for Google Mobile Ads (com.google.android.gms.ads; Play services, an ad network not rebuilt): the state of the mediation adapters (none here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
