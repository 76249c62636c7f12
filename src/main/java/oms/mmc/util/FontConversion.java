package oms.mmc.util;

import android.icu.text.Transliterator;

/** Simplified / traditional Chinese through the platform's ICU transliterators. */
public class FontConversion {

    private static String run(String id, String text) {
        return text == null ? null : Transliterator.getInstance(id).transliterate(text);
    }

    public static String toTraditional(String text) {
        return run("Hans-Hant", text);
    }

    public static String toSimplified(String text) {
        return run("Hant-Hans", text);
    }

    /** Simplified text to traditional, for the traditional-Chinese screens. */
    public static String convert(String text) {
        return toTraditional(text);
    }

    /** Any text to its simplified form, the form the data is keyed by. */
    public static String normalize(String text) {
        return toSimplified(text);
    }
}
