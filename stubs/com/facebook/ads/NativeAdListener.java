// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt):
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
