/*
 * Exercises another user's profile screen as seen by a stranger, a friend, the user themself and
 * for an id with no account, plus the screens it leads to: the friend request, the remark and the
 * complaint with uploaded evidence. profile() signs the viewer in and opens the screen through the
 * app's router, so each call also changes who is acting. menu() opens the more popup and reads its
 * item texts; Social.menu then picks from that open popup, so menu() must run first. Server-side
 * effects are checked afterwards by calling HttpFactory or the test backend directly.
 */
package com.fendania.app.rrs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.router.impl.RouterUsrPost;
import com.fendania.app.rrs.ui.AddFriendActivity;
import com.fendania.app.rrs.ui.ComplainActivity;
import com.fendania.app.rrs.ui.MyHomePageActivity;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.SetRemarkActivity;
import com.fendania.app.rrs.ui.UpEvidenceActivity;
import com.fendania.app.rrs.ui.activity.MyPostActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Another user's profile, remarks, complaints with evidence; the follow and blacklist rules. */
public class OtherProfileTest extends RoboBase {

    /** Signs in as the viewer and opens the profile of the given user the way the app's avatar taps do. */
    private static OTherHomePageActivity profile(String viewer, int userId) {
        // Signing in first makes the viewer the acting user for every request the profile screen
        // sends.
        Accounts.signIn(viewer, Accounts.PASSWORD);
        // Opens the profile the way the app's own code does; Social.next then picks up the started
        // activity.
        Router.obtainTTMine().toOtherHomepage(RuntimeEnvironment.getApplication(), userId);
        return Social.next(OTherHomePageActivity.class);
    }

    private static String text(Activity screen, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The items of the profile's "more" menu. */
    private static List<String> menu(OTherHomePageActivity profile) {
        // Tapping more shows the popup, which is then read from the application shadow's latest
        // popup window.
        Social.tap(profile, R.id.imageview_more_otherhomepage);
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.linearlayout_popupwindow_common);
        List<String> list = new ArrayList<>();
        // Items are read at even indices only (i += 2), skipping the odd children between them, so
        // the list holds just the item texts.
        for (int i = 0; i < items.getChildCount(); i += 2) list.add(((TextView) items.getChildAt(i)).getText().toString());
        return list;
    }

    @Test
    public void strangersProfileSendsAFriendRequestWithItsMessage() {
        String zhang = Accounts.register("张三"), li = Accounts.register("李四");
        // Social.login(zhang) runs first to give zhang's id; profile() then signs li in as the
        // viewer.
        OTherHomePageActivity profile = profile(li, Social.login(zhang));
        assertEquals("张三", text(profile, R.id.textview_name1_otherhomepage));
        // A stranger sees the follow label, and the menu offers only blacklist and complain.
        assertEquals("✚ 关注", text(profile, R.id.vAttent));
        assertEquals(Arrays.asList("加入黑名单", "投诉"), menu(profile));

        Social.tap(profile, R.id.textview_add_otherhomepage);
        AddFriendActivity add = Social.next(AddFriendActivity.class);
        EditText message = add.findViewById(R.id.edittext_message_addfriend);
        // The request message starts filled in from the viewer's name.
        assertEquals("我是李四", message.getText().toString());
        message.setText("我是李四，一起组队吧");
        Social.tap(add, R.id.apptextview_send_addfriend);
        assertEquals("请求发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send finishes the add screen.
        assertTrue(add.isFinishing());

        // Pulling requests as zhang shows exactly one, carrying li's name and the edited message.
        Social.login(zhang);
        List<EntityRespFriendRequest> requests = HttpFactory.Message.doPullFriendRequest().blockingFirst().getDatas();
        assertEquals(1, requests.size());
        assertEquals("李四", requests.get(0).getUName());
        assertEquals("我是李四，一起组队吧", requests.get(0).getGpApplyMsg());
    }

    @Test
    public void friendsProfileOpensChatAndPostsAndDeletesTheFriend() {
        String zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang);
        // Makes li and zhang friends before li views zhang's profile.
        Social.befriend(li, zhang);
        OTherHomePageActivity profile = profile(li, zhangId);
        // For a friend the add button turns into send message.
        assertEquals("发消息", text(profile, R.id.textview_add_otherhomepage));

        Social.tap(profile, R.id.textview_add_otherhomepage);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opens the private conversation by URI with zhang's id as targetId and an empty title.
        assertEquals("rong://com.fendania.app/conversation/private?targetId=" + zhangId + "&title=", chat.getDataString());
        Social.tap(profile, R.id.relativelayout_shuoshuo_otherhomepage);
        Intent posts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyPostActivity.class.getName(), posts.getComponent().getClassName());
        // The posts screen receives zhang's id under the router's own extra key.
        assertEquals(zhangId, posts.getIntExtra(RouterUsrPost.INTENT_USR_POST_TAG, 0));

