/*
 * Covers the 视频 tab of the home screen: its live, hot and new grids, the more lists reached from
 * them, and the dialogs that stand before playback. videoTab switches to the tab and returns its
 * page, which each test reads by row title through the shared Feeds helpers. Opening a video needs
 * a signed-in user, and opening a live first asks for a share. The ShareEvent posted on the
 * default EventBus lets the live open and is then checked for a second tap. Titles carry nanoTime
 * suffixes so rows from earlier runs do not disturb the first-row checks.
 */
package com.fendania.app.rrs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.presenter.ShareEvent;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.MoreLiveListActivity;
import com.fendania.app.rrs.ui.activity.MoreVideoListActivity;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;
import com.fendania.app.rrs.ui.activity.PostSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;


/** The 视频 tab: live, hot and new grids, the more lists, and the login and share-to-watch gates. */
@Config(qualifiers = "h6000dp")
public class VideoTest extends RoboBase {
    /**
     * The tests expect this live in the grid and the more list without creating it, so it must
     * already exist on the backend.
     */
    private static final String LIVE = "迎新晚会直播";

    /**
     * vTab3 is the 视频 tab, and its page is index 2 in HomeFeedsTest.page.
     */
    static View videoTab(HomeActivity home) {
        home.findViewById(R.id.vTab3).performClick();
        Robo.settle();
        return HomeFeedsTest.page(home, 2);
    }

