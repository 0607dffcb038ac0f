/*
 * Supplies RongIM with user and group display data, first from the local database and, on a miss,
 * from the server. init registers obtainUsrInfo and obtainGroupInfo as RongIM providers;
 * obtainGroupUsrInfo is not registered here. Each lookup answers synchronously: a local hit
 * returns the built object, while a miss returns null at once and starts a request whose onNext
 * pushes the result into RongIM's cache through the matching refresh call. The onNetError handlers
 * do nothing, so a failed request produces no cache update.
 */
package com.fendania.app.rrs.framework.util;

import android.net.Uri;
import android.text.TextUtils;

import com.fendania.app.rrs.framework.base.BaseObserver;
import com.fendania.app.rrs.framework.db.group.GroupInfoDb;
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl;
import com.fendania.app.rrs.framework.model.DataWrapper;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.framework.net.HttpFactory;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class RongFindUsrUtil {

    public static void init() {
        // The second argument asks RongIM to cache what the providers return, so each id is not
        // looked up on every display.
        RongIM.setUserInfoProvider(RongFindUsrUtil::obtainUsrInfo, true);
        RongIM.setGroupInfoProvider(RongFindUsrUtil::obtainGroupInfo, true);
    }

    public static UserInfo obtainUsrInfo(String usrId) {
        // usrId must be a decimal int string; any other text makes parseInt throw
        // NumberFormatException out to the caller.
        int id = Integer.parseInt(usrId);
        UsrInfoDb usrInfoDb = new UsrOperateImpl().queryById(id);
        if (usrInfoDb != null) {
            if (!TextUtils.isEmpty(usrInfoDb.getUsrHeaderImageUrl())) {
                // The display name comes from nameConvert, so a non-blank remark wins over the
                // user's own name; an empty image URL takes the other branch and gives a null
                // portrait instead of parsing an empty Uri.
                return new UserInfo(String.valueOf(usrInfoDb.getUsrId()), TextConvertUtil.nameConvert(usrInfoDb.getUsrName(), usrInfoDb.getUserRemark()), Uri.parse(usrInfoDb.getUsrHeaderImageUrl()));
            } else {
                return new UserInfo(String.valueOf(usrInfoDb.getUsrId()), TextConvertUtil.nameConvert(usrInfoDb.getUsrName(), usrInfoDb.getUserRemark()), null);
            }
        } else {
            //进行网络请求
            HttpFactory.Usr.doGetUsrInfo(id).subscribe(new BaseObserver<DataWrapper<EntityRespUserInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DataWrapper<EntityRespUserInfo> entityRespUserInfoDataWrapper) {
                    // The server path uses UName as is, with no remark applied, and its image
                    // follows the same empty-means-null rule as the local branch.
                    UserInfo userInfo = new UserInfo(String.valueOf(entityRespUserInfoDataWrapper.getData().getUbInfoId()),
                            entityRespUserInfoDataWrapper.getData().getUName(), TextUtils.isEmpty(entityRespUserInfoDataWrapper.getData().getUImage()) ? null : Uri.parse(entityRespUserInfoDataWrapper.getData().getUImage()));
                    // This refresh is what finally delivers the fetched user, because the caller
                    // has already received null.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }

                @Override
                public void onNetError(@NotNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        // Reached only on the network path: null tells RongIM the user is not known yet.
        return null;
    }

    /**
     * Looks up a member's in-group nickname by the (user, group) row and falls back to the user's
     * own name when the nickname is empty.
     */
    public static GroupUserInfo obtainGroupUsrInfo(String gpId, String usrId) {
        long gpIdL = Long.parseLong(gpId);
        long usrIdL = Long.parseLong(usrId);
        UsrGroupDb usrGroupDb = new UsrGroupOperateImpl().queryById(usrIdL, gpIdL);
        if (usrGroupDb != null) {
            String usrNickname;
            if (TextUtils.isEmpty(usrGroupDb.getUsrNickname())) {
                // requireNonNull throws NullPointerException when a membership row exists but the
                // user row does not; the (int) cast keeps only the low 32 bits of a larger id.
                usrNickname = Objects.requireNonNull(new UsrOperateImpl().queryById((int) usrIdL)).getUsrName();
            } else {
                usrNickname = usrGroupDb.getUsrNickname();
            }
            return new GroupUserInfo(String.valueOf(usrGroupDb.getGroupId()), String.valueOf(usrGroupDb.getUsrId()), usrNickname);
        } else {
            // On a miss the whole group is fetched and its member list scanned, and each entry
            // whose user id equals usrId refreshes the group-user cache.
            HttpFactory.Message.doGetGroupInfo(Integer.parseInt(gpId)).subscribe(new BaseObserver<EntityRespGroupInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(EntityRespGroupInfo entityRespGroupInfo) {
                    if (entityRespGroupInfo.getDatas() != null) {
                        for (EntityRespGroupInfo.DatasBean datasBean : entityRespGroupInfo.getDatas()) {
                            if (datasBean.getGpmUserId() == Integer.parseInt(usrId)) {
                                GroupUserInfo groupUserInfo = new GroupUserInfo(gpId, usrId, datasBean.getUName());
                                RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                            }
                        }
                    }
                }

                @Override
                public void onNetError(@NotNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        // As in obtainUsrInfo, null means the data may arrive later through the refresh above.
        return null;
    }

    /**
     * Same flow as obtainUsrInfo: a local hit returns a Group, and a miss returns null and
     * refreshes RongIM's group cache when the server replies. A group without an image (a new chat
     * group has none) gets a null portrait.
     */
    public static Group obtainGroupInfo(String gpId) {
        int id = Integer.parseInt(gpId);
        GroupInfoDb groupInfoDb = new GroupOperateImpl().queryById(id);
        if (groupInfoDb != null) {
            return new Group(String.valueOf(groupInfoDb.getGroupId()), groupInfoDb.getGroupName(), TextUtils.isEmpty(groupInfoDb.getGroupImageUrl()) ? null : Uri.parse(groupInfoDb.getGroupImageUrl()));
        } else {
            HttpFactory.Message.doGetGroupInfo(id).subscribe(new BaseObserver<EntityRespGroupInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(EntityRespGroupInfo entityRespGroupInfo) {
                    Group group = new Group(String.valueOf(entityRespGroupInfo.getGroup().getUgpId()), entityRespGroupInfo.getGroup().getUgpName(),
                            TextUtils.isEmpty(entityRespGroupInfo.getGroup().getUgpImage()) ? null : Uri.parse(entityRespGroupInfo.getGroup().getUgpImage()));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }

                @Override
                public void onNetError(@NotNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        return null;
    }

}
