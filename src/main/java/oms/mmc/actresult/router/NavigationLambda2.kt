package oms.mmc.actresult.router

import android.content.Intent

/**
 * Separate no-op result handler with the same signature.
 */
internal val DEFAULT_CALLBACK2: (Int, Intent?) -> Unit = { _, _ -> }
