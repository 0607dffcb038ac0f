/*
 * Declares one back-press hook that returns a boolean to its caller.
 */
package com.code.space.androidlib.context.fragment;

public interface IBaseFragment {
    boolean onBackPressed();
}
