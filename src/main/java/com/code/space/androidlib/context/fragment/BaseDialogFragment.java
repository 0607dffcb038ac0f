package com.code.space.androidlib.context.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Common base for dialog fragments in this library. It adds requireView().
 */
public abstract class BaseDialogFragment extends DialogFragment
{
	/**
	 * The fragment's view; throws IllegalStateException before onCreateView or after the view is destroyed.
	 */
	public final View requireView() {
		View view = getView();
		if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
		return view;
	}
}
