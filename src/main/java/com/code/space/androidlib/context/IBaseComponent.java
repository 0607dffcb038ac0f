/*
 * Contract for components that build intents, expose their Activity, start activities with or
 * without a request code, and finish.
 */
package com.code.space.androidlib.context;

import android.app.Activity;
import android.content.Intent;

public interface IBaseComponent {

    Intent newIntent(Class<? extends Activity> activity);

    Activity _getActivity();

    void _startActivity(Class<? extends Activity> activity);

    void _startActivity(Intent intent);

    void _startActivityForResult(Intent intent, int requestCode);

    void _finish();

}