    @Test
    public void gridsOpenVideosForSignedInUsersAndLivesAfterSharing() {
        Accounts.register("视频发布者");
        String title = "视频" + System.nanoTime();
        int video = Feeds.post(title, 4, null, true);
        // Signed out, the first tap on the video must hit the login prompt instead of opening the
        // player.
        Feeds.signOut();
        HomeActivity home = HomeFeedsTest.home();
        View page = videoTab(home);
        assertTrue(((TextView) page.findViewById(R.id.tvSearch)).getHint().toString().startsWith("迎新晚会 | 毕业季 | 校园风景"));
        assertTrue(Feeds.texts(page.findViewById(R.id.recycler1), R.id.tvPlayTitle).contains(LIVE));
        RecyclerView fresh = page.findViewById(R.id.recycler3);
        // The new grid lists the video just published first, so it is ordered newest first.
        assertEquals(title, Feeds.texts(fresh, R.id.tvTitle).get(0));
        assertEquals("0人观看", Feeds.texts(Feeds.row(fresh, R.id.tvTitle, title), R.id.tvNum).get(0));
        Feeds.row(fresh, R.id.tvTitle, title).performClick();
        assertEquals("请先登录，体验更多功能", Feeds.dialogText());

        Accounts.signIn("看视频的人");
        // The home screen is built again after signing in so the page is loaded for the new
        // session.
        home = HomeFeedsTest.home();
        page = videoTab(home);
        Feeds.row(page.findViewById(R.id.recycler3), R.id.tvTitle, title).performClick();
        // The detail intent carries the VIDEO_PLAYER type and the published post's id, which
        // Feeds.post returned.
        Intent detail = Feeds.started(home);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(PostType.VIDEO_PLAYER, detail.getSerializableExtra("intent_post_detail_from_type"));
        assertEquals(video, detail.getIntExtra("intent_post_detail_post_id", 0));

        // the live asks to be shared first; once a share reports success the server unlocks it and it opens
        RecyclerView lives = page.findViewById(R.id.recycler1);
        Feeds.row(lives, R.id.tvPlayTitle, LIVE).performClick();
        assertEquals("分享本次活动直播，即可马上观看！分享知识，收获快乐！", Feeds.dialogText());
        // Confirming the share prompt opens the share dialog found by its tag on the next line.
        Feeds.confirmDialog();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("tag_dialog_share"));
        home.getSupportFragmentManager().findFragmentByTag("tag_dialog_share").getView().findViewById(R.id.llDialogShareQQ).performClick();
        Robo.settle();
        EventBus.getDefault().post(new ShareEvent()); // what the share SDK's success callback posts
        Robo.settle();
        // Only after the share event does the detail screen start, now typed LIVE; its id is kept
        // for the next check.
        detail = Feeds.started(home);
        assertEquals(PostType.LIVE, detail.getSerializableExtra("intent_post_detail_from_type"));
        int live = detail.getIntExtra("intent_post_detail_post_id", 0);
        // A second tap opens the same live at once with no prompt, so the unlock lasts past the
        // first opening.
        Feeds.row(lives, R.id.tvPlayTitle, LIVE).performClick();
        assertEquals(live, Feeds.started(home).getIntExtra("intent_post_detail_post_id", 0));
    }

    @Test
    public void nextBatchFollowsTheHotVideosShown() {
        View page = videoTab(HomeFeedsTest.home());
        String first = Feeds.texts(page.findViewById(R.id.recycler2), R.id.tvTitle).get(0);
        // After vExNext the first hot title must be gone, so the next batch replaces the shown
        // videos rather than adding to them.
        page.findViewById(R.id.vExNext).performClick();
        Robo.settle();
        assertFalse(Feeds.texts(page.findViewById(R.id.recycler2), R.id.tvTitle).contains(first));
    }

    @Test
    public void moreListsShowVideosHotOrNewAndLivesByDay() {
        Accounts.register("视频发布者");
        String title = "更多" + System.nanoTime();
        Feeds.post(title, 4, null, true);
        HomeActivity home = HomeFeedsTest.home();
        View page = videoTab(home);

        // vMore3 leads to the full 视频 list, which like the new grid starts with the newest video.
        page.findViewById(R.id.vMore3).performClick();
        MoreVideoListActivity videos = Feeds.open(Feeds.started(home));
        assertEquals("视频", ((TextView) videos.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = videos.findViewById(R.id.recycler);
        assertEquals(title, Feeds.texts(list, R.id.tvTitle).get(0));
        assertTrue(((TextView) videos.findViewById(R.id.tvSearch)).getHint().toString().startsWith("迎新晚会"));
        ((View) videos.findViewById(R.id.tvSearch).getParent().getParent()).performClick();
        Intent search = Feeds.started(videos);
        assertEquals(PostSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search started from the video list carries the VIDEO_PLAYER type, so results are
        // limited to videos.
        assertEquals(PostType.VIDEO_PLAYER, search.getSerializableExtra("intent_param_post_type"));
        page.findViewById(R.id.vMore2).performClick();
        MoreVideoListActivity hot = Feeds.open(Feeds.started(home));
        assertEquals("热门视频", ((TextView) hot.findViewById(R.id.tvTitle)).getText().toString());
        // The hot list is only checked to contain the new video, since its order is not by time.
        assertTrue(Feeds.texts(hot.findViewById(R.id.recycler), R.id.tvTitle).contains(title));

        page.findViewById(R.id.vMore1).performClick();
        MoreLiveListActivity lives = Feeds.open(Feeds.started(home));
        assertEquals("活动直播", ((TextView) lives.findViewById(R.id.tvTitle)).getText().toString());
        View row = Feeds.row(lives.findViewById(R.id.recycler), R.id.tvTitle, LIVE);
        String day = Feeds.texts(row, R.id.tvDate).get(0);
        // The day is shown as four digits, two and two joined by hyphens, and the same day appears
        // in the time line below.
        assertTrue(day.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("直播预告", Feeds.texts(row, R.id.tvStatus).get(0));
        assertTrue(Feeds.texts(row, R.id.tvTime).get(0).startsWith("活动直播 | " + day));
        // Tapping the live from the more list shows the same share prompt as the grid, since this
        // newly registered user has not shared.
        row.performClick();
        assertEquals("分享本次活动直播，即可马上观看！分享知识，收获快乐！", Feeds.dialogText());
    }
}
