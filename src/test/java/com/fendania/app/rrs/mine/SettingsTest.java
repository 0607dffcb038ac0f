/*
 * Drives the settings screen end to end under Robolectric: each test opens SettingsActivity from
 * the home screen's mine tab, either as a signed-in user (mineTab with a name, whose token the
 * logout test checks) or as a guest, taps its rows and checks the outcome through shadows of
 * started intents, dialogs and toasts, the shared preferences, the local tables and fresh calls to
 * the backend. Network work is awaited with Robo.settle() before assertions, and the next opened
 * screen is taken with Robo.next, so each tap must come before the matching settle or next call.
 */
package com.fendania.app.rrs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.ConfirmDialog;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.DaoSession;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.router.impl.RouterWebImpl;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.LoginSplashActivity;
import com.fendania.app.rrs.ui.activity.SettingChangeMobileActivity;
import com.fendania.app.rrs.ui.activity.SettingModifyPwdActivity;
import com.fendania.app.rrs.ui.activity.SettingPrivacyActivity;
import com.fendania.app.rrs.ui.activity.SettingsActivity;
import com.fendania.app.rrs.ui.activity.SimpleWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

/** The settings: update, about, logout and quit, privacy, bound phone, password. */
public class SettingsTest extends MineBase {

    /**
     * Taps the mine tab's settings row on the given home screen and returns the SettingsActivity
     * that Robo.next takes from the screens started by that tap.
     */
    private static SettingsActivity settings(HomeActivity home) {
        tap(home.findViewById(R.id.llMineSettings));
        return Robo.next(SettingsActivity.class);
    }

