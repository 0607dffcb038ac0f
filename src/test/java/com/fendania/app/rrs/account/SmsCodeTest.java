/*
 * Covers the two screens that request and check an SMS code: RegisterActivity and
 * ForgetPwdActivity. Before each test the RxJava computation scheduler is swapped for the field's
 * TestScheduler, and it is reset after. Because of this, the code button's countdown only moves
 * when tick advances it. Codes are read from Robo's backend for a phone and a purpose, so a test
 * can type the real code, a wrong one, or none. The tests cover a full registration, a password
 * reset, refusals with the server's messages, and the enabling rules shared by both screens.
 */
package com.fendania.app.rrs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.dialog.AccountTypeDialog;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.ui.activity.ForgetPwdActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.RegisterActivity;
import com.fendania.app.rrs.ui.activity.RegisterPerfectActivity;
import com.fendania.app.rrs.ui.activity.SimpleWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imkit.RongIM;

/** Register with an SMS code and reset a forgotten password with one; their checks and refusals. */
public class SmsCodeTest extends AccountScreens {
    /** The countdown's clock (the app's one-second interval). */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void countdownClock() {
        // Every computation scheduler RxJava hands out now returns this test clock. An interval
        // counting the countdown there does not advance on its own.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void realClock() {
        // Passing null removes the handler, so later tests get the normal computation scheduler
        // back.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void registerWithTheCodeTheServerSent() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button codeButton = register.findViewById(R.id.btnRegisterReqVerify);
        // With no phone typed, the code button starts disabled.
        assertFalse(codeButton.isEnabled());
        String phone = Accounts.newPhone();
        type(register, R.id.edtRegisterMobile, phone);
        codeButton.performClick();
        Robo.settle();
        assertFalse(codeButton.isEnabled());
        // Right after the request the button shows 30 seconds. After 30 ticked seconds it shows 1,
        // and one more second re-enables it with its original label. That makes the countdown 31
        // steps in all.
        assertEquals("30秒后重新获取", codeButton.getText().toString());
        tick(30);
        assertEquals("1秒后重新获取", codeButton.getText().toString());
        tick(1);
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        // The backend returns the code it sent to this phone for the "sr_register" purpose. This
        // is the value the server will accept.
        type(register, R.id.edtRegisterVerifyCode, Robo.backend().smsCode(phone, "sr_register"));
        type(register, R.id.edtRegisterPwd, Accounts.PASSWORD);
        register.findViewById(R.id.btnRegisterConfirm).performClick();
        Robo.settle();
        EntityRespLogin user = LoginUserManager.getInstance().getUser();
        assertEquals(phone, user.getUTel());
        assertEquals(String.valueOf(user.getUbInfoId()), RongIM.getInstance().getCurrentUserId());
        // a new account has no profile yet: the account type leads to the profile form
        AccountTypeDialog dialog = (AccountTypeDialog) register.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AccountTypeDialog).findFirst().get();
        // The default here is true, so the check below only passes if the department button really
        // put false under KEY_IS_PERSON.
        dialog.getView().findViewById(R.id.departmentAccountButton).performClick();
        Intent perfect = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterPerfectActivity.class.getName(), perfect.getComponent().getClassName());
        assertFalse(perfect.getBooleanExtra("KEY_IS_PERSON", true));

        TextView declare = register.findViewById(R.id.tvRegisterDeclare);
        Spanned text = (Spanned) declare.getText();
        // The declaration text carries a clickable span. Calling its onClick does what a tap on it
        // would and starts the agreement page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(declare);
        SimpleWebActivity agreement = Robolectric.buildActivity(SimpleWebActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tvSimpleWebTitle)).getText().toString());
        String url = shadowOf((WebView) agreement.findViewById(R.id.wvSimpleWeb)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            // The page is fetched from the URL the WebView was told to load. A Scanner delimited
            // by "\A" reads the whole stream as one token, so the check sees the full page.
            assertTrue(new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>用户协议</h1>"));
        }
    }

    @Test
    public void resetAForgottenPasswordThenSignInWithIt() {
        String phone = Accounts.register("忘了密码的人");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtLoginMobile, phone);
        login.findViewById(R.id.tvLoginForgetPwd).performClick();
        // The forgot link passes on the phone already typed. That is why the reset screen's code
        // button is enabled at once, without typing the phone again.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Button codeButton = forget.findViewById(R.id.btnForgetPwdVerifyCode);
        assertTrue(codeButton.isEnabled());
        codeButton.performClick();
        Robo.settle();
        assertFalse(codeButton.isEnabled());
        // Thirty-one seconds run the whole countdown out in one step, so the button is back to its
        // label and enabled.
        tick(31);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The reset uses a separate purpose, "sr_find_password", so the code read here is the one
        // sent for the reset.
        type(forget, R.id.edtForgetPwdVerifyCode, Robo.backend().smsCode(phone, "sr_find_password"));
        type(forget, R.id.edtForgetPwdPwd, "new-secret");
        forget.findViewById(R.id.btnForgetPwdConfirm).performClick();
        Robo.settle();
        assertEquals("修改成功", toast());
        assertTrue(forget.isFinishing());

        // The old password is now refused with the server's message, and only the new one signs
        // in.
        Accounts.signIn(phone, Accounts.PASSWORD);
        assertEquals("账号或密码错误", dialogText());
        assertEquals(phone, Accounts.signIn(phone, "new-secret").getUTel());
    }

    @Test
    public void aWrongOrUsedCodeIsRefusedWithTheServersMessage() {
        String phone = Accounts.registerWithoutProfile();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edtRegisterMobile, phone);
        register.findViewById(R.id.btnRegisterReqVerify).performClick();
        Robo.settle();
        // no code for a registered phone, and no countdown
        assertEquals("该手机号已注册", dialogText());
        // The label still shows the default, which proves no countdown started for the refused
        // request.
        assertEquals("获取验证码", ((Button) register.findViewById(R.id.btnRegisterReqVerify)).getText().toString());

        String newPhone = Accounts.newPhone();
        type(register, R.id.edtRegisterMobile, newPhone);
        register.findViewById(R.id.btnRegisterReqVerify).performClick();
        Robo.settle();
        String code = Robo.backend().smsCode(newPhone, "sr_register");
        // This always types a code different from the real one. If the real code is "000000",
        // "111111" is typed; otherwise "000000" is.
        type(register, R.id.edtRegisterVerifyCode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.edtRegisterPwd, Accounts.PASSWORD);
        register.findViewById(R.id.btnRegisterConfirm).performClick();
        Robo.settle();
        assertEquals("验证码错误", dialogText());
        assertNull(LoginUserManager.getInstance().getUser());
        assertNull(started(register));

        // The reset screen receives its phone through INTENT_TAG_MOBILE. No code was requested
        // here, so the typed "123456" is refused and the screen stays open.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                new Intent().putExtra(ForgetPwdActivity.INTENT_TAG_MOBILE, phone)).setup().get();
        type(forget, R.id.edtForgetPwdVerifyCode, "123456");
        type(forget, R.id.edtForgetPwdPwd, "new-secret");
        forget.findViewById(R.id.btnForgetPwdConfirm).performClick();
        Robo.settle();
        assertEquals("验证码错误", dialogText());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void confirmNeedsPhoneCodeAndPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Each row lists one screen's views in the same order: phone, code, password, confirm
        // button, request-code button. The loop below can therefore index both screens alike.
        int[][] screens = {
                {R.id.edtRegisterMobile, R.id.edtRegisterVerifyCode, R.id.edtRegisterPwd, R.id.btnRegisterConfirm, R.id.btnRegisterReqVerify},
                {R.id.edtForgetPwdMobile, R.id.edtForgetPwdVerifyCode, R.id.edtForgetPwdPwd, R.id.btnForgetPwdConfirm, R.id.btnForgetPwdVerifyCode}};
        android.app.Activity[] activities = {register, forget};
        for (int i = 0; i < 2; i++) {
            android.app.Activity a = activities[i];
            int[] id = screens[i];
            assertFalse(a.findViewById(id[4]).isEnabled());
            type(a, id[0], "13900000000");
            type(a, id[1], "123456");
            type(a, id[2], "123456");
            assertTrue(a.findViewById(id[3]).isEnabled());
            assertTrue(a.findViewById(id[4]).isEnabled());
            // Each case breaks exactly one field: a 10-digit phone, a 5-character code, or a
            // 5-character password. Each one must disable confirm.
            String[][] wrong = {{"1390000000", "123456", "123456"}, {"13900000000", "12345", "123456"},
                    {"13900000000", "123456", "12345"}};
            for (String[] w : wrong) {
                for (int f = 0; f < 3; f++) type(a, id[f], w[f]);
                assertFalse(String.join(",", w), a.findViewById(id[3]).isEnabled());
                // The request-code button depends only on the phone: it is enabled exactly when
                // the phone has 11 characters. So only the first case disables it.
                assertEquals(w[0].length() == 11, a.findViewById(id[4]).isEnabled());
            }
        }
    }

    /**
     * Advances the swapped-in RxJava clock, then settles so the button's updates are applied
     * before the test reads them.
     */
    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        Robo.settle();
    }
}
