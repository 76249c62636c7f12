/*
 * Turns template strings into styled text. Each marker of the form $, a one-character code, text,
 * #, ctext, #, anything, $ is replaced by ctext, and the span made by the manager registered for
 * that code is attached to it. One shared factory, built by getInstance, holds both URL managers
 * in a map keyed by code.
 */
package oms.mmc.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.HashMap;

import oms.mmc.util.Util;

public class UrlManagerFactory {
    /**
     * Created lazily under the class lock; the context from the first call is the one the managers
     * receive.
     */
    static UrlManagerFactory instance;
    MarketUrlManager marketManager;
    FuZhouUrlManager fuZhouManager;
    /**
     * Keys come from each manager's getCode(), but lookup uses the single character after "$", so
     * only one-character codes can ever match.
     */
    HashMap<String, BaseUrlManager> managersByKey;

    public UrlManagerFactory(Context context) {
        marketManager = new MarketUrlManager(context);
        fuZhouManager = new FuZhouUrlManager(context);
        managersByKey = new HashMap<String, BaseUrlManager>();
        managersByKey.put(marketManager.getCode(), marketManager);
        managersByKey.put(fuZhouManager.getCode(), fuZhouManager);
    }

    public static UrlManagerFactory getInstance(Context context) {
        synchronized (UrlManagerFactory.class) {
            if (instance == null) {
                instance = new UrlManagerFactory(context);
            }
            return instance;
        }
    }

    public SpannableStringBuilder toSpannable(String urlTempString) {
        String tempString = urlTempString;
        if (Util.isEmpty(urlTempString)) return new SpannableStringBuilder("");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(urlTempString);
        // Example with "c" a registered code: "ab$cT#Go#$z" gives start=2, center_start=5,
        // center_end=8, end=10, ctext="Go", text="T", and the result "abGoz".
        int start = 0;
        do {
            start = tempString.indexOf("$", start);
            if (start != -1) {

                if (tempString.length() <= start + 1) {
                    break;
                }
                String typeString = String.valueOf(tempString.charAt(start + 1));
                BaseUrlManager mgr = managersByKey.get(typeString);
                if (mgr == null) {
                    // An unknown code is skipped by one character. A marker missing any of its
                    // later delimiters stops the scan and leaves the rest unchanged.
                    start += 1;
                    continue;
                }

                int center_start = tempString.indexOf("#", start + 1);
                if (center_start == -1) {
                    break;
                }
                int center_end = tempString.indexOf("#", center_start + 1);
                if (center_end == -1) {
                    break;
                }
                int end = tempString.indexOf("$", center_end + 1);
                if (end == -1) {
                    break;
                }
                // Makes end exclusive, so the replaced range includes the closing "$".
                end += 1;
                String ctext = tempString.substring(center_start + 1, center_end);
                String text = tempString.substring(start + typeString.length() + 1, center_start);

                spannableString.replace(start, end, ctext);
                Object click = mgr.createSpan(text, ctext);
                // The span covers only the inserted ctext; if the manager returns null, the text
                // is left plain.
                if (click != null) spannableString.setSpan(click, start, start + ctext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Scanning continues on the edited text, from just past the inserted ctext, so
                // that text is never matched again.
                tempString = spannableString.toString();
                start += ctext.length();
            }
        } while (start >= 0);
        return spannableString;
    }
}
