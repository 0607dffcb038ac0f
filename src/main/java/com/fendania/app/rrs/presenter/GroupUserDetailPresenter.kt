/*
 * Handles group actions for the group detail view. Most methods read the group id and other inputs
 * from the view, call an HttpFactory.Message endpoint, and report the result back to the view on
 * the main thread. The member's own group nickname is kept in a local store keyed by the logged-in
 * user's ubInfoId and the group id. doModifyMyselfNickName writes that store, refreshes the RongIM
 * cache and then notifies the server, in that order. doGetNickname reads the same store.
 */
package com.fendania.app.rrs.presenter

import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.db.IUsrGroupOperate
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.GroupUserDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imkit.RongIM
import io.rong.imkit.model.GroupUserInfo

class GroupUserDetailPresenter(view: GroupUserDetailView) : BasePresenter<GroupUserDetailView>(view) {

    /**
     * Shared observer base with a no-op onComplete, so each request only overrides onNext; every
     * other callback is left to PresenterObserver.
     */
    private abstract inner class GroupInfoObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }

    }

    /**
     * Local nickname store, written by doModifyMyselfNickName and read by doGetNickname, with both
     * calls keyed by user id and group id.
     */
    private val mUsrGroupOperate: IUsrGroupOperate = UsrGroupOperateImpl()

    /**
     * The parsed group info is passed unchanged to onReqInfoCompleted.
     */
    fun doGetGroupInfo() {
        reference?.let {
            HttpFactory.Message.doGetGroupInfo(
                it.groupId,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<EntityRespGroupInfo>() {
                    override fun onNext(t: EntityRespGroupInfo) {
                        reference?.run {
                            onReqInfoCompleted(t)
                        }
                    }

                })
        }

    }

    /**
     * Requires a logged-in user, because user!! throws otherwise. The same row is queried twice:
     * once to log it as JSON and once to read the nickname.
     */
    fun doGetNickname() {
        reference?.let {
            Logger.json(
                JSON.toJSONString(mUsrGroupOperate.queryById(
                    LoginUserManager.getInstance().user!!.ubInfoId.toLong(),
                    it.groupId.toLong())
                ))
            // If no row exists for this user and group, the view receives a null nickname.
            it.onQueryNicknameCompleted(mUsrGroupOperate.queryById(
                LoginUserManager.getInstance().user!!.ubInfoId.toLong(),
                it.groupId.toLong())?.usrNickname
            )
        }
    }

    /**
     * The new name is read from the view; on success the view is told only that the change
     * completed, not what the name now is.
     */
    fun doModifyGroupName() {
        reference?.let {
            HttpFactory.Message.doModifyGroupName(
                it.groupId,
                reference?.groupName,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.run {
                            onReqModifyGroupNameCompleted()
                        }
                    }

                })
        }
    }

    /**
     * Updates the local store first and then the RongIM group user cache, passing the group id and
     * user id as strings. Only after that is the nickname sent to the server, so the local changes
     * stand even if the request fails.
     */
    fun doModifyMyselfNickName() {
        reference?.let {
            mUsrGroupOperate.update(
                LoginUserManager.getInstance().user!!.ubInfoId.toLong(),
                it.groupId.toLong(),
                it.nickname
            )
            RongIM.getInstance().refreshGroupUserInfoCache(
                GroupUserInfo(
                    it.groupId
                        .toString(),
                    LoginUserManager.getInstance().user!!.ubInfoId.toString(),
                    it.nickname
                )
            )
            HttpFactory.Message.doTransferNickName(
                it.groupId,
                it.nickname,
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                // The server response is ignored and the view gets no callback for this request.
                override fun onNext(t: DataWrapper<String>) {

                }
            })
        }
    }


    /**
     * The new owner is taken from the view's newCreator; success reports through the same
     * onReqCommonCompleted used by member removal.
     */
    fun doTransferOwnership() {
        reference?.let {
            HttpFactory.Message.doTransferOwnership(
                it.groupId,
                reference!!.newCreator,
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                override fun onNext(t: DataWrapper<String>) {
                    reference?.run {
                        onReqCommonCompleted()
                    }
                }
            })
        }
    }

    /**
     * Success is reported through onReqLeaveCompleted, a callback used only by this request.
     */
    fun doLeaveGroup() {
        reference?.let {
            HttpFactory.Message.doLeaveGroup(
                it.groupId,
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                override fun onNext(t: DataWrapper<String>) {
                    reference?.run {
                        onReqLeaveCompleted()
                    }
                }
            })
        }
    }

    /**
     * Removes the view's current members list from the group and reports success through
     * onReqCommonCompleted.
     */
    fun doSubMember() {
        reference?.let {
            HttpFactory.Message.doRemoveMember(
                it.groupId,
                reference!!.members,
            )
                .map {
                    reference?.run {
                        val members = LongArray(reference!!.members.size)

                        for (element in 0 until reference!!.members.size) {
                            members[element] = reference!!.members[element].toLong()
                        }
                    }
                    // The server response passes through this map unchanged.
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.run {
                            onReqCommonCompleted()
                        }
                    }
                })
        }
    }

    /**
     * The view's members list is sent as the members to add, and success calls
     * onReqAddMemberCompleted.
     */
    fun doAddMember() {
        reference?.let {
            HttpFactory.Message.doAddMember(
                it.groupId,
                reference!!.members,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.run {
                            onReqAddMemberCompleted()
                        }
                    }
                })
        }
    }
}
