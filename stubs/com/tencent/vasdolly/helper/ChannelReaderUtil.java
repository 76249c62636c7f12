// Stand-in for VasDolly's ChannelReaderUtil (com.tencent.vasdolly:helper, not served). Reads the channel that a
// packaging step wrote into this app's own APK, kept here as the APK's zip comment; null when there is none.
package com.tencent.vasdolly.helper;

import android.content.Context;
import java.util.zip.ZipFile;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
