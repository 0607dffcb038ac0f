package com.fendania.app;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.ServiceFlag;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.ui.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts for the tests: a new user is registered on the backend replacement through the app's own HTTP
 * calls (SMS code, register, profile), then signed in through the login screen, as a person would.
 */
public final class Accounts {
    public static final String PASSWORD = "secret123";
    /** A seeded school's department (浙江大学 计算机科学与技术学院). */
    public static final int DEPARTMENT = 401;
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10_000_000));

    private Accounts() {
    }

    /** A phone number no other test has used in this JVM. */
    public static String newPhone() {
        return "139" + String.format("%08d", next.incrementAndGet() % 100_000_000);
    }

    /** Registers a user with a complete personal profile (name, department, grade); returns the phone. */
    public static String register(String name) {
        String phone = registerWithoutProfile();
        HttpFactory.Usr.doModifyUsrInfo(name, null, DEPARTMENT, "2018", null, null).blockingFirst();
        return phone;
    }

    /** Registers a user who has not filled in the profile yet (as right after the register screen); returns the phone. */
    public static String registerWithoutProfile() {
        String phone = newPhone();
        HttpFactory.Usr.doObtainVerifyCode(phone, ServiceFlag.REGISTER).blockingFirst();
        String code = Robo.backend().smsCode(phone, ServiceFlag.REGISTER.getValue());
        HttpFactory.Usr.doRegisterUsr(phone, PASSWORD, code).blockingFirst();
        return phone;
    }

    /** Makes the account the backend last signed in a department account of DEPARTMENT (with its intro, if any), as 填写部门资料 → 完成 does. */
    public static void makeDepartment(String name, String intro) {
        Map<String, Object> department = new HashMap<>();
        department.put("userName", name);
        department.put("departmentName", name);
        department.put("departmentId", DEPARTMENT);
        if (intro != null) department.put("departmentIntro", intro);
        HttpFactory.PostV2.editDepartment(department).blockingFirst();
    }

    /** Registers a complete user and signs in through LoginActivity; returns the stored user. */
    public static EntityRespLogin signIn(String name) {
        return signIn(register(name), PASSWORD);
    }

    /** Signs in through LoginActivity with the given phone and password; returns the stored user (or null). */
    public static EntityRespLogin signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtLoginMobile)).setText(phone);
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText(password);
        login.findViewById(R.id.btnLoginLogin).performClick();
        Robo.settle();
        shadowOf(login).getNextStartedActivity();
        return LoginUserManager.getInstance().getUser();
    }
}
