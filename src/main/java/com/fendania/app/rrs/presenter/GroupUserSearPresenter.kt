/*
 * Fetches the logged-in user's friend list from the server and hands the entries to the search
 * view on the main thread. If the view reference is already null when the response arrives, no
 * callback is made.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.GroupUserSearView
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupUserSearPresenter(view: GroupUserSearView) : BasePresenter<GroupUserSearView>(view) {

    /**
     * Supplies a shared no-op onComplete, so each request only needs to override onNext.
     */
    private abstract inner class MessageObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }

    }

    fun doGetFriends() {
        HttpFactory.Usr.doGetFriends().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MessageObserver<DataWrappers<EntityRespFriend?>>() {
                override fun onNext(t: DataWrappers<EntityRespFriend?>) {
                    reference?.run {
                        // The list from getDatas is passed on unchanged, and its entries are typed
                        // as nullable.
                        onReqFriendsCompleted(t.getDatas())
                    }
                }

            })
    }
}
