/*
 * Declares Retrofit endpoints for forum and square posts: listing, single fetch, publishing and
 * updating, comments and replies, deletion, collections, search, voting, activity lists and
 * reports. Each returns an Observable of DataWrapper or DataWrappers, and the request runs when it
 * is subscribed. Most pass arguments in the query string. Publish, update, search and report put
 * theirs in a form body, and the comment call puts only imageDetail there.
 */
package com.fendania.app.rrs.framework.net.req;

import android.support.annotation.Nullable;

import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.DataWrappers;
import com.fendania.app.rrs.framework.model.comment.EntityRespComment;
import com.fendania.app.rrs.framework.model.comment.EntityRespReply;
import com.fendania.app.rrs.framework.model.post.CollectionEntity;
import com.fendania.app.rrs.framework.model.post.EntityRespPost;
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostApi {

    //------------------------------------------------BBS论坛功能-----------------------------------------------------------------------//

    /**
     * 拉取安科帖子
     */
    @POST("/sv1/userPost/list")
    Observable<DataWrappers<EntityRespActList>> doGetListPost(@Query("postType") Integer postType,
                                                              @Query("startId") Integer startId,
                                                              @Query("count") Integer count,
                                                              @Query("firstTime") String firstTime,
                                                              @Query("offset") Integer offset,
                                                              @Query("sortType") Integer sortType);

    /**
     * doGetPostInfo fetches one post by pid, wrapped singly rather than as a list. The comment and
     * list calls page with offset or startId plus count, and firstTime travels as a String.
     * doPublishPost posts every field in one form body. Any null Integer or String field is
     * dropped, and qrOptions[] and acTypes[] repeat once per array element, so an empty array
     * sends no entry at all.
     */
    @POST("/sv1/userPost/item")
    Observable<DataWrapper<EntityRespActList>> doGetPostInfo(@Query("pid") Integer pid);

    /**
     * 获取安科评论
     */
    @POST("/sv1/userPost/moreForumComment")
    Observable<DataWrappers<EntityRespComment>> doGetBbsComment(@Query("offset") Integer offset, @Query("count") Integer count, @Query("uPostId") Integer postId, @Query("firstTime") String firstTime);

    /**
     * 发布一条帖子
     */
    @POST("/sv1/userPost/post")
    @FormUrlEncoded
    Observable<DataWrapper<String>> doPublishPost(
            @Field("type") Integer type,            //是否有title标题
            @Field("title") String title,
            @Field("content") String content,
            @Field("resource") String img,
            @Field("width") Integer width,
            @Field("height") Integer height,
            @Field("uPostImage") String thumb,//缩略图
            @Field("postType") Integer postType,//首页,动态
            @Field("postFaceless") Integer anonymous,
            @Field("postVisible") Integer rule,//可见规则
            @Field("myFollowees") String tags,//可见对象
            @Field("postLocation") String location,//地址
            @Field("isQr") @Nullable Integer isSurvey,
            @Field("qrDescription") String surveyTitle,
            @Field("qrType") Integer resultOpenRule,
            @Field("qrOptions[]") String[] options,
            //发布活动的一些信息
            @Field("uacResource") String videoImage,
            @Field("acTime") String acTime,
            @Field("acHost") String acHost,
            @Field("acTypes[]") Integer[] actType,
            @Field("uacCityCode") String city,
            @Field("timeAdd") String timeAdd);

    /**
     * Sends the same form fields as doPublishPost, with pid first as a String, to a separate
     * update endpoint. doOperatePost is form-encoded, but only imageDetail goes in the body. Every
     * other argument, including belongId sent as belongToCommentId, travels in the query string.
     * doDeletePost and doDeleteCollect take only pid, while doDeleteComment needs both pid and
     * cid. doSearchPost returns one DataWrapper of EntityRespPost, not a DataWrappers list. The
     * square comment and reply calls page by startId and count, and the reply call is also keyed
     * by acCommentId and uPostId.
     */
    @FormUrlEncoded
    @POST("/sv1/userPost/updateActivityInfo")
    Observable<DataWrapper<String>> updateActivityInfo(
            @Field("pid") String id,
            @Field("type") Integer type,            //是否有title标题
            @Field("title") String title,
            @Field("content") String content,
            @Field("resource") String img,
            @Field("width") Integer width,
            @Field("height") Integer height,
            @Field("uPostImage") String thumb,//缩略图
            @Field("postType") Integer postType,//首页,动态
            @Field("postFaceless") Integer anonymous,
            @Field("postVisible") Integer rule,//可见规则
            @Field("myFollowees") String tags,//可见对象
            @Field("postLocation") String location,//地址
            @Field("isQr") @Nullable Integer isSurvey,
            @Field("qrDescription") String surveyTitle,
            @Field("qrType") Integer resultOpenRule,
            @Field("qrOptions[]") String[] options,
            //发布活动的一些信息
            @Field("uacResource") String videoImage,
            @Field("acTime") String acTime,
            @Field("acHost") String acHost,
            @Field("acTypes[]") Integer[] actType,
            @Field("uacCityCode") String city,
            @Field("timeAdd") String timeAdd);

    /**
     * 评论帖子
     */
    @POST("/sv1/userPost/comment")
    @FormUrlEncoded
    Observable<DataWrapper<EntityRespPostDetail>> doOperatePost(@Query("pid") Integer postId,
                                                                 @Query("content") String content,
                                                                 @Query("type") Integer type,
                                                                 @Query("commentFaceless") Integer commentFaceless,
                                                                 @Query("resource") String resource,
                                                                 @Field("imageDetail") String imageDetail,
                                                                 @Query("objType") Integer objType,
                                                                 @Query("replyTo") Integer replyTo,
                                                                 @Query("replyCommentId") Integer replyCommentId,
                                                                 @Query("belongToCommentId") Integer belongId);

    /**
     * 删除帖子
     */
    @POST("/sv1/userPost/delete")
    Observable<DataWrapper<String>> doDeletePost(@Query("pid") Integer postId);

    /**
     * 收藏帖子
     */
    @POST("/sv1/userPost/collect")
    Observable<DataWrapper<String>> doCollectPost(@Query("pid") Integer postId,
                                                  @Query("visitName") String visitName,
                                                  @Query("content") String description,
                                                  @Query("resource") String path,
                                                  @Query("type") Integer type,
                                                  @Query("sourceName") Integer postSource);

    /**
     * 删除收藏
     */
    @POST("/sv1/userPost/deleteCollect")
    Observable<DataWrapper<String>> doDeleteCollect(@Query("pid") Integer postId);

    /**
     * 删除评论
     */
    @POST("/sv1/userPost/deleteComment")
    Observable<DataWrapper<String>> doDeleteComment(@Query("pid") Integer postId, @Query("cid") Integer commentId);

    /**
     * 安科搜索
     */
    @POST("/sv1/userPost/search")
    @FormUrlEncoded
    Observable<DataWrapper<EntityRespPost>> doSearchPost(@Field("content") String searchKey, @Field("startId") Integer startId, @Field("firstTime") String firstTime, @Field("offset") Integer offset, @Field("count") Integer count, @Field("postType") Integer sortType);

    /**
     * 我的发布
     */
    @POST("/sv1/userPost/myPostList")
    Observable<DataWrappers<EntityRespActList>> doGetUsrPost(@Query("uId") Integer uId, @Query("startId") Integer startId, @Query("count") Integer count);

    /**
     * 我的收藏
     */
    @POST("/sv1/userPost/collection")
    Observable<DataWrappers<CollectionEntity>> doGetUsrCollection(@Query("offset") Integer startId, @Query("count") Integer count);

    /**
     * 动态广场评论
     */
    @POST("/sv1/userPost/moreSquareComments")
    Observable<DataWrappers<EntityRespComment>> doGetSquareComments(@Query("startId") Integer startId, @Query("count") Integer count, @Query("uPostId") Integer postId);

    /**
     * 动态广场回复
     */
    @POST("/sv1/userPost/moreSquareReplys")
    Observable<DataWrappers<EntityRespReply>> doGetSquareReplies(@Query("startId") Integer startId, @Query("count") Integer count, @Query("acCommentId") Integer commentId, @Query("uPostId") Integer postId);

    /**
     * 投票
     */
    @POST("/sv1/userPost/vote")
    Observable<DataWrapper<String>> doSurveyVote(@Query("questionId") Integer postId, @Query("optionIds[]") Integer[] points);

    /**
     * 我创建的活动
     */
    @POST("/sv1/userAct/myReleased")
    Observable<DataWrappers<EntityRespActList>> myReleased(@Query("uId") Integer postId, @Query("startId") Integer startId, @Query("offset") Integer offset, @Query("count") Integer count);

    /**
     * 我参加的活动
     */
    @POST("/sv1/userAct/myJoinactivityList")
    Observable<DataWrappers<EntityRespActList>> myJoinactivityList(@Query("uId") Integer postId, @Query("startId") Integer startId, @Query("offset") Integer offset, @Query("count") Integer count);

    /**
     * Sends userId, objId, content and objType as form fields rather than query parameters, so the
     * report text stays out of the URL. A null value drops that field.
     */
    @POST("/sv1/userPost/report")
    @FormUrlEncoded
    Observable<DataWrapper<String>> doReportPost(@Field("userId") Integer userId, @Field("objId") Integer objId, @Field("content") String content, @Field("objType") Integer objType);

}
