/*
 * Stand-in for RongCloud IM (written from the app's callers): an entry of the conversation screen's extension area
 * (icon and title); a click runs onClick, and a result of an activity it starts through
 * RongExtension.startActivityForPluginResult comes back to onActivityResult.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
