/*
 * Computes MD5 digests and renders them as 32-character uppercase hexadecimal strings.
 */
package oms.mmc.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算md5的值
 */
public class PayMD5 {
    /**
     * 计算字符串的md5值
     */
    public static String md5HexOfString(String src){
        String result = "";
        try {
            // A null src throws NullPointerException; null is returned only if UTF-8 or MD5 is
            // unavailable.
            result = digestMd5Hex(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            result = null ;
        }
        return result ;
    }
    /**
     * 计算给定的字节数组的MD5值
     */
    public static String digestMd5Hex(byte[] digest){
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(digest);
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < md5.length; ++i){
                appendHex(md5[i], sb);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
    /**
     * 16进制字符表
     */
    private static char[] hexDigits = { '0', '1', '2', '3',
        '4', '5', '6', '7',
        '8', '9', 'A', 'B',
        'C', 'D', 'E', 'F' };
    /**
     * 把一个字节转换为两位16进制字符并追加到sb
     */
    public static void appendHex(byte b, StringBuffer sb) {
        char[] hexChar = hexDigits;
        // Masking before shifting keeps a negative byte from sign-extending into a negative index.
        // For b = (byte)0xAB, the high nibble gives 0xA0 >> 4 = 10, which is 'A', and the low
        // nibble 0xB gives 'B', so "AB" is appended.
        sb.append(hexChar[(b&0xf0) >> 4]).append(hexChar[b&0xf]);
    }
}
