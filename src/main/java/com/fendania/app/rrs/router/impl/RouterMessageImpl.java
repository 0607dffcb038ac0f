/*
 * Opens the chat-related screens and sends card messages through RongIM. Private and group
 * conversations are started directly by RongIM, while group creation, friend/group search and
 * member selection are started for a result on the caller's Activity. The two send methods build
 * the same card payload and differ only in conversation type (PRIVATE or GROUP).
 */
package com.fendania.app.rrs.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.framework.model.push.CardMessage;
import com.fendania.app.rrs.framework.model.push.EntityCardContent;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.router.IRouterMessage;
import com.fendania.app.rrs.ui.activity.CreateGroupActivity;
import com.fendania.app.rrs.ui.activity.SearchFriendAndGroupActivity;
import com.fendania.app.rrs.ui.activity.SearchResultActivity;
import com.fendania.app.rrs.ui.activity.SelectFriendResultActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class RouterMessageImpl implements IRouterMessage {

    /**
     * Extra keys shared with the started activities; the selection limit and group id travel under
     * INTENT_SELECT_FRIEND_MAX and INTENT_SELECT_GROUP_ID.
     */
    public static final String RESULT_SELECT_FRIEND_BY_GROUP = "result_select_friend_by_group";
    public static final String INTENT_SELECT_FRIEND_MAX = "intent_select_friend_max";
    public static final String INTENT_SELECT_GROUP_ID = "intent_select_group_id";
    public static final String INTENT_SEARCH_RESULT_FRIEND = "intent_search_result_friend";

    @Override
    public void startConversation(Context context, String idTarget) {
        // Opens a PRIVATE conversation with idTarget, passing an empty string as the conversation
        // title.
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, idTarget, "");
    }

    @Override
    public void startConversationGroup(Context context, String idGroup) {
        // Opens the group chat for idGroup, again with an empty title.
        RongIM.getInstance().startGroupChat(context, idGroup, "");
    }

    @Override
    public void startCreateGroup(Activity activity, int maxSelect, int requestCode) {
        Intent intentCreate = new Intent();
        intentCreate.setClass(activity, CreateGroupActivity.class);
        // A maxSelect of 0 means no limit extra is written, so CreateGroupActivity falls back to
        // whatever default it reads for a missing extra.
        if (maxSelect != 0) {
            intentCreate.putExtra(RouterMessageImpl.INTENT_SELECT_FRIEND_MAX, maxSelect);
        }
        // The result reaches the passed activity's onActivityResult under requestCode.
        activity.startActivityForResult(intentCreate, requestCode);
    }

    @Override
    public void startSearchFriendAndGroup(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchFriendAndGroupActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startSelectFriendByGroup(Activity activity, int max, int requestCode, int groupId) {
        Intent intentAddMemberToGroup = new Intent();
        intentAddMemberToGroup.setClass(activity, SelectFriendResultActivity.class);
        // Unlike startCreateGroup, max is always written, even when it is 0.
        intentAddMemberToGroup.putExtra(INTENT_SELECT_FRIEND_MAX, max);
        intentAddMemberToGroup.putExtra(INTENT_SELECT_GROUP_ID, groupId);
        activity.startActivityForResult(intentAddMemberToGroup, requestCode);
    }

    @Override
    public void startSearchResult(Context context, ArrayList<EntityRespUserInfo> listFriends) {
        Intent intent = new Intent();
        intent.setClass(context, SearchResultActivity.class);
        // The friends list travels as a parcelable list, so each EntityRespUserInfo element must
        // be Parcelable for the intent to carry it.
        intent.putParcelableArrayListExtra(INTENT_SEARCH_RESULT_FRIEND, listFriends);
        context.startActivity(intent);
    }

    /**
     * 发送名片消息
     *
     * @param targetId  目标ID
     * @param infoId    名片ID
     * @param name      名片的名称
     * @param image     名片的图片
     */
    @Override
    public void sendCardMessageToUsr(int targetId, int infoId, String name, String image) {
        CardMessage cardMessage = new CardMessage();
        EntityCardContent entityCardContent = new EntityCardContent();
        entityCardContent.setUbInfoId(infoId);
        entityCardContent.setuName(name);
        entityCardContent.setuImage(image);
        // The card fields are serialised to a JSON string with fastjson and stored as the
        // message's content text.
        cardMessage.setContent(JSON.toJSONString(entityCardContent));
        // The int targetId becomes the string conversation id, e.g. 42 becomes "42", in a PRIVATE
        // conversation.
        Message msg = Message.obtain(String.valueOf(targetId), Conversation.ConversationType.PRIVATE, cardMessage);
        // The second argument is the push notification text; pushData is null, and the cast
        // selects the overload taking an ISendMessageCallback, so no send success or failure is
        // reported to this code.
        RongIM.getInstance().sendMessage(msg, "您接收到一条名片消息", null, (IRongCallback.ISendMessageCallback) null);
    }

    @Override
    public void sendCardMessageToGroup(int targetId, int infoId, String name, String image) {
        CardMessage cardMessage = new CardMessage();
        EntityCardContent entityCardContent = new EntityCardContent();
        entityCardContent.setUbInfoId(infoId);
        entityCardContent.setuName(name);
        entityCardContent.setuImage(image);
        cardMessage.setContent(JSON.toJSONString(entityCardContent));
        // Same payload as sendCardMessageToUsr, sent into the GROUP conversation whose id is
        // String.valueOf(targetId).
        Message msg = Message.obtain(String.valueOf(targetId), Conversation.ConversationType.GROUP, cardMessage);
        RongIM.getInstance().sendMessage(msg, "您接收到一条名片消息", null, (IRongCallback.ISendMessageCallback) null);
    }
}
