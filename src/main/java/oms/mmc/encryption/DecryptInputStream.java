package oms.mmc.encryption;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Reads encrypted data. Nothing is decoded (see DecryptUtil): the bytes pass as they stand. */
public class DecryptInputStream extends FilterInputStream {

    public DecryptInputStream(byte[] key, InputStream in) {
        super(in);
    }
}
