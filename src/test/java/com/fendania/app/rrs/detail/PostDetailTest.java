/*
 * Robolectric tests that drive the post detail screen against the backend that the app's
 * HttpFactory calls reach, and then check the helpers behind its rules. Each scenario first sets
 * up data through HttpFactory while signed in as one account. It then signs in as another with
 * Accounts.signIn, opens PostDetailActivity or HomeActivity and works their views. Results are
 * read back both from the views and from the backend. Background work is waited for with await,
 * which polls a supplier and settles between tries. The signed-in account, the latest toast and
 * the clipboard are state that later steps of a test depend on.
 */
package com.fendania.app.rrs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.CommentType;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.model.comment.EntityRespComment;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.framework.util.SignStateUtil;
import com.fendania.app.rrs.model.VideoBean;
import com.fendania.app.rrs.presenter.ShareEvent;
import com.fendania.app.rrs.router.impl.RouterPostDetailImpl;
import com.fendania.app.rrs.ui.IdentityAuthenticationActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;
import com.fendania.app.rrs.ui.activity.SimpleWebActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

/**
 * From a feed row or the screen the app opens: a post's, an activity's, a video's and a live's detail
 * with comments and replies, likes and sign-up, commenting, polls, report and collect, sharing; then the rules
 * they rest on. Posts are published through the app's own HttpFactory calls by a registered author.
 */
