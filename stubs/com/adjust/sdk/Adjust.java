// Stand-in for Adjust (com.adjust.sdk; an analytics service, not rebuilt): events are recorded and nothing is sent.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    /** Recorded events, in order. */
    public static final List<AdjustEvent> tracked = Collections.synchronizedList(new ArrayList<>());

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** The device id Adjust assigns; none here. */
    public static String getAdid() {
        return null;
    }
}
