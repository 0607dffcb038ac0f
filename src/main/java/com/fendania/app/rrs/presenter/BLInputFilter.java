/*
 * Blocks every edit by returning the destination text already in the edited range as its own
 * replacement.
 */
package com.fendania.app.rrs.presenter;

import android.text.InputFilter;
import android.text.Spanned;

public class BLInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return dest.subSequence(dstart, dend);
    }
}
