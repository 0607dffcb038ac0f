package com.code.space.androidlib.context.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Common base for dialog fragments in this library. It adds nothing yet.
 */
public abstract class BaseDialogFragment extends DialogFragment
{
}
