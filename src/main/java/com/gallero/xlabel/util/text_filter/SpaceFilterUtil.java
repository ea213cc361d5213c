/*
 * An input filter that removes whitespace, not only spaces, from each inserted text.
 */
package com.gallero.xlabel.util.text_filter;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops spaces from what is typed or pasted. */
public class SpaceFilterUtil implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = source.subSequence(start, end).toString().replaceAll("\\s", "");
        // Equal lengths mean nothing was dropped, so null keeps the insertion as it is.
        return kept.length() == end - start ? null : kept;
    }
}
