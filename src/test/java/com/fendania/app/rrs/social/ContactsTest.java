/*
 * Drives the contacts screen reached from the Messages tab under Robolectric, after seeding
 * accounts and social ties over the app's own HTTP clients. Each test registers users through
 * Accounts, links them with Social helpers or direct HttpFactory calls, switches the signed-in
 * user with Social.login before each call that must act as that user, then opens the screen with
 * contacts() and reads its rows back with rows(). The checks cover the list's fixed entries and
 * letter sections, the screens and intents each row starts, the index bar's jump, accepting a
 * friend request and the group list that opens a group conversation.
 */
package com.fendania.app.rrs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.codespace.addresslib.LetterView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.activity.MyGroupActivity;
import com.fendania.app.rrs.ui.activity.NewFriendActivity;
import com.fendania.app.rrs.ui.activity.OfficialTeamHomePageActivity;
import com.fendania.app.rrs.ui.fragment.AddressActivity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contacts from the Messages tab, accepting friend requests, my group chats. */
public class ContactsTest extends RoboBase {

    /** Signs in, opens the Messages tab and taps its contacts icon. */
    private static AddressActivity contacts(String phone) {
        // Social.next must come after the tap, since it picks up the activity that tap started.
        Social.icon(Social.messages(phone), 0);
        return Social.next(AddressActivity.class);
    }

    /** The texts of the rows the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so this returns the rows currently laid out, not the
        // whole adapter; that is why the tests compare prefixes with subList.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Friend rows hold a tv_contact_name child and letter rows do not, so a missing child
            // means the row view itself is the TextView; any other row without that child would
            // fail the cast.
            TextView name = row.findViewById(R.id.tv_contact_name);
            texts.add(name != null ? name.getText().toString() : ((TextView) row).getText().toString());
        }
        return texts;
    }

    /** Touches the letter on the contacts' index bar. */
    private static void touchLetter(LetterView index, char letter) {
        // The bar's height inside its padding is split into 28 equal cells; for example a 560 px
        // bar with no padding gives 20 px cells.
        float cell = (index.getHeight() - index.getPaddingTop() - index.getPaddingBottom()) / 28f;
        // The offset letter - 'A' + 1.5 aims at the middle of a cell and puts 'A' in the second
        // cell: for 'G' (index 6) with 20 px cells and no padding, y = 20 * 7.5 = 150, the centre
        // of the eighth cell.
        float y = index.getPaddingTop() + cell * (letter - 'A' + 1.5f);
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one position, so the bar gets a tap rather than a move;
        // dispatchTouchEvent runs the view's own touch handling.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, index.getWidth() / 2f, y, 0));
        // Lets the list scroll and lay out again before the caller reads rows.
        Robo.settle();
    }

