/*
 * Tests the home pager's following, 活动 and 动态 pages and the pickers above their lists. home builds
 * HomeActivity through its whole lifecycle and settles it, and page returns the view of the pager
 * fragment at an index; the other feed tests use both. Each test publishes its own content tagged
 * with a nanoTime token, builds home and reads titles through Feeds. It then taps pickers, icons
 * and tabs and checks either the rows shown or the intent the screen started. Picker choices are
 * compared in full and in order.
 */
package com.fendania.app.rrs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.HomeTabActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;
import com.fendania.app.rrs.ui.activity.PostSearchActivity;
import com.fendania.app.rrs.ui.activity.TheSchoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/** The home screen's feeds: following, activities and posts, with their pickers. */
@Config(qualifiers = "h6000dp")
public class HomeFeedsTest extends RoboBase {

    static HomeActivity home() {
        // setup takes the activity through create, start, resume and visible, and the settle after
        // it lets the first loads finish before a caller reads the lists.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robo.settle();
        return home;
    }

    /** The view of the home pager's page (0 首页, 1 活动, 2 视频, 3 动态). */
    static View page(HomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.pager);
        // The index follows the pager's order, not the bottom tabs': vTab4 shows page 3, and the
        // app starts on page 1.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void activitiesTabListsActivitiesWithBannerHotWordsAndPickers() {
        Accounts.register("活动发布者");
        String token = String.valueOf(System.nanoTime());
        // The contest starts tomorrow and the lecture in 10 days, both public, so the date filter
        // below can tell them apart.
        Feeds.activity("比赛" + token, Feeds.CONTEST, 1, 2);
        Feeds.activity("讲座" + token, Feeds.LECTURE, 10, 2);
        HomeActivity home = home();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        View page = page(home, 1);
        RecyclerView list = page.findViewById(R.id.recycler);
        List<String> titles = Feeds.texts(list, R.id.tvItemActTitle);
        // The lecture, published second, sits one row above the contest although it starts later,
        // so the order is by publication and not by start.
        assertEquals(titles.indexOf("比赛" + token) - 1, titles.indexOf("讲座" + token)); // newest first
        String when = Feeds.texts(Feeds.row(list, R.id.tvItemActTitle, "比赛" + token), R.id.tvItemActDate).get(0);
        // The date's first five characters are the start's month and day; for the contest, one day
        // after now, that is tomorrow in MM-dd form.
        assertEquals(new SimpleDateFormat("MM-dd").format(System.currentTimeMillis() + 86_400_000L), when.substring(0, 5));
        assertFalse(when.contains("null")); // no time note given
        // The search hint begins with the hot words joined by " | ".
        assertTrue(((TextView) page.findViewById(R.id.tvSearch)).getHint().toString().startsWith("讲座 | 社团招新 | 篮球赛"));

        // the banner shows the official account's newest posts; a tap opens the post as its type shows it
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        // The banner's own pager is the first child of the banner view.
        assertTrue(banner.getAdapter().getCount() > 0);
        banner.getChildAt(0).performClick();
        Intent detail = Feeds.started(home);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The post type is fetched from the server by the id in the intent, because it chooses the
        // expected mode: type 4 opens as VIDEO_PLAYER and any other type as LIVE.
        int type = HttpFactory.Post.doGetPostInfo(detail.getIntExtra("intent_post_detail_post_id", 0)).blockingFirst().getData().uPostType;
        assertEquals(type == 4 ? PostType.VIDEO_PLAYER : PostType.LIVE, detail.getSerializableExtra("intent_post_detail_from_type"));

