/*
 * Adds fluent setters specific to EditText, covering input type, cursor, length limit and IME
 * action, on top of the inherited text helpers, and each returns the wrapper for chaining. The
 * wrapper registers itself as the EditText's TextWatcher. After each edit it passes the new
 * content to up to two callbacks: one fires on every change, and the other fires only when the
 * text differs from lastEdit, the content it was last given.
 */
package com.code.space.devlib2.viewwrapper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.code.space.androidlib.utils.ObjectUtil;

/**
 * encapsulation   EditText
 * 提供常用的方法
 *
 */
public class EditTextWrapper extends TextViewBaseWrapper<EditText> implements TextWatcher {
	/**
	 * Receives the wrapper and the whole text after an edit, as a String.
	 */
	public interface OnTextChangeCallback {
		void onTextModify(EditTextWrapper etw, String content);
	}

	public EditTextWrapper noBackground() {
		super.setBackground(null);
		return this;
	}



	public EditTextWrapper setInputTypePassword() {
		mView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return this;
	}

	public EditTextWrapper setInputTypeInteger() {
		mView.setInputType(InputType.TYPE_CLASS_NUMBER);
		return this;
	}

	public EditTextWrapper setInputTypeDecimal() {
		mView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		return this;
	}

	public EditTextWrapper setInputTypePhone(){
		mView.setInputType(InputType.TYPE_CLASS_PHONE);
		return this;
	}

	/**
	 * Places the caret after the last character, e.g. position 3 for "abc".
	 */
	public EditTextWrapper moveCursorToLast() {
		mView.setSelection(mView.length());
		return this;
	}

	/**
	 * Replaces any filters already set on the view, so other input filters are dropped.
	 */
	public EditTextWrapper setMaxLength(int length) {
		InputFilter[] inputFilters = {new InputFilter.LengthFilter(length)};
		mView.setFilters(inputFilters);
		return this;
	}

	public boolean isSame(EditTextWrapper etw) {
		return ObjectUtil.equals(mView.getText(), etw.getText());
	}

	public EditTextWrapper addTextWatcher(TextWatcher tw) {
		mView.addTextChangedListener(tw);
		return  this;
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		if (onTextChangeNoSafeCallback != null) {
			onTextChangeNoSafeCallback.onTextModify(this, content);
		}
		// The unfiltered callback above also sees repeats. lastEdit starts null, so the first edit
		// always passes here, and it is updated only after the callback returns. For example,
		// replacing "a" with "a" fires the filtered callback only once.
		if (content.equals(lastEdit)) return;
		if (onTextChangeCallback != null) {
			onTextChangeCallback.onTextModify(this, content);
		}
		lastEdit = content;
	}

	/**
	 * set Text and  move cursor to last position
	 *
	 * @param sequence
	 */
	public void setTextAndMoveCursorToLast(CharSequence sequence) {
		mView.setText(sequence);
		// The length is read after setText, so the caret lands after the new text.
		mView.setSelection(mView.length());
	}


	/**
	 * Text last passed to onTextChangeCallback; null until the first delivery.
	 */
	private String lastEdit;

	///////////////////////////////////////////////////////////////////////////
	// OnTextChangeNoSafeCallback
	///////////////////////////////////////////////////////////////////////////
	private OnTextChangeCallback onTextChangeNoSafeCallback;

	/**
	 * Registers this wrapper as a watcher once, however often it is called.
	 */
	public EditTextWrapper setOnTextChangeNoSafeCallback(OnTextChangeCallback callback) {
		onTextChangeNoSafeCallback = callback;
		mView.removeTextChangedListener(this);
		mView.addTextChangedListener(this);
		return this;
	}

	///////////////////////////////////////////////////////////////////////////
	// OnTextChangeCallback
	///////////////////////////////////////////////////////////////////////////
	private OnTextChangeCallback onTextChangeCallback;

	/**
	 * Both callback setters share one watcher registration, so afterTextChanged runs once per edit
	 * and serves both callbacks. Passing null still leaves the watcher registered.
	 */
	public EditTextWrapper setOnTextChangeCallback(OnTextChangeCallback callback) {
		onTextChangeCallback = callback;
		mView.removeTextChangedListener(this);
		mView.addTextChangedListener(this);
		return this;
	}

    /**
     * 设置键盘按钮事件
     * @param imeOption
     * @return
     */
	public EditTextWrapper setImeOption(int imeOption) {
		mView.setImeOptions(imeOption);
		return this;
	}

	public boolean isPhone() {
		return true;
	}
}