    @Test
    public void contactsListFriendsByLetterWithFollowsAndFans() {
        String wang = Accounts.register("王五");
        // Six friends of wang under differing section letters, so the list has several letter
        // sections to jump between.
        for (String name : new String[]{"张三", "李四", "陈七", "孙八", "周九", "吴十"}) Social.befriend(Accounts.register(name), wang);
        String follows = Accounts.register("赵六"), fan = Accounts.register("钱九");
        // Both ids are needed for the follow calls; each login also makes that user the one
        // acting.
        int followsId = Social.login(follows), wangId = Social.login(wang);
        Social.login(fan);
        // Runs as fan, so fan follows wang and shows up in wang's fans list.
        HttpFactory.PostV2.follow(wangId, true).blockingFirst();
        Social.login(wang);
        // Runs as wang, so wang follows the follows user and that user shows up in wang's
        // following list.
        HttpFactory.PostV2.follow(followsId, true).blockingFirst();

        AddressActivity contacts = contacts(wang);
        assertEquals("通讯录", ((TextView) contacts.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = contacts.findViewById(R.id.rvMessageAddress);
        // Four fixed entries come first, then friends under letter rows; the assistant entry is
        // listed among them though this test never befriends it.
        assertEquals(Arrays.asList("新的朋友", "群聊", "关注", "粉丝", "C", "陈七", "G", "官方小助手"), rows(list).subList(0, 8));

        // Row 2 is the following entry; it opens a second AddressActivity that ends with a count
        // row.
        list.getChildAt(2).performClick();
        AddressActivity following = Social.next(AddressActivity.class);
        assertEquals("关注", ((TextView) following.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Z", "赵六", "1位联系人"), rows(following.findViewById(R.id.rvMessageAddress)));
        // The click is on the first list again, and the next started activity is the fans list.
        list.getChildAt(3).performClick();
        AddressActivity fans = Social.next(AddressActivity.class);
        assertEquals(Arrays.asList("Q", "钱九", "1位联系人"), rows(fans.findViewById(R.id.rvMessageAddress)));

        // Row 5 is the first friend, just below the letter row at index 4; a friend row opens the
        // other-user profile with isFriend set to true.
        list.getChildAt(5).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OTherHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("isFriend", false));
        // Row 7, the assistant entry, opens a different profile screen from a friend row.
        list.getChildAt(7).performClick();
        assertEquals(OfficialTeamHomePageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The index bar's id is lvMessageAddress; after touching G the G section tops the laid-out
        // rows, followed by the later sections.
        touchLetter(contacts.findViewById(R.id.lvMessageAddress), 'G');
        assertEquals(Arrays.asList("G", "官方小助手", "L", "李四", "S", "孙八", "W", "吴十"), rows(list).subList(0, 8));
    }

    @Test
    public void newFriendIsAcceptedAndTheChatGetsANotice() {
        String wang = Accounts.register("王五"), zhang = Accounts.register("张三");
        // Social.login(wang) is evaluated before ask runs and supplies the id the request goes to;
        // ask returns zhang's id.
        int zhangId = Social.ask(zhang, Social.login(wang), "我是张三，上次活动认识的");
        RecyclerView contacts = contacts(wang).findViewById(R.id.rvMessageAddress);
        // Row 0 is the new-friends entry.
        contacts.getChildAt(0).performClick();
        NewFriendActivity newFriends = Social.next(NewFriendActivity.class);
        View row = ((RecyclerView) newFriends.findViewById(R.id.rvNewFriendMain)).getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tvItemNewFriendName)).getText().toString());
        assertEquals("我是张三，上次活动认识的", ((TextView) row.findViewById(R.id.tvItemNewFriendSignature)).getText().toString());
        TextView accept = row.findViewById(R.id.tvItemNewFriendAccept);
        assertEquals("接受", accept.getText().toString());

        accept.performClick();
        // Lets the accept request finish before the button text and the friendship are checked.
        Robo.settle();
        assertEquals("已添加", accept.getText().toString());
        assertNotNull(Social.friend(zhangId));
        // Reads the private conversation with zhang; its last message is the notice that accepting
        // adds.
        List<Message> chat = Social.chat(Conversation.ConversationType.PRIVATE, zhangId, 1);
        // getSearchableWord returns a list, hence the one-element list compared.
        assertEquals(Arrays.asList("你们已成功加为好友"), ((InformationNotificationMessage) chat.get(chat.size() - 1).getContent()).getSearchableWord());
    }

    @Test
    public void myGroupsListTheGroupsAndOpenTheirChat() {
        String wang = Accounts.register("王五"), zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang), liId = Social.login(li);
        Social.befriend(zhang, wang);
        Social.befriend(li, wang);
        // Only two member ids are passed, yet the group name asserted below lists three users.
        int groupId = HttpFactory.Message.doCreateGroup(new Integer[]{zhangId, liId}, null).blockingFirst().getData().getUgpId();

        RecyclerView contacts = contacts(wang).findViewById(R.id.rvMessageAddress);
        // Row 1 is the group-chats entry.
        contacts.getChildAt(1).performClick();
        MyGroupActivity groups = Social.next(MyGroupActivity.class);
        View row = ((RecyclerView) groups.findViewById(R.id.rvMyGroupMain)).getChildAt(0);
        assertEquals("张三、李四、王五", ((TextView) row.findViewById(R.id.tvItemMyGroupName)).getText().toString());
        row.performClick();
        Robo.settle();
        // A group row opens the conversation by a URI carrying the group id as targetId and an
        // empty title, not by naming an activity class.
        assertEquals("rong://com.fendania.app/conversation/group?targetId=" + groupId + "&title=",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
