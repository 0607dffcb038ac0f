/*
 * Shows in a counter view how many characters remain after each edit. When built with an EditText,
 * it also trims input beyond the limit. Only afterTextChanged does any work; the other two
 * callbacks are left empty.
 */
package com.fendania.app.rrs.framework.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 在 TextView 中显示还可以输入的字数; 传入输入框时, 超出上限的部分被删去
 */
public class TextCountWatcher implements TextWatcher {

    private final TextView mCountView;
    private final int mMaxCount;
    private final EditText mEditText;

    public TextCountWatcher(TextView countView, int maxCount) {
        this(countView, maxCount, null);
    }

    public TextCountWatcher(TextView countView, int maxCount, EditText editText) {
        mCountView = countView;
        mMaxCount = maxCount;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 监听器里改写过输入框时, 传来的 s 已不是输入框现在的内容
        if (mEditText != null) s = mEditText.getText();
        // Example with a limit of 10: pasting up to 12 characters deletes the last 2 and puts the
        // cursor at 10. Without an EditText nothing is trimmed, so 12 characters show -2.
        if (mEditText != null && s.length() > mMaxCount) {
            // 删除后会再次回调本方法, 剩余字数在那时更新
            s.delete(mMaxCount, s.length());
            mEditText.setSelection(s.length());
            return;
        }
        mCountView.setText(String.valueOf(mMaxCount - s.length()));
    }
}
