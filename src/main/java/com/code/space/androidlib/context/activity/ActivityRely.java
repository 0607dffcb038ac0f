/*
 * Declares the same signatures as the Activity result and permission-result callbacks, plus
 * FOR_RESULT_OK, which equals Activity.RESULT_OK.
 */
package com.code.space.androidlib.context.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public interface ActivityRely {

    void onActivityResult(int requestCode, int resultCode, Intent data);


    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    int FOR_RESULT_OK = Activity.RESULT_OK;
}
