/*
 * No-op handlers taking a result code and an optional Intent.
 */
package oms.mmc.actresult.router

import android.content.Intent

internal val DEFAULT_CALLBACK: (Int, Intent?) -> Unit = { _, _ -> }

internal val DEFAULT_RESULT_CALLBACK: (Int, Intent?) -> Unit = { _, _ -> }