        // the category picker offers the server's types (the seed has one the app's built-in list lacks)
        page.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        // Here the list has no 所有 entry, unlike the picker on HomeTabActivity.
        assertEquals(Arrays.asList("讲座", "社团", "学生会", "比赛", "社会实践", "招聘会", "其他", "志愿公益"), Feeds.choices(home));
        Feeds.pick(home, "讲座");
        titles = Feeds.texts(list, R.id.tvItemActTitle);
        assertTrue(titles.contains("讲座" + token));
        assertFalse(titles.contains("比赛" + token));
        page.findViewById(R.id.tvHomeTitleDateV2).performClick();
        assertEquals(Arrays.asList("所有", "今天", "未来3天内", "未来5天内"), Feeds.choices(home));
        // 未来3天内 drops the lecture that starts 10 days out.
        Feeds.pick(home, "未来3天内");
        assertFalse(Feeds.texts(list, R.id.tvItemActTitle).contains("讲座" + token));
        page.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        // The date filter stays in force when the category changes, and the contest, one day out,
        // still passes it.
        Feeds.pick(home, "比赛");
        assertTrue(Feeds.texts(list, R.id.tvItemActTitle).contains("比赛" + token));

        // the icons open one category and the own school; the box opens search
        page.findViewById(R.id.v5).performClick();
        Intent tab = Feeds.started(home);
        assertEquals(HomeTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(3, tab.getIntExtra("index", -1));
        page.findViewById(R.id.v1).performClick();
        assertEquals(TheSchoolActivity.class.getName(), Feeds.started(home).getComponent().getClassName());
        // vSearch is taken from com.fendania.app.R, not from the rrs R.
        page.findViewById(com.fendania.app.R.id.vSearch).performClick();
        Intent search = Feeds.started(home);
        assertEquals(PostSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is told which posts to search through this post-type extra.
        assertEquals(PostType.SCHOOL_SQUARE_OUTER, search.getSerializableExtra("intent_param_post_type"));
    }

    @Test
    public void followingTabNeedsLoginThenOffersPeopleAndShowsFollowedUsersActivities() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        // While signed out, the following tab shows the login dialog instead of its page.
        home.findViewById(R.id.vTab1).performClick();
        assertEquals("请先登录，体验更多功能", Feeds.dialogText());
        pager.setCurrentItem(0);
        Robo.settle();
        // Even a direct setCurrentItem(0) leaves the pager on page 1 while signed out.
        assertEquals(1, pager.getCurrentItem());
        Feeds.confirmDialog();
        assertEquals(LoginActivity.class.getName(), Feeds.started(home).getComponent().getClassName());

        String followed = Accounts.register("被关注者");
        String token = String.valueOf(System.nanoTime());
        Feeds.activity("活动" + token, Feeds.LECTURE, 3, 2);
        Feeds.post("动态" + token, 1, 13, false);
        // Signing in as the publisher only fetches its user id for the follow made later.
        int followedId = Accounts.signIn(followed, Accounts.PASSWORD).getUbInfoId();
        Accounts.signIn("关注者");
        // A new home screen is built so the pages load for the new session.
        home = home();
        pager = home.findViewById(R.id.pager);
        home.findViewById(R.id.vTab1).performClick();
        Robo.settle();
        assertEquals(0, pager.getCurrentItem());
        // With no follows, the page shows this dialog and its empty view, which offers people to
        // follow.
        assertEquals("您尚没有关注者，请添加关注时时发现更多精彩活动吧", Feeds.dialogText());
        View page = page(home, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.vEmpty).getVisibility());
        RecyclerView people = page.findViewById(R.id.uRecycler);
        // Follows the first person offered. Since this reader has no earlier follows, that name
        // must then be the first entry of findMyAttention.
        String name = Feeds.texts(people, R.id.tvName).get(0);
        TextView follow = Feeds.row(people, R.id.tvName, name).findViewById(R.id.vAttent);
        follow.performClick();
        Robo.settle();
        assertEquals("已关注", follow.getText().toString());
        List<EntityRespFriend> following = HttpFactory.Usr.findMyAttention().blockingFirst().getDatas();
        // Checks the follow on the server as well, not only the button's text.
        assertEquals(name, following.get(0).getUName());

