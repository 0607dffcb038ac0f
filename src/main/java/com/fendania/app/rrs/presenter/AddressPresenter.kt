/*
 * Loads a list of users for the address view and returns it on the main thread. doGetFriends reads
 * the view's type to pick one of three HttpFactory.Usr requests, and each response reaches
 * onReqFriendsCompleted through a MessageObserver.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IAddressView

import io.reactivex.android.schedulers.AndroidSchedulers

class AddressPresenter(view: IAddressView) : BasePresenter<IAddressView >(view) {


    /**
     * 获得好友列表
     */
    fun doGetFriends() {
        // Types 0, 1 and 2 each select a different request. Any other type, or a null view, sends
        // nothing, and the view gets no callback.
        if (reference != null && reference!!.type == 0) {
            HttpFactory.Usr.doGetFriends()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MessageObserver<DataWrappers<EntityRespFriend>>() {
                        override fun onNext(t: DataWrappers<EntityRespFriend>) {
                            // reference is read again when the response arrives, so if it is null
                            // by then the result is dropped.
                            reference?.onReqFriendsCompleted(t.datas)
                        }
                    })
        } else if (reference != null && reference!!.type == 1) {
            HttpFactory.Usr.findMyAttention()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MessageObserver<DataWrappers<EntityRespFriend>>() {
                        override fun onNext(t: DataWrappers<EntityRespFriend>) {
                            reference?.onReqFriendsCompleted(t.data)
                        }
                    })
        } else if (reference != null && reference!!.type == 2) {
            HttpFactory.Usr.findMyFans()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MessageObserver<DataWrappers<EntityRespFriend>>() {
                        override fun onNext(t: DataWrappers<EntityRespFriend>) {
                            reference?.onReqFriendsCompleted(t.data)
                        }
                    })
        }
    }

    /**
     * Because onComplete has an empty body here, the anonymous observers above only need to supply
     * onNext.
     */
    private abstract inner class MessageObserver<T> : BasePresenter<IAddressView >.PresenterObserver<T>() {
        override fun onComplete() {}
    }
}
