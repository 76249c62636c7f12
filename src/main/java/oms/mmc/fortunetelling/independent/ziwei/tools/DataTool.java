/*
 * Opens one named entry from an encrypted zip archive kept in the app assets. The archive is
 * picked by the locale's country, decrypted as a stream with a key read once and cached, and
 * scanned until an entry name matches.
 */
package oms.mmc.fortunetelling.independent.ziwei.tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oms.mmc.encryption.DecryptInputStream;
import oms.mmc.encryption.RawKey;
import oms.mmc.util.L;

public class DataTool {
    static byte[] key;

    public static InputStream open(Context context, String path) throws IOException {
        String dataName = null;
        String country = context.getResources().getConfiguration().locale.getCountry();
        // Only the country code "CN" selects datac.dat; every other country, including an empty
        // one, uses datat.dat.
        if (!country.equals("CN")) {
            dataName = "data/datat.dat";
        } else {
            dataName = "data/datac.dat";
        }
        return openZipEntry(context, path, dataName);
    }

    private static InputStream openZipEntry(Context context, String id, String dataName) throws IOException {
        AssetManager assets = context.getAssets();
        try {
            InputStream open = assets.open(dataName);
            InputStream in = new DecryptInputStream(getKey(context), open);
            ZipInputStream zipIn = new ZipInputStream(in);
            ZipEntry entry = null;
            while (true) {
                entry = zipIn.getNextEntry();
                if (entry == null) {
                    break;
                }
                if (id.equals(entry.getName())) {
                    // The zip stream is returned positioned at the matching entry, so reading it
                    // yields that entry's bytes and the caller must close it; no match or any
                    // error gives null.
                    return zipIn;
                }
            }
        } catch (IOException e) {
            L.e(e.getMessage(), e);
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        }
        return null;
    }

    public static byte[] getKey(Context mContext) {
        // A failed read leaves key null, so the next call tries again.
        if (key != null) return key;

        try {
            key = RawKey.readKey(mContext);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }
}