    @Test
    public void updateIsDownloadedAndInstalledAboutUsShownAndTheAppQuits() throws Exception {
        HomeActivity home = mineTab("更新用户");
        // the start-up stored the server's version and package from /sv1/launch/launch
        SharedPreferences launch = RuntimeEnvironment.getApplication().getSharedPreferences("shabi", Context.MODE_PRIVATE);
        // sysState 1 and a download address under the backend's URL are what the update offer
        // below relies on; the defaults passed here, 0 and empty, would show that the start-up
        // stored nothing.
        assertEquals(1, launch.getInt("sysState", 0));
        assertEquals(Robo.backend().url() + "/app/download/fendania.apk", launch.getString("sysValue", ""));
        SettingsActivity settings = settings(home);

        tap(settings.findViewById(R.id.tvSettingsCheckUpdate)); // this build (versionCode 0) is older
        assertEquals("发现新版本，是否立即更新？", dialogText());
        confirmDialog(); // 更新: the download dialog fetches the package
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Robolectric records the permission request instead of showing a system prompt, so the
        // test feeds the answer back itself with the same code 121 and the same permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(121, request.requestCode);
        // installing packages is no runtime permission: the system refuses, and the app opens the unknown-sources page
        settings.onRequestPermissionsResult(121, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The unknown-sources page is started for a result, and returning RESULT_OK through
        // receiveResult is what leads the screen on to start the installer intent checked next.
        ShadowActivity.IntentForResult unknownSources = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.intent.getAction());
        assertEquals("package:com.fendania.app", unknownSources.intent.getDataString());
        shadowOf(settings).receiveResult(unknownSources.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer as a content URI of the app's file provider,
        // while the file itself sits under XYB on external storage; its bytes are compared with
        // what the backend served.
        assertEquals("content://com.fendania.app.fileprovider/xyb/fendania.apk", install.getDataString());
        File apk = new File(Environment.getExternalStorageDirectory(), "XYB/fendania.apk");
        assertEquals("placeholder apk of the backend stand-in", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        tap(settings.findViewById(R.id.tvSettingsAboutUs));
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra(RouterWebImpl.INTENT_TAG_WEB_TITLE));
        // The about page opens as a web screen given a title and a backend page URL; the name
        // parameter is compared exactly as it stands.
        assertEquals(Robo.backend().url() + "/sv1/common/page/show?name=fd0806bd-9585-403e-ba05-c85b57669ec2",
                about.getStringExtra(RouterWebImpl.INTENT_TAG_WEB_URL));

        // Quitting finishes the home screen under the settings screen as well, not only the top
        // screen.
        tap(settings.findViewById(R.id.tvSettingsCloseApp));
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aGuestIsOfferedAnUpdateOnlyForANewerServerVersionAndSignsInForPrivacy() {
        Robo.settle(); // the start-up's launch request
        HomeActivity home = mineTab();
        SettingsActivity settings = settings(home);
        // A guest sees none of the logout, change-phone and change-password rows.
        assertEquals(View.GONE, settings.findViewById(R.id.tvSettingsLogout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rlSettingsChangeMobile).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rlSettingsModifyPwd).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps this package info mutable, so setting versionCode here changes the
        // version the app reads for this build on the next tap.
        PackageInfo thisBuild = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        int[][] cases = {{1, 1}, {2, 1}, {0, 0}}; // {versionCode, server's sysState}: same, newer build, nothing stored
        for (int[] c : cases) {
            thisBuild.versionCode = c[0];
            // Only the case with sysState 0 clears the shabi preferences, so the check then finds
            // nothing stored; in the other two the launch values stay. Traced: versionCode 1 meets
            // the stored state 1, 2 is newer than it, 0 meets empty preferences, and all three end
            // in the same toast with no ConfirmDialog.
            if (c[1] == 0) app.getSharedPreferences("shabi", Context.MODE_PRIVATE).edit().clear().commit();
            tap(settings.findViewById(R.id.tvSettingsCheckUpdate));
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            // Resetting the toasts keeps a case from passing on the toast left by the previous
            // one.
            ShadowToast.reset();
        }

        tap(settings.findViewById(R.id.tvSettingsPrivacy));
        // For a guest the privacy row starts the sign-in screen from the application context, so
        // the intent is read from the application's shadow and the settings activity's own queue
        // stays empty.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheUserCookiesAndTablesAndShowsTheSplash() throws Exception {
        HomeActivity home = mineTab("退出用户");
        DaoSession tables = DaoManager.getInstance().getDaoSession();
        // The signed-in user starts with a row in the user table and a non-empty token, so the
        // checks after logout show a real change.
        assertTrue(tables.getUsrInfoDbDao().count() > 0);
        assertFalse(LoginUserManager.getInstance().getUserToken().isEmpty());
        SettingsActivity settings = settings(home);

        tap(settings.findViewById(R.id.tvSettingsLogout));
        assertNull(LoginUserManager.getInstance().getUser());
        assertEquals("", LoginUserManager.getInstance().getUserToken());
        assertEquals(0, tables.getUsrInfoDbDao().count());
        assertEquals(0, tables.getGroupInfoDbDao().count());
        assertEquals(0, tables.getUsrGroupDbDao().count());
        assertEquals(LoginSplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The settings screen stays open after logout but hides the logout row, as for a guest.
        assertEquals(View.GONE, settings.findViewById(R.id.tvSettingsLogout).getVisibility());
        try {
            // A direct call through the shared Retrofit client checks that the server side ended
            // the session too; blockingFirst surfaces the failed call as a RuntimeException, which
            // the catch expects.
            NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).getUserInfo().blockingFirst();
            fail("the server still knows the session");
        } catch (RuntimeException expected) {
            // HTTP 401: no cookie, no token
        }
    }

    @Test
    public void messagesTabOpensAfterLoggingOutAndSigningInAgain() {
        String phone = Accounts.register("再登录用户");
        Accounts.signIn(phone, Accounts.PASSWORD);
        // The first home screen is built directly and shows the message tab once before logging
        // out, so the message tab has been opened before the second sign-in.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(first.get().findViewById(R.id.ll_tab_home_bottom_message));
        tap(first.get().findViewById(R.id.ll_tab_home_bottom_mine));
        tap(settings(first.get()).findViewById(R.id.tvSettingsLogout));
        Accounts.signIn(phone, Accounts.PASSWORD);
        HomeActivity second = mineTab(); // the home screen the sign-in opens finishes the first one
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy(); // as the system destroys a finished screen
        tap(second.findViewById(R.id.ll_tab_home_bottom_message));
        // The title switching to the message tab's text shows the second screen's tab works after
        // the first screen was torn down.
        assertEquals("消息", text(second, R.id.tv_home_title));
    }

    @Test
    public void privacyLevelIsStoredAndShownWhenTheScreenOpensAgain() throws Exception {
        HomeActivity home = mineTab("隐私用户");
        SettingsActivity settings = settings(home);
        tap(settings.findViewById(R.id.tvSettingsPrivacy));
        SettingPrivacyActivity privacy = Robo.next(SettingPrivacyActivity.class);
        // Before any level is picked, the all mark is the visible one.
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.ivPrivacyAll).getVisibility());

        int[] rows = {R.id.llPrivacyMe, R.id.llPrivacyMyFriend, R.id.llPrivacyWhoAuthorized};
        int[] marks = {R.id.ivPrivacyMe, R.id.ivPrivacyMyFriend, R.id.ivPrivacyWhoAuthorized};
        // Rows map to levels in order, the me row to 3, my friend to 2 and who authorized to 1, as
        // profile() reports the stored value.
        int[] levels = {3, 2, 1};
        for (int i = 0; i < rows.length; i++) {
            // Each pass clicks a row, waits for the request, then finishes and reopens the screen
            // from settings so the marks come from the stored level rather than from the click.
            // For i = 1 the my-friend row stores 2, and after reopening only ivPrivacyMyFriend is
            // VISIBLE while the other three marks are INVISIBLE.
            privacy.findViewById(rows[i]).performClick();
            Robo.settle();
            assertEquals(levels[i], profile().getPrivacy());
            privacy.finish();
            tap(settings.findViewById(R.id.tvSettingsPrivacy));
            privacy = Robo.next(SettingPrivacyActivity.class);
            for (int mark : new int[]{R.id.ivPrivacyAll, R.id.ivPrivacyMe, R.id.ivPrivacyMyFriend, R.id.ivPrivacyWhoAuthorized}) {
                assertEquals(mark == marks[i] ? View.VISIBLE : View.INVISIBLE, privacy.findViewById(mark).getVisibility());
            }
            assertEquals(levels[i], profile().getPrivacy());
        }
    }

