/*
 * An input filter that removes every Han-script character from each inserted text.
 */
package com.gallero.xlabel.util.text_filter;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops Chinese characters from what is typed or pasted. */
public class ChineseFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = source.subSequence(start, end).toString().replaceAll("\\p{script=Han}", "");
        // Null accepts the insertion unchanged; only when a character was dropped does the
        // shortened text replace it.
        return kept.length() == end - start ? null : kept;
    }
}
