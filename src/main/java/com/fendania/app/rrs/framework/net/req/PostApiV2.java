/*
 * Declares the Retrofit endpoints for activities, posts, follows, search and user info. Retrofit
 * implements this interface at runtime and returns a cold RxJava Observable for each call, so a
 * request is sent only when the caller subscribes. Most methods are form-encoded POSTs. Their
 * @Field arguments go in the request body, and any field whose value is null is left out. Paths
 * that start with "/" resolve from the host root, while the others resolve relative to the base
 * URL's path.
 */
package com.fendania.app.rrs.framework.net.req;

import android.support.annotation.Nullable;

import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.DataWrappers;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method declares only the path, the parameters and the response wrapper; the caller chooses
 * the threads the request runs and is observed on.
 */
public interface PostApiV2 {

    /**
     * 活动详情
     */
    @FormUrlEncoded
    @POST("sv1/userAct/actDetail")
    Observable<DataWrapper<EntityRespActList>> doGetActivityInfo(
            @Field("pid") int pid
    );

    /**
     * The nullable filters narrow the list only when non-null, since Retrofit drops null fields
     * from the form body.
     */
    @FormUrlEncoded
    @POST("sv1/userAct/activityList")
    Observable<DataWrappers<EntityRespActList>> doGetActivities(
            @Field("offset") int offset,
            @Field("count") int count,
            @Field("postVisible") int postVisible,
            @Field("typeFilter") @Nullable String typeFilter, // 活动类型
            @Field("timeFilter") @Nullable String timeFilter,// 时间筛选
            @Field("cityFilter") @Nullable Integer cityFilter, // 活动地点、城市
            @Field("firstTime") @Nullable String firstTime,
            @Field("search") @Nullable String search //搜索的关键字
    );

    /**
     * The leading slash makes this path skip any path segment in the base URL, unlike the relative
     * signUp path.
     */
    @FormUrlEncoded
    @POST("/sv1/gp_member/leave")
    Observable<DataWrapper<String>> leave(@Field("gpId") int gpId);

    @FormUrlEncoded
    @POST("sv1/userAct/signUp")
    Observable<DataWrapper<String>> doSignUp(@Field("gpId") int gpId);

    @FormUrlEncoded
    @POST("/sv1/userAct/signDown")
    Observable<DataWrapper<String>> doSignDown(@Field("gpId") int gpId);

    /**
     * The activity id is sent as "pId", unlike the "pid" name used by doGetActivityInfo.
     */
    @FormUrlEncoded
    @POST("sv1/userAct/stopSignUp")
    Observable<DataWrapper<String>> stopSignUp(@Field("pId") int pId, @Field("stopType") int type);

    /**
     * For the two array parameters Retrofit repeats the bracketed field name once per element, so
     * ["a","b"] becomes acTypes[]=a&acTypes[]=b. A null array or any null scalar is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("sv1/userPost/post")
    Observable<DataWrapper<String>>
    doPost(
            @Field("type") int type,
            @Field("title") String title,
            @Field("height") Integer height,
            @Field("width") Integer width,
            @Field("postFaceless") int faceless,
            @Field("isQr") Integer isQr,
            @Field("content") String content,
            @Field("resource") String resourceUrl,
            @Field("uPostImage") String mImageUrl,
            @Field("postType") int postType,
            @Field("postVisible") int postVisible,
            @Field("qrDescription") String qrDescription,
            @Field("qrType") int qrType,
            @Field("qrOptions[]") String[] qrOptions,
            @Field("acTypes[]") String[] acTypes,
            @Field("postLocation") String postLocation,
            @Field("acTime") String acTime,
            @Field("acHost") String acHost,
            @Field("uacCityCode") String uacCityCode,
            @Field("timeAdd") String timeAdd
    );

    /**
     * Uses the same endpoint as getMoreVideoList, but the result is typed as a list wrapper and
     * sortType may be omitted.
     */
    @FormUrlEncoded
    @POST("sv1/userPost/postList")
    Observable<DataWrappers<EntityRespActList>> doGetPosts(
            @Field("offset") int offset,
            @Field("count") int count,
            @Field("postType") int postType,
            @Field("sortType") @Nullable Integer sortType,
            @Field("topicType") @Nullable Integer topicType,
            @Field("search") @Nullable String search,
            @Field("firstTime") @Nullable String firstTime
    );

