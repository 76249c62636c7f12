/*
 * Checks that both asset decryption helpers treat a missing asset as absent, using the Robolectric
 * application context: one form throws FileNotFoundException and the other returns null.
 */
package oms.mmc.encryption;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An encrypted asset that is absent stays absent. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

    @Test
    public void absentEncryptedAssetIsNotFound() throws Exception {
        assertThrows(java.io.FileNotFoundException.class, () -> DecryptUtil.decryptAsset(RuntimeEnvironment.getApplication(), "jiajv/jiajv.json"));
        assertNull(DecryptUtil.openDecryptedAsset(RuntimeEnvironment.getApplication(), "data_hlwfestival.dt", "x"));
    }
}
