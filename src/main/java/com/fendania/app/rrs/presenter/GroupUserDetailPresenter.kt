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
     * Shared base for this presenter's requests: onComplete is a no-op, so subscribers only supply
     * onNext.
     */
    private abstract inner class GroupInfoObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }

    }

    /**
     * Local store of the current user's nickname per group, keyed by user info id and group id.
     */
    private val mUsrGroupOperate: IUsrGroupOperate = UsrGroupOperateImpl()

    /**
     * Does nothing if the view is already detached; the result reaches the view on the main
     * thread.
     */
    fun doGetGroupInfo() {
        reference?.let {
            HttpFactory.Message.doGetGroupInfo(
                it.getGroupId(),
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
     * Runs the local query synchronously on the calling thread, twice: once to log it as JSON,
     * once for the view. Throws if no user is logged in; a missing row gives the view a null
     * nickname.
     */
    fun doGetNickname() {
        reference?.let {
            Logger.json(
                JSON.toJSONString(mUsrGroupOperate.queryById(
                    LoginUserManager.getInstance().user!!.ubInfoId,
                    it.getGroupId().toLong())
                ))
            it.onQueryNicknameCompleted(mUsrGroupOperate.queryById(
                LoginUserManager.getInstance().user!!.ubInfoId,
                it.getGroupId().toLong())?.usrNickname
            )
        }
    }

    /**
     * The group name is read from the view again inside the block and may be null.
     */
    fun doModifyGroupName() {
        reference?.let {
            HttpFactory.Message.doModifyGroupName(
                it.getGroupId(),
                reference?.getGroupName(),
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
     * Order matters: the local store and the RongIM group user cache are updated first, so the new
     * nickname shows at once. The server call follows, and its response is not inspected.
     */
    fun doModifyMyselfNickName() {
        reference?.let {
            mUsrGroupOperate.update(
                ubinfoId = LoginUserManager.getInstance().user!!.ubInfoId,
                groupId = it.getGroupId().toLong(),
                userNickName = it.getNickname()
            )
            // RongIM takes the group and user ids as strings.
            RongIM.getInstance().refreshGroupUserInfoCache(
                GroupUserInfo(
                    it.getGroupId()
                        .toString(),
                    LoginUserManager.getInstance().user!!.ubInfoId.toString(),
                    it.getNickname()
                )
            )
            HttpFactory.Message.doTransferNickName(
                it.getGroupId(),
                it.getNickname(),
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                override fun onNext(t: DataWrapper<String>) {

                }
            })
        }
    }


    fun doTransferOwnership() {
        reference?.let {
            HttpFactory.Message.doTransferOwnership(
                it.getGroupId(),
                reference!!.getNewCreator(),
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : GroupInfoObserver<DataWrapper<String>>() {
                override fun onNext(t: DataWrapper<String>) {
                    reference?.run {
                        onReqCommonCompleted()
                    }
                }
            })
        }
    }

    fun doLeaveGroup() {
        reference?.let {
            HttpFactory.Message.doLeaveGroup(
                it.getGroupId(),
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
     * On success the view gets the same common callback as an ownership transfer.
     */
    fun doSubMember() {
        reference?.let {
            HttpFactory.Message.doRemoveMember(
                it.getGroupId(),
                reference!!.getMembers(),
            )
                .map {
                    reference?.run {
                        val members = LongArray(reference!!.getMembers().size)

                        for (element in 0 until reference!!.getMembers().size) {
                            members[element] = reference!!.getMembers()[element].toLong()
                        }
                    }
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

    fun doAddMember() {
        reference?.let {
            HttpFactory.Message.doAddMember(
                it.getGroupId(),
                reference!!.getMembers(),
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