    @FormUrlEncoded
    @POST("sv1/followship/follow")
    Observable<HttpModel> follow(@Field("uId") int userId, @Field("flag") int flag);

    @FormUrlEncoded
    @POST("sv1/userAct/attentionList")
    Observable<HttpModel> attentionList(
            @Field("offset") int offset,
            @Field("count") int count,
            @Field("postVisible") int postVisible,
            @Field("typeFilter") @Nullable String typeFilter, // 活动类型
            @Field("timeFilter") @Nullable String timeFilter,// 时间筛选
            @Field("cityFilter") @Nullable Integer cityFilter, // 活动地点、城市
            @Field("firstTime") @Nullable String firstTime,
            @Field("search") @Nullable String search //搜索的关键字
    );

    @FormUrlEncoded
    @POST("sv1/userPost/getHotWord")
    Observable<HttpModel> getHotWord(@Field("category") int category);

    @FormUrlEncoded
    @POST("sv1/userPost/getActivityType")
    Observable<HttpModel> getActivityType(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("sv1/userPost/shareDirect")
    Observable<HttpModel> shareDirect(@Field("pid") int pid);

    @FormUrlEncoded
    @POST("sv1/userPost/directList")
    Observable<HttpModel> directList(@Field("offset") int offset, @Field("count") int count, @Field("search") @Nullable String search);

    /**
     * Here sortType is a primitive int, so it is always sent, and the raw HttpModel is returned
     * for the caller to parse.
     */
    @FormUrlEncoded
    @POST("sv1/userPost/postList")
    Observable<HttpModel> getMoreVideoList(
            @Field("offset") int offset,
            @Field("count") int count,
            @Field("postType") int postType,
            @Field("sortType") int sortType,
            @Field("search") @Nullable String search,
            @Field("firstTime") @Nullable String firstTime
    );

    @FormUrlEncoded
    @POST("sv1/userPost/findFriendByDim")
    Observable<HttpModel> findFriendByDim(
            @Field("offset") int offset,
            @Field("count") int count,
            @Field("dim_1") String dim_1,
            @Field("dim_2") String dim_2,
            @Field("dim_3") String dim_3,
            @Field("dim_4") String dim_4,
            @Field("dim_5") String dim_5
    );

    @FormUrlEncoded
    @POST("sv1/userPost/findYouMayInterestPeople")
    Observable<HttpModel> findYouMayInterestPeople(
            @Field("offset") int offset,
            @Field("count") int count
    );

    @FormUrlEncoded
    @POST("sv1/userPost/getLiveHotVideoList")
    Observable<HttpModel> getLiveHotVideoList(
            @Field("offset") int offset,
            @Field("count") int count
    );

    @FormUrlEncoded
    @POST("sv1/userPost/insertVideoRecord")
    Observable<HttpModel> insertVideoRecord(@Field("uPostId") int uPostId);

    /**
     * As with getActivityType, the "empty" field exists only because a form-encoded method needs
     * at least one field.
     */
    @FormUrlEncoded
    @POST("sv1/userPost/findWebSiteShuffling")
    Observable<HttpModel> findWebSiteShuffling(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("sv1/userInfo/getDepartmentInfo")
    Observable<HttpModel> getDepartmentInfo(
            @Field("userId") int userId
    );

    /**
     * Each map entry becomes a form field. Retrofit throws IllegalArgumentException if the map or
     * any key or value is null.
     */
    @FormUrlEncoded
    @POST("/sv1/userInfo/addDeparmentInfo")
    Observable<HttpModel> editDepartment(
            @FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("sv1/account/getActivityAndFansCount")
    Observable<HttpModel> getActivityAndFansCount(@Field("userId") int userId);

    /**
     * Not form-encoded: uid goes into the URL query string, and a null uid is left out.
     */
    @POST("/sv1/userInfo/info")
    Observable<HttpModel> doGetUserInfo(
            @Query("uid") Integer uid
    );
}
