/*
 * Retrofit service for the app's backend. Every call returns an Observable of the raw
 * ResponseBody, which the caller must parse. Methods marked FormUrlEncoded send their fields as a
 * form body. Paths begin with "/", so Retrofit resolves them from the host root of the base URL
 * and ignores any path it carries.
 */
package com.fendania.app.rrs.base;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ExternalApiStores {

    @FormUrlEncoded
    @POST("/sv1/userInfo/upload")
    Observable<ResponseBody> authen(@Field("img") String img, @Field("type") int type);

    /**
     * Each map entry becomes one form field, so callers choose the field names.
     */
    @FormUrlEncoded
    @POST("/sv1/userInfo/editDepartment")
    Observable<ResponseBody> editDepartment(@FieldMap Map<String,Object> params);


    @FormUrlEncoded
    @POST("/sv1/userInfo/identityAuth")
    Observable<ResponseBody> identityAuth(@Field("img") String img);

    @FormUrlEncoded
    @POST("/sv1/relationship/addApplication")
    Observable<ResponseBody> send(@Field("msg") String msg, @Field("followeeId")int uid, @Field("tagName") String tagName);

    @FormUrlEncoded
    @POST("/sv1/relationship/del")
    Observable<ResponseBody> deleteFriend(@Field("followerId") int followerId);

    @FormUrlEncoded
    @POST("/sv1/relationship/remark")
    Observable<ResponseBody> setRemaker(@Field("followerId")int uid, @Field("followshipTagName")String reMark);

    /**
     * Has no FormUrlEncoded or Field parameters, so this POST sends no form body.
     */
    @POST("/sv1/black_list/list")
    Observable<ResponseBody> getBlackList();

    @FormUrlEncoded
    @POST("/sv1/black_list/add")
    Observable<ResponseBody> addBlacklist(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("/sv1/black_list/remove")
    Observable<ResponseBody> removeBlack(@Field("uid") Integer uid);

    @FormUrlEncoded
    @POST("/sv1/userInfo/modify")
    Observable<ResponseBody>upDateUserInfo(@FieldMap Map<String,Object>userInfo);

    /**
     * Without a uid this sends no body. The overload below posts the same path with a uid field.
     */
    @POST("/sv1/userInfo/info")
    Observable<ResponseBody>getUserInfo();

    @FormUrlEncoded
    @POST("/sv1/userInfo/info")
    Observable<ResponseBody>getUserInfo(@Field("uid") int uid);


    @GET("/sv1/launch/launch")
    Observable<ResponseBody>getAreaInfo();

    @GET("/sv1/launch/extra")
    Observable<ResponseBody>getDepartmentInfo();

    /**
     * Annotation order does not matter to Retrofit. This still sends a form-encoded POST.
     */
    @POST("/sv1/feedback/add")
    @FormUrlEncoded
    Observable<ResponseBody> submitEvidence(@Field("contentResources")String resources, @Field("feedbackTel")int tel, @Field("feedbackContent")String content, @Field("feedbackType")int type);

}
