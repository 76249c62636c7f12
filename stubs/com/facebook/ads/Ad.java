// Stand-in for Facebook Audience Network (com.facebook.ads; an ad network, not rebuilt): an ad.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
