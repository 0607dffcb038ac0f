/*
 * Drives the friend pickers: CreateGroupActivity from the Messages tab's add menu, and
 * AtFriendActivity in three modes chosen by intent extras (not inner, inner to one school, or
 * adding members to a given group). Each test seeds friendships over HTTP, signs in the picking
 * user, opens or builds the picker and settles so its list loads, then reads row texts with
 * rows(). Results are checked through the started conversation intent, the server's group list or
 * the picker's result intent.
 */
package com.fendania.app.rrs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.activity.AtFriendActivity;
import com.fendania.app.rrs.ui.activity.CreateGroupActivity;
import com.fendania.app.rrs.ui.activity.DepartmentImportPresenter;
import com.fendania.app.rrs.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking friends: to start a chat or create a group, to @mention or add to a group. */
public class PickFriendsTest extends RoboBase {

    /** The names of the picker's rows (letter rows included), top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Same reading as the contacts list, but friend rows here use the
            // tvItemSelectFriendName child; letter rows are the row view itself.
            TextView name = row.findViewById(R.id.tvItemSelectFriendName);
            names.add(name != null ? name.getText().toString() : ((TextView) row).getText().toString());
        }
        return names;
    }

    @Test
    public void createGroupChatsWithOneAndMakesAGroupOfTwo() {
        String wang = Accounts.register("王五"), zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int zhangId = Social.login(zhang);
        Social.befriend(zhang, wang);
        Social.befriend(li, wang);
        HomeActivity home = Social.messages(wang);
        Social.add(home, R.id.llDialogMessageGroup);
        CreateGroupActivity create = Social.next(CreateGroupActivity.class);
        assertEquals("选择群成员", ((TextView) create.findViewById(R.id.tvSelectFriendTitle)).getText().toString());
        RecyclerView list = create.findViewById(R.id.rvSelectFriend);
        // Only wang's friends appear under letter rows; the assistant entry is not offered in this
        // picker.
        assertEquals(Arrays.asList("L", "李四", "Z", "张三"), rows(list));

        Social.tick(list, "张三");
        TextView confirm = create.findViewById(R.id.tvSelectFriendConfirm);
        // The confirm label counts the ticked friends.
        assertEquals("完成(1)", confirm.getText().toString());
        // With one friend picked, confirm opens a private chat with that friend instead of making
        // a group.
        confirm.performClick();
        Robo.settle();
        assertEquals("rong://com.fendania.app/conversation/private?targetId=" + zhangId + "&title=",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // zhang is still ticked, so ticking li brings the count to two.
        Social.tick(list, "李四");
        assertEquals("完成(2)", confirm.getText().toString());
        // Moves the test clock one second on before the second confirm tap.
        Robo.advance(Duration.ofSeconds(1));
        confirm.performClick();
        Robo.settle();
        // The group is named after its three members, wang included as the signed-in creator, and
        // counts three members.
        EntityRespGroupList group = HttpFactory.Message.doPullGroupList().blockingFirst().getDatas().get(0);
        assertEquals("张三、李四、王五", group.getUgpName());
        assertEquals(3, (int) group.getUgpMemberCount());
        // The picker finishes with RESULT_OK and opens the new group's conversation.
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("rong://com.fendania.app/conversation/group?targetId=" + group.getUgpId() + "&title=",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void atFriendPicksMentionsFromAllOrSchoolFriendsAndLeavesGroupMembersOut() {
        String wang = Accounts.register("王五"), zhang = Accounts.register("张三"), chen = Accounts.register("陈七"),
                li = Accounts.register("李四");
        HttpFactory.Usr.doModifyUsrInfo(null, null, 103, null, null, null).blockingFirst(); // 李四 studies at 北京大学
        int zhangId = Social.login(zhang), liId = Social.login(li);
        Social.befriend(zhang, wang);
        Social.befriend(li, wang);
        Social.befriend(chen, wang);
        // wang is the picking user for all three picker screens below.
        Accounts.signIn(wang, Accounts.PASSWORD);

        // @ in a post or comment editor: every friend, filtered by the search text
        AtFriendActivity at = Robolectric.buildActivity(AtFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AtFriendActivity.class).putExtra(AtFriendActivity.PARAM_REQ_IS_INNER, false))
                .setup().get();
        Robo.settle();
        RecyclerView list = at.findViewById(R.id.rvSelectFriend);
        // Not inner: every friend plus the assistant, in letter sections; only the first six
        // laid-out rows are compared.
        assertEquals(Arrays.asList("C", "陈七", "G", "官方小助手", "L", "李四"), rows(list).subList(0, 6));
        ((SearchView) at.findViewById(R.id.svSelectFriend)).setQuery("李", false);
        Robo.settle();
        // The query filters rows down to matching names, keeping their letter row.
        assertEquals(Arrays.asList("L", "李四"), rows(list));
        Social.tick(list, "李四");
        Social.tap(at, R.id.tvSelectFriendConfirm);
        // The picked users come back as UsrInfoDb items under INTENT_RESULT_IDS.
        ArrayList<UsrInfoDb> picked = shadowOf(at).getResultIntent().getParcelableArrayListExtra(AtFriendActivity.INTENT_RESULT_IDS);
        assertEquals(liId, (int) picked.get(0).getUsrId());

        // @ in a post only the own school sees: the friends at that school (the department table loaded as the chooser does)
        new DepartmentImportPresenter().getDepartmentInfo(RuntimeEnvironment.getApplication());
        AtFriendActivity inner = Robolectric.buildActivity(AtFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AtFriendActivity.class).putExtra(AtFriendActivity.PARAM_REQ_IS_INNER, true))
                .setup().get();
        Robo.settle();
        // Inner mode lists chen and zhang but not li, whose department was changed, nor the
        // assistant.
        assertEquals(Arrays.asList("C", "陈七", "Z", "张三"), rows(inner.findViewById(R.id.rvSelectFriend)));

        // adding members to a group: its members are not offered
        int groupId = HttpFactory.Message.doCreateGroup(new Integer[]{zhangId, liId}, null).blockingFirst().getData().getUgpId();
        // The group info is fetched so its members are stored before the picker reads them.
        HttpFactory.Message.doGetGroupInfo(groupId).blockingFirst();
        AtFriendActivity add = Robolectric.buildActivity(AtFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AtFriendActivity.class).putExtra(AtFriendActivity.PARAM_REQ_GROUP_ID, groupId))
                .setup().get();
        Robo.settle();
        // Group members zhang and li are left out; chen and the assistant remain.
        assertEquals(Arrays.asList("C", "陈七", "G", "官方小助手"), rows(add.findViewById(R.id.rvSelectFriend)));
    }

    @Test
    public void atFriendLeavesOutGroupMembersWhoAreNoFriends() {
        String wang = Accounts.register("王五"), zhang = Accounts.register("张三"), li = Accounts.register("李四");
        int wangId = Social.login(wang), liId = Social.login(li);
        Social.befriend(wang, zhang);
        Social.befriend(li, zhang);
        // The group holds wang and li, who are both friends of zhang but not of each other.
        int groupId = HttpFactory.Message.doCreateGroup(new Integer[]{wangId, liId}, null).blockingFirst().getData().getUgpId();
        // wang picks next, with zhang as the only friend.
        Accounts.signIn(wang, Accounts.PASSWORD);
        HttpFactory.Message.doGetGroupInfo(groupId).blockingFirst(); // 李四 is stored as a member of 张三's group

        AtFriendActivity at = Robolectric.buildActivity(AtFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AtFriendActivity.class).putExtra(AtFriendActivity.PARAM_REQ_IS_INNER, false))
                .setup().get();
        Robo.settle();
        // li is a stored group member but not wang's friend, so only zhang and the assistant are
        // listed.
        assertEquals(Arrays.asList("G", "官方小助手", "Z", "张三"), rows(at.findViewById(R.id.rvSelectFriend)));
    }
}
