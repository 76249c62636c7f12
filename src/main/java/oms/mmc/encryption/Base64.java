package oms.mmc.encryption;

import java.nio.charset.StandardCharsets;

/** Standard Base64 (RFC 4648, with padding); text as UTF-8. */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Line breaks and spaces in the input are skipped. */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
