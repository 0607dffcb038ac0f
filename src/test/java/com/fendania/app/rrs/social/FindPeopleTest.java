/*
 * Covers the two people searches behind the Messages tab's add menu: the add-friend search by
 * name, school and department, and the find-user screen whose free-text fields rank results by how
 * many fields matched. Test users come from user(), which registers, sets the department and
 * optionally the city over HTTP, then logs in to return the id. unique() makes name prefixes that
 * no other test's users share, so name searches return only this test's users. choose() fakes the
 * school and department chooser by handing its result straight to the search screen, and names()
 * reads the result rows.
 */
package com.fendania.app.rrs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.code.space.okhttplib.NetClient;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.ChooseSchoolOrDepartmentActivity;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.activity.FindUserActivity;
import com.fendania.app.rrs.ui.activity.FindUserResultActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.SearchNewFriendActivity;
import com.fendania.app.rrs.ui.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Finding people from the Messages tab's "+" menu: by school, department and name, by five free texts. */
public class FindPeopleTest extends RoboBase {

    /** A user at this department (seeded: 102 北京大学经济学院, 103 北京大学法学院), living in the city; returns the id. */
    private static int user(String name, int department, String city) {
        String phone = Accounts.register(name);
        // Sets only the department, on the account current after register; every other field is
        // passed as null.
        HttpFactory.Usr.doModifyUsrInfo(null, null, department, null, null, null).blockingFirst();
        // The city goes through a separate Retrofit API as a one-entry map under the key
        // uLocation, and only when a city is given.
        if (city != null) {
            NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class)
                    .upDateUserInfo(Collections.<String, Object>singletonMap("uLocation", city)).blockingFirst();
        }
        // The returned id is what the tests later compare with the uId extra of profile intents.
        return Social.login(phone);
    }

    /** A name no other test uses, so that searches by name find only this test's users. */
    private static String unique(String surname) {
        // Appends the phone's characters from index 7 on, so each call gives a different name; for
        // an 11-character phone that keeps the last four characters.
        return surname + Accounts.newPhone().substring(7);
    }

    /** The names the result list shows. */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Every row must hold a view with nameId; unlike the contact lists these results have no
        // letter rows.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        return names;
    }

    /** The school and department chooser answers the search screen as ChooseSchoolOrDepartmentActivity does. */
    private static void choose(Activity search, int row, String school, String department, long id) {
        // Tapping the row must start ChooseSchoolOrDepartmentActivity, which is checked before the
        // result is faked.
        search.findViewById(row).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseSchoolOrDepartmentActivity.class.getName(), chooser.getComponent().getClassName());
        // The result reaches the search screen with RESULT_OK and the school name, department name
        // and department id extras, as a real choice would send them.
        shadowOf(search).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(ChooseSchoolOrDepartmentActivity.CHOOSEDSCHOOL, school)
                .putExtra(ChooseSchoolOrDepartmentActivity.CHOOSEDDEPARTMENT, department)
                .putExtra(ChooseSchoolOrDepartmentActivity.CHOOSEDDEPARTMENTID, id));
        // Lets the search screen apply the result before the caller reads its fields or taps
        // confirm.
        Robo.settle();
    }

    @Test
    public void addFriendSearchFindsByNameAndOpensTheProfile() {
        String name = unique("林");
        // Two users share the name prefix; only the first one's id is kept, to check the profile
        // opened from the first row.
        int found = user(name + "雨", Accounts.DEPARTMENT, null);
        user(name + "山", Accounts.DEPARTMENT, null);
        HomeActivity home = Social.messages(Accounts.register("王五"));
        Social.add(home, R.id.llDialogMessageAddFriend);
        SearchNewFriendActivity search = Social.next(SearchNewFriendActivity.class);
        Social.type(search.findViewById(R.id.edtSearchFriendName), name);
        Social.tap(search, R.id.btnSearchFriendConfirm);

        SearchResultActivity results = Social.next(SearchResultActivity.class);
        RecyclerView list = results.findViewById(R.id.rvSearchResultContainer);
        // Both users match the prefix, and the list shows them in the order they were registered.
        assertEquals(Arrays.asList(name + "雨", name + "山"), names(list, R.id.tvItemSearchResultName));
        list.getChildAt(0).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OTherHomePageActivity.class.getName(), profile.getComponent().getClassName());
        // The profile receives the chosen user's id as the uId extra.
        assertEquals(found, profile.getIntExtra("uId", 0));
    }

    @Test
    public void addFriendSearchChecksItsFieldsAndNarrowsBySchoolThenDepartment() {
        String name = unique("苏");
        // Users in departments 103 and 102 and in the default department, so narrowing first by
        // school, then by department, can be told apart.
        user(name + "法", 103, null);
        user(name + "经", 102, null);
        user(name + "浙", Accounts.DEPARTMENT, null);
        HomeActivity home = Social.messages(Accounts.register("王五"));
        Social.add(home, R.id.llDialogMessageAddFriend);
        SearchNewFriendActivity search = Social.next(SearchNewFriendActivity.class);

        Social.tap(search, R.id.btnSearchFriendConfirm);
        // With no name, school or department the confirm starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Social.tap(search, R.id.llSearchFriendDepartment);
        // The department row refuses to open before a school is chosen.
        assertEquals("学校不能为空", ShadowToast.getTextOfLatestToast());
        Social.tap(search, R.id.llSearchFriendDegree);
        // The degree row needs a school or department first.
        assertEquals("学校或院系为空", ShadowToast.getTextOfLatestToast());
        Social.type(search.findViewById(R.id.edtSearchFriendName), name + "无此人");
        Social.tap(search, R.id.btnSearchFriendConfirm);
        // A name that matches no user gives a toast and no results screen.
        assertEquals("没有结果", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Social.type(search.findViewById(R.id.edtSearchFriendName), name);
        // A school with an empty department: the two users at that school match and the one in the
        // default department does not.
        choose(search, R.id.llSearchFriendSchool, "北京大学", "", 1);
        Social.tap(search, R.id.btnSearchFriendConfirm);
        List<String> atSchool = names(Social.next(SearchResultActivity.class).findViewById(R.id.rvSearchResultContainer), R.id.tvItemSearchResultName);
        assertEquals(Arrays.asList(name + "法", name + "经"), atSchool);

        // Department 102 narrows the results to the one user there, and its name fills the
        // department field.
        choose(search, R.id.llSearchFriendDepartment, "北京大学", "经济学院", 102);
        assertEquals("经济学院", ((TextView) search.findViewById(R.id.edtSearchFriendDepartment)).getText().toString());
        Social.tap(search, R.id.btnSearchFriendConfirm);
        List<String> inDepartment = names(Social.next(SearchResultActivity.class).findViewById(R.id.rvSearchResultContainer), R.id.tvItemSearchResultName);
        assertEquals(Arrays.asList(name + "经"), inDepartment);

        // another school clears the department chosen for the old one
        choose(search, R.id.llSearchFriendSchool, "浙江大学", "", 4);
        assertEquals("", ((TextView) search.findViewById(R.id.edtSearchFriendDepartment)).getText().toString());
        // Only the user in Accounts.DEPARTMENT matches the school id 4 passed above.
        Social.tap(search, R.id.btnSearchFriendConfirm);
        assertEquals(Arrays.asList(name + "浙"),
                names(Social.next(SearchResultActivity.class).findViewById(R.id.rvSearchResultContainer), R.id.tvItemSearchResultName));
    }

    @Test
    public void findUserRanksByMatchedFieldsAndRemembersTheCriteria() {
        // A unique city string makes the city field match only this test's two users.
        String city = unique("湖州");
        // This user is in department 103 and in the city, so both fields can match; the next one
        // matches the city only.
        int both = user(unique("韩"), 103, city);
        user(unique("韩"), Accounts.DEPARTMENT, city);
        HomeActivity home = Social.messages(Accounts.register("王五"));
        Social.add(home, R.id.vFind);
        FindUserActivity find = Social.next(FindUserActivity.class);
        Social.tap(find, R.id.vSearch);
        // Searching with all fields empty starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) find.findViewById(R.id.et1)).setText("北京大学");
        ((EditText) find.findViewById(R.id.et2)).setText(city);
        // et1 takes the school name and et2 the city; rows are labelled by matched-field count,
        // with the two-field match first.
        Social.tap(find, R.id.vSearch);
        RecyclerView list = Social.next(FindUserResultActivity.class).findViewById(R.id.recycler);
        assertEquals("2维匹配", ((TextView) list.getChildAt(0).findViewById(R.id.tvDim)).getText().toString());
        assertEquals("1维匹配", ((TextView) list.getChildAt(1).findViewById(R.id.tvDim)).getText().toString());
        list.getChildAt(0).performClick();
        // The top row opens the profile of the user who matched both fields.
        assertEquals(both, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("uId", 0));

        ((EditText) find.findViewById(R.id.et1)).setText("");
        ((EditText) find.findViewById(R.id.et2)).setText(city + "以外");
        Social.tap(find, R.id.vSearch);
        // With et1 cleared and a city no user has, the search ends in a toast.
        assertEquals("没有结果", ShadowToast.getTextOfLatestToast());

        // Reopening the find screen refills the fields from the last search, including the emptied
        // et1.
        Social.add(home, R.id.vFind);
        FindUserActivity again = Social.next(FindUserActivity.class);
        assertEquals(city + "以外", ((EditText) again.findViewById(R.id.et2)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et1)).getText().toString());
    }
}