    @Test
    public void boundPhoneChangesWithThePasswordAndAnSmsCode() throws Exception {
        HomeActivity home = mineTab("换号用户");
        String newPhone = Accounts.newPhone();
        tap(home.findViewById(R.id.llMineSettings));
        SettingsActivity settings = Robo.next(SettingsActivity.class);
        tap(settings.findViewById(R.id.rlSettingsChangeMobile));
        SettingChangeMobileActivity change = Robo.next(SettingChangeMobileActivity.class);
        // The hint shows the phone the signed-in user me has before the change.
        assertEquals("当前绑定的手机号：" + me.getUTel(), text(change, R.id.tvChangeMobileHint));
        Button request = change.findViewById(R.id.btnChangeMobileReqVerify);
        Button confirm = change.findViewById(R.id.btnChangeMobileConfirm);

        // a code needs an 11-digit phone and a password of 6 to 20 characters; confirming also a 6-digit code
        type(change.findViewById(R.id.edtChangeMobileMobile), newPhone);
        // Traced: the full phone with the 5-character password keeps the request button off; the
        // phone without its first digit with the 9-character wrongpass keeps it off too; restoring
        // the full phone turns it on while confirm stays off with no code yet.
        type(change.findViewById(R.id.edtChangeMobilePassword), "12345");
        assertFalse(request.isEnabled());
        type(change.findViewById(R.id.edtChangeMobileMobile), newPhone.substring(1));
        type(change.findViewById(R.id.edtChangeMobilePassword), "wrongpass");
        assertFalse(request.isEnabled());
        type(change.findViewById(R.id.edtChangeMobileMobile), newPhone);
        assertTrue(request.isEnabled());
        assertFalse(confirm.isEnabled());

        request.performClick();
        Robo.settle();
        // Once a code is requested the button is locked and counts down, starting from 30 seconds.
        assertFalse(request.isEnabled());
        assertEquals("30秒后重新获取", request.getText().toString());
        // The code is read from the backend for the new phone under sr_register; without its first
        // digit it is too short to turn confirm on.
        String code = Robo.backend().smsCode(newPhone, "sr_register");
        type(change.findViewById(R.id.edtChangeMobileVerifyCode), code.substring(1));
        assertFalse(confirm.isEnabled());
        type(change.findViewById(R.id.edtChangeMobileVerifyCode), code);
        assertTrue(confirm.isEnabled());

        confirm.performClick(); // the wrong password
        Robo.settle();
        // A refused password comes back as a dialog, after which the right password is typed and
        // the same code is confirmed again.
        assertEquals("密码错误", dialogText());
        type(change.findViewById(R.id.edtChangeMobilePassword), Accounts.PASSWORD);
        confirm.performClick();
        Robo.settle();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals(newPhone, profile().getUTel());
        // Signing in with the new phone shows the server moved the account, not only the local
        // profile.
        assertEquals(newPhone, HttpFactory.Usr.doLogin(newPhone, Accounts.PASSWORD).blockingFirst().getData().getUTel());
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() throws Exception {
        HomeActivity home = mineTab("改密用户");
        String phone = me.getUTel();
        SettingsActivity settings = settings(home);
        tap(settings.findViewById(R.id.rlSettingsModifyPwd));
        SettingModifyPwdActivity modify = Robo.next(SettingModifyPwdActivity.class);
        Button confirm = modify.findViewById(R.id.btnModifyPwdConfirm);
        assertFalse(confirm.isEnabled());
        type(modify.findViewById(R.id.edtModifyPwd), "newpass1");
        type(modify.findViewById(R.id.edtModifyPwdOld), "12345");
        assertFalse(confirm.isEnabled()); // both 6 to 20 characters
        type(modify.findViewById(R.id.edtModifyPwdOld), "wrongpass");
        // wrongpass has 9 characters, so both fields meet the length rule and confirm turns on
        // even though the old password is wrong; only the server refuses it.
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        Robo.settle();
        assertEquals("密码错误", dialogText()); // the old one is checked first
        assertFalse(modify.isFinishing());
        type(modify.findViewById(R.id.edtModifyPwdOld), Accounts.PASSWORD);
        confirm.performClick();
        Robo.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        try {
            // After the change the old password must fail to sign in, while the new one returns
            // the same phone.
            HttpFactory.Usr.doLogin(phone, Accounts.PASSWORD).blockingFirst();
            fail("the old password still signs in");
        } catch (RuntimeException expected) {
            // refused
        }
        assertEquals(phone, HttpFactory.Usr.doLogin(phone, "newpass1").blockingFirst().getData().getUTel());
    }
}
