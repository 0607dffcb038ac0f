/*
 * Drives the app's two ways of sending to friends and groups: a profile's card menu and the photo
 * list's menu each open the friend-and-group picker. The picker's result goes back to the calling
 * screen, after which the send service's intent is read. pickAndSend plays that whole path and
 * runs the service. Assertions read the resulting messages from each target conversation's
 * history, either as the sender or after signing in as the recipient. The service controller is
 * kept in a field, so later sends in one test reach the same service instance.
 */
package com.fendania.app.rrs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.FileConstant;
import com.fendania.app.rrs.framework.model.push.CardMessage;
import com.fendania.app.rrs.framework.model.push.EntityCardContent;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.server.SendToFriendService;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.activity.PhotoListActivity;
import com.fendania.app.rrs.ui.activity.SearchFriendAndGroupActivity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sending a profile card or a photo to friends and groups. */
public class SendTest extends RoboBase {

    /**
     * Reads a card message's JSON content into its fields; the content must be a CardMessage, or
     * the cast throws.
     */
    private static EntityCardContent card(MessageContent content) {
        return JSON.parseObject(((CardMessage) content).getContent(), EntityCardContent.class);
    }

    /** The app's send service, which lives on between its start commands. */
    private ServiceController<SendToFriendService> service;

    /** Ticks friends and groups by name in the picker, confirms, and runs the service the caller then starts. */
    private void pickAndSend(android.app.Activity caller, String... names) {
        SearchFriendAndGroupActivity picker = Social.next(SearchFriendAndGroupActivity.class);
        for (String name : names) Social.tick(picker.getWindow().getDecorView(), name);
        Social.tap(picker, R.id.tvSearchFriendsConfirm);
        // The picker was started for a result, and the caller acts on that result, so the started
        // service is read only after it is delivered.
        Social.back(caller, picker);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first send builds and creates the service; later sends hand the new intent to that
        // same instance, so anything it keeps between commands carries over.
        service = service == null ? Robolectric.buildService(SendToFriendService.class, send).create() : service.withIntent(send);
        service.startCommand(0, 1);
        Robo.settle();
    }

    @Test
    public void profileCardGoesToTheTickedFriendAndGroups() {
        String wang = Accounts.register("王五"), zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang), liId = Social.login(li), wangId = Social.login(wang);
        Social.befriend(zhang, wang);
        Social.befriend(li, wang);
        // Made while Wang is signed in (befriend leaves the second user signed in), with Zhang and
        // Li as the other members. The second group is a target the first send must not reach.
        int group = HttpFactory.Message.doCreateGroup(new Integer[]{zhangId, liId}, "读书会").blockingFirst().getData().getUgpId();
        int other = HttpFactory.Message.doCreateGroup(new Integer[]{zhangId, liId}, "球队").blockingFirst().getData().getUgpId();
        Accounts.signIn(wang, Accounts.PASSWORD);
        Router.obtainTTMine().toOtherHomepage(RuntimeEnvironment.getApplication(), zhangId);
        OTherHomePageActivity profile = Social.next(OTherHomePageActivity.class);
        Social.tap(profile, R.id.imageview_more_otherhomepage);
        Social.menu("发送该名片");
        pickAndSend(profile, "李四", "读书会");

        // The sender's private chat with Li holds one message, the card naming Zhang by both id
        // and name.
        EntityCardContent toFriend = card(Social.chat(Conversation.ConversationType.PRIVATE, liId, 1).get(0).getContent());
        assertEquals(zhangId, toFriend.getUbInfoId());
        assertEquals("张三", toFriend.getuName());
        assertEquals(zhangId, card(Social.chat(Conversation.ConversationType.GROUP, group, 1).get(0).getContent()).getUbInfoId());
        assertEquals(0, Social.chat(Conversation.ConversationType.GROUP, other, 0).size());

        // a card to groups alone
        Social.tap(profile, R.id.imageview_more_otherhomepage);
        Social.menu("发送该名片");
        pickAndSend(profile, "球队");
        assertEquals(zhangId, card(Social.chat(Conversation.ConversationType.GROUP, other, 1).get(0).getContent()).getUbInfoId());
        service.get().onStartCommand(null, 0, 3); // the system restarts the sticky service, with no intent
        Robo.settle();
        // Asking for 2 makes chat poll all 40 tries, so a card resent after the restart would show
        // up; Li's chat must still hold only the one card.
        assertEquals(1, Social.chat(Conversation.ConversationType.PRIVATE, liId, 2).size());

        Accounts.signIn(li, Accounts.PASSWORD);
        // On Li's side, the chat with Wang shows the same card as received.
        assertEquals("张三", card(Social.chat(Conversation.ConversationType.PRIVATE, wangId, 1).get(0).getContent()).getuName());
    }

    @Test
    public void photoGoesToTheTickedFriend() throws Exception {
        String wang = Accounts.register("王五"), li = Accounts.register("李四");
        int liId = Social.login(li);
        Social.befriend(li, wang);
        Accounts.signIn(wang, Accounts.PASSWORD);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png");
        Files.write(photo.toPath(), "sunset".getBytes());
        // The upload puts the bytes on the backend; the photo list is opened on the returned URL,
        // not on the local file.
        String url = HttpFactory.Launcher.doUploadFile(FilePathType.POST_IMAGE, photo).blockingFirst();
        new File(FileConstant.APP_ROOT_FILE).mkdirs(); // the app's folder, which the welcome page makes

        Router.obtainMedia().startPhoto(RuntimeEnvironment.getApplication(), 0, null, new ArrayList<>(Arrays.asList(url)));
        PhotoListActivity photos = Social.next(PhotoListActivity.class);
        Social.tap(photos, R.id.ivPhotoListMore);
        Social.menu("发送给朋友");
        pickAndSend(photos, "李四");

        Message sent = Social.chat(Conversation.ConversationType.PRIVATE, liId, 1).get(0);
        // The sent image message points to a local file: it must lie under the app's folder and
        // hold the bytes uploaded above.
        File copy = new File(((ImageMessage) sent.getContent()).getLocalUri().getPath());
        assertTrue(copy.getPath().startsWith(FileConstant.APP_ROOT_FILE));
        assertEquals("sunset", new String(Files.readAllBytes(copy.toPath())));
    }
}
