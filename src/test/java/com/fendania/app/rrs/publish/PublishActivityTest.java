/*
 * Publishes an activity from the home write button through the category-and-cover screen, the
 * activity form and its remark and sharing screens. It then checks the saved activity, the home
 * feed and the activity list for the user's city. The same activity is reopened for editing from
 * its fetched detail and checked to be updated in place. Other tests edit a mention inside a
 * remark and walk each form check and the time dialog, using private helpers that open the
 * category screen, turn the time wheels and search the feed.
 */
package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.code.space.okhttplib.NetClient;
import com.code.space.reslib.view.WheelView;
import com.donkingliang.labels.LabelsView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.NewActActivity;
import com.fendania.app.rrs.ui.activity.NewPostActivity;
import com.fendania.app.rrs.ui.activity.NewPostTypeActivity;
import com.fendania.app.rrs.ui.activity.ShareSettingActivity;
import com.fendania.app.rrs.ui.fragment.ActFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Publishing and editing an activity, from the home write button. */
public class PublishActivityTest extends PublishBase {

    @Test
    public void publishActivityFromHomeWriteButtonThenEditIt() throws Exception {
        // The location properties are set before home opens, so the app finds the device in 杭州.
        locateInHangzhou();
        int me = Accounts.signIn("活动达人").getUbInfoId();
        HomeActivity home = home();
        Router.obtainTTMine().synchroLocation(home, null); // the first run's area list, where the city code comes from
        // Settling lets the area sync finish before the write flow starts.
        Robo.settle();

        NewPostTypeActivity type = newActivity(home);
        assertEquals("新活动", text(type, R.id.tvCommonTitleTitle));
        ((LabelsView) type.findViewById(R.id.lvNewPostType)).getChildAt(1).performClick(); // 社团 (type 2)
        // The cover button opens the ImagePicker grid that pick answers; the upload after it shows
        // a wait dialog, so the test waits for it to go before pressing next.
        click(type, R.id.ivNewPostTypeImage);
        pick(type, image("cover.jpg"));
        waitForWaitDialog(type);
        click(type, R.id.tvNewPostTypeNext);

        NewActActivity act = Robo.next(NewActActivity.class);
        type(act, R.id.celNewActName, "周末登山");
        type(act, R.id.celNewActLoc, "西湖边");
        type(act, R.id.celNewActHost, "登山社");
        // Month -1 keeps today's date and time but moves the year one ahead, so the start is in
        // the future; the shown text is kept for the saved start time.
        String time = pickTime(act, Calendar.getInstance().get(Calendar.YEAR) + 1, -1);
        // The remark is edited in NewPostActivity, titled 备注; its upload button ends it with the
        // text as its result.
        click(act, R.id.tvNewActRemark);
        NewPostActivity remark = Robo.next(NewPostActivity.class);
        assertEquals("备注", text(remark, R.id.tvNewPostTitle));
        type(remark, R.id.edtNewPostContent, "带好水和干粮");
        click(remark, R.id.tvNewPostUpload);
        back(act, remark);
        assertEquals("带好水和干粮", text(act, R.id.tvNewActRemark));
        click(act, R.id.tvNewActSyncOuter);
        ShareSettingActivity share = Robo.next(ShareSettingActivity.class);
        // The private option sets sharing to 本校, stored as visibility 1.
        click(share, R.id.privateContainer);
        back(act, share);
        assertEquals("本校", text(act, R.id.tvNewActSyncOuter));
        click(act, R.id.tvCommonTitleConfirm);
        waitFor(act::isFinishing);
        // Confirming finishes the form and the category screen behind it.
        assertTrue(type.isFinishing());
        // The feed is searched row by row, as a RecyclerView binds only rows on screen.
        assertTrue("the home feed reloads", feedShows(home, "周末登山"));
        EntityRespActList saved = mine(me).get(0);
        assertEquals("周末登山", saved.getUacName());
        assertEquals("西湖边", saved.getUacLocation());
        assertEquals("登山社", saved.getUacHost());
        assertEquals("带好水和干粮", saved.getUPostContent());
        assertEquals("2", saved.getUPostTopicTypes());
        assertEquals(1, saved.getUPostVisible());
        assertTrue(saved.getUacResource().endsWith("/app/post/image/cover.jpg"));
        // The start time is formatted to minutes, the precision the screen shows, so it matches
        // the text pickTime returned.
        assertEquals(time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(saved.getUacStartTime()));
        // Sets the user's area through the user-info API and blocks until it answers, before the
        // activity list is read.
        NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class)
                .upDateUserInfo(Collections.singletonMap("uAreaId", 330100)).blockingFirst();
        boolean inMyCity = false;
        for (EntityRespActList a : HttpFactory.PostV2.doGetActivities(0, 50, 2, null, null, 1, null, null).blockingFirst().getDatas()) {
            // Each returned id is OR-ed into the flag, so one match among the 50 rows is enough.
            inMyCity |= a.getUPostId() == saved.getUPostId();
        }
        assertTrue("published with the city code of 杭州市", inMyCity);

