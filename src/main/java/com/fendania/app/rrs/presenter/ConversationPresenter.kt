/*
 * Fetches the friend list and a group's details from the network and passes each result to the
 * view on the main thread. Neither request shows a loading state. Only onNext and onComplete are
 * overridden, so errors follow PresenterObserver's handling.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.db.IUsrGroupOperate
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ConversationView
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * [ConversationView] 的Presenter 负责处理业务逻辑的访问
 *
 */

class ConversationPresenter : BasePresenter<ConversationView> {

    private val mUsrGroupOperate: IUsrGroupOperate = UsrGroupOperateImpl()


    @Suppress("ProtectedInFinal")
    constructor(view: ConversationView) : super(view)

    /**
     * 获取好友列表
     */
    fun doGetFriends() {
        // The view is not checked first; if it has gone, the null-safe call in onNext drops the
        // result.
        HttpFactory.Usr.doGetFriends()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MessageObserver<DataWrappers<EntityRespFriend>>() {
                    override fun onNext(t: DataWrappers<EntityRespFriend>) {
                        reference?.onReqFriendsCompleted(t.datas)
                    }
                })
    }

    /**
     * 获取群信息
     */
    fun doGetGroupInfo() {

        // groupId is read from the view, so the method returns early when no view is attached.
        if (reference == null) return

        HttpFactory.Message.doGetGroupInfo(reference!!.groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupInfoObserver<EntityRespGroupInfo>() {
                    override fun onNext(t: EntityRespGroupInfo) {
                        reference?.onReqInfoCompleted(t)
                    }
                })
    }

    /**
     * Gives PresenterObserver an empty onComplete for the friend list request.
     */
    private abstract inner class MessageObserver<T> : PresenterObserver<T>() {

        override fun onComplete() {
            //nothing to do
        }
    }

    /**
     * Same as MessageObserver, used for the group info request.
     */
    private abstract inner class GroupInfoObserver<T> : PresenterObserver<T>() {

        override fun onComplete() {
            //nothing to do
        }
    }
}