        // after following the publisher too, a pull on the list shows what they published
        HttpFactory.PostV2.follow(followedId, true).blockingFirst();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The pull refreshes the list for the new follow, so the empty view hides and both the
        // post and the activity appear.
        Feeds.drag(list, 600);
        assertEquals(View.GONE, page.findViewById(R.id.vEmpty).getVisibility());
        assertTrue(Feeds.texts(list, R.id.tv_item_simple_content).contains("动态" + token));
        assertTrue(Feeds.texts(list, R.id.tvItemActTitle).contains("活动" + token));
        // its pickers offer the 活动 tab's lists
        page.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        Feeds.pick(home, "比赛");
        // The activity is a lecture, so picking 比赛 removes it.
        assertFalse(Feeds.texts(list, R.id.tvItemActTitle).contains("活动" + token));
    }

    @Test
    public void postsTabFiltersByTopicAndSortsByTheChosenOrder() {
        Accounts.register("动态发布者");
        String token = String.valueOf(System.nanoTime());
        int hot = Feeds.post("考研" + token, 1, 14, false);
        Feeds.post("杂谈" + token, 1, 13, false);
        // Likes the 考研 post through the same call the app makes, so it can rank first under 热门话题.
        HttpFactory.Post.doOperatePost(hot, com.fendania.app.rrs.framework.model.CommentType.LIKE, 2, 0, null, null, null, null, null, null).blockingFirst();
        HomeActivity home = home();
        home.findViewById(R.id.vTab4).performClick();
        Robo.settle();
        View page = page(home, 3);
        RecyclerView list = page.findViewById(R.id.recycler);
        List<String> titles = Feeds.texts(list, R.id.tv_item_simple_content);
        // 杂谈 was published after 考研, so it shows one row above.
        assertEquals(titles.indexOf("考研" + token) - 1, titles.indexOf("杂谈" + token));
        assertTrue(((TextView) page.findViewById(R.id.tvSearch)).getHint().toString().startsWith("考研 | 失物招领"));

        // On this page the category picker is labelled 话题类别 and lists topics.
        assertEquals("话题类别", ((TextView) page.findViewById(R.id.tvHomeTitleActivityCategoryV2)).getText().toString());
        page.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        // Picking this topic keeps the post published with topic 14 and drops the one published
        // with topic 13.
        Feeds.pick(home, "未来之路(保研、考研、出国、就业)");
        titles = Feeds.texts(list, R.id.tv_item_simple_content);
        assertTrue(titles.contains("考研" + token));
        assertFalse(titles.contains("杂谈" + token));
        page.findViewById(R.id.tvHomeTitleActivityCategoryV2).performClick();
        // 所有 clears the topic filter before the order is changed.
        Feeds.pick(home, "所有");
        page.findViewById(R.id.tvHomeTitleDateV2).performClick();
        // On this page the second picker holds sort orders, not date ranges.
        assertEquals(Arrays.asList("最新回复", "最新发布", "热门话题"), Feeds.choices(home));
        Feeds.pick(home, "热门话题");
        titles = Feeds.texts(list, R.id.tv_item_simple_content);
        // the liked one comes first; the other may be past the first page, behind the other tests' liked posts
        int liked = titles.indexOf("考研" + token), other = titles.indexOf("杂谈" + token);
        assertTrue(titles.toString(), liked >= 0 && (other < 0 || liked < other));
    }

    @Test
    public void homePagesComeBackAfterAnotherTab() {
        Accounts.register("换页的人");
        String token = String.valueOf(System.nanoTime());
        Feeds.activity("回来" + token, Feeds.LECTURE, 3, 2);
        HomeActivity home = home();
        // Switches to another bottom tab and back; the 活动 page must still show the row published
        // before the switch.
        home.findViewById(R.id.ll_tab_home_bottom_mine).performClick();
        Robo.settle();
        home.findViewById(R.id.ll_tab_home_bottom_circle).performClick();
        Robo.settle();
        assertTrue(Feeds.texts(page(home, 1).findViewById(R.id.recycler), R.id.tvItemActTitle).contains("回来" + token));
    }
}
