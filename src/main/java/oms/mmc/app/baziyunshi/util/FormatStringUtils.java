/*
 * Replaces each literal backslash-n pair with an HTML line break, then renders the HTML and
 * returns only its plain text.
 */
package oms.mmc.app.baziyunshi.util;

import android.text.Html;

/**
 * 将标准的XML返回值进行正常的排版（该方法只适用于当前模块的XML）
 */
public class FormatStringUtils {

    public static String formatHtmlText(String html) {
        html = html.replace("\\n", "<br>");
        return Html.fromHtml(html).toString();
    }
}
