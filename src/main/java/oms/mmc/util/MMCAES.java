/*
 * Encrypts and decrypts strings with AES through javax.crypto and carries the ciphertext as
 * Base64. Every call builds both the key and the IV from the same password bytes, so the password
 * must be a valid AES key length and, for CBC, exactly 16 bytes in UTF-8. Errors are printed and
 * returned as null. The default entry points use CBC with PKCS5 padding and a built-in password;
 * decryptMaybeUrlEncoded can first repair text that went through URL decoding, where '+' became a
 * space.
 */
package oms.mmc.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMCAES {
    private static final Charset utf8 = StandardCharsets.UTF_8;

    private static byte[] base64Decode(String value) {
        // NO_WRAP encodes and decodes Base64 as a single line with no newline characters.
        return Base64.decode(value, Base64.NO_WRAP);
    }

    private static String base64Encode(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    public static String decryptDefault(String strIn) {
        // urlEncoded is false here, so the input reaches decrypt unchanged.
        return decryptMaybeUrlEncoded("AES/CBC/PKCS5Padding", "AES_KEY_16_BYTES", strIn, false);
    }

    public static String decrypt(String algorithm, String password, String strIn) {
        try {
            byte[] bytesIn = base64Decode(strIn);
            SecretKeySpec key = new SecretKeySpec(password.getBytes(utf8), "AES");
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(password.getBytes(utf8)));
            byte[] bytesEnd = cipher.doFinal(bytesIn);
            return new String(bytesEnd, utf8);
        } catch (Exception e) {
            e.printStackTrace();
            // A null return covers bad Base64, a wrong key or padding, and an unsupported
            // algorithm name; callers must check for it.
            return null;
        }
    }

    /**
     * 解密（可按 urlEncoded 决定是否先做 URL 解码和标准化）
     */
    public static String decryptMaybeUrlEncoded(String algorithm, String password, String strIn, boolean urlEncoded) {
        String normalized = urlEncoded ? normalizeEncoded(strIn) : strIn;
        return decrypt(algorithm, password, normalized);
    }

    public static String encryptDefault(String value) {
        return encrypt("AES/CBC/PKCS5Padding", "AES_KEY_16_BYTES", value);
    }

    /**
     * 指定 transformation 的加密，使用默认 key
     */
    public static String encryptWithTransformation(String algorithm, String toEncryptValue) {
        return encrypt(algorithm, "AES_KEY_16_BYTES", toEncryptValue);
    }

    public static String encrypt(String algorithm, String password, String toEncryptValue) {
        try {
            SecretKeySpec key = new SecretKeySpec(password.getBytes(utf8), "AES");
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(password.getBytes(utf8)));
            byte[] bytesEnd = cipher.doFinal(toEncryptValue.getBytes(utf8));
            return base64Encode(bytesEnd);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static boolean isHexDigit(char c) {
            return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
        }

        private static boolean isBase64(String s) {
            // Matches the whole string: one or more Base64 characters followed by at most two '='
            // signs, so an empty string does not match.
            return s.matches("^[A-Za-z0-9+/]+={0,2}$");
        }

        private static boolean isUrlEncoded(String s) {
            if (s.length() < 3) return false;
            int tokens = 0;
            // Counts "%XX" escapes with two hex digits; the string passes only with more than
            // length/10 of them, so a 30-character string needs at least 4.
            for (int i = 0; i < s.length() - 2; i++) {
                if (s.charAt(i) == '%' && isHexDigit(s.charAt(i + 1)) && isHexDigit(s.charAt(i + 2))) {
                    tokens++;
                }
            }
            return tokens > (s.length() / 10);
        }

        public static boolean looksEncoded(String s) {
            // Only text containing spaces is considered: if turning the spaces back into '+'
            // yields Base64 or enough URL escapes, the spaces are taken as lost plus signs.
            if (s.contains(" ")) {
                String base64Candidate = s.replace(" ", "+");
                if (isBase64(base64Candidate)) return true;
                return isUrlEncoded(base64Candidate);
            }
            return false;
        }
        private static String urlDecodeRecursive(String s) {
            try {
                // Decodes again until no '%' is left, so "%252B" becomes "%2B" and then "+".
                // URLDecoder also turns '+' into a space, and it throws IllegalArgumentException
                // for a '%' not followed by two hex digits; that exception is not caught here or
                // in decrypt.
                if (s.contains("%")) {
                    String decoded = URLDecoder.decode(s, "UTF-8");
                    return urlDecodeRecursive(decoded);
                }
            } catch (UnsupportedEncodingException ignored) {
            }
            return s;
        }
        public static String normalizeEncoded(String strIn) {
            String decoded = urlDecodeRecursive(strIn);
            // For example, "ab%2Bc%3D" decodes to "ab+c=", which has no spaces and is returned as
            // is; "ab c=" has a space, and since "ab+c=" is Base64-shaped, "ab+c=" is returned.
            if (looksEncoded(decoded)) {
                return decoded.replace(" ", "+");
            }
            return decoded;
        }



}
