/*
 * Checks where paged and batched feeds continue, and the login gate met while signed out. shown
 * narrows the titles a list renders to the current test's token, keeping their order.
 * assertAllOnce then demands an exact count with no repeats, and prints the rows on failure. The
 * first test pages three lists over one set of eleven activities while a twelfth is published. The
 * second taps through video batches until the button hides. The third reaches the gate from an
 * activity's author, a post's author and the own-school icon.
 */
package com.fendania.app.rrs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.PostSearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The rules the feeds rest on: where the next page or batch starts, and the login gate. */
@Config(qualifiers = "h6000dp")
public class FeedRulesTest extends RoboBase {

    /** The titles with this token the list shows, in order. */
    private static List<String> shown(View list, int id, String token) {
        // Feeds.texts skips any view that is not VISIBLE, so hidden rows do not count as shown.
        return shown(Feeds.texts(list, id), token);
    }

    private static List<String> shown(List<String> titles, String token) {
        List<String> mine = new ArrayList<>();
        // The list's order is kept, so get(0) is the topmost matching row.
        for (String t : titles) if (t.contains(token)) mine.add(t);
        return mine;
    }

    private static void assertAllOnce(List<String> shown, int count) {
        // Both sizes equal count only if count distinct titles each appear once; for count 2, [1页,
        // 1页] passes the size check and fails the set check.
        assertEquals(shown.toString(), count, shown.size());
        assertEquals(shown.toString(), count, new HashSet<>(shown).size());
    }

