/*
 * Robolectric tests of the group settings screen, opened from a group chat's title bar. They cover
 * what the owner may change, what a member may not, and how the owner leaves. Each test builds the
 * group over HTTP, signs one user in, then drives the settings screen and the edit and picker
 * screens it starts. Their results are handed back with Chats.back. Outcomes are checked both on
 * screen and on the server through stored, which asks as whichever user last logged in over HTTP.
 */
package com.fendania.app.rrs.chat;

import static com.fendania.app.rrs.chat.Chats.all;
import static com.fendania.app.rrs.chat.Chats.back;
import static com.fendania.app.rrs.chat.Chats.befriend;
import static com.fendania.app.rrs.chat.Chats.laidOut;
import static com.fendania.app.rrs.chat.Chats.messages;
import static com.fendania.app.rrs.chat.Chats.next;
import static com.fendania.app.rrs.chat.Chats.send;
import static com.fendania.app.rrs.chat.Chats.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.chat.Chats.User;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.activity.AtFriendActivity;
import com.fendania.app.rrs.ui.activity.ChatGroupInfoActivity;
import com.fendania.app.rrs.ui.activity.ConversationActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.ModifyInfoActivity;
import com.fendania.app.rrs.ui.activity.SelectFriendResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Group chat settings, and who may do what in a group. */
public class GroupSettingsTest extends RoboBase {

