/*
 * Fills in RegisterPerfectActivity for a freshly registered, signed-in account and checks the
 * result on the server and in LoginUserManager. openForm builds the form as AccountTypeDialog
 * would, with KEY_IS_PERSON saying personal or department. The choose and answer helpers feed it
 * chooser results the way the system would. The popup, find and picture helpers supply the avatar
 * popup, view lookup by text, and a real PNG on disk. The tests cover a full personal profile, a
 * department profile, the form's refusals, and backing out of the form.
 */
package com.fendania.app.rrs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.space.reslib.view.WheelView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.ui.ChooseSchoolOrDepartmentActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.LoginSplashActivity;
import com.fendania.app.rrs.ui.activity.RegisterPerfectActivity;
import com.fendania.app.rrs.ui.widgets.CustomEditLayout;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Completing the profile after sign-up: personal or department account, with its checks and messages. */
public class ProfileTest extends AccountScreens {

    @Test
    public void personalProfileWithAvatarSchoolDepartmentAndGrade() throws Exception {
        RegisterPerfectActivity perfect = openForm(true);
        // Tapping the header opens a popup. Its gallery entry starts the image picker for a
        // result, which the shadow then holds as the next result request.
        perfect.findViewById(R.id.tvRegisterPerfectHeader).performClick();
        popup().getContentView().findViewById(R.id.textview_xiangce_popupwindow).performClick();
        IntentForResult pick = shadowOf(perfect).getNextStartedActivityForResult();
        ImageItem picture = new ImageItem();
        picture.path = picture();
        // Answers the picker with request code 1004 and a one-item list under
        // "extra_result_items". The item is the ImageItem whose path points to the PNG written by
        // picture().
        shadowOf(perfect).receiveResult(pick.intent, 1004,
                new Intent().putParcelableArrayListExtra("extra_result_items", new ArrayList<>(Collections.singletonList(picture))));
        Robo.settle();

        choose(perfect, R.id.llRegisterPerfectSchool, "浙江大学");
        choose(perfect, R.id.llRegisterPerfectDepart, "计算机科学与技术学院");
        perfect.findViewById(R.id.llRegisterPerfectGrade).performClick();
        Robo.settle();
        View grades = popup().getContentView();
        ((WheelView) grades.findViewById(R.id.wheelview_view1_popupwindow)).setSeletion(1);
        WheelView years = grades.findViewById(R.id.wheelview_view2_popupwindow);
        years.setSeletion(2);
        String grade = years.getSelectedItem() + "级本科";
        grades.findViewById(R.id.textview_finish_popupwindow_home).performClick();
        assertEquals(grade, ((TextView) perfect.findViewById(R.id.tvRegisterPerfectGrade)).getText().toString());
        ((CustomEditLayout) perfect.findViewById(R.id.celRegisterPerfectName)).setText("新同学");
        perfect.findViewById(R.id.btnRegisterPerfectConfirm).performClick();
        Robo.settle();

        assertEquals(HomeActivity.class.getName(), started(perfect));
        EntityRespLogin cached = LoginUserManager.getInstance().getUser();
        EntityRespUserInfo stored = HttpFactory.Usr.doGetUsrInfo(null).blockingFirst().getData();
        // The same four fields are checked twice: once on the cached login user and once on the
        // user info fetched fresh from the server. Both must agree with what was entered.
        for (Object[] user : new Object[][]{{cached.getUName(), cached.getDepartmentId(), cached.getUDegree(), cached.getUImage()},
                {stored.getUName(), stored.getDepartmentId(), stored.getUDegree(), stored.getUImage()}}) {
            assertEquals("新同学", user[0]);
            assertEquals(401L, user[1]);
            assertEquals(grade, user[2]);
            // The URL itself is the failure message, so a wrong prefix shows the full value.
            assertTrue((String) user[3], ((String) user[3]).startsWith(Robo.backend().url() + "/app/user-avatar/"));
        }
        // Opening the stored avatar URL and reading one byte shows the uploaded image can really
        // be fetched from the backend.
        try (InputStream avatar = new URL(stored.getUImage()).openStream()) {
            assertTrue(avatar.read() >= 0);
        }
        // Home is started first, but the form only finishes after another half second of Robo's
        // clock.
        Robo.advance(Duration.ofMillis(500));
        assertTrue(perfect.isFinishing());
    }

