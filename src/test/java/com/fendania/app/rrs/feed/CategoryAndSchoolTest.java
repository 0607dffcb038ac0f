/*
 * Checks the two screens the 活动 page's icons open, against the backend, with content published as
 * the signed-in user. Each test tags its titles with a nanoTime token so rows left by other tests
 * do not count. It builds the home screen with HomeFeedsTest.home and taps an icon. It then opens
 * the intent home started through Feeds.open and reads the titles the list shows. The category
 * screen is checked for its preset type and its own picker; the own-school screen for school-only
 * rows and its category and date pickers.
 */
package com.fendania.app.rrs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.HomeTabActivity;
import com.fendania.app.rrs.ui.activity.TheSchoolActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The activities of one category and of the user's own school, opened from the home icons. */
@Config(qualifiers = "h6000dp")
public class CategoryAndSchoolTest extends RoboBase {

    @Test
    public void categoryScreenListsItsTypeAndSwitchesToAll() {
        Accounts.register("分类发布者");
        String token = String.valueOf(System.nanoTime());
        // Both activities start in 2 days and are public (visible 2), so the only difference
        // between the two rows is their type.
        Feeds.activity("比赛" + token, Feeds.CONTEST, 2, 2);
        Feeds.activity("讲座" + token, Feeds.LECTURE, 2, 2);
        HomeActivity home = HomeFeedsTest.home();
        // The v5 icon starts HomeTabActivity with index 3; HomeFeedsTest checks that extra, and
        // this screen shows it as 比赛.
        HomeFeedsTest.page(home, 1).findViewById(R.id.v5).performClick();
        HomeTabActivity tab = Feeds.open(Feeds.started(home));
        // Runs 300 ms more of the scheduler's time before the tab label is read.
        Robo.advance(Duration.ofMillis(300));
        assertEquals("比赛", ((TextView) tab.findViewById(R.id.tvTabSelect)).getText().toString());
        // the screen's own picker replaces the list's category picker
        assertEquals(View.GONE, tab.findViewById(R.id.tvHomeTitleActivityCategoryV2).getVisibility());
        RecyclerView list = tab.findViewById(R.id.recycler);
        List<String> titles = Feeds.texts(list, R.id.tvItemActTitle);
        assertTrue(titles.contains("比赛" + token));
        assertFalse(titles.contains("讲座" + token));

        tab.findViewById(R.id.vTabSelect).performClick();
        // Unlike the 活动 tab's picker, this one puts 所有 first and then lists the same eight server
        // types in the same order.
        assertEquals(Arrays.asList("所有", "讲座", "社团", "学生会", "比赛", "社会实践", "招聘会", "其他", "志愿公益"), Feeds.choices(tab));
        // Picking reloads the same RecyclerView, so the list reference taken above still holds the
        // rows after the switch.
        Feeds.pick(tab, "所有");
        assertEquals("所有", ((TextView) tab.findViewById(R.id.tvTabSelect)).getText().toString());
        titles = Feeds.texts(list, R.id.tvItemActTitle);
        assertTrue(titles.contains("比赛" + token));
        assertTrue(titles.contains("讲座" + token));
    }

    @Test
    public void ownSchoolScreenListsTheSchoolsActivitiesWithItsPickers() {
        Accounts.register("本校发布者");
        String token = String.valueOf(System.nanoTime());
        // visible 1 limits this lecture to the publisher's own school, while the other school's
        // lecture below is public (2).
        Feeds.activity("本校" + token, Feeds.LECTURE, 2, 1);
        // The newly registered user stays the session's user, so the next activity is published
        // under the other school.
        Feeds.registerElsewhere("外校发布者");
        Feeds.activity("外校" + token, Feeds.LECTURE, 2, 2);
        // A reader other than the publisher, so the row has to arrive through the school filter.
        Accounts.signIn("本校同学");
        HomeActivity home = HomeFeedsTest.home();
        HomeFeedsTest.page(home, 1).findViewById(R.id.v1).performClick();
        TheSchoolActivity school = Feeds.open(Feeds.started(home));
        assertEquals("本校活动", ((TextView) school.findViewById(R.id.tvCommonTitleTitle)).getText().toString());
        assertEquals(View.GONE, school.findViewById(R.id.tvHomeTitleDistanceV2).getVisibility());
        RecyclerView list = school.findViewById(R.id.recycler);
        List<String> titles = Feeds.texts(list, R.id.tvItemActTitle);
        assertTrue(titles.contains("本校" + token));
        // Even a public lecture from another school stays out, so this list filters by school and
        // not only by visibility.
        assertFalse(titles.contains("外校" + token));

        school.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        Feeds.pick(school, "讲座");
        assertTrue(Feeds.texts(list, R.id.tvItemActTitle).contains("本校" + token));
        school.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        Feeds.pick(school, "比赛");
        assertFalse(Feeds.texts(list, R.id.tvItemActTitle).contains("本校" + token));
        school.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        Feeds.pick(school, "讲座");
        // With 讲座 picked again the row would return, but the 今天 date filter drops it because it
        // starts in 2 days.
        school.findViewById(R.id.tvHomeTitleDateV2).performClick();
        Feeds.pick(school, "今天");
        assertFalse(Feeds.texts(list, R.id.tvItemActTitle).contains("本校" + token));
    }
}
