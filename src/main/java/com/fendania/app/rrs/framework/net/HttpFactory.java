/*
 * Wraps the app's Retrofit service interfaces in RxJava observables, grouped into nested classes
 * for launch and file transfer, posts, user account, messaging and groups, and a second post and
 * activity API. Most calls go through one of three helpers, which retry the request, turn a
 * response whose status is not 1 into an HttpRespException, and subscribe on the shared network
 * pool from HttpThreadPool. On success, several calls also write users or groups into the local
 * database through the user, group and user-group operate classes. The login calls also update
 * LoginUserManager and reconnect RongFactory. Two methods block the calling thread and return null
 * on failure instead of emitting an error.
 */
package com.fendania.app.rrs.framework.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.code.space.androidlib.toolbox.StringEncoder;
import com.code.space.okhttplib.HttpRespException;
import com.code.space.okhttplib.NetClient;
import com.codespace.ronglib.RongFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendania.app.rrs.Keeper;
import com.fendania.app.rrs.MediaFileUtil;
import com.fendania.app.rrs.framework.base.BaseEntity;
import com.fendania.app.rrs.framework.db.IUsrGroupOperate;
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl;
import com.fendania.app.rrs.framework.model.CommentType;
import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.DataWrappers;
import com.fendania.app.rrs.framework.model.FileConstant;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.model.PrivacyType;
import com.fendania.app.rrs.framework.model.ServiceFlag;
import com.fendania.app.rrs.framework.model.comment.EntityRespComment;
import com.fendania.app.rrs.framework.model.comment.EntityRespReply;
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth;
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest;
import com.fendania.app.rrs.framework.model.message.EntityRespGroup;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList;
import com.fendania.app.rrs.framework.model.message.EntityRespNotification;
import com.fendania.app.rrs.framework.model.post.CollectionEntity;
import com.fendania.app.rrs.framework.model.post.EntityRespChildren;
import com.fendania.app.rrs.framework.model.post.EntityRespPost;
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.framework.model.user.EntityRespWechatToken;
import com.fendania.app.rrs.framework.net.req.LaunchApi;
import com.fendania.app.rrs.framework.net.req.MessageApi;
import com.fendania.app.rrs.framework.net.req.PostApi;
import com.fendania.app.rrs.framework.net.req.PostApiV2;
import com.fendania.app.rrs.framework.net.req.UsrApi;
import com.fendania.app.rrs.framework.util.NetUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import top.zibin.luban.Luban;

/**
 * 请求数据工厂
 * http请求都在此处调用
 */
public class HttpFactory {
    /**
     * 加载数据的观察者
     *
     * @param observable
     * @param <T>
     * @return
     */
    private static <T> Observable<DataWrapper<T>> obtainReq(Observable<DataWrapper<T>> observable) {
        // retryWhen sits upstream of the status check, so it retries only failures from the
        // request itself. An HttpRespException thrown by the map below reaches the subscriber
        // without a retry.
        return observable
                .retryWhen(new HttpRetryFunction(3, 2000))// 请求失败重连3次,每次间隔2s
                .map(entityRespTDataWrapper -> {
                    // A status of 1 is the only success value. Any other status, such as 0, ends
                    // the stream with the server's message as the error text.
                    if (entityRespTDataWrapper.getStatus() != 1) {
                        throw new HttpRespException(entityRespTDataWrapper.getMsg());
                    }
                    // On success the wrapper is passed through unchanged, so callers still read
                    // getData() themselves.
                    return entityRespTDataWrapper;
                })
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
    }

    /**
     * Same retry, status check and thread pool as obtainReq, but for HttpModel responses, whose
     * status and msg are read as public fields instead of through getters.
     */
    private static <T> Observable<HttpModel> obtainReq2(Observable<HttpModel> observable) {
        return observable
                .retryWhen(new HttpRetryFunction(3, 2000))// 请求失败重连3次,每次间隔2s
                .map(entityRespTDataWrapper -> {
                    if (entityRespTDataWrapper.status != 1) {
                        throw new HttpRespException(entityRespTDataWrapper.msg);
                    }
                    return entityRespTDataWrapper;
                })
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
    }


    /**
     * 加载分页数据的观察者
     *
     * @param observable
     * @param <R>
     * @return
     */
    private static <R extends BaseEntity> Observable<DataWrappers<R>> obtainReqs(Observable<DataWrappers<R>> observable) {
        // Paged variant of obtainReq for list wrappers restricted to BaseEntity items.
        return observable
                .retryWhen(new HttpRetryFunction(3, 2000))
                .map(entityRespTDataWrappers -> {
                    // Both conditions must hold before an error is thrown. A status other than 1
                    // on a response whose start is 0 passes through as a normal result, while the
                    // same status with start 5 throws.
                    if (entityRespTDataWrappers.getStatus() != 1 && entityRespTDataWrappers.getStart() != 0) {
                        throw new HttpRespException(entityRespTDataWrappers.getMsg());
                    }
                    return entityRespTDataWrappers;
                })
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
    }

    /**
     * Requests for authorization, file upload and download, and the children and article lists,
     * all built on LaunchApi.
     */
    public static class Launcher {
        /**
         * A new LaunchApi proxy is created from the shared Retrofit on every call; no instance is
         * cached here.
         */
        private static LaunchApi getClient() {
            return NetClient.getNetClient().getRetrofit().create(LaunchApi.class);
        }

        /**
         * Uses NetClient's string-oriented Retrofit instance, which only the multipart upload in
         * uploadFile relies on.
         */
        private static LaunchApi getClientForString() {
            return NetClient.getNetClient().getRetrofitForString().create(LaunchApi.class);
        }

        /**
         * 获取授权后的相关参数
         *
         * @param authValue
         * @return
         */
        public static Observable<DataWrapper<EntityRespAuth>> doGetAuthParam(String authValue) {
            // The auth value is passed straight to the server; the standard retry and status check
            // apply.
            return obtainReq(getClient().doGetAuthParam(authValue));
        }

