/*
 * Gives empty bodies to the before-change and during-change callbacks, leaving afterTextChanged
 * abstract as the only method a subclass has to write.
 */
package com.fendania.app.rrs.presenter;

import android.text.TextWatcher;

/**
 * 只在输入完成后检查内容的 TextWatcher, 子类只需实现 afterTextChanged
 */
public abstract class CheckTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