    @Test
    public void ownerRenamesSetsNicknameAddsAndRemovesMembersAndMutes() {
        User a = new User("甲");
        User b = new User("乙");
        User c = new User("丙");
        User d = new User("丁");
        befriend(a, b, c, d);
        int group = Chats.group(a, "读书会", b, c);
        a.signIn();
        ActivityController<ConversationActivity> chat = openGroup(group);
        ChatGroupInfoActivity info = settings(chat);
        // The title counts the three members: a, b and c.
        assertEquals("群聊信息(3)", text(info, R.id.tvChatGroupInfoTitle));
        assertEquals("读书会", text(info, R.id.tvGroupInfoGroupName));
        assertEquals("甲", text(info, R.id.tvGroupInfoUsrName));
        // The grid has five cells: three members, then the add cell, then the remove cell the
        // owner gets.
        assertEquals(5, members(info).size()); // three members, add and remove

        info.findViewById(R.id.llChatGroupInfoGroupName).performClick();
        modify(info, "修改群名称", "读书会", "周末读书会");
        info.findViewById(R.id.llChatGroupInfoNickname).performClick();
        modify(info, "修改我的群昵称", "甲", "组长");
        // The new name shows once the edit screen's result is back and the server has the change.
        assertEquals("周末读书会", text(info, R.id.tvGroupInfoGroupName)); // as the server now has it
        assertEquals("组长", text(info, R.id.tvGroupInfoUsrName));
        // The owner is the first member the server lists, and it now carries the nickname.
        assertEquals("组长", stored(group).get(0).getGpmNickName());

        // Cell 3 is the add cell, right after the three members.
        members(info).get(3).performClick(); // add: the friend picker returns 丁
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(AtFriendActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(group, pick.getIntExtra("intent_req_group_id", 0));
        UsrInfoDb picked = new UsrInfoDb();
        // The picked friend carries only its user id, which is all the settings screen is given
        // back here.
        picked.setUsrId((long) d.id);
        ArrayList<UsrInfoDb> friends = new ArrayList<>();
        friends.add(picked);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_result_ids", friends));
        Robo.settle();
        // Adding d brings the count from 3 to 4.
        assertEquals("群聊信息(4)", text(info, R.id.tvChatGroupInfoTitle));

        // With four members, cell 4 is add and cell 5 is remove.
        members(info).get(5).performClick(); // remove 丙
        select(info, c);
        assertEquals("群聊信息(3)", text(info, R.id.tvChatGroupInfoTitle));
        List<String> names = new ArrayList<>();
        for (EntityRespGroupInfo.DatasBean member : stored(group)) {
            names.add(member.getUName());
        }
        // The server keeps the members in joining order, with c gone.
        assertEquals("[甲, 乙, 丁]", names.toString());

        ((SwitchCompat) info.findViewById(R.id.scChatGroupInfoNotTrouble)).setChecked(true);
        Robo.settle();
        // A new settings screen shows mute still on.
        assertTrue(((SwitchCompat) settings(chat).findViewById(R.id.scChatGroupInfoNotTrouble)).isChecked());
        send(chat.get(), "开会了");
        // In the group a's own message shows the group nickname "组长".
        assertEquals("组长|开会了", texts(messages(chat.get()).get(0)));
    }

    /** Rules: only the owner transfers or removes; any member renames; leaving asks first and removes the chat. */
    @Test
    public void memberRenamesButNeitherTransfersNorRemovesAndMayThinkAgainBeforeLeaving() {
        User a = new User("甲");
        User b = new User("乙");
        User c = new User("丙");
        befriend(a, b, c);
        int group = Chats.group(a, "读书会", b, c);
        b.signIn();
        ChatGroupInfoActivity info = settings(openGroup(group));
        // A member has no make-owner row.
        assertEquals(View.GONE, info.findViewById(R.id.llChatGroupMakeOwner).getVisibility());
        // A member gets four cells: three members and add, with no remove cell.
        assertEquals(4, members(info).size()); // three members and add: no remove
        info.findViewById(R.id.llChatGroupInfoGroupName).performClick();
        modify(info, "修改群名称", "读书会", "乙的读书会");
        assertEquals("乙的读书会", text(info, R.id.tvGroupInfoGroupName));

        info.findViewById(R.id.btnChatGroupInfoDelete).performClick();
        // The leave prompt is dismissed, so b stays and the server still lists three members.
        assertEquals("确认退出群聊？", Chats.dialog(R.id.button_dismiss_commondialog));
        assertEquals(3, stored(group).size());
    }

    @Test
    public void ownerLeavesOnlyAfterTransferringAndLeavingRemovesTheChat() {
        User a = new User("甲");
        User b = new User("乙");
        User c = new User("丙");
        befriend(a, b, c);
        int group = Chats.group(a, "读书会", b, c);
        a.signIn();
        ActivityController<ConversationActivity> chat = openGroup(group);
        ChatGroupInfoActivity info = settings(chat);
        // The owner has no leave button until ownership is handed on.
        assertEquals(View.GONE, info.findViewById(R.id.btnChatGroupInfoDelete).getVisibility());

        info.findViewById(R.id.llChatGroupMakeOwner).performClick();
        // Ownership passes to b through the member picker.
        select(info, b);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnChatGroupInfoDelete).getVisibility());
        info.findViewById(R.id.btnChatGroupInfoDelete).performClick();
        // Confirming the prompt finishes the settings screen.
        assertEquals("确认退出群聊？", Chats.dialog(R.id.button_finish_commondialog));
        assertTrue(info.isFinishing());
        // The settings screen's result reaches the chat, which finishes too.
        back(info, chat.get());
        assertTrue(chat.get().isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_tab_home_bottom_message).performClick();
        Robo.settle();
        ListView list = Chats.find(home.findViewById(R.id.vpMessageContainer), ListView.class, null);
        // The chat list is empty after leaving.
        assertEquals(0, list.getAdapter().getCount());
        // b logs in because stored and the group query run as the last HTTP user, and a is no
        // longer a member.
        b.login();
        List<EntityRespGroupInfo.DatasBean> left = stored(group);
        assertEquals(2, left.size());
        // b is now the group's creator on the server, with two members left.
        assertEquals(b.id, HttpFactory.Message.doGetGroupInfo(group).blockingFirst().getGroup().getUgpCreator());
    }

    /**
     * Each call builds a new home screen to start the group chat from.
     */
    private static ActivityController<ConversationActivity> openGroup(int group) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Router.obtainMessage().startConversationGroup(home, String.valueOf(group));
        return next(home, ConversationActivity.class);
    }

    /** The group's settings, from the chat's title bar. */
    private static ChatGroupInfoActivity settings(ActivityController<ConversationActivity> chat) {
        chat.get().findViewById(R.id.ivConversationNav).performClick();
        return next(chat.get(), ChatGroupInfoActivity.class).get();
    }

    /** The member grid's cells: members, then add (and remove, for the owner). */
    private static List<View> members(ChatGroupInfoActivity info) {
        // The grid is laid out so its cells exist. Each cell is found by its avatar id, in grid
        // order.
        return all(laidOut((RecyclerView) info.findViewById(R.id.rvChatGroupInfo)), R.id.rivItemGroupInfoUser);
    }

    /** The edit screen the settings opened: its title and text; the new text is confirmed. */
    private static void modify(ChatGroupInfoActivity info, String title, String old, String typed) {
        ModifyInfoActivity modify = next(info, ModifyInfoActivity.class).get();
        assertEquals(title, text(modify, R.id.tvModifyInfoTitle));
        EditText edit = modify.findViewById(R.id.edtModifyInfoContent);
        assertEquals(old, edit.getText().toString());
        edit.setText(typed);
        modify.findViewById(R.id.tvModifyInfoConfirm).performClick();
        // The edit screen's result is handed back to the settings screen after the confirm tap.
        back(modify, info);
    }

    /** The member picker the settings opened (others than oneself): the member is ticked and confirmed. */
    private static void select(ChatGroupInfoActivity info, User member) {
        SelectFriendResultActivity picker = next(info, SelectFriendResultActivity.class).get();
        RecyclerView rows = laidOut((RecyclerView) picker.findViewById(R.id.rvSelectFriend));
        for (View name : all(rows, R.id.tvItemSelectFriendName)) {
            // The member is matched by display name, so two members with the same name would both
            // be ticked.
            if (member.name.equals(((TextView) name).getText().toString())) {
                ((CheckBox) ((View) name.getParent().getParent()).findViewById(R.id.cbItemSelectFriend)).setChecked(true);
            }
        }
        picker.findViewById(R.id.tvSelectFriendConfirm).performClick();
        // The picker's result goes back to the settings screen, which then applies the choice.
        back(picker, info);
    }

    /** The members the server has, asked as the user signed in over HTTP. */
    private static List<EntityRespGroupInfo.DatasBean> stored(int group) {
        // The member list the server returns for the group.
        return HttpFactory.Message.doGetGroupInfo(group).blockingFirst().getDatas();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
