package oms.mmc.util;

import android.os.Environment;

import java.io.File;

/** Shared constants. */
public interface MMCConstants {

    /** Folder under which each app keeps its crash logs (one sub-folder per app key). */
    public static final String LOG_ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "fslp" + File.separator + "log";
}