        /**
         * 授权回调
         *
         * @param code
         * @param state
         * @param authType
         * @param cb
         * @return
         */
        public static Observable<DataWrapper<EntityRespLogin>> doGetCallBack(String code, String state, String authType, String cb) {
            // Same post-login steps as Usr.doLogin. The returned user is written to the local user
            // table first, then stored as the current login user, and then the messaging
            // connection is reset.
            return obtainReq(getClient().doGetCallBack(code, state, authType, cb))
                    .map(entityRespLoginDataWrapper -> {
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertInTx(entityRespLoginDataWrapper.getData());
                        return entityRespLoginDataWrapper;
                    })
                    .map(loginDataWrapper -> {
                        LoginUserManager.getInstance().setUser(loginDataWrapper.getData());
                        // Logging out before connecting drops any session of a previous user, so
                        // the connection always belongs to the user just stored.
                        RongFactory.logout();
                        // The user is read back from LoginUserManager rather than from the
                        // wrapper. A null there skips the connect and leaves the client logged
                        // out.
                        EntityRespLogin user = LoginUserManager.getInstance().getUser();
                        if (user != null) {
                            RongFactory.connect(user.getUSalt());
                        }
                        return loginDataWrapper;
                    });
        }

        /**
         * Unlike the other calls, this response is not passed through a helper: there is no retry
         * and no status check, only the network scheduler.
         */
        public static Observable<EntityRespWechatToken> doGetWechatOAuth2(String appId, String secrent, String code) {
            return getClient().doGetWechatOAuth2(appId, secrent, code)
                    .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
        }