        // editing, opened as the post detail's "edit" opens it
        EntityRespActList detail = HttpFactory.PostV2.doGetActivityInfo(saved.getUPostId()).blockingFirst().getData();
        Intent edit = new Intent(home, NewPostTypeActivity.class)
                .putExtra("intent_new_post_type", PostType.SCHOOL_SQUARE_OUTER).putExtra("bean", new Gson().toJson(detail));
        type = Robolectric.buildActivity(NewPostTypeActivity.class, edit).setup().get();
        // The category chosen at publishing, 2, is preselected.
        assertEquals(2, ((LabelsView) type.findViewById(R.id.lvNewPostType)).<EntityRespActType>getSelectLabelDatas().get(0).getId());
        click(type, R.id.tvNewPostTypeNext); // the cover is kept
        act = Robo.next(NewActActivity.class);
        assertEquals("西湖边", text(act, R.id.celNewActLoc));
        // Time and sharing come back as they were published.
        assertEquals(time, text(act, R.id.tvNewActTime));
        assertEquals("本校", text(act, R.id.tvNewActSyncOuter));
        type(act, R.id.celNewActName, "周末登山（改期）");
        click(act, R.id.tvCommonTitleConfirm);
        waitFor(act::isFinishing);
        List<EntityRespActList> after = mine(me);
        // Still one post with the same id: the edit changed the activity in place and kept its
        // visibility and cover.
        assertEquals(1, after.size());
        assertEquals(saved.getUPostId(), after.get(0).getUPostId());
        assertEquals("周末登山（改期）", after.get(0).getUacName());
        assertEquals(1, after.get(0).getUPostVisible());
        assertEquals(saved.getUacResource(), after.get(0).getUacResource());
    }

    /** A mention in the remark is edited in place: typing beside it stays there, and DEL after it takes it whole. */
    @Test
    public void remarkMentionIsEditedInPlaceAndDeletedWhole() {
        Accounts.signIn("写备注");
        // NewPostActivity is opened as a remark editor holding 带水干粮.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewPostActivity.class).putExtra("req_act_remark_index", 345)
                .putExtra("intent_new_post_type", PostType.SCHOOL_SQUARE_INNER).putExtra("text", "带水干粮");
        NewPostActivity remark = Robolectric.buildActivity(NewPostActivity.class, open).setup().get();
        EditText content = remark.findViewById(R.id.edtNewPostContent);
        // The cursor sits at 2, between 带水 and 干粮, where the mention goes.
        content.setSelection(2);
        click(remark, R.id.ivNewPostAt);
        // The at button's intent is taken from the queue so a result with one chosen friend can be
        // sent back to it.
        Intent at = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UsrInfoDb friend = new UsrInfoDb();
        friend.setUsrId(1);
        friend.setUsrName("官方");
        shadowOf(remark).receiveResult(at, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_result_ids", new ArrayList<>(Collections.singletonList(friend))));
        // The mention is inserted in this encoded form at the cursor, which then sits after it.
        String mention = "<tf@官方&kn#1%gd>";
        content.getText().insert(content.getSelectionStart(), "和");
        assertEquals("带水" + mention + "和干粮", content.getText().toString());
        // Typing 和 at the cursor lands right after the mention: 2 characters, the mention, then 和,
        // so the cursor is at 3 plus its length.
        assertEquals(3 + mention.length(), content.getSelectionStart());

        content.setSelection(2 + mention.length());
        // With the cursor right after the mention, one DEL press, down then up, removes the whole
        // tag, leaving the cursor at 2.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("带水和干粮", content.getText().toString());
        assertEquals(2, content.getSelectionStart());
    }

    @Test
    public void eachFieldIsCheckedWithItsMessage() throws Exception {
        Accounts.signIn("活动新手");
        HomeActivity home = home();
        NewPostTypeActivity type = newActivity(home);
        click(type, R.id.tvNewPostTypeNext);
        // Next is refused with a toast first for a missing category, then for a missing cover.
        assertEquals("请选择类别", toast());
        ((LabelsView) type.findViewById(R.id.lvNewPostType)).getChildAt(0).performClick();
        click(type, R.id.tvNewPostTypeNext);
        assertEquals("请上传封面", toast());
        click(type, R.id.ivNewPostTypeImage);
        pick(type, image("cover.jpg"));
        waitForWaitDialog(type);
        click(type, R.id.tvNewPostTypeNext);

        NewActActivity act = Robo.next(NewActActivity.class);
        click(act, R.id.tvCommonTitleConfirm);
        assertEquals("请填写活动名称", dialogMessage());
        type(act, R.id.celNewActName, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来");
        // A 33-character name is cut to 30.
        assertEquals(30, text(act, R.id.celNewActName).length());
        click(act, R.id.tvCommonTitleConfirm);
        assertEquals("请填写活动地点", dialogMessage());
        type(act, R.id.celNewActLoc, "操场");
        click(act, R.id.tvCommonTitleConfirm);
        assertEquals("请填写活动时间", dialogMessage());

        // the time dialog: February follows leap years; a time already past is refused by the server
        assertEquals("2031-02-28 09:05", pickTime(act, 2031, 2));
        assertEquals("2032-02-29 09:05", pickTime(act, 2032, 2));
        // A 2020 time passes the form's checks and is refused by the server, so the test waits for
        // the dialog rather than reading it at once.
        pickTime(act, 2020, 5);
        click(act, R.id.tvCommonTitleConfirm);
        waitFor(PublishBase::dialogShown);
        assertEquals("活动时间不能早于当前时间", dialogMessage());
        // After the refusal the form stays open.
        assertFalse(act.isFinishing());
    }

    /** Home › write › 活动: the category and cover screen. */
    private static NewPostTypeActivity newActivity(HomeActivity home) {
        click(home, R.id.iv_home_title_write);
        // The write button shows a selection dialog fragment whose activity button starts the
        // category screen.
        DialogFragment select = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag_dialog_publish_select");
        select.getView().findViewById(R.id.activityButton).performClick();
        // Settling lets that start complete before Robo.next fetches it.
        Robo.settle();
        return Robo.next(NewPostTypeActivity.class);
    }

    /**
     * Opens the time dialog and turns its wheels: the year, the month (1–12) and, for February, the last
     * day it offers, at 09:05 (month -1: today's date and time). Returns the time the screen then shows.
     */
    private static String pickTime(NewActActivity act, int year, int month) {
        click(act, R.id.tvNewActTime);
        View dialog = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("tag_dialog_birthday")).getView();
        ((WheelView) dialog.findViewById(R.id.wvDialogBirthYear)).setSeletion(year - 1940);
        // A month of 0 or below skips the other wheels, keeping the dialog's own date and time.
        if (month > 0) {
            ((WheelView) dialog.findViewById(R.id.wvDialogBirthMonth)).setSeletion(month - 1);
            ((WheelView) dialog.findViewById(R.id.wvDialogBirthDay)).setSeletion(30);
            ((WheelView) dialog.findViewById(R.id.wvDialogBirthHour)).setSeletion(9);
            ((WheelView) dialog.findViewById(R.id.wvDialogBirthMinute)).setSeletion(5);
        }
        dialog.findViewById(R.id.btnDialogBirthdayCommit).performClick();
        Robo.settle();
        // The text is read after settling, so it is what the screen took from the dialog.
        return text(act, R.id.tvNewActTime);
    }

    /** Whether the home 活动 feed has a row with this title (scrolling its list as a user would). */
    private static boolean feedShows(HomeActivity home, String title) {
        // Only ActFragment instances are searched; with none, the result is false.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ActFragment)) continue;
            RecyclerView feed = f.getView().findViewById(R.id.recycler);
            for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
                // Each position is scrolled to and settled so its row is bound before shows walks
                // the views.
                feed.scrollToPosition(i);
                Robo.settle();
                if (shows(feed, title)) return true;
            }
        }
        return false;
    }
}
