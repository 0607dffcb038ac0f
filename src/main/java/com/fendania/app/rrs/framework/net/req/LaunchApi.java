/*
 * Declares Retrofit endpoints for launch data, third-party login, object-storage upload keys, file
 * download and upload, and column content. Each returns an Observable that issues its request on
 * subscription. Paths with a leading slash resolve from the host root, while the two sv1/launch
 * paths resolve against the base URL's own path. The OAuth2 call uses its own absolute address.
 * Fixed query parts such as grant_type, bind=0 and aspect=0 sit in the path, and the method's
 * parameters are appended after them.
 */
package com.fendania.app.rrs.framework.net.req;

import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.DataWrappers;
import com.fendania.app.rrs.framework.model.launch.EntityRespAliKey;
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth;
import com.fendania.app.rrs.framework.model.post.EntityRespChildren;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.model.user.EntityRespWechatToken;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LaunchApi {

    /**
     * 启动页
     */
    @GET("sv1/launch/launch")
    Observable<String> doGetLauncher();

    /**
     * 获取启动页额外的信息
     */
    @GET("sv1/launch/extra")
    Observable<DataWrapper> doGetLaunchExtra();

    /**
     * wechat oauth2 获取密钥
     *
     * https://api.weixin.qq.com/sns/oauth2/access_token?appid=APP_ID&secret=APP_SECRET&code=CODE&grant_type=authorization_code
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Observable<EntityRespWechatToken> doGetWechatOAuth2(
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code);

    /**
     * 第三方登录入口
     */
    @POST("/sv1/auth/authParam")
    Observable<DataWrapper<EntityRespAuth>> doGetAuthParam(
            @Query("type") String type);

    /**
     * 第三方回调入口
     */
    @POST("/sv1/auth/callback?bind=0")
    Observable<DataWrapper<EntityRespLogin>> doGetCallBack(
            @Query("openId") String openId,
            @Query("state") String state,
            @Query("type") String type,
            @Query("accessToken") String accessToken);

    /**
     * 获取阿里云oss
     */
    @GET("oss/sv1/fileUpload/getKey?aspect=0")
    Observable<DataWrapper<EntityRespAliKey>> doGetAliKey(
            @Query("dir") String type);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> doDownloadFile(
            @Url String url);

    /**
     * 上传至oss
     */
    @Multipart
    @POST
    Observable<String> doUploadFile(
            @Url String url,
            @Part("Filename") String Filename,
            @Part("key") String key,
            @Part("policy") String policy,
            @Part("OSSAccessKeyId") String OSSAccessKeyId,
            @Part("success_action_status") String success_action_status,
            @Part("signature") String signature,
            @Part MultipartBody.Part file);

    /**
     * 搜索栏目下的内容
     */
    @POST("/sv1/cms/searchPages")
    @FormUrlEncoded
    Observable<DataWrappers<EntityRespChildren>> doSearchArticle(@Query("parentId") Integer parentId,
                                                                 @Query("start") Integer startId,
                                                                 @Query("count") Integer count,
                                                                 @Field("content") String content);

    /**
     * 查询栏目下的内容
     */
    @GET("/sv1/index/getChildren")
    Observable<DataWrappers<EntityRespChildren>> doQueryChildren(@Query("parentId") Integer parentId,
                                                                 @Query("start") Integer startId,
                                                                 @Query("count") Integer count);
}