        // Friends get three more menu items ahead of blacklist and complain.
        assertEquals(Arrays.asList("备注姓名", "发送该名片", "删除联系人", "加入黑名单", "投诉"), menu(profile));
        Social.menu("删除联系人");
        // Deleting goes through a confirm dialog; afterwards Social.friend finds no friendship
        // with zhang.
        Social.confirm();
        assertEquals("删除成功", Social.dialogText());
        assertNull(Social.friend(zhangId));
    }

    @Test
    public void abnormalAccountIsWarnedAndOwnAvatarOpensMyHomePage() {
        String li = Accounts.register("李四");
        // An id with no account still opens the screen, which warns with a toast and leaves the
        // name empty.
        OTherHomePageActivity missing = profile(li, 99_999_999);
        assertEquals("此账号异常，请谨慎交流！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(missing, R.id.textview_name1_otherhomepage));

        // li is still signed in, so this opens li's own profile; that screen finishes itself and
        // starts MyHomePageActivity instead.
        Router.obtainTTMine().toOtherHomepage(RuntimeEnvironment.getApplication(), Social.login(li));
        OTherHomePageActivity own = Social.next(OTherHomePageActivity.class);
        assertTrue(own.isFinishing());
        assertEquals(MyHomePageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followTogglesUntilTheOtherBlacklists() {
        String zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang), liId = Social.login(li);
        OTherHomePageActivity profile = profile(li, zhangId);
        // The first tap follows; findMyAttention, run as li, then lists zhang.
        Social.tap(profile, R.id.vAttent);
        assertEquals("已关注", text(profile, R.id.vAttent));
        List<EntityRespFriend> followed = HttpFactory.Usr.findMyAttention().blockingFirst().data;
        assertEquals(zhangId, followed.get(0).getUbInfoId());
        // A second tap unfollows, and the followed list is empty again.
        Social.tap(profile, R.id.vAttent);
        assertEquals("✚ 关注", text(profile, R.id.vAttent));
        assertEquals(0, HttpFactory.Usr.findMyAttention().blockingFirst().data.size());

        // 张三 blacklists 李四 from 李四's profile; the menu then offers the removal
        OTherHomePageActivity his = profile(zhang, liId);
        // Only opens the popup for Social.menu; the returned texts are not needed here.
        menu(his);
        Social.menu("加入黑名单");
        Social.confirm();
        assertEquals("已加入黑名单", Social.dialogText());
        // Once blacklisted, the menu offers removal in place of blacklisting.
        assertEquals(Arrays.asList("移除黑名单", "投诉"), menu(his));

        // now 李四 can neither follow 张三 nor ask to be friends
        profile = profile(li, zhangId);
        Social.tap(profile, R.id.vAttent);
        // The tap leaves the label as it was, with no follow recorded.
        assertEquals("✚ 关注", text(profile, R.id.vAttent));
        Social.tap(profile, R.id.textview_add_otherhomepage);
        AddFriendActivity add = Social.next(AddFriendActivity.class);
        // The add screen still opens; the refusal comes only when the request is sent.
        Social.tap(add, R.id.apptextview_send_addfriend);
        assertEquals("对方已将你加入黑名单", Social.dialogText());

        his = profile(zhang, liId);
        menu(his);
        Social.menu("移除黑名单");
        Social.confirm();
        assertEquals("已移除黑名单", Social.dialogText());
        // Removing the blacklist restores the stranger's original menu.
        assertEquals(Arrays.asList("加入黑名单", "投诉"), menu(his));
    }

    @Test
    public void remarkMustNotBeEmptyAndThenNamesTheFriend() {
        String zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang);
        // Makes li and zhang friends, so li's menu offers the remark item.
        Social.befriend(zhang, li);
        OTherHomePageActivity profile = profile(li, zhangId);
        menu(profile);
        Social.menu("备注姓名");
        SetRemarkActivity remark = Social.next(SetRemarkActivity.class);
        Social.tap(remark, R.id.apptextview_send_setremark);
        // An empty remark is refused in a dialog, not a toast.
        assertEquals("备注信息不能为空", Social.dialogText());

        ((EditText) remark.findViewById(R.id.edittext_remark_setremark)).setText("老张");
        Social.tap(remark, R.id.apptextview_send_setremark);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(remark.isFinishing());
        // Hands control from the finished remark screen back to the profile before its names are
        // read.
        Social.back(profile, remark);
        // The remark becomes the main name, the real name moves to the second line in parentheses,
        // and the friendship stores the remark as its tag name.
        assertEquals("老张", text(profile, R.id.textview_name1_otherhomepage));
        assertEquals("(张三)", text(profile, R.id.textview_name2_otherhomepage));
        assertEquals("老张", Social.friend(zhangId).getFollowshipTagName());
    }

    @Test
    public void complaintNeedsEvidenceAndUploadsThePhotos() throws Exception {
        String zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang);
        OTherHomePageActivity profile = profile(li, zhangId);
        menu(profile);
        Social.menu("投诉");
        ComplainActivity complain = Social.next(ComplainActivity.class);
        // This row of the complaint screen leads to the evidence upload screen.
        Social.tap(complain, R.id.textview_text2_complain);
        UpEvidenceActivity evidence = Social.next(UpEvidenceActivity.class);
        Social.tap(evidence, R.id.button_submit_upevidence);
        // Submitting without pictures is refused in a dialog.
        assertEquals("请添加一张或多张图片", Social.dialogText());

        Social.tap(evidence, R.id.imageview_addphoto1_upevidence);
        // Choosing from the album starts the image picker, set to allow at most 3 pictures.
        Social.menu("从相册选择");
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(3, ImagePicker.getInstance().getSelectLimit());
        ArrayList<ImageItem> picked = new ArrayList<>();
        // Writes two files with known text into the cache directory and wraps each as an ImageItem
        // by its path.
        for (String name : new String[]{"chat.png", "transfer.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), ("screenshot " + name).getBytes());
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            picked.add(item);
        }
        // Delivers the two items the way the picker returns them: its result code and its
        // item-list extra.
        shadowOf(evidence).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // With two pictures the second slot shows its delete icon and the third add slot appears.
        assertEquals(View.VISIBLE, evidence.findViewById(R.id.imageview_deletephoto2_upevidence).getVisibility());
        assertEquals(View.VISIBLE, evidence.findViewById(R.id.imageview_addphoto3_upevidence).getVisibility());

        Social.tap(evidence, R.id.button_submit_upevidence);
        assertEquals("投诉成功，已通知管理员，感谢您为建设和谐环境做出的贡献", ShadowToast.getTextOfLatestToast());
        // Returning from the evidence screen finishes the complaint screen too.
        Social.back(complain, evidence);
        assertTrue(complain.isFinishing());
        // The newest feedback is the last entry in the backend's list.
        Map<String, Object> stored = Robo.backend().feedbacks().get(Robo.backend().feedbacks().size() - 1);
        assertEquals("1", stored.get("content"));
        // The stored record has content 1 and the reported user's id in tel.
        assertEquals(String.valueOf(zhangId), stored.get("tel"));
        // resources holds one comma-separated URL per picture; the second URL serves the second
        // file's text, so the upload keeps picture order. The \A delimiter makes Scanner read the
        // whole stream as one token.
        String[] urls = ((String) stored.get("resources")).split(",");
        assertEquals(2, urls.length);
        try (InputStream in = new URL(urls[1]).openStream()) {
            assertEquals("screenshot transfer.png", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
