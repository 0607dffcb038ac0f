/*
 * Reports an edited field's text to a callback after each change, skipping changes that leave the
 * text equal to what was last reported.
 */
package com.code.space.androidlib.toolbox;

import android.text.Editable;
import android.text.TextWatcher;

import com.code.space.androidlib.newfeatrue.Consumer;

public class SimpleTextWatcher implements TextWatcher {

    private String lastText;
    private Consumer<String> callback;

    public SimpleTextWatcher() {
    }

    public SimpleTextWatcher(Consumer<String> callback) {
        this.callback = callback;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The first change always reports because lastText starts null; retyping the same string
        // produces no report.
        if (lastText == null || !text.equals(lastText)) {
            lastText = text;
            textChanged(text);
        }
    }

    private void textChanged(String text) {
        // Without a callback, changes are still tracked in lastText but nothing is reported.
        if (callback != null) callback.accept(text);
    }

}
