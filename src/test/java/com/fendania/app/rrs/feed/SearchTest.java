/*
 * Exercises the home screen's search boxes under Robolectric. Each test publishes items whose
 * titles share one unique token, opens the search screen from a tab's box through searchFrom,
 * submits queries through submit and reads back the rows shown. The first test checks which kinds
 * of item each tab's search returns and how the match is marked. The second comments on a found
 * activity and checks the count in the same row. The tall h6000dp screen gives the result lists
 * room to lay out their rows.
 */
package com.fendania.app.rrs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.PostSearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Search from the search boxes of the activities, posts and videos tabs. */
@Config(qualifiers = "h6000dp")
public class SearchTest extends RoboBase {

    /** Opens search from the box on the home tab's page (1 活动, 2 视频, 3 动态). */
    static PostSearchActivity searchFrom(HomeActivity home, int tab) {
        // Index 0 is a filler so that tab numbers 1 to 3 pick vTab2 to vTab4; for example, tab 3
        // clicks vTab4, the 动态 tab.
        home.findViewById(new int[]{0, R.id.vTab2, R.id.vTab3, R.id.vTab4}[tab]).performClick();
        Robo.settle();
        // The search box id comes from com.fendania.app.R rather than the app's own R, and it is
        // looked up on the page that the tab click brought forward.
        HomeFeedsTest.page(home, tab).findViewById(com.fendania.app.R.id.vSearch).performClick();
        // The search screen is built from the intent the home screen started, so each call drives
        // a new search activity.
        return Feeds.open(Feeds.started(home));
    }

    /**
     * Passing true to setQuery submits the text as if search were pressed; the same result list is
     * returned and refilled for each query.
     */
    static RecyclerView submit(PostSearchActivity search, String query) {
        ((SearchView) search.findViewById(R.id.svSearchPost)).setQuery(query, true);
        Robo.settle();
        return search.findViewById(R.id.rvSearchPostMain);
    }

    @Test
    public void searchBoxesFindActivitiesPostsOrVideosAndIgnoreAnEmptyQuery() {
        Accounts.register("搜索发布者");
        // The nanoTime suffix keeps the token unique, so items left by earlier runs on the same
        // backend cannot match.
        String token = "搜" + System.nanoTime();
        Feeds.activity("活动" + token, Feeds.LECTURE, 2, 2);
        Feeds.post("动态" + token, 1, 13, false);
        Feeds.post("视频" + token, 4, null, true);
        HomeActivity home = HomeFeedsTest.home();

        PostSearchActivity search = searchFrom(home, 1);
        assertTrue(((SearchView) search.findViewById(R.id.svSearchPost)).getQueryHint().toString().startsWith("讲座 | 社团招新"));
        // An empty query must leave the list empty and keep the no_more footer hidden, so the box
        // does no search for it.
        RecyclerView list = submit(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.no_more).getVisibility());
        assertEquals(Collections.emptyList(), Feeds.texts(list, R.id.tvItemActTitle));
        // Only the activity comes back on the activity tab even though the post shares the token,
        // and the footer then shows that the results have ended.
        list = submit(search, token);
        assertEquals(Arrays.asList("活动" + token), Feeds.texts(list, R.id.tvItemActTitle));
        assertEquals(Collections.emptyList(), Feeds.texts(list, R.id.tv_item_simple_content));
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_more).getVisibility());

        search = searchFrom(home, 3);
        assertEquals("搜索", ((SearchView) search.findViewById(R.id.svSearchPost)).getQueryHint().toString());
        list = submit(search, token);
        assertEquals(Arrays.asList("动态" + token), Feeds.texts(list, R.id.tv_item_simple_content));
        // the words searched for are marked in the titles
        TextView title = Feeds.row(list, R.id.tv_item_simple_content, "动态" + token).findViewById(R.id.tv_item_simple_content);
        // Indexing [0] fails the test when the title carries no colour span at all.
        ForegroundColorSpan mark = ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The mark starts at 2 because 动态 takes two characters before the token, so the span
        // covers the searched word and not the prefix.
        assertEquals(2, ((Spanned) title.getText()).getSpanStart(mark));

        search = searchFrom(home, 2);
        assertTrue(((SearchView) search.findViewById(R.id.svSearchPost)).getQueryHint().toString().startsWith("迎新晚会"));
        list = submit(search, token);
        assertEquals(Arrays.asList("视频" + token), Feeds.texts(list, R.id.tv_item_simple_content));
    }

    @Test
    public void commentingOnAnActivityFoundCountsTheComment() {
        Accounts.register("搜索发布者");
        // The 评 prefix keeps this token apart from the other test's 搜 token.
        String token = "评" + System.nanoTime();
        Feeds.activity("活动" + token, Feeds.LECTURE, 2, 2);
        // The commenter is a different user from the publisher who created the activity.
        Accounts.signIn("评论者");
        PostSearchActivity search = searchFrom(HomeFeedsTest.home(), 1);
        View row = Feeds.row(submit(search, token), R.id.tvItemActTitle, "活动" + token);
        row.findViewById(R.id.ivItemActCommentCount).performClick();
        Robo.settle();
        View dialog = ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("tag_dialog_comment")).getView();
        ((EditText) dialog.findViewById(R.id.edtDialogCommentContent)).setText("我也去");
        dialog.findViewById(R.id.btnDialogCommentSend).performClick();
        Robo.settle();
        // The count is read from the same row view found before commenting, so the row must update
        // in place; 1 is expected because the activity is new.
        assertEquals("1", ((TextView) row.findViewById(R.id.tvItemActCommentCount)).getText().toString());
    }
}
