package oms.mmc.encryption;

import android.content.Context;

import java.io.IOException;

/** The key of the app's encrypted data. It is not made available: the data is never decoded. */
public class RawKey {

    public static byte[] readKey(Context context) throws IOException {
        return new byte[0];
    }
}
