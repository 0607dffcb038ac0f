/*
 * Static helpers that reach the application-wide context and launch activities. When the available
 * context is not an Activity, they add FLAG_ACTIVITY_NEW_TASK, which Android requires for starts
 * from such a context. The application instance comes from BaseApplication.
 */
package com.code.space.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.code.space.androidlib.context.application.BaseApplication;

/**
 * @Description Context相关
 */

public class Contexts {

    /**
     * good entry for app context
     *
     * @return a global context.
     */
    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    /**
     * The return type is inferred at the call site. A caller that asks for the wrong
     * BaseApplication subclass gets a ClassCastException where the result is assigned.
     */
    public static <APPLICATION extends BaseApplication> APPLICATION getApplication() {
        return BaseApplication.getApplication();
    }

    /**
     * get the activity that the view are in
     *
     * @param view view
     * @return the activity
     */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A getActivity(View view) {
        // The cast is unchecked. If the view's context is not an instance of A, the failure
        // appears in the caller at assignment.
        return (A) view.getContext();
    }

    /**
     * 跳转activity
     */
    public static void startActivity(Class<? extends Activity> cls, Intent options) {
        // A null intent is replaced by a fresh one. setClass overwrites any component already set
        // on the passed intent.
        if (options == null) {
            options = new Intent();
        }
        // The application context is never an Activity, so the NEW_TASK flag below is mandatory.
        Context context = BaseApplication.getApplication();
        context.startActivity(options.setClass(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startActivity(Context context, Intent intent) {
        // An Activity context can start into its own task. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> activity) {
        // A null context falls back to the application context, which then takes the NEW_TASK
        // branch.
        if (context == null) {
            context = Contexts.getContext();
        }
        Intent localIntent = new Intent(context, activity);
        if (!(context instanceof Activity)) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(localIntent);
    }

    /**
     * 包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }
}