        /**
         * 上传文件到阿里云
         *
         * @param file 直接压缩再上传阿里客户台
         * @return 上传后的文件地址
         */
        public static Observable<String> uploadFile(FilePathType fileType, File file) {
            // The context is taken from Keeper because the Luban compressor needs one.
            Context context = Keeper.instance().getContext();
            // Carries the file that is actually uploaded, the original or its compressed copy,
            // from the first flatMap to the second, since the key request emits only the signing
            // data.
            AtomicReference<File> atomicReference = new AtomicReference<>();
            // The flow is: pick or compress the file, fetch upload signing data for the chosen
            // directory type, post the file as multipart, then emit the final URL.
            return Observable.just(file)
                    .observeOn(Schedulers.io())
                    .flatMap(pathDef -> {
                        //非gif文件才需要进行压缩
                        if (MediaFileUtil.isImageWithoutGifFileTye(MediaFileUtil.getFileType(file.getPath()).fileType)) {
                            // Luban compresses the image and the first output file is used. This
                            // runs on the io scheduler chosen by observeOn above, not on the
                            // network pool.
                            File newFile = Luban.with(context).load(pathDef).get().get(0);
                            atomicReference.set(newFile);
                        } else {
                            atomicReference.set(file);
                        }
                        // The signing request takes the directory type's value and returns the
                        // host, dir, policy, access key id and signature used below.
                        return getClient().doGetAliKey(fileType.getValue());
                    })
                    .flatMap(dataWrapper -> {
                        // The whole file becomes the "file" part of the form, named after the
                        // chosen file. For a compressed image, that is the compressed copy's name.
                        RequestBody fileBody = RequestBody
                                .create(MediaType.parse("multipart/form-data"),
                                atomicReference.get());
                        MultipartBody.Part filePart = MultipartBody.Part.
                                createFormData("file", atomicReference.get().getName(), fileBody);

                        // The key is dir and file name joined with nothing in between, and the
                        // emitted URL is host, "/", then that key. With host "h", dir "d/" and
                        // name "a.jpg" the result is "h/d/a.jpg". zip waits for the upload to
                        // emit, then keeps only the URL string.
                        return Observable.zip(Observable.just(dataWrapper.getData().getHost() + "/" + dataWrapper.getData().getDir() + atomicReference.get().getName()),
                                getClientForString().doUploadFile(dataWrapper.getData().getHost(), atomicReference.get().getName(), dataWrapper.getData().getDir() + atomicReference.get().getName(), dataWrapper.getData().getPolicy(), dataWrapper.getData().getOSSAccessKeyId(), "200", dataWrapper.getData().getSignature(), filePart), (s, o) -> {
                                    return s;
                                });
                    })
                    .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));

        }

        /**
         * Plain delegate to uploadFile; doUploadFiles calls this for each file.
         */
        public static Observable<String> doUploadFile(FilePathType fileType, File file) {
            return uploadFile(fileType, file);
        }

        /**
         * Streams the response body to a new file in FileConstant.APP_ROOT_FILE and emits that
         * file. The server response is not status-checked and not retried.
         */
        public static Observable<File> doDownloadFile(String url) {
            return getClient().doDownloadFile(url)
                    .map(responseBody -> responseBody.byteStream())
                    .map(inputStream -> {
                        // The extension comes from the URL's last path segment, ignoring any query
                        // string. For ".../img/b.png?x=1" the segment is "b.png" and the suffix is
                        // ".png"; with no dot or no segment the suffix is empty.
                        String lastSegment = Uri.parse(url).getLastPathSegment();
                        String filterType = lastSegment != null && lastSegment.lastIndexOf('.') >= 0 ? lastSegment.substring(lastSegment.lastIndexOf('.')) : "";
                        // The current time in milliseconds keeps each name distinct, giving names
                        // like "xyb_photo_<millis>.png".
                        File file = new File(FileConstant.APP_ROOT_FILE, "xyb_photo_" + System.currentTimeMillis() + filterType);
                        // try-with-resources closes both streams in every case; data is copied in
                        // 8192-byte chunks until read returns -1.
                        try (InputStream input = inputStream; OutputStream output = new FileOutputStream(file)) {
                            byte data[] = new byte[8192];
                            int count;
                            while ((count = input.read(data, 0, data.length)) != -1) {
                                output.write(data, 0, count);
                            }
                        } catch (IOException e) {
                            // A partly written file is removed before the IOException is rethrown,
                            // so the observer receives the error and no file is kept.
                            file.delete();
                            throw e;
                        }

                        return file;
                    }).subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
        }

        /**
         * Paged query of child items for a tab; the obtainReqs rule for start 0 applies.
         */
        public static Observable<DataWrappers<EntityRespChildren>> doQueryChildren(int tabId, int page, int pageSize) {
            return obtainReqs(getClient().doQueryChildren(tabId, page, pageSize));
        }

        /**
         * 搜索文页
         *
         * @param pageIndex
         * @param page
         * @param pageSize
         * @param keyword
         * @return
         */
        public static Observable<DataWrappers<EntityRespChildren>> doSearchArticle(int pageIndex, int page, int pageSize, String keyword) {
            // Keyword search with both a pageIndex and a page argument, forwarded in that order to
            // the API.
            return obtainReqs(getClient().doSearchArticle(pageIndex, page, pageSize, keyword));
        }

        /**
         * 多文件上传
         */
        public static Observable<String> doUploadFiles(FilePathType fileType, File[] files) {
            // concatMap uploads one file at a time, starting the next only after the previous
            // completes, so URLs come out in the same order as the array. The first failure ends
            // the whole stream.
            return Observable.fromArray(files)
                    .concatMap(file -> doUploadFile(fileType, file))
                    .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
        }
    }

    /**
     * 帖子相关接口数据请求类
     */
    public static class Post {
        /**
         * Post requests go through PostApi, with a new proxy on every call.
         */
        private static PostApi getClient() {
            return NetClient.getNetClient().getRetrofit().create(PostApi.class);
        }

        /**
         * 获取列表
         *
         * @param type
         * @param categoryId
         * @param sectionId
         * @param orderType
         * @param page
         * @param pageSize
         * @return
         */
        public static Observable<DataWrappers<EntityRespActList>> doGetListPost(PostType type, Integer categoryId, int sectionId, Integer page, String keyword, int orderType, int pageSize) {
            // The list is fetched through HttpCacheManager's post cache, keyed by every query
            // parameter, and stored as JSON text.
            int value = type.getValue();

            // Packs three fields into one long: the type value in the low bits, page shifted left
            // 4 and sectionId shifted left 16. With page 2, value 1 and sectionId 3, that is 32 |
            // 1 | 196608 = 196641.
            long key = (page << 4) | value | ((long) sectionId << 16);
            // The cache key adds categoryId, keyword, orderType and pageSize to the packed number.
            // The EvictProvider evicts the cached entry whenever the network is connected, so
            // online calls fetch fresh data and offline calls replay the last stored one.
            Observable<DataWrappers<EntityRespActList>> result = HttpCacheManager.getPostCache()
                    .obtainListPost(getClient().doGetListPost(value, categoryId, page, keyword, orderType, pageSize).map(dataWrappers -> {
                        // The response is serialized to a JSON string so the cache stores plain
                        // text. The map below parses it back using a TypeToken, because the
                        // generic type would otherwise be lost.
                        String data = new Gson().toJson(dataWrappers);
                        return data;
                    }), new DynamicKey(key + "_" + categoryId + "_" + keyword + "_" + orderType + "_" + pageSize), new EvictProvider(NetUtil.isNetworkConnected()))
                    .map(s ->
                            (DataWrappers<EntityRespActList>) new Gson().fromJson(s, new TypeToken<DataWrappers<EntityRespActList>>() {
                            }.getType()));
            // The status check runs after the cache, so a cached response is checked the same way
            // as a fresh one.
            return obtainReqs(result);
        }

        /**
         * 获取用户发布/参加 的活动
         *
         * @param userId
         * @param page
         * @param pageSize
         * @param type     0 ; 我发布的活动 1 ; 我参加的活动
         * @return
         */
        public static Observable<DataWrappers<EntityRespActList>> doGetUsrPost(Integer userId, Integer page, Integer pageSize, Integer type) {
            // type is unboxed here, so it must not be null. 0 selects the released list, and any
            // other value selects the joined list; both send a fixed 10 as the last argument.
            if (type == 0) {
                return obtainReqs(getClient().myReleased(userId, page, pageSize, 10));
            } else {
                return obtainReqs(getClient().myJoinactivityList(userId, page, pageSize, 10));
            }
        }

        /**
         * 获取单个帖子详情
         *
         * @param postId
         * @return
         */
        public static Observable<DataWrapper<EntityRespActList>> doGetPostInfo(Integer postId) {
            // Single post detail with the standard retry and status check.
            return obtainReq(getClient().doGetPostInfo(postId));
        }

        /**
         * 帖子的评论信息
         *
         * @param postId
         * @return
         */
        public static Observable<DataWrappers<EntityRespComment>> doGetSquareComments(Integer postId, Integer page, Integer pageSize) {
            // Paged comments of a post; a failing status on start 0 passes through as described in
            // obtainReqs.
            return obtainReqs(getClient().doGetSquareComments(postId, page, pageSize));
        }

        /**
         * 某条评论下所有评论的回复列表
         *
         * @param commentId
         * @param page
         * @param pageSize
         * @param orderType
         * @return
         */
        public static Observable<DataWrappers<EntityRespReply>> doGetSquareReplies(Integer commentId, Integer page, Integer pageSize, int orderType) {
            return obtainReqs(getClient().doGetSquareReplies(commentId, page, pageSize, orderType));
        }

        /**
         * 获取帖子评论
         *
         * @param postId
         * @param page
         * @param pageSize
         * @param order
         * @return
         */
        public static Observable<DataWrappers<EntityRespComment>> doGetBbsComments(Integer postId, Integer page, Integer pageSize, String order) {
            // Same as doGetSquareComments but passes a string order and calls the bbs endpoint.
            return obtainReqs(getClient().doGetBbsComment(postId, page, pageSize, order));

        }

        /**
         * 查询用户的收藏列表
         *
         * @param userId
         * @param page
         * @return
         */
        public static Observable<DataWrappers<CollectionEntity>> doGetUsrCollection(Integer userId, Integer page) {
            // Collections of a user, with the page only; no page size is sent.
            return obtainReqs(getClient().doGetUsrCollection(userId, page));
        }

        /**
         * 发布帖子
         *
         * @param postId
         * @param sectionId
         * @param title
         * @param content
         * @param summary
         * @param typeId
         * @param subTypeId
         * @param location
         * @param maxCount
         * @param minCount
         * @param price
         * @param startTime
         * @param endTime
         * @param isTopFlag 是否置顶
         * @param status    状态位
         * @param cover     封面
         * @param images
         * @return
         */
        public static Observable<DataWrapper<String>> doPublishPost(String postId, Integer sectionId, String title, String content, String summary, Integer typeId, Integer subTypeId, String location, Integer maxCount, Integer minCount, Integer price, String startTime, String endTime, boolean isTopFlag, int status, String cover, String[] images, String contactname, String contactPhone, String remark, Integer[] tagIds, String restrictedUserName, String restrictedUserCode) {
            // The top flag is sent as 1 when set and as null otherwise, not as 0.
            Integer flag = isTopFlag ? 1 : null;
            // An empty or null postId creates a new post; any other value updates the post with
            // that id using the same field list.
            if (TextUtils.isEmpty(postId)) {
                return obtainReq(getClient().doPublishPost(sectionId, title, content, summary, typeId, subTypeId, location, maxCount, minCount, price, startTime, endTime, flag, cover, status, images, contactname, contactPhone, remark, tagIds, restrictedUserName, restrictedUserCode));
            } else {
                return obtainReq(getClient().updateActivityInfo(postId, sectionId, title, content, summary, typeId, subTypeId, location, maxCount, minCount, price, startTime, endTime, flag, cover, status, images, contactname, contactPhone, remark, tagIds, restrictedUserName, restrictedUserCode));
            }

        }

        /**
         * 帖子投票
         *
         * @return
         */
        public static Observable<DataWrapper<String>> doSurveyVote(int postId, Integer[] optionIds) {
            // Option ids are passed as an array for a multi-choice vote.
            return obtainReq(getClient().doSurveyVote(postId, optionIds));
        }

        /**
         * 帖子评论 || 帖子"转发,点赞,收藏,关注";
         *
         * @param postId    帖子ID
         * @param type      实体类型
         * @param ubInfoID  发帖人ID
         * @param targetId  相关实体ID(说明:如果是评论或评论回复需要填写评论ID 别的不用传)
         * @param status    状态 1关注 2点赞
         * @param replyInfo 评论或评论回复内容
         * @param reason    举报原因
         * @param linkUrl   外部链接URL
         * @return
         */
        public static Observable<DataWrapper<EntityRespPostDetail>> doOperatePost(@NonNull Integer postId, @NonNull CommentType type, @NonNull Integer ubInfoID,
                                                                                  @NonNull Integer targetId, Integer status, String replyInfo, String reason, String linkUrl, Integer page, Integer pageSize) {
            // The CommentType enum is reduced to its int value. The same endpoint handles
            // comments, replies and reactions, told apart by that value and the optional fields.
            int value = type.getValue();
            return obtainReq(getClient().doOperatePost(postId, replyInfo, value, targetId, reason, linkUrl, ubInfoID, status, page, pageSize));
        }

        /**
         * 收藏帖子
         *
         * @return
         */
        public static Observable<DataWrapper<String>> doCollectPost(Integer postId, String postName, String url, String cover, Integer typeId, Integer userId) {
            return obtainReq(getClient().doCollectPost(postId, postName, url, cover, typeId, userId));
        }

        /**
         * 删除收藏
         *
         * @param id
         * @return
         */
        public static Observable<DataWrapper<String>> doDeleteCollect(int id) {
            return obtainReq(getClient().doDeleteCollect(id));
        }

        /**
         * 举报贴子
         *
         * @param postId
         * @param typeId
         * @param reason
         * @param userId
         * @return
         */
        public static Observable<DataWrapper<String>> doReportPost(int postId, int typeId, String reason, int userId) {
            return obtainReq(getClient().doReportPost(postId, typeId, reason, userId));
        }

        /**
         * 搜索相关贴子
         *
         * @param keyword
         * @param page
         * @param orderType
         * @param pageSize
         * @param typeId
         * @param type
         * @return
         */
        public static Observable<DataWrapper<EntityRespPost>> doSearchPost(String keyword, Integer page, String orderType, Integer pageSize, Integer typeId, PostType type) {
            // The PostType is sent as its int value, like in doGetListPost.
            int value = type.getValue();
            return obtainReq(getClient().doSearchPost(keyword, page, orderType, pageSize, typeId, value));
        }

        /**
         * 删除我发布(参加)的活动
         *
         * @param postId
         * @return
         */
        public static Observable<DataWrapper<String>> doDeletePost(Integer postId) {
            // Deletion by id with the standard status check; no local data is touched.
            return obtainReq(getClient().doDeletePost(postId));
        }

        /**
         * 删除帖子评论
         *
         * @param postId
         * @param commentId
         * @return
         */
        public static Observable<DataWrapper<String>> doDeleteComment(Integer postId, Integer commentId) {
            return obtainReq(getClient().doDeleteComment(postId, commentId));
        }
    }


    /**
     * 登录相关的数据请求
     */
    public static class Usr {
        /**
         * User requests go through UsrApi, with a new proxy on every call.
         */
        private static UsrApi getClient() {
            return NetClient.getNetClient().getRetrofit().create(UsrApi.class);
        }

        /**
         * 登录
         *
         * @param name     名字
         * @param password 密码
         * @return
         */
        public static Observable<DataWrapper<EntityRespLogin>> doLogin(String name, String password) {
            // The password is sent only as its SHA-1 hash; every password in this class is hashed
            // the same way before sending.
            final String sha1Pwd = StringEncoder.sha1(password);
            // After the status check, the user is saved locally, set as the login user, and the
            // messaging connection is reset and reopened with the user's USalt value.
            return obtainReq(getClient().doLogin(name, sha1Pwd))
                    .map(entityRespLoginDataWrapper -> {
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertInTx(entityRespLoginDataWrapper.getData());
                        return entityRespLoginDataWrapper;
                    })
                    .map(loginDataWrapper -> {
                        LoginUserManager.getInstance().setUser(loginDataWrapper.getData());
                        RongFactory.logout();
                        EntityRespLogin user = LoginUserManager.getInstance().getUser();
                        if (user != null) {
                            RongFactory.connect(user.getUSalt());
                        }
                        return loginDataWrapper;
                    });
        }


        /**
         * 注册时获取验证码
         */
        public static Observable<DataWrapper<String>> doObtainVerifyCode(String name, ServiceFlag flag) {
            // The ServiceFlag is sent as its int value, selecting what the verification code is
            // for.
            return obtainReq(getClient().doObtainVerifyCode(name, flag.getValue()));
        }

        /**
         * 注册
         */
        public static Observable<DataWrapper<EntityRespLogin>> doRegisterUsr(String name, String password, String code) {
            // Registration saves the returned user locally but does not set the login user or
            // connect messaging as doLogin does.
            final String sha1Pwd = StringEncoder.sha1(password);
            return obtainReq(getClient().doRegisterUsr(name, sha1Pwd, code))
                    .map(entityRespLoginDataWrapper -> {
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertInTx(entityRespLoginDataWrapper.getData());
                        return entityRespLoginDataWrapper;
                    });
        }

        /**
         * 找回密码
         *
         * @param mobile
         * @param code
         * @param password
         * @return
         */
        public static Observable<DataWrapper<String>> doRetrievePassword(String mobile, String code, String password) {
            // The password is hashed before sending; the API takes it first, ahead of mobile and
            // code.
            password = StringEncoder.sha1(password);
            return obtainReq(getClient().doRetrievePassword(password, mobile, code));
        }

        /**
         * 获取用户个人信息
         *
         * @return
         */
        public static Observable<DataWrapper<EntityRespUserInfo>> doGetUsrInfo(@Nullable Integer ubInfoId) {
            // The user id may be null, as the annotation allows; the returned info is cached in
            // the local user table.
            return obtainReq(getClient().doGetUserInfo(ubInfoId))
                    .map(entityRespUserInfoEntityRespLogin -> {
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertInTx(entityRespUserInfoEntityRespLogin.getData());
                        return entityRespUserInfoEntityRespLogin;
                    });
        }

        /**
         * 同步获取用户信息
         *
         * @return
         */
        public static UserInfo doGetUsrInfoSync(Integer ubInfoId) {

            // Blocking call, so it must not run on the main thread. An IOException is swallowed
            // and the method then returns null.
            Response<DataWrapper<EntityRespUserInfo>> response = null;
            try {
                response = getClient().doGetUserInfoSync(ubInfoId).execute();
            } catch (IOException e) {

            }
            UserInfo userInfo = null;
            if (response != null) {
                // The body's status is not checked. A non-null body is saved locally and converted
                // to a UserInfo with the id as a string.
                DataWrapper<EntityRespUserInfo> result = response.body();
                if (result != null) {
                    UsrOperateImpl operate = new UsrOperateImpl();
                    operate.insertInTx(result.getData());
                    // An empty image string gives a null Uri rather than parsing "".
                    userInfo = new UserInfo(String.valueOf(result.getData().getUbInfoId()),
                            result.getData().getUName(), TextUtils.isEmpty(result.getData().getUImage()) ? null : Uri.parse(result.getData().getUImage()));
                }
            }
            return userInfo;
        }

        /**
         * 获取用户好友列表
         *
         * @return
         */
        public static Observable<DataWrappers<EntityRespFriend>> doGetFriends() {
            // Saves every friend in the returned page to the local user table in one transaction.
            return obtainReqs(getClient().doGetFriends())
                    .map(entityRespFriendDataWrappers -> {
                        // The array is sized to the list so toArray fills it in place.
                        EntityRespFriend[] respFriends = new EntityRespFriend[entityRespFriendDataWrappers.getDatas().size()];
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertAllInTx(entityRespFriendDataWrappers.getDatas().toArray(respFriends));
                        return entityRespFriendDataWrappers;
                    });
        }

        /**
         * Same as doGetFriends but reads the list through the public data field; fans are stored
         * in the same user table.
         */
        public static Observable<DataWrappers<EntityRespFriend>> findMyFans() {
            return obtainReqs(getClient().findMyFans())
                    .map(entityRespFriendDataWrappers -> {
                        EntityRespFriend[] respFriends = new EntityRespFriend[entityRespFriendDataWrappers.data.size()];
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertAllInTx(entityRespFriendDataWrappers.data.toArray(respFriends));
                        return entityRespFriendDataWrappers;
                    });
        }

        /**
         * Same flow as findMyFans for the users this user follows.
         */
        public static Observable<DataWrappers<EntityRespFriend>> findMyAttention() {
            return obtainReqs(getClient().findMyAttention())
                    .map(entityRespFriendDataWrappers -> {
                        EntityRespFriend[] respFriends = new EntityRespFriend[entityRespFriendDataWrappers.data.size()];
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertAllInTx(entityRespFriendDataWrappers.data.toArray(respFriends));
                        return entityRespFriendDataWrappers;
                    });
        }

        /**
         * 密码验证
         *
         * @param password
         * @return
         */
        public static Observable<DataWrapper<Void>> doVerifyPassword(String password) {
            // Only the hash is sent; the response carries no data.
            password = StringEncoder.sha1(password);

            return obtainReq(getClient().doVerifyPassword(password));
        }


        /**
         * 修改手机
         *
         * @param password
         * @param mobile
         * @param code
         * @return
         */
        public static Observable<DataWrapper<String>> doChangeMobile(String password, String mobile, String code) {
            password = StringEncoder.sha1(password);
            return obtainReq(getClient().doChangeMobile(password, mobile, code));
        }

        /**
         * 修改用户个人信息
         *
         * @param userName
         * @param icon
         * @param departmentId
         * @param degree
         * @param intro
         * @param privacyType
         * @return
         */
        public static Observable<DataWrapper<EntityRespUserInfo>> doModifyUsrInfo(@Nullable String userName, @Nullable String icon, @Nullable Integer departmentId, @Nullable String degree, @Nullable String intro, @Nullable PrivacyType privacyType) {
            // A null privacyType stays null and is passed through as such, like the other nullable
            // fields.
            Integer privacyValue = null;
            if (privacyType != null)
                privacyValue = privacyType.getValue();
            return obtainReq(getClient().doModifyUserInfo(userName, icon, departmentId, degree, intro, privacyValue))
                    .map(entityRespUserInfoDataWrapper -> {
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertInTx(entityRespUserInfoDataWrapper.getData());
                        return entityRespUserInfoDataWrapper;
                    })
                    .map(dataWrapper -> {
                        // Mirrors the returned profile into the login user. When no user is logged
                        // in, a fresh EntityRespLogin is filled and stored instead.
                        EntityRespLogin respLogin = LoginUserManager.getInstance().getUser();
                        if (respLogin == null) {
                            respLogin = new EntityRespLogin();
                        }
                        // Only department, degree, image and name are copied; intro and privacy
                        // are not mirrored into the login user.
                        respLogin.setDepartmentId(dataWrapper.getData().getDepartmentId());
                        respLogin.setUDegree(dataWrapper.getData().getUDegree());
                        respLogin.setUImage(dataWrapper.getData().getUImage());
                        respLogin.setUName(dataWrapper.getData().getUName());
                        LoginUserManager.getInstance().setUser(respLogin);
                        return dataWrapper;
                    });
        }

        /**
         * 修改密码
         *
         * @param oldPassword
         * @param pwd
         * @return
         */
        public static Observable<DataWrapper<Void>> doModifyPassword(String oldPassword, String pwd) {
            // Both the old and the new password are hashed before sending.
            oldPassword = StringEncoder.sha1(oldPassword);
            pwd = StringEncoder.sha1(pwd);

            return obtainReq(getClient().doModifyPassword(oldPassword, pwd));
        }

        /**
         * 搜索好友
         *
         * @return
         */
        public static Observable<DataWrappers<EntityRespUserInfo>> doSearchFriend(String keyword, Integer page, Integer pageSize, String sortBy, String orderBy) {
            // Every user found is cached in the local user table, like friends.
            return obtainReqs(getClient().doSearchFriend(keyword, page, pageSize, sortBy, orderBy)).map(entityRespUserDataWrappers -> {
                EntityRespUserInfo[] respUserInfos = new EntityRespUserInfo[entityRespUserDataWrappers.getDatas().size()];
                UsrOperateImpl operate = new UsrOperateImpl();
                operate.insertAllInTx(entityRespUserDataWrappers.getDatas().toArray(respUserInfos));
                return entityRespUserDataWrappers;
            });
        }

        /**
         * 五星好评
         *
         * @return
         */
        public static Observable<DataWrapper<String>> doAddStar() {
            // Takes no arguments; the standard retry and status check apply.
            return obtainReq(getClient().doAddStar());
        }
    }

    /**
     * 消息模块数据请求
     */
    public static class Message {
        /**
         * Message and group requests go through MessageApi, with a new proxy on every call.
         */
        private static MessageApi getClient() {
            return NetClient.getNetClient().getRetrofit().create(MessageApi.class);
        }

        /**
         * 查询好友请求列表
         *
         * @return
         */
        public static Observable<DataWrappers<EntityRespFriendRequest>> doPullFriendRequest() {
            // Pending friend requests; nothing is stored locally.
            return obtainReqs(getClient().doPullFriendRequest());
        }

        /**
         * 同意好友请求
         *
         * @param friendUserId
         * @return
         */
        public static Observable<DataWrapper<EntityRespUserInfo>> doAcceptFriendReq(Integer friendUserId) {
            // The accepted friend's info returned by the server is cached locally.
            return obtainReq(getClient().doAcceptFriendReq(friendUserId))
                    .map(entityRespUserInfoDataWrapper -> {
                        UsrOperateImpl operate = new UsrOperateImpl();
                        operate.insertInTx(entityRespUserInfoDataWrapper.getData());
                        return entityRespUserInfoDataWrapper;
                    });
        }

        /**
         * 获取群组列表
         *
         * @return
         */
        public static Observable<DataWrappers<EntityRespGroupList>> doPullGroupList() {
            // The whole group list is written to the local group table in one transaction.
            return obtainReqs(getClient().doPullGroupList())
                    .map(entityRespGroupDataWrappers -> {
                        EntityRespGroupList[] respGroups = new EntityRespGroupList[entityRespGroupDataWrappers.getDatas().size()];
                        GroupOperateImpl operate = new GroupOperateImpl();
                        operate.insertInTx(entityRespGroupDataWrappers.getDatas().toArray(respGroups));
                        return entityRespGroupDataWrappers;
                    });
        }

        /**
         * 创建群组
         *
         * @param userIds
         * @param groupName 因为内容涉及 逗号"," 默认为空
         */
        public static Observable<DataWrapper<EntityRespGroup>> doCreateGroup(Integer[] userIds, String groupName) {
            // The new group returned by the server is saved with a single insert, not a
            // transaction.
            return obtainReq(getClient().doCreateGroup(userIds, groupName))
                    .map(entityRespGroupDataWrapper -> {
                        GroupOperateImpl operate = new GroupOperateImpl();
                        operate.insert(entityRespGroupDataWrapper.getData());
                        return entityRespGroupDataWrapper;
                    });
        }

        /**
         * 群组信息
         *
         * @param ugpId
         * @return
         */
        public static Observable<EntityRespGroupInfo> doGetGroupInfo(int ugpId) {
            // This call is not passed through obtainReq, so it has no retries; the status is
            // checked by hand inside the first map.
            return getClient().doGetGroupInfo(ugpId)
                    .map(dataWrapper -> {
                        // The group row is written before the member steps below, which read
                        // getGroup() for the group id.
                        if (dataWrapper.getStatus() == 1) {
                            GroupOperateImpl operate = new GroupOperateImpl();
                            operate.insert(dataWrapper.getGroup());
                        } else {
                            throw new HttpRespException(dataWrapper.getMsg());
                        }

                        return dataWrapper;
                    })
                    .map(dataWrapper -> {
                        // Each member gets a user-group row with its group nickname. A null member
                        // list skips this step and the next.
                        if (dataWrapper.getDatas() != null) {
                            IUsrGroupOperate outOperate = new UsrGroupOperateImpl();
                            for (EntityRespGroupInfo.DatasBean datasBean : dataWrapper.getDatas()) {
                                outOperate.insert(datasBean.getUbInfoId(), dataWrapper.getGroup().getUgpId(), datasBean.getGpmNickName());
                            }
                        }
                        return dataWrapper;
                    })
                    .map(dataWrapper -> {
                        // The member list is copied into an array so all members can be saved to
                        // the user table in one transaction.
                        if (dataWrapper.getDatas() != null) {
                            EntityRespGroupInfo.DatasBean[] respFriends = new EntityRespGroupInfo.DatasBean[dataWrapper.getDatas().size()];
                            for (int i = 0; i < dataWrapper.getDatas().size(); i++) {
                                respFriends[i] = dataWrapper.getDatas().get(i);
                            }
                            UsrOperateImpl operate = new UsrOperateImpl();
                            operate.insertAllInTx(respFriends);
                        }
                        return dataWrapper;
                    }).subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
        }

        /**
         * 同步获取Group信息
         *
         * @param ugpId
         * @return
         */
        public static Group doGetGroupInfoSync(int ugpId) {
            // Blocking call with no status check. It returns null on an IOException or an empty
            // body, otherwise a Group with the id as a string.
            try {
                Response<EntityRespGroupInfo> response = getClient().doGetGroupInfoSync(ugpId).execute();

                EntityRespGroupInfo result = response.body();
                // The group image string is parsed with Uri.parse without the empty check used in
                // doGetUsrInfoSync.
                return result == null ? null : new Group(String.valueOf(result.getGroup().getUgpId()), result.getGroup().getUgpName(), Uri.parse(result.getGroup().getUgpImage()));
            } catch (IOException e) {

            }
            return null;
        }

        /**
         * 退出群组
         *
         * @param ugpId
         * @return
         */
        public static Observable<DataWrapper<String>> doLeaveGroup(int ugpId) {
            // Leaving a group only calls the server; local group rows are not changed here.
            return obtainReq(getClient().doLeaveGroup(ugpId));
        }

        /**
         * 修改群名字
         *
         * @param ugpId
         * @param ugpName
         * @return
         */
        public static Observable<DataWrapper<String>> doModifyGroupName(int ugpId, String ugpName) {
            // Checks the status itself instead of using obtainReq, so a network failure is not
            // retried.
            return getClient().doModifyGroupName(ugpId, ugpName)
                    .map(stringDataWrapper -> {
                        // A status of 1 is the only success value, as in obtainReq.
                        if (stringDataWrapper.getStatus() != 1) {
                            throw new HttpRespException(stringDataWrapper.getMsg());
                        }
                        return stringDataWrapper;
                    })
                    .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
        }

        /**
         * 转让群主身份
         *
         * @param ugpId
         * @param ownerId
         * @return
         */
        public static Observable<DataWrapper<String>> doTransferOwnership(int ugpId, int ownerId) {
            return obtainReq(getClient().doTransferOwnership(ugpId, ownerId));
        }

        /**
         * 修改昵称
         *
         * @param ugpId
         * @param nickName
         * @return
         */
        public static Observable<DataWrapper<String>> doTransferNickName(int ugpId, String nickName) {
            return obtainReq(getClient().doTransferNickName(ugpId, nickName));
        }

        /**
         * 邀请好友加入群聊
         *
         * @param ugpId
         * @param userIds
         * @return
         */
        public static Observable<DataWrapper<String>> doAddMember(int ugpId, Integer[] userIds) {
            return obtainReq(getClient().doAddMember(ugpId, userIds));
        }

        /**
         * 删除群成员
         *
         * @param ugpId
         * @param userIds
         * @return
         */
        public static Observable<DataWrapper<String>> doRemoveMember(int ugpId, Integer[] userIds) {
            return obtainReq(getClient().doRemoveMember(ugpId, userIds));
        }

        /**
         * 获取行为信息列表
         *
         * @param time     上一次记录的时间，默认为空，如果不聚合，传递当前毫秒数
         * @param feedType 行为类型：1:打赏类型，2：好友申请通知，3：收藏，4：回复，5:点赞，6:关注
         * @param page
         * @return
         */
        public static Observable<DataWrappers<EntityRespNotification>> doGetFeedInfo(Long time, int feedType, int page) {
            return obtainReqs(getClient().doGetFeedInfo(time, feedType, page));
        }

        /**
         * 清除通知
         *
         * @param feedType
         * @return
         */
        public static Observable<DataWrapper<String>> doClearFeedInfo(int feedType) {
            return obtainReq(getClient().doClearFeedInfo(feedType));
        }

        /**
         * 消息已读
         *
         * @return
         */
        public static Observable<DataWrapper<String>> doResetLastTime() {
            return obtainReq(getClient().doResetLastTime());
        }
    }


    /**
     * Second API surface on PostApiV2. Older calls return typed wrappers, and newer calls return
     * the generic HttpModel and go through obtainReq2.
     */
    public static class PostV2 {
        private static PostApiV2 getClient() {
            return NetClient.getNetClient().getRetrofit().create(PostApiV2.class);
        }

        /**
         * All filters after status are nullable and passed as given.
         */
        public static Observable<DataWrappers<EntityRespActList>> doGetActivities(int page,
                                                                                  int pageSize,
                                                                                  int status,
                                                                                  @Nullable String area,
                                                                                  @Nullable String sortBy,
                                                                                  @Nullable Integer tabId,
                                                                                  @Nullable String keyword,
                                                                                  @Nullable String restrictedUserBy) {
            return obtainReqs(getClient().doGetActivities(page, pageSize, status, area, sortBy, tabId, keyword, restrictedUserBy));
        }


        /**
         * The PostType is converted to its int value; sectionId, tabId, keyword and sortBy may be
         * null.
         */
        public static Observable<DataWrappers<EntityRespActList>> doGetPosts(int page,
                                                                             int pageSize,
                                                                             PostType postType,
                                                                             @Nullable Integer sectionId,
                                                                             @Nullable Integer tabId,
                                                                             @Nullable String keyword,
                                                                             @Nullable String sortBy) {
            // The paged rule from obtainReqs applies to this list as well.
            return obtainReqs(getClient().doGetPosts(page, pageSize, postType.getValue(), sectionId, tabId, keyword, sortBy));
        }

        /**
         * 报名
         *
         * @param activityId
         * @return
         */
        public static Observable<DataWrapper<String>> doSignUp(int activityId) {
            // Sign-up by activity id with the standard retry and status check.
            return obtainReq(getClient().doSignUp(activityId));
        }

        /**
         * 取消报名
         *
         * @param activityId
         * @return
         */
        public static Observable<DataWrapper<String>> doSignDown(int activityId) {
            return obtainReq(getClient().doSignDown(activityId));
        }

        /**
         * 停止报名
         *
         * @param activityId
         * @return
         */
        public static Observable<DataWrapper<String>> stopSignUp(int activityId, int status) {
            return obtainReq(getClient().stopSignUp(activityId, status));
        }

        /**
         * 离开
         *
         * @param activityId
         * @return
         */
        public static Observable<DataWrapper<String>> leave(int activityId) {
            return obtainReq(getClient().leave(activityId));
        }

        /**
         * 获取活动信息
         *
         * @param activityId
         * @return
         */
        public static Observable<DataWrapper<EntityRespActList>> doGetActivityInfo(int activityId) {
            return obtainReq(getClient().doGetActivityInfo(activityId));
        }


        /**
         * Passes every activity field straight to PostApiV2.doPost; the status check comes from
         * obtainReq.
         */
        private static Observable<DataWrapper<String>> doPost(int activityId, String activityName, @Nullable Integer departmentId, @Nullable Integer status, int tabId, @Nullable Integer sectionId, String activityNotice, String activityDetails, String activityLocation, int activityPeopleNumberUp, int activityPeopleNumberDown, String activityTime, int activityPrice, String[] activityImgs, String[] activityTags, String qqNumber, String weChatNumber, String contactMan, String phoneNumber, String restrictedUserName) {
            return obtainReq(getClient().doPost(activityId, activityName, departmentId, status, tabId, sectionId, activityNotice, activityDetails, activityLocation, activityPeopleNumberUp, activityPeopleNumberDown, activityTime, activityPrice, activityImgs, activityTags, qqNumber, weChatNumber, contactMan, phoneNumber, restrictedUserName));
        }


        /**
         * 获取活动分类
         *
         * @return
         */
        public static Observable<HttpModel> getActivityType() {
            // An empty string is sent as the only argument.
            return obtainReq2(getClient().getActivityType(""));
        }


        /**
         * 编辑部门信息
         *
         * @return
         */
        public static Observable<HttpModel> editDepartment(Map<String, Object> map) {
            // The map is forwarded whole, so its keys and values are decided by the caller.
            return obtainReq2(getClient().editDepartment(map));
        }


        /**
         * 获取用户信息
         *
         * @return
         */
        public static Observable<HttpModel> doGetUserInfo(Integer usrId) {
            return obtainReq2(getClient().doGetUserInfo(usrId));
        }

        /**
         * 获取用户活动数量/他发起的粉丝数量
         *
         * @param userId
         * @return
         */
        public static Observable<HttpModel> getActivityAndFansCount(int userId) {
            return obtainReq2(getClient().getActivityAndFansCount(userId));
        }

        /**
         * 根据Id 获取用户资料
         *
         * @param departmentId
         * @return
         */
        public static Observable<HttpModel> getDepartmentInfo(int departmentId) {
            return obtainReq2(getClient().getDepartmentInfo(departmentId));
        }

        /**
         * Every filter string is forwarded as given, along with the page and page size.
         */
        public static Observable<HttpModel> findFriendByDim(int page, int pageSize, String school, String city, String hobby, String professional, String department) {
            return obtainReq2(getClient().findFriendByDim(page, pageSize, school, city, hobby, professional, department));
        }

        /**
         * 分享达人
         * @param userId
         * @return
         */
        public static Observable<HttpModel> shareDirect(int userId) {
            return obtainReq2(getClient().shareDirect(userId));
        }

        public static Observable<HttpModel> getHotWord(int type) {
            return obtainReq2(getClient().getHotWord(type));
        }

        public static Observable<HttpModel> findWebSiteShuffling() {
            return obtainReq2(getClient().findWebSiteShuffling(""));
        }


        /**
         * The argument order differs from doGetActivities: status comes first, then pageSize, then
         * page.
         */
        public static Observable<HttpModel> attentionList(int status,
                                                                                  int pageSize,
                                                                                  int page,
                                                                                  @Nullable String area,
                                                                                  @Nullable String sortBy,
                                                                                  @Nullable Integer tabId,
                                                                                  @Nullable String keyword,
                                                                                  @Nullable String restrictedUserBy) {
            return obtainReq2(getClient().attentionList(status, pageSize, page, area, sortBy, tabId, keyword, restrictedUserBy));
        }

        public static Observable<HttpModel> findYouMayInterestPeople(int pageNumber, int pageSize) {
            return obtainReq2(getClient().findYouMayInterestPeople(pageNumber, pageSize));
        }

        public static Observable<HttpModel> getLiveHotVideoList(int page, int pageSize) {
            return obtainReq2(getClient().getLiveHotVideoList(page, pageSize));
        }

        public static Observable<HttpModel> getMoreVideoList(int page, int pageSize, int categoryId,String termId, String sort,boolean isLive) {
            // isLive becomes 3 when true and 2 when false, and is passed after categoryId. Note
            // that termId and sort follow it in the API call.
            return obtainReq2(getClient().getMoreVideoList(page, pageSize, categoryId, isLive?3:2, termId, sort));
        }

        public static Observable<HttpModel> insertVideoRecord(int videoId) {
            return obtainReq2(getClient().insertVideoRecord(videoId));
        }

        public static Observable<HttpModel> directList(int page, int pageSize, String keyword) {
            return obtainReq2(getClient().directList(page, pageSize, keyword));
        }

        public static Observable<HttpModel> follow(int attentionUserId, boolean isAttention) {
            // The flag is inverted before sending: isAttention true sends 0 and false sends 1.
            return obtainReq2(getClient().follow(attentionUserId,!isAttention?1:0));
        }
    }
}
