/*
 * Taps the third-party sign-in icons on LoginActivity and RegisterActivity and checks what each
 * path leaves behind. The evidence is log lines, stored WeChat parameters, and the absence of any
 * dialog, user or next screen. click settles after every tap, so the server's auth parameters have
 * arrived before anything is checked.
 */
package com.fendania.app.rrs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/**
 * Third-party sign-in. The server's auth parameters come first; QQ and Weibo then answer that their app is not
 * installed, which the screens log; WeChat's SDK refuses to send without the WeChat app, so no answer comes back.
 */
public class ThirdPartyLoginTest extends AccountScreens {

    @Test
    public void qqAndWeiboFailBecauseTheirAppIsMissing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each screen taps the QQ icon and the Weibo icon once, so each failure message is
        // expected twice in the log, once per screen.
        for (int icon : new int[]{R.id.ivLoginQQ, R.id.ivLoginSina}) click(login, icon);
        for (int icon : new int[]{R.id.ivRegisterQQ, R.id.ivRegisterWeibo}) click(register, icon);

        // All log messages are joined into one string so occurrences can be counted across both
        // screens.
        String log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        // "未安装微博", not "未初始化微博SDK": the SDK was set up with the server's parameters first
        for (String failure : new String[]{"sina failed :未安装QQ", "sina failed :未安装微博"}) {
            // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
            // is the number of occurrences. For example, "a F b F" split on F gives three parts,
            // which means two occurrences.
            assertEquals(failure, 2, log.split(failure, -1).length - 1);
        }
        assertNull(dialogText());
        assertNull(LoginUserManager.getInstance().getUser());
        assertNull(started(login));
        assertNull(started(register));
    }

    @Test
    public void weChatGetsTheServersParametersButNoAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ivLoginWechat);

        // The parameters from the server are saved in LoginActivity's WECHAT_KEY preferences. The
        // state value is only required to be present, since the test does not fix it.
        SharedPreferences wechat = login.getSharedPreferences(LoginActivity.WECHAT_KEY, Context.MODE_PRIVATE);
        assertEquals("stand-in-wx-client", wechat.getString(LoginActivity.WECHAT_ID, null));
        assertEquals("stand-in-wx-secret", wechat.getString(LoginActivity.WECHAT_SECRET, null));
        assertNotNull(wechat.getString(LoginActivity.WECHAT_STATE, null));
        assertNull(dialogText());
        assertNull(LoginUserManager.getInstance().getUser());
        assertNull(started(login));
        assertFalse(login.isFinishing());
    }

    /**
     * Settling after each tap lets the server's answer and the SDK's reply arrive before the next
     * icon or the checks.
     */
    private static void click(Activity screen, int icon) {
        screen.findViewById(icon).performClick();
        Robo.settle();
    }
}
