package com.velviria.core.log;

import oms.mmc.util.L;

/** Log facade of the core library; writes through oms.mmc.util.L (optional tag, then message). */
public class LG {

    public static void d(Object... parts) {
        L.d(parts);
    }

    public static void debug(Object... parts) {
        L.d(parts);
    }

    public static void e(Object... parts) {
        L.e(parts);
    }
}
