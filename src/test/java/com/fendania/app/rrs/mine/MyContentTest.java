/*
 * Covers what the 我的 tab lists for a user: published and joined activities, notifications, the
 * collection, suggestions, and what a guest may open. Most tests first make data through the app's
 * own HttpFactory calls under one account and then switch accounts with Accounts. They then walk
 * the UI from the home screen's 我的 tab and find rows by their text with MineBase.row.
 * Accounts.register and signIn change the account the following HTTP calls act for, so the order
 * of register, publish and signIn decides who owns, likes, follows or collects each post. Screens
 * opened by a tap are picked up with Robo.next. Results are checked both on screen and by asking
 * the backend again through the same HttpFactory calls.
 */
package com.fendania.app.rrs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.feed.Feeds;
import com.fendania.app.rrs.framework.model.CommentType;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.presenter.adapter.MyPostAdapter;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.RRuTeamActivity;
import com.fendania.app.rrs.ui.activity.CollectionActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.MyPostActivity;
import com.fendania.app.rrs.ui.activity.NewPostActivity;
import com.fendania.app.rrs.ui.activity.NotificationActivity;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;
import com.fendania.app.rrs.ui.activity.SuggestActivity;
import com.fendania.app.rrs.ui.activity.SuggestPostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What I published and kept: my activities, notifications, my collection, suggestions, the team page. */
public class MyContentTest extends MineBase {

