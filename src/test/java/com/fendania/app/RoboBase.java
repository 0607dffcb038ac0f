package com.fendania.app;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.fendania.app.junit.AppRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test is a fresh start of the app's process against the one backend
 * replacement of this JVM. Robolectric makes a new Application per test but keeps the classes loaded, so
 * the app's static singletons (which in a real process die with it) are dropped here.
 */
@RunWith(AppRunner.class)
public abstract class RoboBase {
    private static final String[][] SINGLETONS = {
            {"com.fendania.app.rrs.framework.model.AppSettingManager", "sInstance"},
            {"com.fendania.app.rrs.framework.net.LoginUserManager", "instance"},
            {"com.fendania.app.rrs.framework.db.DaoManager", "sDaoMaster"},
            {"com.fendania.app.rrs.framework.db.DaoManager", "sDaoSession"},
            {"com.code.space.okhttplib.NetClient", "netClient"},
    };

    @Before
    public void freshProcess() throws Exception {
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // ButterKnife's click debouncing is static: a click whose re-enabling post died with the last test's looper
        // would swallow this test's clicks
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        com.code.space.okhttplib.NetClient.getNetClient().clearCookie();
        io.rong.imkit.RongIM.getInstance().logout();
        com.code.space.androidlib.context.activity.ActivityStack.clean();
        Robo.grantPermissions();
    }

    /**
     * The Application of each test adds its log adapter to the one Logger of the loaded classes, and keeps itself as
     * the app-wide context only when none is kept yet.
     */
    @After
    public void endProcess() throws Exception {
        com.orhanobut.logger.Logger.clearLogAdapters();
        Field app = com.code.space.androidlib.context.application.BaseApplication.class.getDeclaredField("thiz");
        app.setAccessible(true);
        app.set(null, null);
    }
}
