/*
 * Callback that receives a clicked view together with its item position.
 */
package com.code.space.reslib.view;

import android.view.View;

public interface OnItemClickListener {

    void onClick(View view, int position);
}
