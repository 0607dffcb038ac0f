/*
 * Declares Retrofit endpoints for friend requests, group creation and membership, group settings
 * and the notification feed. All are POSTs that carry their arguments in the query string rather
 * than a body. Most wrap results in DataWrapper or DataWrappers. Group info comes back bare, once
 * as an Observable and once as a Call for blocking use.
 */
package com.fendania.app.rrs.framework.net.req;

import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.DataWrappers;
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest;
import com.fendania.app.rrs.framework.model.message.EntityRespGroup;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList;
import com.fendania.app.rrs.framework.model.message.EntityRespNotification;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Integer[] arguments under memberId[] expand into one repeated parameter per element, so ids {3,
 * 5} send memberId[]=3&memberId[]=5. Three group updates share one endpoint, selected by the fixed
 * updateType in the path, with the new data sent as value: a String for names and an Integer for
 * the new owner. doGetGroupInfoSync returns a Call the caller runs with execute() off the main
 * thread, or with enqueue(). doLeaveGroup sends its bId argument as gpId. doClearFeedInfo takes a
 * primitive int, so id is always sent, while null boxed arguments elsewhere are omitted.
 */
public interface MessageApi {

    /**
     * 查询好友申请列表
     */
    @POST("/sv1/relationship/applicationRecord")
    Observable<DataWrappers<EntityRespFriendRequest>> doPullFriendRequest();

    /**
     * 接受加好友请求
     */
    @POST("/sv1/relationship/passApplication")
    Observable<DataWrapper<EntityRespUserInfo>> doAcceptFriendReq(
            @Query("followerId") Integer id);

    /**
     * 创建分组
     */
    @POST("/sv1/gp_manage/create")
    Observable<DataWrapper<EntityRespGroup>> doCreateGroup(
            @Query("memberId[]") Integer[] ids,
            @Query("name") String name);

    /**
     * 拉取分组列表
     */
    @POST("/sv1/gp_manage/gpList")
    Observable<DataWrappers<EntityRespGroupList>> doPullGroupList();

    /**
     * 拉取分组信息
     */
    @POST("/sv1/gp_manage/gpInfo")
    Observable<EntityRespGroupInfo> doGetGroupInfo(
            @Query("gpId") Integer gpId);

    /**
     * 拉取分组信息,同步
     */
    @POST("/sv1/gp_manage/gpInfo")
    Call<EntityRespGroupInfo> doGetGroupInfoSync(
            @Query("gpId") Integer gpId);

    /**
     * 修改群名
     */
    @POST("/sv1/gp_manage/update?updateType=ugpName")
    Observable<DataWrapper<String>> doModifyGroupName(
            @Query("gpId") Integer gpId,
            @Query("value") String name);

    /**
     * 修改群昵称
     */
    @POST("/sv1/gp_manage/update?updateType=gpmNickName")
    Observable<DataWrapper<String>> doTransferNickName(
            @Query("gpId") Integer gpId,
            @Query("value") String name);

    /**
     * 离开群聊
     */
    @POST("/sv1/gp_member/leave")
    Observable<DataWrapper<String>> doLeaveGroup(
            @Query("gpId") Integer bId);

    /**
     * 添加群成员
     */
    @POST("/sv1/gp_member/add")
    Observable<DataWrapper<String>> doAddMember(
            @Query("gpId") Integer gpId,
            @Query("memberId[]") Integer[] memberIds);

    /**
     * 删除群成员
     */
    @POST("/sv1/gp_member/remove")
    Observable<DataWrapper<String>> doRemoveMember(
            @Query("gpId") Integer gpId,
            @Query("memberId[]") Integer[] memberIds);

    /**
     * 修改群主(转让群)
     */
    @POST("/sv1/gp_manage/update?updateType=ugpCreator")
    Observable<DataWrapper<String>> doTransferOwnership(
            @Query("gpId") Integer gpId,
            @Query("value") Integer userId);

    /**
     * 全部置为已读
     */
    @POST("/sv1/userPost/resetLastTime")
    Observable<DataWrapper<String>> doResetLastTime();

    /**
     * 拉取消息列表
     */
    @POST("/sv1/userPost/getAllFeedInfo")
    Observable<DataWrappers<EntityRespNotification>> doGetFeedInfo(
            @Query("startTime") Long startTime,
            @Query("count") Integer count,
            @Query("type") Integer type
    );

    /**
     * 清除通知记录
     */
    @POST("/sv1/userPost/cleanFeedInfo")
    Observable<DataWrapper<String>> doClearFeedInfo(
            @Query("id") int id);

}
