/*
 * Robolectric tests that drive the chat screens as users would, with users registered and logged
 * in through the app's own HTTP calls via Chats. Each test makes fresh users and switches between
 * them with signIn, which stands for the other person's phone. A message sent as one user then
 * shows up once the other signs in. Screens are started through Router, and Chats.next checks that
 * the started intent resolves to the expected activity before building it. Assertions read the
 * rows' texts joined by "|", in drawing order. The PLACE system properties feed the position
 * picker and are cleared after each test.
 */
package com.fendania.app.rrs.chat;

import static com.fendania.app.rrs.chat.Chats.back;
import static com.fendania.app.rrs.chat.Chats.befriend;
import static com.fendania.app.rrs.chat.Chats.find;
import static com.fendania.app.rrs.chat.Chats.messages;
import static com.fendania.app.rrs.chat.Chats.next;
import static com.fendania.app.rrs.chat.Chats.rows;
import static com.fendania.app.rrs.chat.Chats.send;
import static com.fendania.app.rrs.chat.Chats.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.chat.Chats.User;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.activity.ChatUsrInfoActivity;
import com.fendania.app.rrs.ui.activity.ConversationActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.LocationActivity;
import com.fendania.app.rrs.ui.activity.LoginActivity;
import com.fendania.app.rrs.ui.activity.OfficialTeamHomePageActivity;
import com.fendania.app.rrs.ui.activity.PositionActivity;
import com.fendania.app.rrs.ui.activity.SearchMessageActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

/** The Messages tab, private and group chat, locations, chat settings, search, the assistant. */
public class ConversationTest extends RoboBase {
    /**
     * These keys are in the order lat, lng, city, address. The location test fills them from its
     * own place array by the same index, so both arrays must keep this order.
     */
    private static final String[] PLACE = {"app.location.lat", "app.location.lng", "app.location.city", "app.location.addr"};

    /**
     * System properties outlive a single test, so without this a later test would still see the
     * last place set.
     */
    @After
    public void clearPlace() {
        for (String key : PLACE) {
            System.clearProperty(key);
        }
    }

