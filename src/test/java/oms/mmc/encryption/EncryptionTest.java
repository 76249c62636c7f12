package oms.mmc.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Checksums and Base64 do their real work; an encrypted asset that is absent stays absent. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

    @Test
    public void checksumsAndBase64() throws Exception {
        byte[] data = "123456789".getBytes(StandardCharsets.UTF_8);
        assertEquals("3421780262", CRC32.a(data)); // CRC-32 check value 0xCBF43926
        assertEquals("25f9e794323b453885f5181f1b624d0b", MD5.getMD5("123456789"));
        assertEquals("MTIzNDU2Nzg5", Base64.encode(data));
        assertArrayEquals(data, Base64.decode("MTIz\nNDU2Nzg5"));
    }

    @Test
    public void absentEncryptedAssetIsNotFound() throws Exception {
        assertThrows(java.io.FileNotFoundException.class, () -> DecryptUtil.decryptAsset(RuntimeEnvironment.getApplication(), "jiajv/jiajv.json"));
        assertNull(DecryptUtil.openDecryptedAsset(RuntimeEnvironment.getApplication(), "data_hlwfestival.dt", "x"));
    }
}
