package com.fendania.app.rrs.router;

import android.app.Activity;
import android.content.Context;

import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;

import java.util.ArrayList;

/**
 * Chat routes; the methods taking an Activity deliver their result through requestCode.
 */
public interface IRouterMessage {

    void startConversation(Context context, String targetId);

    void startCreateGroup(Activity activity, int requestCode, int max);

    void startSearchFriendAndGroup(Activity activity, int requestCode);

    void startSearchResult(Context context, ArrayList<EntityRespUserInfo> entityRespUserInfos);

    void startConversationGroup(Context context, String groupId);

    /**
     * 将自己的名片消息发送给好友
     *
     * @param userId        自己的id
     * @param usrId         好友id
     * @param name          自己的名字
     * @param portraitUri   自己的头像URi
     */
    void sendCardMessageToUsr(int userId, int usrId, String name, String portraitUri);

    /**
     * 将自己的名片发送到群聊
     * @param userId  自己的id
     * @param groupId   groupIds
     * @param name      自己的名字
     * @param tinyPortrait   自己的头像URi
     */
    void sendCardMessageToGroup(int userId, int groupId, String name, String tinyPortrait);

    /**
     * The result returns through requestCode; groupId is an int here, unlike the String in
     * startConversationGroup.
     */
    void startSelectFriendByGroup(Activity activity, int requestCode,int groupId, int selectType);
}
