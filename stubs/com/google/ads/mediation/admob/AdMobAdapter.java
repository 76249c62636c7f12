// Stand-in for the AdMob mediation adapter (com.google.ads.mediation.admob; Play services, an ad
// network not rebuilt): the key under which request extras are filed.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
