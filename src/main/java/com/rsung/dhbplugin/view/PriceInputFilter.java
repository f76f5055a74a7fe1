package com.rsung.dhbplugin.view;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets a field hold only a decimal number with at most the given count of decimals. */
public class PriceInputFilter implements InputFilter {

    private final String pattern;

    public PriceInputFilter(int decimals) {
        // For 2 decimals this is \d*(\.\d{0,2})?; an empty field and a lone "." also match.
        pattern = "\\d*(\\.\\d{0," + decimals + "})?";
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the whole text as it would be after the edit; returning "" drops the typed text,
        // and null keeps it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches(pattern) ? null : "";
    }
}