    @Test
    public void departmentAccountNeedsItsNameInsteadOfAGrade() {
        RegisterPerfectActivity perfect = openForm(false);
        // With KEY_IS_PERSON false, the form retitles itself and hides the grade row.
        assertEquals("填写部门资料", ((TextView) perfect.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, perfect.findViewById(R.id.llRegisterPerfectGrade).getVisibility());
        View confirm = perfect.findViewById(R.id.btnRegisterPerfectConfirm);
        ((CustomEditLayout) perfect.findViewById(R.id.celRegisterPerfectName)).setText("学生会");
        choose(perfect, R.id.llRegisterPerfectSchool, "北京大学");
        // A department form with a name and a school is still not complete; it also needs the
        // departmentName field filled in.
        assertFalse(confirm.isEnabled());
        ((CustomEditLayout) perfect.findViewById(R.id.departmentName)).setText("北大学生会");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Robo.settle();

        assertEquals(HomeActivity.class.getName(), started(perfect));
        EntityRespUserInfo stored = HttpFactory.Usr.doGetUsrInfo(null).blockingFirst().getData();
        assertEquals("学生会", stored.getUName());
        // The department form never opens the department chooser, yet the stored department id is
        // 1. It is not the 401 of the personal case.
        assertEquals(1L, stored.getDepartmentId());
    }

    @Test
    public void formChecksAndTheirMessages() {
        RegisterPerfectActivity perfect = openForm(true);
        View confirm = perfect.findViewById(R.id.btnRegisterPerfectConfirm);
        // the grade needs school and department; the department needs a school
        perfect.findViewById(R.id.llRegisterPerfectGrade).performClick();
        // The grade row refuses with a toast while school and department are empty, instead of
        // opening its popup.
        assertEquals("学校或院系为空", toast());
        perfect.findViewById(R.id.llRegisterPerfectDepart).performClick();
        // The department row without a school starts no chooser.
        assertNull(shadowOf(perfect).getNextStartedActivity());

        // names the local table does not hold
        answer(perfect, 37, new Intent().putExtra("choosedSchool", "某某大学").putExtra("choosedDepartmentId", 9L));
        answer(perfect, 38, new Intent().putExtra("choosedSchool", "某某大学").putExtra("choosedDepartment", "某某学院"));
        ((TextView) perfect.findViewById(R.id.tvRegisterPerfectGrade)).setText("2018级本科");
        CustomEditLayout name = perfect.findViewById(R.id.celRegisterPerfectName);
        assertFalse(confirm.isEnabled());
        // This name is fifteen characters long and is accepted, which enables confirm once every
        // other field holds text.
        name.setText("一二三四五六七八九十一二三四五");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Robo.settle();
        // The failure is reported by toast, not by the message dialog, and no next screen is
        // started.
        assertEquals("请填写正确的学校学院信息", toast());
        assertNull(started(perfect));
    }

    @Test
    public void leavingTheFormAsTheLastScreenSignsOutToTheSplash() {
        // The account is signed in through the HTTP call directly. The form is then built with no
        // Intent, so it is the only screen and KEY_IS_PERSON is absent.
        HttpFactory.Usr.doLogin(Accounts.registerWithoutProfile(), Accounts.PASSWORD).blockingFirst();
        RegisterPerfectActivity perfect = Robolectric.buildActivity(RegisterPerfectActivity.class).setup().get();
        // Backing out of the form when nothing is under it signs the user out and opens the login
        // splash instead of just closing.
        perfect.findViewById(R.id.ivRegisterPerfectBack).performClick();
        assertNull(LoginUserManager.getInstance().getUser());
        assertTrue(perfect.isFinishing());
        assertEquals(LoginSplashActivity.class.getName(), started(perfect));
    }

    /** A new account signed in, and its profile form as the account type dialog opens it. */
    private static RegisterPerfectActivity openForm(boolean person) {
        // The account must be signed in before the form is built, because the form's confirm
        // updates the current user.
        Accounts.signIn(Accounts.registerWithoutProfile(), Accounts.PASSWORD);
        return Robolectric.buildActivity(RegisterPerfectActivity.class, new Intent().putExtra("KEY_IS_PERSON", person)).setup().get();
    }

    private static PopupWindow popup() {
        // The popup is read from the application shadow, which keeps the latest PopupWindow shown
        // anywhere in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the school or department chooser from the row, picks the entry with this name and brings the answer back. */
    private static void choose(RegisterPerfectActivity perfect, int row, String name) {
        // The row starts the chooser for a result. Its Intent is used both to build the chooser
        // and later to route the answer back to the same request.
        perfect.findViewById(row).performClick();
        IntentForResult asked = shadowOf(perfect).getNextStartedActivityForResult();
        ChooseSchoolOrDepartmentActivity chooser = Robolectric.buildActivity(ChooseSchoolOrDepartmentActivity.class, asked.intent).setup().get();
        // Gives the chooser's list 200 ms of Robo's clock to load before it is searched.
        Robo.advance(Duration.ofMillis(200));
        RecyclerView list = chooser.findViewById(R.id.listview_chooseschoolordepartmentionchoose);
        View entry = find(list, name);
        // If the name is not among the views laid out yet, the list is scrolled one position at a
        // time, with 50 ms each, until a row with that text is bound or the positions run out.
        for (int i = 0; entry == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Robo.advance(Duration.ofMillis(50));
            entry = find(list, name);
        }
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        assertTrue(chooser.isFinishing());
        // Hands the chooser's own result code and data back to the form under the original
        // request. This is what the system would do when the chooser finishes.
        shadowOf(perfect).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Robo.settle();
    }

    private static void answer(Activity perfect, int requestCode, Intent data) {
        // An empty Intent is started with the wanted request code only so the shadow has a pending
        // request. receiveResult needs that request to deliver the data to onActivityResult.
        perfect.startActivityForResult(new Intent(), requestCode);
        shadowOf(perfect).receiveResult(shadowOf(perfect).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A picture in the phone's gallery. */
    private static String picture() throws Exception {
        // Writes a 64×64 solid blue PNG into the app's external files directory and returns its
        // path for the picker answer. The file must exist because the form reads it as the avatar.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