    @Test
    public void messagesTabAsksToSignInThenListsChatsWithUnreadAndFriendRequestBadges() {
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // Signed out, the Messages tab shows the sign-in prompt. Tapping its confirm button starts
        // the login screen.
        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        assertEquals("请先登录，体验更多功能", Chats.dialog(R.id.button_finish_commondialog));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        User b = new User("乙");
        User a = new User("甲");
        a.signIn();
        // the friend request a files reaches b as the IM service's contact notice
        RongIM.getInstance().sendMessage(Message.obtain(b.id(), Conversation.ConversationType.PRIVATE,
                new ContactNotificationMessage(("{\"operation\":\"Request\",\"sourceUserId\":\"" + a.id
                        + "\",\"targetUserId\":\"" + b.id + "\",\"message\":\"我是甲\"}").getBytes(StandardCharsets.UTF_8))),
                null, null, null);
        // a, signed in, opens the private chat with b and sends one message.
        Router.obtainMessage().startConversation(home, b.id());
        send(next(home, ConversationActivity.class).get(), "你好");

        // b's sign-in buzzes the still-open home screen for a's message.
        b.signIn();
        assertTrue(shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        Robo.settle();
        TextView tabBadge = home.findViewById(R.id.tv_tab_home_message_badge);
        assertEquals("2", tabBadge.getText().toString()); // one unread message, one friend request
        // The same badge id also exists inside the Messages page, where it marks pending friend
        // requests. Searching the page container finds that badge, not the tab bar's.
        View friendBadge = home.findViewById(R.id.fl_home_container).findViewById(R.id.tv_tab_home_message_badge);
        assertEquals(View.VISIBLE, friendBadge.getVisibility());
        ListView list = find(home.findViewById(R.id.vpMessageContainer), ListView.class, null);
        List<View> chats = rows(list);
        assertEquals(1, chats.size());
        // The row reads sender, last message and unread count: "甲", "你好", "1".
        assertEquals("甲|你好|1", texts(chats.get(0)));

        // Opening the chat reads the message. Its last row is the one a sent.
        list.performItemClick(chats.get(0), 0, 0);
        List<View> shown = messages(next(home, ConversationActivity.class).get());
        assertEquals("甲|你好", texts(shown.get(shown.size() - 1)));
        // Pausing and resuming refreshes the list. The row loses its count ("甲|你好"), and the tab
        // badge goes from 2 to 1 because only the friend request is left.
        homeScreen.pause().resume();
        Robo.settle();
        assertEquals("甲|你好", texts(rows(list).get(0)));
        assertEquals("1", tabBadge.getText().toString());
    }

    @Test
    public void privateChatSendsTextPictureLocationAndCardAndTheOtherOpensThem() throws Exception {
        User b = new User("乙");
        User a = new User("甲");
        // befriend ends logged in as a over HTTP. a.signIn then brings the screens to a's side
        // with b already loaded as a contact.
        befriend(a, b);
        a.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Router.obtainMessage().startConversation(home, b.id());
        ActivityController<ConversationActivity> chatScreen = next(home, ConversationActivity.class);
        ConversationActivity chat = chatScreen.get();
        assertEquals("乙", ((TextView) chat.findViewById(R.id.tvConversationTitle)).getText().toString());
        send(chat, "在吗");

        // Tapping 照片 starts the image picker. Its intent is kept so the result can be answered
        // against it.
        find(chat.findViewById(R.id.flChatConversation), TextView.class, "照片").performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Three bytes are enough, since only the file's path travels in the picker's result.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageItem picked = new ImageItem();
        picked.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        // The chat is paused before the result and resumed after it, as it would be while the
        // picker covered it.
        chatScreen.pause();
        shadowOf(chat).receiveResult(picker, 1004, new Intent().putParcelableArrayListExtra("extra_result_items", items));
        chatScreen.resume();

        String[] place = {"30.263", "120.123", "杭州市", "浙江大学玉泉校区"};
        for (int i = 0; i < PLACE.length; i++) {
            System.setProperty(PLACE[i], place[i]);
        }
        find(chat.findViewById(R.id.flChatConversation), TextView.class, "位置").performClick();
        PositionActivity picking = next(chat, PositionActivity.class).get();
        RecyclerView places = picking.findViewById(R.id.rvPositionInfo);
        // Measuring and laying out the list makes the RecyclerView create its rows. Without this,
        // getChildAt(0) would have no child to click.
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        places.getChildAt(0).performClick();
        picking.findViewById(R.id.tvPositionConfirm).performClick();
        chatScreen.pause();
        back(picking, chat);
        chatScreen.resume();

        // The card carries user id 1 and the name 官方小助手. Opening it later must give uId 1.
        Router.obtainMessage().sendCardMessageToUsr(b.id, 1, "官方小助手", null); // a profile card
        // A pause and resume reloads the list so the card sent through Router is drawn.
        chatScreen.pause().resume();
        Robo.settle();
        List<View> sent = messages(chat);
        // There are four rows in send order: text, photo, place, card.
        assertEquals(4, sent.size());
        assertEquals("甲|在吗", texts(sent.get(0)));
        assertTrue(find(sent.get(1), ImageView.class, null) != null);
        assertEquals("甲|[位置]浙江大学玉泉校区", texts(sent.get(2)));
        assertEquals("官方小助手|个人名片", texts(sent.get(3)));

        // On b's side the same four messages arrive. The photo row is checked only for holding an
        // image.
        b.signIn();
        Router.obtainMessage().startConversation(home, a.id());
        ConversationActivity other = next(home, ConversationActivity.class).get();
        List<View> received = messages(other);
        assertEquals("甲|在吗", texts(received.get(0)));
        assertTrue(find(received.get(1), ImageView.class, null) != null);
        assertEquals("官方小助手|个人名片", texts(received.get(3)));
        ((ViewGroup) received.get(2)).getChildAt(1).performClick(); // the place opens on a map
        LocationActivity map = next(other, LocationActivity.class).get();
        // The map view's texts show the coordinates with six decimals, so 30.263 reads as
        // 30.263000.
        String shown = texts(map.findViewById(R.id.mvLocation));
        assertTrue(shown, shown.contains("my location 30.263000, 120.123000"));
        ((ViewGroup) received.get(3)).getChildAt(0).performClick();
        Intent profile = shadowOf(other).getNextStartedActivity();
        assertEquals(OTherHomePageActivity.class.getName(), profile.getComponent().getClassName());
        // The card's profile opens with the id the card was sent with, 1.
        assertEquals(1, profile.getIntExtra("uId", 0));
        ((ViewGroup) received.get(0)).getChildAt(0).performClick(); // the sender's name opens their profile
        assertEquals(a.id, shadowOf(other).getNextStartedActivity().getIntExtra("uId", 0));
    }

    @Test
    public void groupChatNamesMembersByRemarkOrGroupNickname() {
        User a = new User("甲");
        User b = new User("乙");
        User c = new User("丙");
        befriend(a, b, c);
        // This remark is a's name for b, set while befriend left a logged in. Only a's screens
        // should show it.
        Chats.ext().setRemaker(b.id, "小乙").blockingFirst();
        // a creates the group with b and c, so it has three members counting the owner.
        String group = String.valueOf(Chats.group(a, "读书会", b, c));

        a.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Router.obtainMessage().startConversationGroup(home, group);
        ConversationActivity chat = next(home, ConversationActivity.class).get();
        // The title is the group name followed by the member count: a, b and c make "(3)".
        assertEquals("读书会 (3)", ((TextView) chat.findViewById(R.id.tvConversationTitle)).getText().toString());

        b.signIn();
        Router.obtainMessage().startConversationGroup(home, group);
        chat = next(home, ConversationActivity.class).get();
        send(chat, "大家好");
        assertEquals("乙|大家好", texts(messages(chat).get(0))); // not one's own friend: by group nickname

        a.signIn();
        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        Robo.settle();
        ListView list = find(home.findViewById(R.id.vpMessageContainer), ListView.class, null);
        View row = rows(list).get(0);
        // From a's side the row reads group name, last message and one unread.
        assertEquals("读书会|大家好|1", texts(row));
        list.performItemClick(row, 0, 0);
        chat = next(home, ConversationActivity.class).get();
        View shown = messages(chat).get(0);
        assertEquals("小乙|大家好", texts(shown)); // a friend: by the remark
        ((ViewGroup) shown).getChildAt(0).performClick();
        // Tapping the sender's name opens b's profile by id, whatever name is shown.
        assertEquals(b.id, shadowOf(chat).getNextStartedActivity().getIntExtra("uId", 0));

        b.signIn(); // a profile card to the group shows on the others' screens too
        Router.obtainMessage().sendCardMessageToGroup(Integer.parseInt(group), 1, "官方小助手", null);
        a.signIn();
        Router.obtainMessage().startConversationGroup(home, group);
        // Row 1 is the card, sent after b's "大家好" at row 0.
        assertEquals("官方小助手|个人名片", texts(messages(next(home, ConversationActivity.class).get()).get(1)));
    }

    @Test
    public void privateChatSettingsClearPinAndMute() {
        User b = new User("乙");
        User c = new User("丙");
        User a = new User("甲");
        befriend(a, b, c);
        a.signIn();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        Router.obtainMessage().startConversation(home, b.id());
        ActivityController<ConversationActivity> chatScreen = next(home, ConversationActivity.class);
        // c's chat gets its message after b's, so without pinning c's row would sort first.
        send(chatScreen.get(), "第一条");
        Router.obtainMessage().startConversation(home, c.id());
        send(next(home, ConversationActivity.class).get(), "你好丙");

        chatScreen.get().findViewById(R.id.ivConversationNav).performClick();
        ChatUsrInfoActivity settings = next(chatScreen.get(), ChatUsrInfoActivity.class).get();
        SwitchCompat top = settings.findViewById(R.id.scChatUsrInfoKeepTop);
        SwitchCompat mute = settings.findViewById(R.id.scChatUsrInfoNotTrouble);
        assertFalse(top.isChecked() || mute.isChecked());
        // The history is cleared, then pin and mute are switched on. Settling lets the switches'
        // changes be applied.
        settings.findViewById(R.id.tvChatUsrInfoClear).performClick();
        top.setChecked(true);
        mute.setChecked(true);
        Robo.settle();
        Router.obtainMessage().startConversation(home, b.id()); // the settings as they are kept
        chatScreen.get().findViewById(R.id.ivConversationNav).performClick();
        // A fresh settings screen reads both switches back as on, so they were kept rather than
        // only drawn.
        settings = next(chatScreen.get(), ChatUsrInfoActivity.class).get();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.scChatUsrInfoKeepTop)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.scChatUsrInfoNotTrouble)).isChecked());
        chatScreen.pause().resume();
        Robo.settle();
        // After the clear and a reload, b's chat shows no messages.
        assertEquals(0, messages(chatScreen.get()).size());

        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        Robo.settle();
        List<View> chats = rows(find(home.findViewById(R.id.vpMessageContainer), ListView.class, null));
        // b's row has only a name and no last message because of the clear. It is above c's newer
        // chat because it is pinned.
        assertEquals("乙", texts(chats.get(0))); // pinned above the newer chat, and empty
        assertEquals("丙|你好丙", texts(chats.get(1)));

        b.signIn();
        // Two seconds pass so the buzz from b's sign-in has ended. The final check then reflects
        // only the message sent after it.
        Robo.advance(Duration.ofSeconds(2)); // b's phone has buzzed for a's message
        Router.obtainMessage().startConversation(home, a.id());
        send(next(home, ConversationActivity.class).get(), "打扰一下");
        a.signIn();
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        // a gets b's new message without a buzz, because a muted this chat.
        assertFalse(shadowOf(vibrator).isVibrating()); // a muted this chat
    }

    @Test
    public void searchFindsChatHistoryAndOpensTheChat() {
        User b = new User("乙");
        User a = new User("甲");
        befriend(a, b);
        a.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Router.obtainMessage().startConversation(home, b.id());
        ConversationActivity chat = next(home, ConversationActivity.class).get();
        send(chat, "今晚七点开会");
        send(chat, "明天见");
        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        Robo.settle();
        home.findViewById(R.id.vSearch).performClick();
        SearchMessageActivity search = next(home, SearchMessageActivity.class).get();

        ((SearchView) search.findViewById(R.id.svSearchPost)).setQuery("开会", false);
        Robo.settle();
        // The results must be laid out for the RecyclerView to create its item views before their
        // ids can be searched.
        RecyclerView results = Chats.laidOut((RecyclerView) search.findViewById(R.id.rvSearchPostMain));
        List<View> names = Chats.all(results, R.id.tv_item_search_message_name);
        // Only the first of the two messages contains "开会", so there is one result.
        assertEquals(1, names.size());
        assertEquals("乙", ((TextView) names.get(0)).getText().toString());
        TextView content = (TextView) Chats.all(results, R.id.tv_item_search_message_content).get(0);
        assertEquals("今晚七点开会", content.getText().toString());
        Spanned marked = (Spanned) content.getText();
        // In "今晚七点开会" the match "开会" begins at character 4 (今0 晚1 七2 点3 开4). The highlight span
        // starts there.
        assertEquals(4, marked.getSpanStart(marked.getSpans(0, marked.length(), Object.class)[0]));

        ((SearchView) search.findViewById(R.id.svSearchPost)).setQuery("周末", false);
        Robo.settle();
        // A query with no match leaves no result rows once the list is laid out again.
        assertEquals(0, Chats.all(Chats.laidOut(results), R.id.tv_item_search_message_name).size());
        ((SearchView) search.findViewById(R.id.svSearchPost)).setQuery("开会", false);
        Robo.settle();
        View item = Chats.all(Chats.laidOut(results), R.id.tv_item_search_message_name).get(0);
        // The view is climbed from the name to the RecyclerView's direct child, the item view that
        // takes the click.
        while (item.getParent() != results) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The chat is opened by a URI whose targetId query parameter is b's id.
        assertEquals(b.id(), opened.getData().getQueryParameter("targetId"));
    }

    @Test
    public void officialAssistantPageOpensItsChat() {
        User a = new User("甲");
        // The message is sent over the assistant's own IM connection, so it reaches a as coming
        // from the assistant.
        RongIM.connect("1:assistant", null); // the assistant's own IM client greets the new user
        Robo.settle();
        RongIM.getInstance().sendMessage(Message.obtain(a.id(), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("欢迎加入")), null, null, null);
        a.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        Robo.settle();
        ListView list = find(home.findViewById(R.id.vpMessageContainer), ListView.class, null);
        View row = rows(list).get(0);
        // The assistant's row shows its name, the welcome text and one unread.
        assertEquals("官方小助手|欢迎加入|1", texts(row));
        list.performItemClick(row, 0, 0);
        ConversationActivity chat = next(home, ConversationActivity.class).get();
        ((ViewGroup) messages(chat).get(0)).getChildAt(0).performClick();

        // Tapping the assistant's avatar in the chat opens its team page rather than a user
        // profile.
        OfficialTeamHomePageActivity page = next(chat, OfficialTeamHomePageActivity.class).get();
        assertEquals("官方小助手", ((TextView) page.findViewById(R.id.tvOfficialTeamName)).getText().toString());
        page.findViewById(R.id.btnOfficialTeamSend).performClick();
        ConversationActivity again = next(page, ConversationActivity.class).get();
        // The page's send button reopens the chat with target id "1", and the earlier welcome is
        // still there.
        assertEquals("1", again.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("官方小助手|欢迎加入", texts(messages(again).get(0)));
    }
}
