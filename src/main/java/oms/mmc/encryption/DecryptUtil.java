package oms.mmc.encryption;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's encrypted data files (assets and files under the app's files folder). Their
 * contents are kept hidden and are not decoded here: a file that is present is handed on as it
 * stands, one that is absent throws FileNotFoundException, and an entry inside an encrypted container (.dt) cannot
 * be found without decoding, so it is absent too.
 */
public class DecryptUtil {

    private static InputStream asset(Context context, String path) throws IOException {
        // An absent asset throws FileNotFoundException, as the callers expect.
        return context.getAssets().open(path);
    }

    private static String join(String folder, String name) {
        return folder == null || folder.isEmpty() ? name : folder + "/" + name;
    }

    public static InputStream decryptAsset(Context context, String path) throws IOException {
        return asset(context, path);
    }

    public static InputStream decryptAsset(Context context, String folder, String name) throws IOException {
        return asset(context, join(folder, name));
    }

    public static InputStream decrypt(Context context, String path) throws IOException {
        return asset(context, path);
    }

    /** A file under the app's files folder, or else the asset of that path. */
    public static InputStream decryptFile(Context context, String folder, String name) throws IOException {
        File file = new File(new File(context.getFilesDir(), folder), name);
        return file.isFile() ? new FileInputStream(file) : asset(context, join(folder, name));
    }

    /** An entry of an encrypted container: never readable without decoding, so null. */
    public static InputStream openDecryptedAsset(Context context, String container, String name) throws IOException {
        return null;
    }

    public static InputStream openEncryptedFile(Context context, String container, String name) throws IOException {
        return null;
    }

    public static byte[] getDecryptKey(Context context) throws IOException {
        return RawKey.readKey(context);
    }
}
