/*
 * Wraps SpannableStringBuilder so text can be appended and styled in chained calls. Each appended
 * piece can receive one or more span objects, and the spans cover exactly the characters just
 * added.
 */
package com.talvavan.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when later text is appended right at its
     * end, so plain text added afterwards stays unstyled.
     */
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(final CharSequence text) {
        super(text);
    }

    @Override
    public Spanny append(final CharSequence text) {
        super.append(text);
        return this;
    }

    public Spanny appendSpan(final CharSequence text, final Object what) {
        append(text);
        // The span range is computed after appending. If the builder held 3 chars and "12" is
        // added, length becomes 5 and the span covers 3 to 5.
        applySpan(what, length() - text.length(), length());
        return this;
    }

    public Spanny appendSpans(final CharSequence text, final Object... what) {
        append(text);
        for (Object o : what) {
            // Every object gets the same range, covering only the text appended by this call.
            applySpan(o, length() - text.length(), length());
        }
        return this;
    }

    public void applySpan(final Object o, final int start, final int end) {
        setSpan(o, start, end, spanFlags);
    }

    public interface GetSpan {
    }
}
