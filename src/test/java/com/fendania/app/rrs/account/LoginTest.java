/*
 * Drives the phone-and-password sign-in through LoginActivity against Robo's backend. Accounts
 * helpers create the accounts beforehand, and each login waits on Robo.settle before its effects
 * are checked. The effects read are the cached user in LoginUserManager, the chat user id in
 * RongIM, and the next started screen. Which screen comes next depends on the account. A full
 * profile leads home, a profile-less account gets AccountTypeDialog, and a department account goes
 * home too. The last two tests cover the rules on the login button and a refused password.
 */
package com.fendania.app.rrs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.dialog.AccountTypeDialog;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.LoginSplashActivity;
import com.fendania.app.rrs.ui.activity.RegisterActivity;
import com.fendania.app.rrs.ui.activity.RegisterPerfectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.RongIM;

/** The login/register splash and the login with phone and password, with its checks and branches. */
public class LoginTest extends AccountScreens {

    /**
     * started() takes each Intent off the shadow's queue as it reads it. So the second call sees
     * only the Intent from the second click, not the register one again.
     */
    @Test
    public void splashOpensLoginOrRegister() {
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        splash.findViewById(R.id.btnLoginToRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), started(splash));
        splash.findViewById(R.id.btnLoginToLogin).performClick();
        assertEquals(LoginActivity.class.getName(), started(splash));
    }

    @Test
    public void signInFromTheSplashGoesHome() {
        // Accounts.register returns the phone of a new account whose name is the given string.
        // That name is later compared against the cached user.
        String phone = Accounts.register("登录的人");
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        splash.findViewById(R.id.btnLoginToLogin).performClick();
        // The login screen is built from the Intent the splash started. This ties the two
        // together, which is why the splash is also expected to be finishing after a successful
        // login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        type(login, R.id.edtLoginMobile, phone);
        type(login, R.id.edtLoginPassword, Accounts.PASSWORD);
        login.findViewById(R.id.btnLoginLogin).performClick();
        // The login answer arrives asynchronously, so nothing about the user, the chat id or the
        // next screen can be read before this settle.
        Robo.settle();

        EntityRespLogin user = LoginUserManager.getInstance().getUser();
        assertEquals("登录的人", user.getUName());
        // A successful login also connects the chat service. It uses the user's numeric id as a
        // string, for example 42 becomes "42".
        assertEquals(String.valueOf(user.getUbInfoId()), RongIM.getInstance().getCurrentUserId());
        assertEquals(HomeActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertTrue(splash.isFinishing());
        // the next login screen offers the last phone
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second screen gets no Intent at all, so the prefilled phone can only come from what
        // the previous successful login saved.
        assertEquals(phone, ((EditText) again.findViewById(R.id.edtLoginMobile)).getText().toString());
    }

    @Test
    public void anIncompleteProfileAsksForTheAccountType() {
        String phone = Accounts.registerWithoutProfile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtLoginMobile, phone);
        type(login, R.id.edtLoginPassword, Accounts.PASSWORD);
        login.findViewById(R.id.btnLoginLogin).performClick();
        Robo.settle();

        EntityRespLogin user = LoginUserManager.getInstance().getUser();
        assertEquals(phone, user.getUTel());
        // The signed-in user is also stored in the local database, keyed by the same id the server
        // returned.
        assertNotNull(new UsrOperateImpl().queryById(user.getUbInfoId()));
        // The dialog is looked up among the fragment manager's fragments. If no AccountTypeDialog
        // was shown, the Optional.get() throws and the test fails there.
        AccountTypeDialog dialog = (AccountTypeDialog) login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AccountTypeDialog).findFirst().get();
        dialog.getView().findViewById(R.id.personalAccountButton).performClick();
        Intent perfect = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterPerfectActivity.class.getName(), perfect.getComponent().getClassName());
        // The default passed here is false, so the check only passes if the personal button really
        // put true under KEY_IS_PERSON.
        assertTrue(perfect.getBooleanExtra("KEY_IS_PERSON", false));
        // The login screen stays open behind the profile form, unlike the direct-to-home case
        // where it finishes.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aDepartmentAccountSignsInToHome() {
        String phone = Accounts.registerWithoutProfile();
        // Same kind of account as the previous test, but after Accounts.makeDepartment runs on it,
        // the login skips the account type dialog and starts home.
        Accounts.makeDepartment("学生会", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtLoginMobile, phone);
        type(login, R.id.edtLoginPassword, Accounts.PASSWORD);
        login.findViewById(R.id.btnLoginLogin).performClick();
        Robo.settle();
        assertEquals(HomeActivity.class.getName(), started(login));
    }

    @Test
    public void loginButtonNeedsAnElevenDigitPhoneAndASixToTwentyCharacterPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.view.View button = login.findViewById(R.id.btnLoginLogin);
        type(login, R.id.edtLoginPassword, "123456");
        // A 10-digit phone keeps the button disabled even with a valid password. Adding an
        // eleventh digit on the next line enables it.
        type(login, R.id.edtLoginMobile, "1390000000");
        assertFalse(button.isEnabled());
        type(login, R.id.edtLoginMobile, "13900000000");
        assertTrue(button.isEnabled());
        // The lower bound is six: "12345" (5 characters) disables the button. The upper bound is
        // twenty: the 20-character string on the next line still enables it.
        type(login, R.id.edtLoginPassword, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.edtLoginPassword, "12345678901234567890");
        assertTrue(button.isEnabled());

        EditText password = login.findViewById(R.id.edtLoginPassword);
        // The starting input type is recorded so the second tap can be checked to restore exactly
        // that value, whatever flags it held.
        int hidden = password.getInputType();
        login.findViewById(R.id.ivLoginSeePwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        login.findViewById(R.id.ivLoginSeePwd).performClick();
        assertEquals(hidden, password.getInputType());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() {
        String phone = Accounts.registerWithoutProfile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtLoginMobile, phone);
        type(login, R.id.edtLoginPassword, "wrong-password");
        login.findViewById(R.id.btnLoginLogin).performClick();
        Robo.settle();

        // The dialog shows the server's refusal text verbatim.
        assertEquals("账号或密码错误", dialogText());
        assertNull(LoginUserManager.getInstance().getUser());
        assertNull(started(login));
        // The waiting dialog's fragment must be gone after the refusal, so the screen is not left
        // blocked behind it.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("tag_dialog_wait"));
    }
}
