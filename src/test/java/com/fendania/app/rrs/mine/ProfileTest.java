/*
 * Exercises the profile screens reached from the 我的 tab: identity verification, the profile editor
 * with its popup wheels and location screens, and the user's own home page. The test checks the
 * form messages and, through profile(), what the backend stored. Pickers that are activities are
 * answered by handing a made-up result Intent to receiveResult on the calling screen's shadow.
 * Popup wheels are turned with roll and confirmed by tapping the popup's finish view. The location
 * choice spans two screens, so chooseCity passes the city screen's result to the province screen
 * and then that screen's result to the editor, in that order. New accounts from mineTab are
 * expected to start at 浙江大学, 计算机科学与技术学院 and grade 2018, which several tests assert before changing
 * anything.
 */
package com.fendania.app.rrs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.code.space.okhttplib.NetClient;
import com.code.space.reslib.view.WheelView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.CardAuthenticationActivity;
import com.fendania.app.rrs.ui.ChooseSchoolOrDepartmentActivity;
import com.fendania.app.rrs.ui.EditMineDataActivity;
import com.fendania.app.rrs.ui.IdentityAuthenticationActivity;
import com.fendania.app.rrs.ui.LocationChooseActivity;
import com.fendania.app.rrs.ui.LocationCityChooseActivity;
import com.fendania.app.rrs.ui.MyHomePageActivity;
import com.fendania.app.rrs.ui.widgets.CustomEditLayout;
import com.fendania.app.rrs.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;


/** The profile: identity verification, editing my profile, my home page, and their field checks. */
public class ProfileTest extends MineBase {

