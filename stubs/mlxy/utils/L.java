// Stand-in for mlxy.utils.L (a small logging helper, no package served): writes to logcat.
package mlxy.utils;

import android.util.Log;

public class L {
    public static void log(String message) {
        Log.d("L", String.valueOf(message));
    }
}
