/*
 * Declares the Retrofit account endpoints: login, registration, verification codes, password
 * changes, profile lookup and edits, and friend and follower lists. Most calls return an RxJava
 * Observable that sends the request on subscription. Phone numbers and codes travel as URL query
 * parameters, and passwords are sent as form fields in the request body.
 */
package com.fendania.app.rrs.framework.net.req;

import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.DataWrappers;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UsrApi {

    /**
     * The new password goes in the form body, while the phone number and code are appended to the
     * URL.
     */
    @FormUrlEncoded
    @POST("/sv1/tel/bindPhone")
    Observable<DataWrapper<String>> doChangeMobile(
            @Field("pswd") String pwd,
            @Query("phoneNumber") String mobile,
            @Query("code") String code
    );

    /**
     * Not form-encoded, so the fixed query already in the path is combined with the contract and
     * serviceFlag query parameters.
     */
    @POST("/sv1/sendmsg/sendVerificationCode?flag=1&count=6&sendType=via_sms")
    Observable<DataWrapper<String>> doObtainVerifyCode(
            @Query("contract") String contract,
            @Query("serviceFlag") String serviceFlag
    );

    /**
     * The login type is fixed in the path query. loginName is sent in the URL and the password in
     * the body.
     */
    @FormUrlEncoded
    @POST("/sv1/account/login?type=uTel")
    Observable<DataWrapper<EntityRespLogin>> doLogin(
            @Query("loginName") String username,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("/sv1/account/register?serverType=sr_register")
    Observable<DataWrapper<EntityRespLogin>> doRegisterUsr(
            @Query("uTel") String username,
            @Field("password") String password,
            @Query("code") String code
    );

    /**
     * The wrapper's payload type is Void, so callers can rely only on the wrapper itself, not on
     * any returned data.
     */
    @FormUrlEncoded
    @POST("/sv1/pswd/modifyPswd")
    Observable<DataWrapper<Void>> doModifyPassword(
            @Field("newPswd") String newPswd,
            @Field("oldPswd") String oldPswd
    );

    /**
     * Every criterion is an optional query parameter, and any null argument is left out of the
     * URL.
     */
    @POST("/sv1/userInfo/search")
    Observable<DataWrappers<EntityRespUserInfo>> doSearchFriend(
            @Query("uName") String userName,
            @Query("schoolId") Integer schoolId,
            @Query("departmentId") Integer departmentId,
            @Query("inTake") String inTake,
            @Query("departmentName") String departmentName
    );

    @GET("/sv1/userPost/starAdd")
    Observable<DataWrapper<String>> doAddStar();

    @FormUrlEncoded
    @POST("/sv1/pswd/forgetPswd")
    Observable<DataWrapper<String>> doRetrievePassword(
            @Field("pswd") String newPwd,
            @Query("phoneNumber") String mobile,
            @Query("code") String code
    );

    @POST("/sv1/userInfo/info")
    Observable<DataWrapper<EntityRespUserInfo>> doGetUserInfo(
            @Query("uid") Integer uid
    );

    /**
     * Returns a Call instead of an Observable, so the caller can run it on its own thread with
     * execute() or enqueue it. The same Call cannot be executed twice.
     */
    @POST("/sv1/userInfo/info")
    Call<DataWrapper<EntityRespUserInfo>> doGetUserInfoSync(
            @Query("uid") Integer uid
    );

    /**
     * Only non-null arguments reach the query string, so a partial edit can pass null for the
     * fields it leaves unchanged.
     */
    @POST("/sv1/userInfo/modify")
    Observable<DataWrapper<EntityRespUserInfo>> doModifyUserInfo(
            @Query("uName") String name,
            @Query("uImage") String headImage,
            @Query("departmentId") Integer departmentId,
            @Query("uDegree") String uDegree,
            @Query("departmentName") String departmentName,
            @Query("privacy") Integer flag // 隐私设置
    );

    @POST("/sv1/relationship/listWithDp")
    Observable<DataWrappers<EntityRespFriend>> doGetFriends();

    @POST("/sv1/userPost/findMyAttention")
    Observable<DataWrappers<EntityRespFriend>> findMyAttention();

    @POST("/sv1/userPost/findMyFans")
    Observable<DataWrappers<EntityRespFriend>> findMyFans();

    @FormUrlEncoded
    @POST("/sv1/tel/verifyIdentity")
    Observable<DataWrapper<Void>> doVerifyPassword(
            @Field("pswd") String newPwd
    );

}
