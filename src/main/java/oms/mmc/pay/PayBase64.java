package oms.mmc.pay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the signed order contents exchanged with the order server.
 */
public class PayBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
