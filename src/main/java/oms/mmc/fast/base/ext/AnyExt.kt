/*
 * Parses a string as HTML into a Spanned using legacy mode, which separates block elements with
 * blank lines.
 */
package oms.mmc.fast.base.ext

import android.text.Html
import android.text.Spanned

fun String.toSpanned(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