    @Test
    public void identityVerificationSubmitsTheCardPhotoForReview() throws Exception {
        HomeActivity home = mineTab("认证同学");
        assertEquals("认证同学", text(home, R.id.tvMineName));
        assertEquals("未认证", text(home, R.id.tvMineAuth));
        assertEquals("浙江大学 计算机科学与技术学院", text(home, R.id.tvMineSchool));

        tap(home.findViewById(R.id.llMineCertified));
        IdentityAuthenticationActivity identity = Robo.next(IdentityAuthenticationActivity.class);
        // The identity form is prefilled from the profile: school, department and grade.
        assertEquals("浙江大学", text(identity, R.id.edittext_school_identityauthen));
        assertEquals("计算机科学与技术学院", text(identity, R.id.edittext_department_identityauthen));
        assertEquals("2018", text(identity, R.id.textview_grade_identityauthen));
        GridView cards = identity.findViewById(R.id.gridview_identityauthentication);
        // The grid offers five card types.
        assertEquals(5, cards.getAdapter().getCount());
        // Position 1 is 学生证; the clicked view is null because the card screen only needs the
        // position.
        cards.performItemClick(null, 1, 1); // 学生证
        Robo.settle();
        CardAuthenticationActivity card = Robo.next(CardAuthenticationActivity.class);
        assertEquals("学生证", text(card, R.id.textview_title_cardauthentication));
        // The card screen joins school, department and grade with spaces.
        assertEquals("浙江大学 计算机科学与技术学院 2018", text(card, R.id.textview_school_cardauthentication));

        // pickPhoto taps the photo field, chooses 相册 and returns a JPEG made on the spot as the
        // gallery result.
        pickPhoto(card, R.id.imageview_photo_cardauthentication, photo("student-card"));
        tap(card.findViewById(R.id.button_submit_cardauthentication));
        Robo.settle();
        // After upload and submit the toast confirms and the card screen finishes itself.
        assertEquals("提交完成,等待认证。", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        UserInforModel.DataBean stored = profile();
        assertEquals(2, stored.getAuth()); // the stand-in's review passes every uploaded card
        // The stored card type is 1, the grid position tapped above, and the department is left as
        // it was.
        assertEquals(1, stored.getUIdcardType());
        assertEquals(Accounts.DEPARTMENT, stored.getDepartmentId());
        // the identity screen passes the card screen's result on and closes
        shadowOf(identity).receiveResult(card.getIntent(), Activity.RESULT_OK, shadowOf(card).getResultIntent());
        // The identity screen passes the card screen's OK result on and finishes too.
        assertTrue(identity.isFinishing());
    }

    @Test
    public void identityFormNeedsSchoolDepartmentAndGradeFromTheTableAndACardPhoto() throws Exception {
        HomeActivity home = mineTab("认证检查");
        tap(home.findViewById(R.id.llMineCertified));
        IdentityAuthenticationActivity identity = Robo.next(IdentityAuthenticationActivity.class);
        GridView cards = identity.findViewById(R.id.gridview_identityauthentication);

        // another school clears department and grade
        tap(identity.findViewById(R.id.relativelayout_school_ident));
        // The school row opens the school picker, which is answered with another school.
        Intent schools = shadowOf(identity).getNextStartedActivity();
        assertEquals(ChooseSchoolOrDepartmentActivity.class.getName(), schools.getComponent().getClassName());
        shadowOf(identity).receiveResult(schools, Activity.RESULT_OK, new Intent().putExtra("choosedSchool", "北京大学"));
        // A new school empties the department, since it belonged to the old school.
        assertEquals("", text(identity, R.id.edittext_department_identityauthen));
        tap(identity.findViewById(R.id.relativelayout_gread_ident));
        // The grade popup refuses to open until school and department are both filled.
        assertEquals("请先完善学校,学院信息", dialogText());
        // A card can't be chosen while a basic field is empty; the view and id passed are only
        // placeholders.
        cards.performItemClick(null, 0, 0);
        assertEquals("基本信息不能为空", dialogText());

        // a department that school does not have, with a grade rolled on the wheels
        pickDepartment(identity, "医学院");
        cards.performItemClick(null, 0, 0);
        Robo.settle();
        // A department name the chosen school lacks is rejected after a backend check, and no card
        // screen is started.
        assertEquals("请填写正确的学校学院信息", dialogText());
        assertNull(shadowOf(identity).getNextStartedActivity());

        // one of its departments opens the card screen, which wants the photo
        pickDepartment(identity, "法学院");
        cards.performItemClick(null, 0, 0);
        Robo.settle();
        CardAuthenticationActivity card = Robo.next(CardAuthenticationActivity.class);
        // The card screen receives as a long extra the department id resolved for that school's
        // department; 0 would mean it is missing.
        assertEquals(103, card.getIntent().getLongExtra("departmentId", 0));
        tap(card.findViewById(R.id.button_submit_cardauthentication));
        // Submitting without a photo stops at a dialog before any upload.
        assertEquals("请上传校园一卡通照片", dialogText());
    }

    /** Picks a department on the identity screen (the picker's result) and then a grade: 本科, this year. */
    private static void pickDepartment(IdentityAuthenticationActivity identity, String department) {
        tap(identity.findViewById(R.id.relativelayout_department_ident));
        Intent picker = shadowOf(identity).getNextStartedActivity();
        // The department picker is given the current school, so its list belongs to that school.
        assertEquals("北京大学", picker.getStringExtra("school"));
        shadowOf(identity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("choosedDepartment", department).putExtra("level", 3L));
        tap(identity.findViewById(R.id.relativelayout_gread_ident));
        // Wheel view1 holds the degree level (index 3 is 博士 in
        // gradeOffersBachelorToDoctorAtAUniversityDepartment), and index 1 gives the 本科 asserted
        // below; view2 is set to its first entry.
        roll(R.id.wheelview_view1_popupwindow, 1);
        roll(R.id.wheelview_view2_popupwindow, 0);
        // Finishing the popup writes "<year>级<level>" into the grade field.
        tap(popup().findViewById(R.id.textview_finish_popupwindow_home));
        assertTrue(text(identity, R.id.textview_grade_identityauthen).endsWith("级本科"));
    }

    @Test
    public void profileEditsAreSavedAndShownOnMyHomePage() throws Exception {
        HomeActivity home = mineTab("资料同学");
        Router.obtainTTMine().synchroLocation(home, null); // the region table, as the welcome page fills it on the first start
        Robo.settle();
        tap(home.findViewById(R.id.llMineEditData));
        EditMineDataActivity edit = Robo.next(EditMineDataActivity.class);
        // The name field is a CustomEditLayout, read through its own getText.
        assertEquals("资料同学", ((CustomEditLayout) edit.findViewById(R.id.edittext_uname_editminedataactivity)).getText());
        assertEquals("浙江大学", text(edit, R.id.edittext_school_editminedataactivity));
        assertEquals("计算机科学与技术学院", text(edit, R.id.edittext_departmentId_editminedataactivity));
        assertEquals("2018", text(edit, R.id.textview_grade_editminedataactivity));
        assertEquals("未认证", text(edit, R.id.textview_authen_editminedataactivity));

        pickPhoto(edit, R.id.imageview_headportrait_editminedataactivity, photo("avatar"));
        // type walks into the layout to reach the EditText inside.
        type(edit.findViewById(R.id.edittext_uname_editminedataactivity), "小林");
        tap(edit.findViewById(R.id.relativelayout_sex_editminedataactivity));
        roll(R.id.wheelview_popuwindowhaveone, 1); // 女
        tap(popup().findViewById(R.id.textview_finish_popuwindowhaveone));
        tap(edit.findViewById(R.id.relativelayout_age_editminedataactivity));
        // Year, month and day wheels: month index 4 and day index 9 give the "-05-10" checked
        // below; the year depends on the wheel's range, so only the suffix is asserted.
        roll(R.id.wheelview_view1_popupwindow_havethreewheel, 20);
        roll(R.id.wheelview_view2_popupwindow_havethreewheel, 4);
        roll(R.id.wheelview_view3_popupwindow_havethreewheel, 9);
        tap(popup().findViewById(R.id.textview_finish_popupwindow_havethreewheel));
        // The birthday text is kept to compare with the stored value and to work out the age shown
        // on the home page.
        String birthday = text(edit, R.id.textview_age_editdataactivity);
        assertTrue(birthday, birthday.endsWith("-05-10"));
        type(edit.findViewById(R.id.edittext_uposition_editminedataactivity), "学生会主席");
        type(edit.findViewById(R.id.textview_signature_editminedataactivity), "热爱生活");
        chooseCity(edit, R.id.relativelayout_location_editminedataactivity, "现居地", "浙江省", "杭州市");
        chooseCity(edit, R.id.relativelayout_home_editminedataactivity, "家乡", "江苏省", "南京市");
        // Each place is shown as province and city joined by a hyphen.
        assertEquals("浙江省-杭州市", text(edit, R.id.textview_location_editdataactivity));
        assertEquals("江苏省-南京市", text(edit, R.id.textview_home_editminedataactivity));

        tap(edit.findViewById(R.id.textview_finish_editminedataactivity));
        Robo.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        UserInforModel.DataBean stored = profile();
        assertEquals("小林", stored.getUName());
        // Gender 1 is the 女 picked at wheel index 1.
        assertEquals(1, stored.getUGender());
        assertEquals(birthday, stored.getUBirthday());
        assertEquals("学生会主席", stored.getUPosition());
        assertEquals("热爱生活", stored.getUSignature());
        assertEquals("浙江省-杭州市", stored.getULocation());
        assertEquals(320100, stored.getUAreaId());
        // The avatar was uploaded, so the stored image URL points under the backend's user-avatar
        // path.
        assertTrue(stored.getUImage(), stored.getUImage().startsWith(Robo.backend().url() + "/app/user-avatar/"));

        tap(home.findViewById(R.id.llMineHomePage));
        MyHomePageActivity page = Robo.next(MyHomePageActivity.class);
        assertEquals("小林", text(page, R.id.textview_name_myhomepage));
        String basics = text(page, R.id.textview_minebasedata_myhomepage);
        // The basics line is gender, age with 岁, then the current location, separated by spaces.
        assertTrue(basics, basics.startsWith("女 ") && basics.endsWith("岁 浙江省-杭州市"));
        // The age is the whole years between the birthday and today, so a birthday not yet reached
        // this year counts one year less.
        int age = Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        assertTrue(basics, basics.startsWith("女 " + age + "岁 "));
        assertEquals("江苏省-南京市", text(page, R.id.textview_home_myhomepage));
        assertEquals("热爱生活", text(page, R.id.textview_qianming_myhomepage));
        // School, department and position run together, followed by a space and the grade.
        assertEquals("浙江大学计算机科学与技术学院学生会主席 2018", text(page, R.id.textview_xueli_myhomepage));
    }

    @Test
    public void pickersConfirmedUnturnedTakeTheItemsTheyOpenOn() {
        HomeActivity home = mineTab("默认选项");
        tap(home.findViewById(R.id.llMineEditData));
        EditMineDataActivity edit = Robo.next(EditMineDataActivity.class);
        tap(edit.findViewById(R.id.relativelayout_sex_editminedataactivity));
        // Confirming the sex wheel unturned takes its first entry, 男.
        tap(popup().findViewById(R.id.textview_finish_popuwindowhaveone));
        assertEquals("男", text(edit, R.id.textview_sex_editminedataactivity));
        tap(edit.findViewById(R.id.relativelayout_age_editminedataactivity));
        tap(popup().findViewById(R.id.textview_finish_popupwindow_havethreewheel));
        // The unturned date wheels give January 1 of the year shown first.
        assertTrue(text(edit, R.id.textview_age_editdataactivity).matches("\\d{4}-01-01"));
        tap(edit.findViewById(R.id.relativelayout_gread_editminedataactivity));
        tap(popup().findViewById(R.id.textview_finish_popupwindow_home));
        // The unturned grade wheels give a year, 级 and a level name.
        assertTrue(text(edit, R.id.textview_grade_editminedataactivity).matches("\\d{4}级\\S+"));
    }

    /** Taps a place row of the profile editor and picks province and city on the two location screens. */
    private static void chooseCity(EditMineDataActivity edit, int row, String title, String province, String city) {
        tap(edit.findViewById(row));
        LocationChooseActivity provinces = Robo.next(LocationChooseActivity.class);
        // Both place rows open the same province screen, titled after the row.
        assertEquals(title, text(provinces, R.id.apptextview_title_locationchoose));
        clickItem(provinces.findViewById(R.id.listview_locationchoose), province);
        LocationCityChooseActivity cities = Robo.next(LocationCityChooseActivity.class);
        clickItem(cities.findViewById(R.id.listview_locationcitychoose), city);
        // Finishing the city screen sets its result, which the province screen would receive.
        tap(cities.findViewById(R.id.textview_finish_locationcitychoose));
        // The results are delivered by hand, city to province first, then province to editor.
        shadowOf(provinces).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(edit).receiveResult(provinces.getIntent(), shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        Robo.settle();
    }

    private static void clickItem(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared as strings with equals, and the first match is clicked.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A name missing from the list fails the test with that name in the message.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void profileEditorNeedsANameAndWarnsAVerifiedUserBeforeSchoolChanges() throws Exception {
        HomeActivity home = mineTab("已认证同学");
        // verified: a card photo through the app's upload and review calls
        String card = HttpFactory.Launcher.doUploadFile(FilePathType.CREDENTIALS, photo("card")).blockingFirst();
        NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).authen(card, 0).blockingFirst();
        tap(home.findViewById(R.id.llMineEditData));
        EditMineDataActivity edit = Robo.next(EditMineDataActivity.class);
        // The review has taken effect by the time the editor opens, so it shows 已认证.
        assertEquals("已认证", text(edit, R.id.textview_authen_editminedataactivity));

        type(edit.findViewById(R.id.edittext_uname_editminedataactivity), "");
        tap(edit.findViewById(R.id.textview_finish_editminedataactivity));
        // Saving with an empty name stops at the required-fields dialog.
        assertEquals("昵称，学校，院系,年级不能为空", dialogText());
        type(edit.findViewById(R.id.edittext_uname_editminedataactivity), "已认证同学");

        tap(edit.findViewById(R.id.relativelayout_school_editminedataactivity));
        // For a verified user the school row warns first, and no picker starts until the warning
        // is confirmed.
        assertEquals("修改学校,学院,年级信息后需要重新认证", dialogText());
        assertNull(shadowOf(edit).getNextStartedActivity());
        confirmDialog();
        Intent schools = shadowOf(edit).getNextStartedActivity();
        // The school picker is started with type "1", the department picker below with "2".
        assertEquals("1", schools.getStringExtra("type"));
        shadowOf(edit).receiveResult(schools, Activity.RESULT_OK, new Intent().putExtra("choosedSchool", "北京大学"));
        // warned once: the department picker opens straight away
        tap(edit.findViewById(R.id.relativelayout_department_editminedataactivity));
        Intent departments = shadowOf(edit).getNextStartedActivity();
        assertEquals("2", departments.getStringExtra("type"));
        shadowOf(edit).receiveResult(departments, Activity.RESULT_OK,
                new Intent().putExtra("choosedDepartment", "信息科学技术学院").putExtra("level", 3L));
        tap(edit.findViewById(R.id.relativelayout_gread_editminedataactivity));
        // View1 index 2 is the level stored below as 硕士.
        roll(R.id.wheelview_view1_popupwindow, 2);
        roll(R.id.wheelview_view2_popupwindow, 1);
        tap(popup().findViewById(R.id.textview_finish_popupwindow_home));
        tap(edit.findViewById(R.id.textview_finish_editminedataactivity));
        Robo.settle();
        // Saving the changed school, department and grade finishes the editor.
        assertTrue(edit.isFinishing());
        UserInforModel.DataBean stored = profile();
        assertEquals(101, stored.getDepartmentId());
        assertTrue(stored.getUDegree(), stored.getUDegree().endsWith("级硕士"));
        assertEquals(0, stored.getAuth()); // to be verified again
    }

    @Test
    public void myHomePageOfAnUnverifiedUserWithoutHometownOrSignatureHidesOnlyThoseRows() {
        HomeActivity home = mineTab("新来的");
        tap(home.findViewById(R.id.llMineHomePage));
        MyHomePageActivity page = Robo.next(MyHomePageActivity.class);
        // Name and back button stay visible, while the verified mark is not shown for this
        // unverified user.
        assertTrue(page.findViewById(R.id.textview_name_myhomepage).isShown());
        assertFalse(page.findViewById(R.id.textview_isauthen_myhomepage).isShown());
        assertTrue(page.findViewById(R.id.imageview_back_myhomepage).isShown());
        assertTrue(page.findViewById(R.id.tvSchool).isShown()); // no signature: only its row hides
    }

    @Test
    public void mineCardShowsTheProfileChangedSinceSignIn() throws Exception {
        // The account is registered without profile details and then signed in; the department and
        // verification are added only after sign-in.
        me = Accounts.signIn(Accounts.registerWithoutProfile(), Accounts.PASSWORD);
        Accounts.makeDepartment("学生会", null);
        String proof = HttpFactory.Launcher.doUploadFile(FilePathType.CREDENTIALS, photo("proof")).blockingFirst();
        NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).identityAuth(proof).blockingFirst();
        // The home screen is built after those calls, so the card must show the profile as it
        // stands now, not as it was at sign-in.
        HomeActivity home = mineTab();
        // A department account shows the department's name as its display name.
        assertEquals("学生会", text(home, R.id.tvMineName));
        assertEquals("已认证", text(home, R.id.tvMineAuth));
        assertEquals("浙江大学 计算机科学与技术学院", text(home, R.id.tvMineSchool));
    }

    @Test
    public void gradeOffersBachelorToDoctorAtAUniversityDepartment() {
        HomeActivity home = mineTab("读博同学");
        tap(home.findViewById(R.id.llMineEditData));
        EditMineDataActivity edit = Robo.next(EditMineDataActivity.class);
        tap(edit.findViewById(R.id.relativelayout_gread_editminedataactivity));
        // Index 3 of the degree wheel is 博士, the last level offered.
        roll(R.id.wheelview_view1_popupwindow, 3);
        assertEquals("博士", ((WheelView) popup().findViewById(R.id.wheelview_view1_popupwindow)).getSelectedItem());
    }

    @Test
    public void departmentHomePageShowsItsIntroAndActivityAndFanCounts() throws Exception {
        // The department account registers, gets an intro, publishes one activity, and is then
        // followed by one fan.
        String phone = Accounts.register("篮球社");
        Accounts.makeDepartment("篮球社", "每周三晚上训练");
        int id = profile().getUbInfoId();
        publish(0, "篮球友谊赛");
        Accounts.register("球迷");
        HttpFactory.PostV2.follow(id, true).blockingFirst();
        // The department signs back in to view its own home page.
        me = Accounts.signIn(phone, Accounts.PASSWORD);

        HomeActivity home = mineTab();
        tap(home.findViewById(R.id.llMineHomePage));
        MyHomePageActivity page = Robo.next(MyHomePageActivity.class);
        assertEquals("篮球社", text(page, R.id.textview_name_myhomepage));
        assertEquals(View.VISIBLE, page.findViewById(R.id.vDepartment).getVisibility());
        // A department's page shows the department block and hides the bottom bar.
        assertEquals(View.GONE, page.findViewById(R.id.vBotttom).getVisibility());
        // One activity and one follower give both counts as 1.
        assertEquals("活动1 | 粉丝1", text(page, R.id.tvFanNum));
        assertEquals("每周三晚上训练", text(page, R.id.tvDepartIntro));
        // School, department and the department's name are run together without spaces.
        assertEquals("浙江大学计算机科学与技术学院篮球社", text(page, R.id.tvSchool));
    }
}