@Config(qualifiers = "w400dp-h4000dp") // tall enough that every row of a list is laid out
public class PostDetailTest extends RoboBase {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), added to or taken from the current time to
     * place an activity's start in the future or the past.
     */
    private static final long DAY = 86_400_000L;

    @Test
    public void feedRowOpensActivityPostVideoAndLiveDetailsWithPagedCommentsAndReplies() {
        Accounts.register("发帖人");
        // The suffix below 100 000 keeps this run's name apart from older activities with the same
        // title, because withText returns the first match it meets.
        String name = "篮球赛" + System.nanoTime() % 100_000;
        publishActivity(null, name, System.currentTimeMillis() + 3 * DAY);
        int post = publishPost("周末去哪", "一起去爬山吧");
        // Twelve comments at ten a page leave two for the second page, which the fling below
        // loads.
        for (int i = 1; i <= 12; i++) comment(post, "第" + i + "条");
        // comments() returns the first page newest first, so index 0 is "第12条", the comment the
        // replies attach to.
        int newest = comments(post).get(0).getComment().getAcCommentId();
        // The last argument carries the id of the comment being replied to; four replies let the
        // test see one shown inline and the rest only after expanding.
        for (int i = 1; i <= 4; i++) HttpFactory.Post.doOperatePost(post, CommentType.REPLY, 2, 0, 0, "同去" + i, null, "null", 0, newest).blockingFirst();
        // Later steps act as a viewer, not the author, so the screen offers sign-up instead of
        // stop.
        Accounts.signIn("看帖人");

        // 活动 tab of home: the row opens the activity's detail
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // await retries until the feed has loaded a row with the name; row climbs from the matched
        // text to the list item, whose click starts the detail.
        row(await(() -> withText(home.findViewById(R.id.pager), name))).performClick();
        // Robolectric records the started activity instead of launching it, so its intent is fed
        // to buildActivity by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PostType.SCHOOL_SQUARE_OUTER, next.getSerializableExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_FROM_TYPE));
        PostDetailActivity act = Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
        await(() -> withText(act.findViewById(R.id.rvPostDetailMain), name));
        assertEquals("活动详情", text(act, R.id.tvPostDetailTitle));
        assertEquals("体育馆", text(act, R.id.tvPostDetailActLoc));
        assertEquals("报名", text(act, R.id.tvPostDetailActSign));
        // With no comments the list shows this placeholder row in place of any comment.
        assertNotNull(withText(act.findViewById(R.id.rvPostDetailMain), "暂无评论，快来抢沙发吧~"));

        // a post: newest comments first, ten a page, the next page when the list is flung at its end; replies under their comment
        PostDetailActivity bbs = open(PostType.SCHOOL_BBS_OUTER, post);
        assertEquals("动态详情", text(bbs, R.id.tvPostDetailTitle));
        assertEquals("一起去爬山吧", text(bbs, R.id.tvPostDetailContent));
        // texts walks the whole window and keeps only shown views; the tall screen qualifier lays
        // out every row, so the count reflects the page size and not the screen height.
        List<String> shown = texts(bbs, R.id.tvItemCommentContent);
        assertEquals(10, shown.size());
        assertEquals("第12条", shown.get(0));
        View first = row(withText(bbs.findViewById(R.id.rvPostDetailMain), "第12条"));
        assertEquals("发帖人:同去1", text(first, R.id.tvItemSquareReplyContent));
        // Before expanding, only the first reply is shown under the comment.
        assertNull(withText(first, "发帖人:同去4"));
        // Expanding loads the remaining replies in the background, hence the await that follows.
        withText(first, "共1条回复 >").performClick();
        await(() -> withText(first, "发帖人:同去4"));
        assertNull(withText(first, "共1条回复 >"));
        RecyclerView list = bbs.findViewById(R.id.rvPostDetailMain);
        // A 2000-pixel scroll reaches the list's end, and the second of clock time handed to
        // Robo.advance lets the scroll finish and the next page load.
        list.smoothScrollBy(0, 2000);
        Robo.advance(Duration.ofSeconds(1));
        // The supplier returns null until exactly 12 comment texts show (10 + 2), which makes
        // await keep settling.
        shown = await(() -> texts(bbs, R.id.tvItemCommentContent).size() == 12 ? texts(bbs, R.id.tvItemCommentContent) : null);
        // The second page holds the oldest comments, so "第1条" ends up last, at index 11.
        assertEquals("第1条", shown.get(11));

        // the official account's video (found as the video search finds it) and live (the video tab's first grid)
        int video = HttpFactory.PostV2.doGetPosts(0, 1, PostType.VIDEO_PLAYER, null, null, "校园宣传片", null).blockingFirst().getDatas().get(0).getUPostId();
        int live = 0;
        // The loop does not break, so the last entry with type 0 in the first 12 is the one used;
        // live stays 0 if none has that type.
        for (VideoBean v : HttpFactory.PostV2.getLiveHotVideoList(0, 12).blockingFirst().dataToList(VideoBean.class)) {
            if (v.type == 0) live = v.uPostId;
        }
        PostDetailActivity player = open(PostType.VIDEO_PLAYER, video);
        assertEquals("视频详情", text(player, R.id.tvPostDetailTitle));
        assertEquals("校园宣传片", await(() -> withText(player.findViewById(R.id.rvPostDetailMain), "校园宣传片")).getText().toString());
        assertNotNull(player.findViewById(R.id.player));
        PostDetailActivity direct = open(PostType.LIVE, live);
        assertEquals("直播详情", text(direct, R.id.tvPostDetailTitle));
        // The cover sits in a list row, and tapping that row opens a web page for the live.
        row(await(() -> direct.findViewById(R.id.ivPostDetailLiveCover))).performClick();
        Intent web = shadowOf(direct).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("intent_tag_web_url").contains("pid=" + live));
    }

    @Test
    public void activityDetailShowsThePicturesOfItsDescription() {
        Accounts.register("摄影社");
        // The upload returns the stored path of the picture; joined twice with a comma, it gives
        // the description two pictures, hence the count of 2 below.
        String picture = HttpFactory.Launcher.doUploadFile(FilePathType.POST_IMAGE, new File(picture().path)).blockingFirst();
        // These are the same arguments as publishActivity, except for the picture list and a fixed
        // start date far enough ahead that sign-up stays open.
        int id = Integer.parseInt(HttpFactory.Post.doPublishPost(null, 1, "摄影展", "活动介绍", picture + "," + picture, 0, 0, null,
                PostType.SCHOOL_SQUARE_OUTER.getValue(), 0, 2, null, "体育馆", false, 0, null, null, picture, "2031-05-01 19:00",
                "摄影社", new Integer[]{1}, null, null).blockingFirst().getData());
        RecyclerView pictures = open(PostType.SCHOOL_SQUARE_OUTER, id).findViewById(R.id.rvPostDetailImages);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void likeAndSignUpCancelStopAndReopenFollowTheButtonLabel() {
        // register returns the account's login, used below with Accounts.PASSWORD to switch back
        // to the poster.
        String author = Accounts.register("主办人");
        String name = "讲座" + System.nanoTime() % 100_000;
        int act = publishActivity(null, name, System.currentTimeMillis() + 2 * DAY);
        Accounts.signIn("报名人");

        // on the row of the 活动 tab
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View row = row(await(() -> withText(home.findViewById(R.id.pager), name)));
        TextView rowSign = row.findViewById(R.id.tvItemActDoSign);
        assertEquals("报名", rowSign.getText().toString());
        rowSign.performClick();
        // await treats null as not yet, so a wait on a condition returns true or null.
        await(() -> "取消报名".equals(rowSign.getText().toString()) ? true : null);
        // The backend's sign-up count confirms that the row's button reached the server, not just
        // the label.
        assertEquals(1, activity(act).getSignNum());
        row.findViewById(R.id.ivItemActLikedCountll).performClick();
        await(() -> "1".equals(text(row, R.id.tvItemActLikedCount)) ? true : null);
        assertTrue(row.findViewById(R.id.ivItemActLikedCount).isSelected());

        // in the detail: the like undone, the sign-up cancelled and made again
        PostDetailActivity detail = open(PostType.SCHOOL_SQUARE_OUTER, act);
        // Before the unlike, the likers' names line shows this viewer, who liked the row above.
        assertEquals("报名人", text(detail, R.id.tvPostDetailLikes));
        detail.findViewById(R.id.ivSquareLikedCount).performClick();
        await(() -> "0".equals(text(detail, R.id.tvSquareLikedCount)) ? true : null);
        assertFalse(detail.findViewById(R.id.ivSquareLikedCount).isSelected());
        // With no likes left, the likers' line is hidden altogether.
        assertEquals(View.GONE, detail.findViewById(R.id.tvPostDetailLikes).getVisibility());
        TextView sign = detail.findViewById(R.id.tvPostDetailActSign);
        assertEquals("取消报名", sign.getText().toString());
        sign.performClick();
        await(() -> "报名".equals(sign.getText().toString()) ? true : null);
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity(act).getSignNum());
        sign.performClick();
        await(() -> "取消报名".equals(sign.getText().toString()) ? true : null);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // the poster stops and reopens sign-up
        Accounts.signIn(author, Accounts.PASSWORD);
        PostDetailActivity own = open(PostType.SCHOOL_SQUARE_OUTER, act);
        TextView stop = own.findViewById(R.id.tvPostDetailActSign);
        assertEquals("停止报名", stop.getText().toString());
        stop.performClick();
        await(() -> "开启报名".equals(stop.getText().toString()) ? true : null);
        assertEquals("停止报名成功", ShadowToast.getTextOfLatestToast());
        // Stopping stores -1 as the activity's sign-up flag, the same value that
        // signUpLabelFollowsPosterSignUpStateAndStartTime maps to 开启报名 for the poster.
        assertEquals(-1, activity(act).getUacCanSin());
        stop.performClick();
        await(() -> "停止报名".equals(stop.getText().toString()) ? true : null);
        assertEquals("开启报名成功", ShadowToast.getTextOfLatestToast());

        // moved to yesterday: the activity is over
        publishActivity(String.valueOf(act), name, System.currentTimeMillis() - DAY);
        assertEquals("活动结束", text(open(PostType.SCHOOL_SQUARE_OUTER, act), R.id.tvPostDetailActSign));
    }

    @Test
    public void commentWithPictureAndMentionThenReplyToIt() {
        Accounts.register("楼主");
        int post = publishPost("食堂新菜", "大家尝了吗");
        // The author's user id is read before switching accounts; it feeds the mention result and
        // the expected stored content.
        int authorId = authorOf(post);
        Accounts.signIn("评论人");
        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);

        detail.findViewById(R.id.tvPostDetailInput).performClick();
        DialogFragment dialog = shownDialog(detail, "tag_dialog_comment");
        EditText box = dialog.getView().findViewById(R.id.edtDialogCommentContent);
        box.setText("好吃 ");
        // Placing the cursor at the end puts the inserted mention after "好吃 ", as the expected
        // text shows.
        box.setSelection(box.length());
        // The @ icon starts a friend picker for a result; answer feeds back one user under the
        // extra "intent_result_ids".
        dialog.getView().findViewById(R.id.ivDialogCommentAt).performClick();
        UsrInfoDb friend = new UsrInfoDb();
        friend.setUsrId(authorId);
        friend.setUsrName("楼主");
        answer(detail, new Intent().putParcelableArrayListExtra("intent_result_ids", new ArrayList<>(Collections.singletonList(friend))), Activity.RESULT_OK);
        dialog.getView().findViewById(R.id.ivDialogCommentImage).performClick();
        // The image icon starts the picker, and its result carries one local picture under
        // ImagePicker's result key.
        answer(detail, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(picture()))),
                ImagePicker.RESULT_CODE_ITEMS);
        // The picked picture is handled in the background, so that work is settled before sending.
        Robo.settle();
        send(dialog);

        TextView shown = await(() -> detail.findViewById(R.id.tvItemCommentContent));
        assertEquals("好吃 @楼主", shown.getText().toString());
        assertEquals(View.VISIBLE, row(shown).findViewById(R.id.ivItemCommentImage).getVisibility());
        EntityRespComment stored = comments(post).get(0);
        // The stored content wraps the mentioned name and user id in the markup shown here, which
        // the list renders as "@楼主".
        assertEquals("好吃 <tf@楼主&kn#" + authorId + "%gd>", stored.getComment().getAcCommentContent());
        // A resource under the API root shows that the picture was uploaded rather than kept as a
        // local path.
        assertTrue(stored.getComment().getAcCommentResource().startsWith(NetClient.getNetClient().rootUrl()));

        // own comment: its menu offers 回复 and 删除; the reply shows under it
        shown.performClick();
        clickPopupItem("回复");
        DialogFragment reply = shownDialog(detail, "tag_dialog_comment");
        ((EditText) reply.getView().findViewById(R.id.edtDialogCommentContent)).setText("再去一次");
        send(reply);
        TextView replied = await(() -> detail.findViewById(R.id.tvItemSquareReplyContent));
        assertEquals("评论人:再去一次", replied.getText().toString());
        // The backend's reply count for the comment confirms that the reply was stored.
        assertEquals(1, comments(post).get(0).getReplyNum());

        // liking the comment, then deleting it with its reply
        TextView like = detail.findViewById(R.id.tvItemCommentLike);
        like.performClick();
        await(() -> "赞 1".equals(text(detail, R.id.tvItemCommentLike)) ? true : null);
        assertTrue(((TextView) detail.findViewById(R.id.tvItemCommentLike)).isSelected());
        assertEquals(1, comments(post).get(0).getHasLike());
        ((View) detail.findViewById(R.id.tvItemCommentMore)).performClick();
        clickPopupItem("删除");
        // The wait ends once no comment text view is left in the window.
        await(() -> detail.findViewById(R.id.tvItemCommentContent) == null ? true : null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comments(post).isEmpty());
    }

    /** The official account's poll of the backend's seed (in the 动态 tab, found as its search finds it), from its first vote. */
    @Test
    public void voteInPollThenSeeTheResult() {
        Accounts.signIn("投票人");
        // This poll comes from the backend's seed, so its votes start at zero only on its first
        // vote, as the method's comment says.
        int post = HttpFactory.PostV2.doGetPosts(0, 1, PostType.SCHOOL_BBS_OUTER, null, null, "校园开放日", null).blockingFirst().getDatas().get(0).getUPostId();
        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);

        // visible returns null until the poll view is shown, so await waits for the post to load.
        ViewGroup survey = await(() -> visible(detail.findViewById(R.id.stlPostDetailSurvey)));
        // The poll view's first child is its question; the second holds one row per option, each
        // with its CheckBox first.
        assertEquals("最想去的地方 (多选)", ((TextView) survey.getChildAt(0)).getText().toString());
        LinearLayout options = (LinearLayout) survey.getChildAt(1);
        ((CheckBox) ((ViewGroup) options.getChildAt(0)).getChildAt(0)).setChecked(true);
        ((CheckBox) ((ViewGroup) options.getChildAt(2)).getChildAt(0)).setChecked(true);
        withText(survey, "投票").performClick();

        ViewGroup result = await(() -> visible(detail.findViewById(R.id.strlPostDetailSurveyResult)));
        assertNotNull(withText(result, "图书馆 (已选)"));
        assertNotNull(withText(result, "实验室"));
        assertNotNull(withText(result, "体育馆 (已选)"));
        assertEquals(View.GONE, survey.getVisibility());
        EntityRespActList stored = HttpFactory.Post.doGetPostInfo(post).blockingFirst().getData();
        // Backend counts of 1, 0 and 1 match the two ticked options.
        assertEquals(1, stored.getQuestion().getOption().get(0).getVoteNum());
        assertEquals(0, stored.getQuestion().getOption().get(1).getVoteNum());
        assertEquals(1, stored.getQuestion().getOption().get(2).getVoteNum());
    }

    @Test
    public void reportWithReasonAndCollect() {
        Accounts.register("被举报人");
        int post = publishPost("出售二手书", "加我微信");
        Accounts.signIn("举报人");
        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);

        detail.findViewById(R.id.ivPostDetailMore).performClick();
        // The report reasons show in a popup window, read from the application's shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(withText(menu, "请选择举报理由"));
        // Every reason in the app's bbs reason array must appear in the menu.
        for (String reason : detail.getResources().getStringArray(R.array.array_str_report_reason_bbs)) assertNotNull(withText(menu, reason));
        clickPopupItem("垃圾广告");
        // The report answers in the background, so the test waits until a toast has been shown.
        await(() -> ShadowToast.getTextOfLatestToast() != null ? true : null);
        assertEquals("举报成功，已通知系统管理员，感谢您为建设和谐环境做出的贡献", ShadowToast.getTextOfLatestToast());

        View collect = detail.findViewById(R.id.ivPostDetailBbsCollectll);
        assertFalse(collect.isSelected());
        collect.performClick();
        await(() -> collect.isSelected() ? true : null);
        // The collection's first entry is this post, read back through the app's collection call.
        assertEquals(post, HttpFactory.Post.doGetUsrCollection(0, 10).blockingFirst().getDatas().get(0).uPostId);
        // A freshly opened screen shows the collect state that the backend stored.
        assertTrue(open(PostType.SCHOOL_BBS_OUTER, post).findViewById(R.id.ivPostDetailBbsCollectll).isSelected());
    }

    @Test
    public void shareDialogCopiesTheLinkAndACompletedShareUnlocksTheLive() {
        Accounts.register("分享源");
        int post = publishPost("校园一景", "银杏黄了");
        Accounts.signIn("分享人");
        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);

        // The type witness gives await View as its result type, so performClick can be called
        // directly on it.
        PostDetailTest.<View>await(() -> detail.findViewById(R.id.ivPostDetailShare)).performClick();
        shownDialog(detail, "tag_dialog_share").getView().findViewById(R.id.llDialogShareWechat).performClick();
        Robo.settle();
        // Robolectric has no WeChat app, so the share stops at this toast.
        assertEquals("您没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ivPostDetailShare).performClick();
        shownDialog(detail, "tag_dialog_share").getView().findViewById(R.id.llDialogShareCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // A post's share link is the API root, the information page path and pid set to the post
        // id.
        assertEquals(NetClient.getNetClient().rootUrl() + "/sv1/page/information?pid=" + post, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Unlike the share dialog's copy, this button puts the post's text on the clipboard, not a
        // link.
        detail.findViewById(R.id.tvPostDetailBbsForwardll).performClick(); // 转发 copies the text
        assertEquals("银杏黄了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // an activity's dialog comes once its cover has been fetched (for the WeChat thumbnail); its link is the activity page
        int act = publishActivity(null, "义卖会", System.currentTimeMillis() + DAY);
        PostDetailActivity onAct = open(PostType.SCHOOL_SQUARE_OUTER, act);
        onAct.findViewById(R.id.ivPostDetailShare).performClick();
        shownDialog(onAct, "tag_dialog_share").getView().findViewById(R.id.llDialogShareCopy).performClick();
        // An activity's link uses the dynamic page path instead of the information one.
        assertEquals(NetClient.getNetClient().rootUrl() + "/sv1/page/dynamic?pid=" + act, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the live of the video tab must be shared first; neither QQ nor Weibo can answer here, so a completed share
        // is posted as their callbacks post it
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        View liveRow = row(await(() -> withText(home.findViewById(R.id.recycler1), "迎新晚会直播")));
        // Each pass taps the live row, confirms the prompt that asks for a share and picks one app
        // in the share dialog.
        for (int app : new int[]{R.id.llDialogShareQQ, R.id.llDialogShareSina}) {
            liveRow.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_finish_commondialog).performClick();
            shownDialog(home, "tag_dialog_share").getView().findViewById(app).performClick();
            Robo.settle();
        }
        // The activity the Weibo share started is handed back to home as a new intent; the
        // assertion below checks that it opens no detail.
        homeScreen.newIntent(shadowOf(home).getNextStartedActivity()); // Weibo's answer comes back to home: a failure
        Robo.settle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Posting ShareEvent acts as a completed share, after which home opens the live's detail.
        EventBus.getDefault().post(new ShareEvent());
        Intent opened = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PostType.LIVE, opened.getSerializableExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_FROM_TYPE));
        int live = opened.getIntExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_POST_ID, 0);
        for (VideoBean v : HttpFactory.PostV2.getLiveHotVideoList(0, 12).blockingFirst().dataToList(VideoBean.class)) {
            // Only the opened live is checked, and the backend must now mark it as shared.
            if (v.uPostId == live) assertEquals(1, v.isShare);
        }
    }

    // ---------------------------------------------------------------- the rules

    /** The sign-up button's label: the poster opens or stops, others sign up or cancel, a stopped or past activity is over. */
    @Test
    public void signUpLabelFollowsPosterSignUpStateAndStartTime() {
        // The logged-in user id is set to 7, so act(7, …) is the viewer's own activity and act(8,
        // …) is someone else's.
        EntityRespLogin me = new EntityRespLogin();
        me.setUbInfoId(7);
        LoginUserManager.getInstance().setUser(me);
        // Own and open with a start a day ahead gives 停止报名, and the -1 flag on the next line gives
        // 开启报名.
        assertEquals("停止报名", SignStateUtil.INSTANCE.convert(act(7, 0, 0, DAY)));
        assertEquals("开启报名", SignStateUtil.INSTANCE.convert(act(7, -1, 0, DAY)));
        assertEquals("报名", SignStateUtil.INSTANCE.convert(act(8, 0, 0, DAY)));
        assertEquals("取消报名", SignStateUtil.INSTANCE.convert(act(8, 0, 1, DAY)));
        // For another user's activity, a stopped flag (-1) or a start a day back gives 活动结束 even
        // when that user has signed up.
        assertEquals("活动结束", SignStateUtil.INSTANCE.convert(act(8, -1, 0, DAY)));
        assertEquals("活动结束", SignStateUtil.INSTANCE.convert(act(7, 0, 0, -DAY)));
        assertEquals("活动结束", SignStateUtil.INSTANCE.convert(act(8, 0, 1, -DAY)));
    }

    /** The like count under a post, tapped before any other like of the screen, likes the post. */
    @Test
    public void likeCountUnderThePostLikesIt() {
        Accounts.register("晒图人");
        int post = publishPost("晚霞", "今天的晚霞真美");
        Accounts.signIn("点赞人");
        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);
        assertEquals("0", text(detail, R.id.tvPostDetailBbsLikedCount));
        // an error thrown in the app's handlers ends up here, where it would end the app
        List<Throwable> crashes = new ArrayList<>();
        // A throw inside an app callback reaches the thread's uncaught handler, so a collecting
        // handler is swapped in for the tap.
        Thread.UncaughtExceptionHandler system = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            detail.findViewById(R.id.tvPostDetailBbsLikedCount).performClick();
            await(() -> "1".equals(text(detail, R.id.tvPostDetailBbsLikedCount)) ? true : null);
        } finally {
            // The original handler goes back even when the await fails, so later tests are not
            // left with the collecting one.
            Thread.currentThread().setUncaughtExceptionHandler(system);
        }
        // An empty list means that no handler threw while the like was processed.
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(1, HttpFactory.Post.doGetPostInfo(post).blockingFirst().getData().getIsLike());
    }

    /** A reply needs text or a picture; the box takes 300 characters and counts down to 0. */
    @Test
    public void commentBoxRefusesAnEmptyReplyAndStopsAt300Characters() {
        Accounts.register("话痨");
        int post = publishPost("灌水", "随便聊");
        Accounts.signIn("回帖人");
        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);
        detail.findViewById(R.id.tvPostDetailInput).performClick();
        DialogFragment dialog = shownDialog(detail, "tag_dialog_comment");

        // With no text and no picture, send only shows a toast; the dialog stays added and nothing
        // reaches the backend.
        send(dialog);
        Robo.settle();
        assertEquals("不可以发送空回复", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertTrue(comments(post).isEmpty());

        StringBuilder long301 = new StringBuilder();
        // This builds 301 characters cycling a to z, one past the box's limit.
        for (int i = 0; i < 301; i++) long301.append((char) ('a' + i % 26));
        EditText box = dialog.getView().findViewById(R.id.edtDialogCommentContent);
        box.setText(long301);
        // The box keeps only the first 300 characters, and the remaining count reads 0.
        assertEquals(300, box.length());
        assertEquals("0", ((TextView) dialog.getView().findViewById(R.id.tvDialogCommentSurplusCount)).getText().toString());
        send(dialog);
        // The wait ends once the backend lists a comment.
        await(() -> comments(post).isEmpty() ? null : true);
        assertEquals(long301.substring(0, 300), comments(post).get(0).getComment().getAcCommentContent());
    }

    /** Anonymity is offered on posts only; an unverified user is sent to identity verification, a verified one posts as 匿名用户. */
    @Test
    public void anonymousCommentNeedsVerificationElseOffersIt() {
        Accounts.register("树洞");
        int post = publishPost("树洞", "说出你的秘密");
        int act = publishActivity(null, "读书会", System.currentTimeMillis() + DAY);
        // register returns the login, used to sign in again as this account.
        String phone = Accounts.register("匿名者");
        Accounts.signIn(phone, Accounts.PASSWORD);

        PostDetailActivity onAct = open(PostType.SCHOOL_SQUARE_OUTER, act);
        onAct.findViewById(R.id.llPostDetailActComment).performClick();
        // On an activity, the anonymity row of the comment dialog is hidden.
        assertEquals(View.GONE, shownDialog(onAct, "tag_dialog_comment").getView().findViewById(R.id.llDialogCommentAnonymity).getVisibility());

        PostDetailActivity detail = open(PostType.SCHOOL_BBS_OUTER, post);
        detail.findViewById(R.id.tvPostDetailInput).performClick();
        CheckBox anonymous = shownDialog(detail, "tag_dialog_comment").getView().findViewById(R.id.cbDialogCommentAnonymity);
        assertTrue(((View) anonymous.getParent()).isShown());
        anonymous.performClick();
        // For an unverified user the tick is undone and a prompt appears in its place.
        assertFalse(anonymous.isChecked());
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("抱歉，您尚未身份认证，不能使用匿名功能！", ((TextView) offer.findViewById(R.id.textview_content_commondialog)).getText().toString());
        TextView go = offer.findViewById(R.id.button_finish_commondialog);
        assertEquals("去认证", go.getText().toString());
        go.performClick();
        // 去认证 leads to the identity verification screen.
        assertEquals(IdentityAuthenticationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // verified (a student card uploaded and passed), signed in again: the box stays ticked
        String card = HttpFactory.Launcher.doUploadFile(FilePathType.CREDENTIALS, new File(picture().path)).blockingFirst();
        NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).identityAuth(card).blockingFirst();
        // Signing in again loads the verified state into the session before the screen is
        // reopened.
        Accounts.signIn(phone, Accounts.PASSWORD);
        PostDetailActivity verified = open(PostType.SCHOOL_BBS_OUTER, post);
        verified.findViewById(R.id.tvPostDetailInput).performClick();
        DialogFragment dialog = shownDialog(verified, "tag_dialog_comment");
        CheckBox box = dialog.getView().findViewById(R.id.cbDialogCommentAnonymity);
        box.performClick();
        assertTrue(box.isChecked());
        ((EditText) dialog.getView().findViewById(R.id.edtDialogCommentContent)).setText("其实是我");
        send(dialog);
        assertEquals("匿名用户", text(row(await(() -> withText(verified.findViewById(R.id.rvPostDetailMain), "其实是我"))), R.id.tvItemCommentName));
        // The backend stores the comment with its faceless flag set to 1.
        assertEquals(1, comments(post).get(0).getComment().getAcCommentFaceless());
    }

    // ---------------------------------------------------------------- the app's own calls

    /** Publishes (postId null) or edits an activity through HttpFactory, as NewActActivity does. */
    static int publishActivity(String postId, String name, long start) {
        // SimpleDateFormat uses the default time zone, so the minute-precision start follows the
        // machine running the test.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start);
        // A fresh cover is uploaded on each call, for edits as well.
        String cover = HttpFactory.Launcher.doUploadFile(FilePathType.POST_IMAGE, new File(picture().path)).blockingFirst();
        String id = HttpFactory.Post.doPublishPost(postId, 1, name, "活动介绍", null, 0, 0, null, PostType.SCHOOL_SQUARE_OUTER.getValue(),
                0, 2, null, "体育馆", false, 0, null, null, cover, at, "学生会", new Integer[]{1}, null, null).blockingFirst().getData();
        // A new activity's id comes back as the response data; for an edit, the given id is
        // returned and the data is not parsed.
        return postId == null ? Integer.parseInt(id) : Integer.parseInt(postId);
    }

    /** A moment, as NewPostPresenter publishes it. */
    static int publishPost(String title, String content) {
        // The null arguments leave out the place, cover, start time and organiser that an activity
        // carries.
        return Integer.parseInt(HttpFactory.Post.doPublishPost(null, 1, title, content, null, 0, 0, null, PostType.SCHOOL_BBS_OUTER.getValue(),
                0, 2, null, null, false, 0, null, null, null, null, null, null, null, null)
                .blockingFirst().getData());
    }

    static void comment(int post, String text) {
        // A top-level comment with text only, 0 in the last argument, and the same fixed values as
        // the reply above.
        HttpFactory.Post.doOperatePost(post, CommentType.COMMENT, 2, 0, 0, text, null, "null", 0, 0).blockingFirst();
    }

    static List<EntityRespComment> comments(int post) {
        // Page 0 with ten entries, newest first, so tests that need only the latest comment read
        // index 0.
        return HttpFactory.Post.doGetBbsComments(0, 10, post, "").blockingFirst().getDatas();
    }

    static int authorOf(int post) {
        // The poster's user id, as stored with the post.
        return HttpFactory.Post.doGetPostInfo(post).blockingFirst().getData().getUPostUser();
    }

    /**
     * Reads the activity back from the backend, where the sign-up count and flag are checked.
     */
    static EntityRespActList activity(int id) {
        return HttpFactory.PostV2.doGetActivityInfo(id).blockingFirst().getData();
    }

    /**
     * Builds an activity in memory without the backend, for the label rules: poster id, sign-up
     * flag, the viewer's own sign-up and a start offset from now.
     */
    static EntityRespActList act(int poster, int canSign, int signUp, long startsIn) {
        EntityRespActList a = new EntityRespActList();
        a.setUPostUser(poster);
        a.setUacCanSin(canSign);
        a.setSignUp(signUp);
        a.setUacStartTime(new Date(System.currentTimeMillis() + startsIn));
        return a;
    }

    /** A picture on the device, as the image picker returns it. */
    static ImageItem picture() {
        try {
            // The app's own drawable is copied into the cache dir; the relative source path
            // resolves against the directory the tests run from.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            // REPLACE_EXISTING lets repeated calls overwrite the copy instead of failing.
            Files.copy(new File("src/main/res/drawable-xhdpi/icon_android.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            // The fixed 96 × 96 size is set on the item as a picker's result would have it.
            item.width = 96;
            item.height = 96;
            return item;
        } catch (java.io.IOException e) {
            // A failed copy ends the test at once instead of passing a missing file to uploads.
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- the screens

    /** The detail screen as the feeds open it (RouterPostDetailImpl), once its post has arrived. */
    static PostDetailActivity open(PostType type, int id) {
        // The intent carries the same two extras the router puts in, so the screen takes the path
        // a feed tap takes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_FROM_TYPE, type)
                .putExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_POST_ID, id);
        // setup runs the activity's create, start and resume before its post is requested.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // The post has arrived once getMEntity returns non-null; the settle after it lets the
        // views bound to it catch up.
        await(detail::getMEntity);
        Robo.settle();
        return detail;
    }

    /** The picker the dialog started answers (the latest activity started for a result). */
    static void answer(FragmentActivity activity, Intent data, int resultCode) {
        // The pending request for a result is taken off the queue, and its intent goes back as the
        // request answered with the given code and data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    static DialogFragment shownDialog(FragmentActivity activity, String tag) {
        return await(() -> {
            // The dialog counts as shown only once its view exists and it is resumed; callers
            // reach into getView right away.
            DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return d != null && d.getView() != null && d.isResumed() ? d : null;
        });
    }

    /** Taps send as a person would: FastClickUtil drops a tap within 800 ms of the last one. */
    static void send(DialogFragment dialog) {
        try {
            // The sleep is real time, so every send costs 800 ms; an interrupt is kept on the
            // thread rather than swallowed.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        dialog.getView().findViewById(R.id.btnDialogCommentSend).performClick();
    }

    static void clickPopupItem(String item) {
        // The latest popup window is the menu just opened; its item is found by its text, and the
        // work it starts is settled.
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item).performClick();
        Robo.settle();
    }

    /** What the supplier finds once the app's background work has brought it (null: not yet). */
    static <T> T await(Supplier<T> find) {
        // It makes 40 tries, settling after each empty one, before failing with "never came"; a
        // supplier that never returns non-null ends the test.
        for (int i = 0; i < 40; i++) {
            T found = find.get();
            if (found != null) return found;
            Robo.settle();
        }
        throw new AssertionError("never came");
    }

    static <T extends View> T visible(T v) {
        // It returns null for missing or hidden views so that await keeps trying.
        return v != null && v.getVisibility() == View.VISIBLE ? v : null;
    }

    static String text(Activity a, int id) {
        // It throws when the id is missing or its view is not a TextView, which ends the test with
        // that error.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id, in the order shown. */
    static List<String> texts(Activity a, int id) {
        List<String> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<String> found) {
        // The walk is depth-first in child order, so texts come out top to bottom for vertical
        // layouts; isShown drops views that are hidden themselves or through a parent.
        if (v.getId() == id && v.isShown()) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** The first view under root that shows exactly this text. */
    static TextView withText(View root, String text) {
        // The match is on the whole text, and the first hit in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row a view sits in. */
    static View row(View v) {
        // A missing view fails here; a view outside any RecyclerView climbs until the parent cast
        // to View fails.
        assertNotNull(v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
