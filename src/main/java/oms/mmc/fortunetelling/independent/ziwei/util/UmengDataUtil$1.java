package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

/**
 * Calls uploadOldData with the context field, which must be set before run.
 */
class UmengDataUtil$1 implements Runnable {
    Context context;

    UmengDataUtil$1() {
    }

    @Override
    public void run() {
        UmengDataUtil.uploadOldData(this.context);
    }
}
