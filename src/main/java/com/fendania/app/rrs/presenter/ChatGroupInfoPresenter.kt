/*
 * Drives a group chat's info screen. Each do* method reads its inputs (group id, group name,
 * nickname, members, new owner) from the view held in reference. It then makes one
 * HttpFactory.Message request, or a local database call, and reports back through a matching view
 * callback. Network results are observed on the Android main thread, so the callbacks can touch
 * UI. Every method returns early when reference is null, and GroupInfoObserver supplies the
 * shared, empty completion handling.
 */
package com.fendania.app.rrs.presenter

import android.util.Log
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.db.IUsrGroupOperate
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.IGroupInfoView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imkit.RongIM
import io.rong.imkit.model.GroupUserInfo

class ChatGroupInfoPresenter(view: IGroupInfoView) : BasePresenter<IGroupInfoView>(view) {

    /**
     * Local store of per-user, per-group records; it is read for the nickname and written before
     * the server nickname change.
     */
    private val mUsrGroupOperate: IUsrGroupOperate = UsrGroupOperateImpl()

    fun doGetGroupInfo() {
        if (reference == null) return
        HttpFactory.Message.doGetGroupInfo(reference!!.groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<EntityRespGroupInfo>() {
                    override fun onNext(t: EntityRespGroupInfo) {
                        reference?.onReqInfoCompleted(t)
                    }
                })
    }

    fun doGetNickname() {
        if (reference == null) return
        // Needs a logged-in user, because user!! throws if none is set; both ids become Long
        // because queryById and update take Long keys.
        val userId = LoginUserManager.getInstance().user!!.ubInfoId.toLong()
        val groupId = reference!!.groupId.toLong()
        // Logs the whole stored record as JSON; this query is separate from the one below, so the
        // database is read twice.
        Logger.json(
            JSON
                .toJSONString(
                    mUsrGroupOperate
                        .queryById(
                            userId,
                            groupId
                        )
                )
        )
        // The view receives null when no record exists for this user and group.
        reference!!
                .onQueryNicknameCompleted(
                    mUsrGroupOperate
                        .queryById(userId, groupId)?.usrNickname
                )
    }

    fun doModifyGroupName() {
        if (reference == null) return
        HttpFactory.Message.doModifyGroupName(reference!!.groupId, reference?.groupName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String?>>() {
                    override fun onNext(t: DataWrapper<String?>) {
                        reference?.onReqModifyGroupNameCompleted()
                    }
                })
    }

    fun doModifyMyselfNickName() {
        if (reference == null) return
        val userId = LoginUserManager.getInstance().user!!.ubInfoId.toLong()
        val groupId = reference!!.groupId.toLong()
        // Order matters: the local record and RongIM's cached group user info change before the
        // server call, so the new nickname shows locally at once, and nothing here undoes them if
        // the request fails.
        mUsrGroupOperate.update(userId, groupId, reference!!.nickname)
        // RongIM's GroupUserInfo takes the group and user ids as strings, so both are converted
        // with toString().
        RongIM.getInstance().refreshGroupUserInfoCache(
            GroupUserInfo(
                reference?.groupId.toString(),
                LoginUserManager.getInstance().user!!.ubInfoId.toString(),
                reference!!.nickname
            )
        )
        HttpFactory.Message.doTransferNickName(reference!!.groupId, reference!!.nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String?>>() {
                    // On success the response is only logged; the view gets no completion callback
                    // for a nickname change.
                    override fun onNext(t: DataWrapper<String?>) {
                        Log.d("消息1111111", "修改昵称——————" + Gson().toJson(t))

                    }
                })
    }

    fun doTransferOwnership() {
        if (reference == null) return
        // newCreator from the view names the member who becomes group owner; success reuses the
        // shared onReqCommonCompleted callback.
        HttpFactory.Message.doTransferOwnership(reference!!.groupId, reference!!.newCreator)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String?>>() {
                    override fun onNext(t: DataWrapper<String?>) {
                        reference?.onReqCommonCompleted()
                    }
                })
    }

    fun doLeaveGroup() {
        if (reference == null) return
        HttpFactory.Message.doLeaveGroup(reference!!.groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String?>>() {
                    override fun onNext(t: DataWrapper<String?>) {
                        reference?.onReqLeaveCompleted()
                    }
                })
    }


    fun doSubMember() {
        if (reference == null) return
        // The view's members list is sent as the ids to remove; this and doTransferOwnership both
        // end in onReqCommonCompleted, so the view cannot tell them apart by callback alone.
        HttpFactory.Message.doRemoveMember(reference?.groupId!!, reference?.members!!)
                .map {
                    if (reference == null) return@map it
                    val ls = LongArray(reference!!.members.size)
                    for (i in ls.indices) {
                        ls[i] = reference!!.members[i].toLong()
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String?>>() {
                    override fun onNext(t: DataWrapper<String?>) {
                        reference?.onReqCommonCompleted()
                    }
                })
    }

    fun doAddMember() {
        if (reference == null) return
        // The same members list from the view is used here, this time as the ids to add.
        HttpFactory.Message.doAddMember(reference!!.groupId, reference!!.members)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String?>>() {
                    override fun onNext(t: DataWrapper<String?>) {
                        reference?.onReqAddMemberCompleted()
                    }
                })
    }

    /**
     * Shared observer whose onComplete does nothing, so each request only defines onNext;
     * everything else is inherited from PresenterObserver.
     */
    private abstract inner class GroupInfoObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }
    }
}