    /** The list of one tab of MyPostActivity, after showing that tab. */
    private static RecyclerView tab(MyPostActivity screen, int index) {
        // Index 0 clicks the first tab and any other index the second, so only 0 and 1 are
        // meaningful here.
        screen.findViewById(index == 0 ? R.id.vTab1 : R.id.vTab2).performClick();
        Robo.settle();
        // The fragment is taken by its position in the fragment manager, which assumes the two tab
        // fragments are listed in tab order.
        return screen.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.rvMyPostContainer);
    }

    @Test
    public void activitiesArePublishedJoinedLikedAndSignedUpFromTheLists() throws Exception {
        // The phone number is kept so the host can sign back in at the end of the test.
        String hostPhone = Accounts.register("读书会");
        // profile() reads the account that register just made current, giving the host's user id
        // for the list link.
        int host = profile().getUbInfoId();
        // Post type 0 is an activity; publish fills the place, cover, time, organiser and sign-up
        // fields only for that type.
        publish(0, "周末读书会");
        // A second user signs in; the sign-up and the like below are theirs, not the host's.
        HomeActivity home = mineTab("书友");

        // the host's list, as a user's home page opens it: sign up and like there
        Router.obtainUsrPost().startUsrPosts(home, host, "读书会");
        MyPostActivity hosts = Robo.next(MyPostActivity.class);
        assertEquals("读书会的活动与动态", text(hosts, R.id.tvMyPostTitle));
        // Another user's list labels its second tab as what they joined.
        assertEquals("他参加的", text(hosts, R.id.vTab2));
        // The row is found by the activity's title after scrolling the list through each position.
        View activity = row(tab(hosts, 0), "周末读书会");
        TextView sign = activity.findViewById(R.id.tvItemActDoSign);
        assertEquals("报名", sign.getText().toString());
        sign.performClick();
        Robo.settle();
        // The same button flips to cancel once the sign-up request has answered.
        assertEquals("取消报名", sign.getText().toString());
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.ivItemActLikedCount));
        Robo.settle();
        assertTrue(activity.findViewById(R.id.ivItemActLikedCount).isSelected());
        // The like count text reads 1 after this single like.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvItemActLikedCount)).getText().toString());

        // my own list: nothing published, the activity joined
        tap(home.findViewById(R.id.llMinePosts));
        MyPostActivity mine = Robo.next(MyPostActivity.class);
        assertEquals("我的活动与动态", text(mine, R.id.tvMyPostTitle));
        // This user published nothing, so the first tab lacks the activity while the joined tab
        // has it.
        assertNull(row(tab(mine, 0), "周末读书会"));
        assertNotNull(row(tab(mine, 1), "周末读书会"));

        // the host stops the sign-up from its own list
        me = Accounts.signIn(hostPhone, Accounts.PASSWORD);
        // mineTab() without a name keeps the account signIn just made current.
        HomeActivity hostHome = mineTab();
        tap(hostHome.findViewById(R.id.llMinePosts));
        MyPostActivity own = Robo.next(MyPostActivity.class);
        sign = row(tab(own, 0), "周末读书会").findViewById(R.id.tvItemActDoSign);
        // On the host's own list the button controls the whole sign-up and reads 停止报名 while it is
        // open.
        assertEquals("停止报名", sign.getText().toString());
        sign.performClick();
        Robo.settle();
        assertEquals("开启报名", sign.getText().toString());
        assertEquals("停止报名成功", ShadowToast.getTextOfLatestToast());
    }

    /** My list labels suggestions alone, also in a row that showed one before a refresh, and has one search bar. */
    @Test
    public void myListLabelsOnlySuggestionsAndHasOneSearchBar() throws Exception {
        HomeActivity home = mineTab("爱提问");
        // Type 2 is a suggestion, the only type that gets the 建议与疑问 label here.
        publish(2, "图书馆几点关门");
        tap(home.findViewById(R.id.llMinePosts));
        RecyclerView list = tab(Robo.next(MyPostActivity.class), 0);
        assertEquals("建议与疑问", label(row(list, "图书馆几点关门")));
        int bars = 0;
        // Counts the laid-out children whose holder is MyPostAdapter.HeaderVH; exactly one search
        // bar must be shown.
        for (int c = 0; c < list.getChildCount(); c++) if (list.getChildViewHolder(list.getChildAt(c)) instanceof MyPostAdapter.HeaderVH) bars++;
        assertEquals(1, bars);

        // Type 1 is a moment, which the list shows with no type label.
        publish(1, "今天的晚霞");
        Feeds.drag(list, 600); // pull to refresh: the moment comes first, in the row the suggestion had
        Robo.settle();
        // The moment fills the row view that held the suggestion, so its label must be reset to
        // empty rather than keep the old text.
        assertEquals("", label(row(list, "今天的晚霞")));
        assertEquals("建议与疑问", label(row(list, "图书馆几点关门")));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_simple_PostType)).getText().toString();
    }

    @Test
    public void notificationsAreListedOpenThePostAndAreMarkedReadAndCleared() throws Exception {
        // The notified user registers and publishes; its id and phone are kept for the follow and
        // the later sign-in.
        String phone = Accounts.register("被点赞的人");
        int id = profile().getUbInfoId();
        int post = publish(1, "今天的晚霞");
        Accounts.register("路人甲");
        // Another user likes the post and then follows its owner, which gives the owner two
        // notices.
        HttpFactory.Post.doOperatePost(post, CommentType.LIKE, 2, 0, null, null, null, null, null, null).blockingFirst();
        HttpFactory.PostV2.follow(id, true).blockingFirst();
        me = Accounts.signIn(phone, Accounts.PASSWORD);
        HomeActivity home = mineTab();

        tap(home.findViewById(R.id.llMineNotification));
        // The controller is kept so the screen's lifecycle can be driven to destroy later.
        ActivityController<NotificationActivity> opened = Robolectric.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        NotificationActivity notices = opened.get();
        Robo.settle();
        RecyclerView list = notices.findViewById(R.id.rvNotificationContainer);
        assertNotNull(row(list, "关注了你"));
        View like = row(list, "赞了你的帖子");
        like.performClick();
        // Clicking the like notice opens PostDetailActivity on that post's id.
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("intent_post_detail_post_id", 0));
        // With a last argument of 0 the backend lists both notices while the screen is open.
        assertEquals(2, HttpFactory.Message.doGetFeedInfo(0L, 20, 0).blockingFirst().getDatas().size());

        // leaving the list marks everything read
        opened.pause().stop().destroy();
        // Leaving the screen sends the mark-read request, and settle lets it finish: afterwards 0
        // lists none and 1 lists both.
        Robo.settle();
        assertEquals(0, HttpFactory.Message.doGetFeedInfo(0L, 20, 0).blockingFirst().getDatas().size());
        assertEquals(2, HttpFactory.Message.doGetFeedInfo(0L, 20, 1).blockingFirst().getDatas().size());

        tap(home.findViewById(R.id.llMineNotification));
        notices = Robo.next(NotificationActivity.class);
        // The title bar's confirm view clears the list; afterwards the row is gone and the query
        // with 2 comes back empty.
        tap(notices.findViewById(R.id.tvCommonTitleConfirm)); // 清空
        Robo.settle();
        assertNull(row(notices.findViewById(R.id.rvNotificationContainer), "关注了你"));
        assertEquals(0, HttpFactory.Message.doGetFeedInfo(0L, 20, 2).blockingFirst().getDatas().size());
    }

    @Test
    public void collectionListsOpensAndRemovesAKeptPost() throws Exception {
        // The poster registers and publishes, and mineTab then makes the collector current so the
        // collect call is made on their behalf.
        Accounts.register("摄影社");
        int post = publish(1, "图书馆的秋天");
        HomeActivity home = mineTab("收藏者");
        HttpFactory.Post.doCollectPost(post, null, "图书馆的秋天", null, 0, 0).blockingFirst(); // 收藏, as the post detail screen sends it

        tap(home.findViewById(R.id.llMineCollection));
        CollectionActivity collection = Robo.next(CollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.rvCollectionContent);
        View kept = row(list, "图书馆的秋天");
        // A short click opens the kept post's detail screen.
        kept.performClick();
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("intent_post_detail_post_id", 0));

        // A long click asks for confirmation before the post is removed from the collection.
        kept.performLongClick();
        assertEquals("确定取消收藏吗？", dialogText());
        confirmDialog();
        // The row disappears from the same list without reopening the screen, and the backend's
        // first page of ten is empty.
        assertNull(row(list, "图书馆的秋天"));
        assertTrue(HttpFactory.Post.doGetUsrCollection(0, 10).blockingFirst().getDatas().isEmpty());
    }

    @Test
    public void suggestionsAreWrittenListedAndFound() throws Exception {
        HomeActivity home = mineTab("提问的同学");
        // The user id makes the title unique, so list and search lookups find this test's post and
        // no other.
        String title = "食堂几点开门" + me.getUbInfoId();
        tap(home.findViewById(R.id.llMineSuggest));
        SuggestActivity suggest = Robo.next(SuggestActivity.class);
        // The screen opens on the reply tab.
        assertTrue(suggest.findViewById(R.id.tvSuggestReply).isSelected());

        tap(suggest.findViewById(R.id.ivSuggestNavWrite));
        NewPostActivity write = Robo.next(NewPostActivity.class);
        // The write screen is opened for the suggestion type.
        assertEquals(PostType.SUGGEST_DOUBT, write.getIntent().getSerializableExtra("intent_new_post_type"));
        type(write.findViewById(R.id.edtNewPostTitle), title);
        type(write.findViewById(R.id.edtNewPostContent), "周末也是七点吗？");
        tap(write.findViewById(R.id.tvNewPostUpload));
        Robo.settle();
        // The write screen finishes once the upload has succeeded.
        assertTrue(write.isFinishing());

        tap(suggest.findViewById(R.id.tvSuggestPost)); // 最新发表
        Robo.settle();
        ViewPager pages = suggest.findViewById(R.id.vpSuggestContainer);
        // The 最新发表 tab is page 1, and the new title is looked up in that page's list.
        assertEquals(1, pages.getCurrentItem());
        assertNotNull(row(pages.getChildAt(1).findViewById(com.fendania.app.R.id.recycler), title));

        tap(suggest.findViewById(R.id.ivSuggestNavSearch));
        SuggestPostActivity search = Robo.next(SuggestPostActivity.class);
        ((SearchView) search.findViewById(R.id.svSearchPost)).setQuery(title, true);
        // Submitting the query starts the search, and settle lets its result reach the list.
        Robo.settle();
        assertNotNull(row(search.findViewById(R.id.rvSearchPostMain), title));
    }

    @Test
    public void aGuestSeesTheTeamPageAndIsAskedToSignInForTheRest() {
        // No account is signed in, so the tab shows the guest state.
        HomeActivity home = mineTab();
        assertEquals("登录/注册", text(home, R.id.tvMineName));
        assertEquals(View.GONE, home.findViewById(R.id.tvMineAuth).getVisibility());

        // The team page opens for a guest without a sign-in prompt.
        tap(home.findViewById(R.id.llMineTeam));
        RRuTeamActivity team = Robo.next(RRuTeamActivity.class);
        assertFalse(team.isFinishing());

        tap(home.findViewById(R.id.llMineCollection));
        // The collection asks for sign-in first, and nothing is started before the dialog is
        // confirmed.
        assertEquals("请先登录，体验更多功能", dialogText());
        assertNull(shadowOf(home).getNextStartedActivity());
        confirmDialog();
        // Confirming starts LoginActivity, recorded on the application's shadow rather than on the
        // home screen's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
