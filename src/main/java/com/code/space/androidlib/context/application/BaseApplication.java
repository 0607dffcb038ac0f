/*
 * Application base class that keeps the first created instance in a static field, turns debug mode
 * on from the manifest's debuggable flag, and calls the subclass init() only when
 * Systems.isAppProcess reports the app process. It also forces every startActivity call made on
 * the Application into a new task.
 */
package com.code.space.androidlib.context.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.code.space.androidlib.debug.Debugs;
import com.code.space.androidlib.utils.Systems;

public abstract class BaseApplication extends Application {

    /**
     * Set once in onCreate and never replaced, so getApplication() returns null until the first
     * onCreate has run.
     */
    protected static BaseApplication thiz;

    @Override
    public void onCreate() {
        super.onCreate();

        if (null == thiz) {
            thiz = this;
        }
        // Runs in every process, before the process check, so Ex and Debugs behave the same in
        // secondary processes.
        Debugs.enableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Other processes of the same app skip init(), so subclasses put one-time setup there.
        if (Systems.isAppProcess(this)) {
            init();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can be loaded by init().
        MultiDex.install(this);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseApplication> T getApplication() {
        // Unchecked cast: asking for a subclass other than the real application type fails with
        // ClassCastException at the caller's assignment.
        return (T) thiz;
    }

    protected abstract void init();

    /**
     * 在后台启动Activity，将属性设置为
     * Intent.FLAG_ACTIVITY_NEW_TASK
     */
    @Override
    public void startActivity(Intent intent) {
        // Starting an Activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so the flag is added to the caller's intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    /**
     * 在后台启动Activity，将属性设置为
     * Intent.FLAG_ACTIVITY_NEW_TASK
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent, options);
    }
}
