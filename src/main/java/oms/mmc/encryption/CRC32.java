package oms.mmc.encryption;

import java.io.IOException;

/** CRC-32 checksums, as the decimal text of the checksum value. */
public class CRC32 {

    public static String calculate(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        return String.valueOf(crc.getValue());
    }

    public static String getChecksum(byte[] data) throws IOException {
        return calculate(data);
    }

    public static String a(byte[] data) throws IOException {
        return calculate(data);
    }
}
