/*
 * Tests the school and department chooser, which lists names grouped under letter headers with a
 * letter index beside them, and its companion search screen. chooser builds the chooser and
 * advances the clock so its delayed list load runs, rows reads the headers and names that are laid
 * out, and touch presses a cell of the index. Results travel back by hand. The picker must be
 * finishing, and returnTo hands its result code and data to the caller's onActivityResult. The
 * flows cover picking a school by search and a department from the list, finding the registered
 * classmate, index scrolling, and the 完成 button returning only after a choice.
 */
package com.fendania.app.rrs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.codespace.addresslib.LetterView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.router.impl.RouterMessageImpl;
import com.fendania.app.rrs.ui.ChooseSchoolOrDepartmentActivity;
import com.fendania.app.rrs.ui.ChooseSchoolOrDepartmentSousuoActivity;
import com.fendania.app.rrs.ui.activity.SearchNewFriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing a school and a department from the local table (letter index, search screen). */
@Config(qualifiers = "h1000dp")
public class ChooseSchoolOrDepartmentTest extends RoboBase {

    @Test
    public void schoolFromSearchAndDepartmentFromListFindClassmates() {
        // The digits after the seventh character of a new phone number make the classmate's name
        // unique.
        String name = "同窗" + Accounts.newPhone().substring(7);
        Accounts.register(name); // 浙江大学 计算机科学与技术学院
        Accounts.signIn("找同学");
        SearchNewFriendActivity search = Robolectric.buildActivity(SearchNewFriendActivity.class).setup().get();

        search.findViewById(R.id.llSearchFriendSchool).performClick();
        // Both choosers are started for a result, so the started intent is kept to route their
        // results back later.
        ShadowActivity.IntentForResult schoolPick = shadowOf(search).getNextStartedActivityForResult();
        ChooseSchoolOrDepartmentActivity schools = chooser(schoolPick.intent);
        // Header letters come before the schools under them, so the list alternates letter and
        // name here.
        assertEquals(Arrays.asList("B", "北京大学", "F", "复旦大学", "Q", "清华大学", "Z", "浙江大学"), rows(schools));

        tap(schools, R.id.flHomeTitleSearchV2);
        ShadowActivity.IntentForResult find = shadowOf(schools).getNextStartedActivityForResult();
        ChooseSchoolOrDepartmentSousuoActivity sousuo = Robolectric.buildActivity(ChooseSchoolOrDepartmentSousuoActivity.class, find.intent).setup().get();
        // Only one school matches 浙江 among the four listed, and that single row is clicked.
        ListView found = search(sousuo, "浙江");
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        returnTo(schools, find, sousuo);
        // 完成 in the chooser returns the school that the search chose.
        tap(schools, R.id.textview_finish_chooseschoolordepartmentionchoose);
        returnTo(search, schoolPick, schools);
        assertEquals("浙江大学", ((TextView) search.findViewById(R.id.edtSearchFriendSchool)).getText().toString());

        search.findViewById(R.id.llSearchFriendDepartment).performClick();
        ShadowActivity.IntentForResult departmentPick = shadowOf(search).getNextStartedActivityForResult();
        ChooseSchoolOrDepartmentActivity departments = chooser(departmentPick.intent);
        assertEquals(Arrays.asList("J", "计算机科学与技术学院", "W", "外国语学院", "Y", "医学院"), rows(departments));
        // Child 1 is the first department row, just below the J header, so the choice is
        // 计算机科学与技术学院.
        list(departments).getChildAt(1).performClick();
        returnTo(search, departmentPick, departments);
        Robo.settle();
        assertEquals("计算机科学与技术学院", ((TextView) search.findViewById(R.id.edtSearchFriendDepartment)).getText().toString());

        search.findViewById(R.id.btnSearchFriendConfirm).performClick();
        Robo.settle();
        List<EntityRespUserInfo> users = shadowOf(search).getNextStartedActivity().getParcelableArrayListExtra(RouterMessageImpl.INTENT_SEARCH_RESULT_FRIEND);
        boolean classmate = false;
        // The flag is set if any returned user has the registered name; other users with the
        // school and department may also be found.
        for (EntityRespUserInfo u : users) classmate |= name.equals(u.getUName());
        assertTrue(classmate);
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void letterIndexScrollsToItsGroupAndTheArrowBackToTop() {
        // The small h200dp screen keeps the list longer than the view, so scrolling can be seen in
        // the first visible position.
        ChooseSchoolOrDepartmentActivity schools = chooser(new Intent().putExtra("type", "1"));
        LinearLayoutManager layout = (LinearLayoutManager) list(schools).getLayoutManager();
        LetterView letters = schools.findViewById(R.id.letterView);
        touch(letters, "Q");
        assertEquals(4, layout.findFirstVisibleItemPosition()); // after the headers and schools of B and F
        touch(letters, "A"); // no school under A: the list stays
        assertEquals(4, layout.findFirstVisibleItemPosition());
        // The arrow cell, the first on the index, returns the list to position 0.
        touch(letters, "↑");
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void searchMatchesTheShownNamesAndOnlyAChoiceFinishes() {
        chooser(new Intent().putExtra("type", "1")); // the school list fills the table first
        ChooseSchoolOrDepartmentActivity departments = chooser(new Intent().putExtra("type", "2").putExtra("school", "浙江大学"));
        // Pressing 完成 with nothing chosen must leave the chooser open.
        tap(departments, R.id.textview_finish_chooseschoolordepartmentionchoose);
        assertFalse(departments.isFinishing()); // nothing chosen yet

        tap(departments, R.id.flHomeTitleSearchV2);
        ShadowActivity.IntentForResult find = shadowOf(departments).getNextStartedActivityForResult();
        ChooseSchoolOrDepartmentSousuoActivity sousuo = Robolectric.buildActivity(ChooseSchoolOrDepartmentSousuoActivity.class, find.intent).setup().get();
        // 浙江 matches only the school, which is not a department name, so the department search
        // finds nothing.
        assertEquals(0, search(sousuo, "浙江").getAdapter().getCount()); // departments match by their own name only
        // 学院 is in all three department names and matches each of them.
        assertEquals(3, search(sousuo, "学院").getAdapter().getCount());
        ListView found = search(sousuo, "医");
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        returnTo(departments, find, sousuo);
        assertFalse(departments.isFinishing()); // a search result is chosen, 完成 returns it

        tap(departments, R.id.textview_finish_chooseschoolordepartmentionchoose);
        Intent chosen = shadowOf(departments).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(departments).getResultCode());
        assertEquals("浙江大学", chosen.getStringExtra(ChooseSchoolOrDepartmentActivity.CHOOSEDSCHOOL));
        assertEquals("医学院", chosen.getStringExtra(ChooseSchoolOrDepartmentActivity.CHOOSEDDEPARTMENT));
        // The result also carries the chosen department's id as a long extra.
        assertEquals(402L, chosen.getLongExtra(ChooseSchoolOrDepartmentActivity.CHOOSEDDEPARTMENTID, 0));
    }

    /**
     * Index cells from top to bottom: the arrow, A to Z, then #, 28 cells in all.
     */
    private static final String CELLS = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /** A finger on the letter index at this cell. */
    private static void touch(LetterView letters, String cell) {
        // Aims at the middle of the cell: for Q, at index 17, on a 280-pixel index, y = 280 × 17.5
        // / 28 = 175.
        float y = letters.getHeight() * (CELLS.indexOf(cell) + 0.5f) / CELLS.length();
        // A down and an up at the same point, x = 5, make one press on the cell.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        Robo.settle();
    }

    /** A tap on the chooser's title bar; its clicks ignore a second tap until the main thread has run on. */
    private static void tap(Activity chooser, int id) {
        chooser.findViewById(id).performClick();
        Robo.settle();
    }

    /**
     * Submits the text through SearchView and returns the result ListView without settling first.
     */
    private static ListView search(ChooseSchoolOrDepartmentSousuoActivity sousuo, String text) {
        ((SearchView) sousuo.findViewById(R.id.svSearchPost)).setQuery(text, true);
        return sousuo.findViewById(R.id.rvSearchPostMain);
    }

    private static ChooseSchoolOrDepartmentActivity chooser(Intent intent) {
        ChooseSchoolOrDepartmentActivity chooser = Robolectric.buildActivity(ChooseSchoolOrDepartmentActivity.class, intent).setup().get();
        Robo.advance(Duration.ofMillis(100)); // the list loads 100 ms after the screen starts
        return chooser;
    }

    /**
     * The chooser shows its groups in a RecyclerView despite the listview id.
     */
    private static RecyclerView list(Activity chooser) {
        return chooser.findViewById(R.id.listview_chooseschoolordepartmentionchoose);
    }

    /** The grouped list as shown: group letters and names. */
    private static List<String> rows(Activity chooser) {
        RecyclerView list = list(chooser);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.textview_header_cityadapter2);
            TextView name = list.getChildAt(i).findViewById(R.id.textview_adaptercity);
            rows.add((header != null ? header : name).getText().toString());
        }
        return rows;
    }

    /** The picker finishes; its result reaches the screen that started it. */
    private static void returnTo(Activity caller, ShadowActivity.IntentForResult started, Activity picker) {
        // The picker must have finished before its result code and data are delivered to the
        // caller.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