    @Test
    public void nextPagesStartAfterTheRowsShownAndIgnoreWhatArrivedMeanwhile() throws InterruptedException {
        String publisher = Accounts.register("多产发布者");
        String token = "页" + System.nanoTime();
        // Eleven activities against a first page of ten, so the next page must bring exactly the
        // one left.
        for (int i = 1; i <= 11; i++) Feeds.activity(i + token, Feeds.LECTURE, 3, 2);
        int publisherId = Accounts.signIn(publisher, Accounts.PASSWORD).getUbInfoId();
        String reader = Accounts.register("翻页的人");
        // The follow is made as the session's user, the reader just registered, so the following
        // page (0) lists the same eleven activities.
        HttpFactory.PostV2.follow(publisherId, true).blockingFirst();
        Accounts.signIn(reader, Accounts.PASSWORD);
        HomeActivity home = HomeFeedsTest.home();
        RecyclerView activities = HomeFeedsTest.page(home, 1).findViewById(R.id.recycler);
        RecyclerView following = HomeFeedsTest.page(home, 0).findViewById(R.id.recycler);
        // Searching for the token gives a third list that pages over the same set.
        PostSearchActivity search = SearchTest.searchFrom(home, 1);
        RecyclerView found = SearchTest.submit(search, token);
        assertAllOnce(shown(activities, R.id.tvItemActTitle, token), 10);
        assertAllOnce(shown(following, R.id.tvItemActTitle, token), 10);
        assertAllOnce(shown(found, R.id.tvItemActTitle, token), 10);
        // no_more stays hidden while one row is still unloaded.
        assertEquals(View.GONE, search.findViewById(R.id.no_more).getVisibility());

        // the publisher posts one more before the reader scrolls on: the next pages neither repeat nor show it (the first
        // page's time is written to the second, so the new one comes a second later)
        Thread.sleep(1000);
        // The publisher signs back in only to post. The reader signs in again before scrolling, so
        // the next pages are requested as the reader.
        Accounts.signIn(publisher, Accounts.PASSWORD);
        Feeds.activity("新" + token, Feeds.LECTURE, 3, 2);
        Accounts.signIn(reader, Accounts.PASSWORD);
        // An upward drag of 600 from near the bottom of each list loads its next page.
        Feeds.drag(activities, -600);
        Feeds.drag(following, -600);
        Feeds.drag(found, -600);
        // Eleven, not twelve: the new row also carries the token, so showing it or repeating a row
        // would break the count or the set check.
        assertAllOnce(shown(activities, R.id.tvItemActTitle, token), 11);
        assertAllOnce(shown(following, R.id.tvItemActTitle, token), 11);
        assertAllOnce(shown(found, R.id.tvItemActTitle, token), 11);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_more).getVisibility());
        // a pull starts again from the newest
        Feeds.drag(activities, 600);
        // A downward drag refreshes from the top, and the new activity then heads the list.
        assertEquals("新" + token, shown(activities, R.id.tvItemActTitle, token).get(0));
    }

    @Test
    public void anotherBatchMovesOnThroughTheHotVideosUntilTheLastBatch() {
        Accounts.register("视频发布者");
        String token = "批" + System.nanoTime();
        // Five video posts (postType 4) with a clip file, to appear among the hot-video batches.
        for (int i = 1; i <= 5; i++) Feeds.post(i + token, 4, null, true);
        View page = VideoTest.videoTab(HomeFeedsTest.home());
        View next = page.findViewById(R.id.vExNext);
        List<String> seen = new ArrayList<>(Feeds.texts(page.findViewById(R.id.recycler2), R.id.tvTitle));
        // Taps while vExNext shows; the 100-tap cap only stops a button that never hides, and the
        // assertion after the loop then fails.
        for (int taps = 0; next.getVisibility() == View.VISIBLE && taps < 100; taps++) {
            next.performClick();
            Robo.settle();
            List<String> batch = Feeds.texts(page.findViewById(R.id.recycler2), R.id.tvTitle);
            // A batch shows at most four videos.
            assertTrue(batch.size() <= 4);
            seen.addAll(batch);
        }
        assertEquals(View.GONE, next.getVisibility());
        // Over the first batch and every later one, each of the five appears exactly once.
        assertAllOnce(shown(seen, token), 5);
    }

    @Test
    public void signedOutUsersMeetTheLoginGateAtAuthorsAndTheOwnSchool() {
        Accounts.register("作者");
        String token = String.valueOf(System.nanoTime());
        Feeds.activity("活动" + token, Feeds.LECTURE, 3, 2);
        // A 动态 post (postType 1, topic 13) so the posts page has a row whose author can be tapped.
        Feeds.post("动态" + token, 1, 13, false);
        // Signed out after publishing, so the home screen below is built with no session user.
        Feeds.signOut();
        HomeActivity home = HomeFeedsTest.home();

        // The author's name is a span inside the row's text, so clicking its first ClickableSpan
        // stands for a tap on the name.
        TextView author = Feeds.row(HomeFeedsTest.page(home, 1).findViewById(R.id.recycler), R.id.tvItemActTitle, "活动" + token)
                .findViewById(R.id.tvItemActUserName);
        ((Spanned) author.getText()).getSpans(0, author.length(), ClickableSpan.class)[0].onClick(author);
        assertEquals("请先登录，体验更多功能", Feeds.dialogText());
        Feeds.confirmDialog();
        // Confirming the gate's dialog starts LoginActivity from the home screen.
        assertEquals(LoginActivity.class.getName(), Feeds.started(home).getComponent().getClassName());

        // vTab4 shows the posts page, which is index 3 of the pager.
        home.findViewById(R.id.vTab4).performClick();
        Robo.settle();
        Feeds.row(HomeFeedsTest.page(home, 3).findViewById(R.id.recycler), R.id.tv_item_simple_content, "动态" + token)
                .findViewById(R.id.tv_item_simple_name).performClick();
        assertEquals("请先登录，体验更多功能", Feeds.dialogText());

        // 本校活动 needs to know the school: the server asks for a login and the app opens it
        home.findViewById(R.id.vTab2).performClick();
        Robo.settle();
        // No dialog is checked on this route; the login screen opened after the school screen's
        // request is read from home's started intents.
        HomeFeedsTest.page(home, 1).findViewById(R.id.v1).performClick();
        Feeds.open(Feeds.started(home));
        assertEquals(LoginActivity.class.getName(), Feeds.started(home).getComponent().getClassName());
    }
}
