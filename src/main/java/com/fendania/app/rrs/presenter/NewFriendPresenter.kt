/*
 * Fetches pending friend requests and accepts one, handing each result to the attached
 * INewFriendView on the main thread. Both requests use NewFriendObserver, which only empties
 * onComplete, so error handling stays with PresenterObserver.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.INewFriendView
import io.reactivex.android.schedulers.AndroidSchedulers

class NewFriendPresenter(view: INewFriendView) : BasePresenter<INewFriendView>(view) {

    fun doPullList() {
        HttpFactory.Message.doPullFriendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NewFriendObserver<DataWrappers<EntityRespFriendRequest>>() {
                    override fun onNext(t: DataWrappers<EntityRespFriendRequest>) {
                        reference?.onReqFriendListCompleted(t.datas)
                    }
                })
    }

    fun doAccept() {
        // The user id is read from the view when the request is built; with no view attached, null
        // is sent.
        HttpFactory.Message.doAcceptFriendReq(reference?.usrId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NewFriendObserver<DataWrapper<EntityRespUserInfo>>() {
                    override fun onNext(t: DataWrapper<EntityRespUserInfo>) {
                        // Only signals success; the returned user info is not passed on.
                        reference?.onReqAcceptCompleted()
                    }
                })
    }

    private abstract inner class NewFriendObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }
    }
}
