/*
 * Declares no members of its own; all it offers comes from BaseViewUtils.
 */
package com.velviria.huangli.util;

public class ViewUtils extends BaseViewUtils {
}
