/*
 * Changes the logged-in user's privacy setting optimistically. The stored user is updated first,
 * then the new value is sent, and the old value is restored if the request fails.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.IPrivacyView

import io.reactivex.android.schedulers.AndroidSchedulers

class PrivacyPresenter(view: IPrivacyView) : BasePresenter<IPrivacyView>(view) {

    fun doChangePrivacy() {
        val user = LoginUserManager.getInstance().user
        // Captured before the change so doOnError can restore it.
        val oldPrivacy = user?.privacy
        if (user != null) {
            // If reference or its privacy is null, toString() on the null value stores the text
            // "null".
            user.privacy = reference?.privacy?.value.toString()
        }
        // The local user copy changes before the server answers and is restored if the request
        // fails.
        LoginUserManager.getInstance().user = user

        HttpFactory.Usr.doModifyUsrInfo(
            null,
            null,
            null,
            null,
            null,
            reference?.privacy
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // Runs after observeOn, so the rollback happens on the main thread; the error
                // still reaches the observer.
                user?.privacy = oldPrivacy
                LoginUserManager.getInstance().user = user
            }
            .subscribe(object : PresenterObserver<DataWrapper<EntityRespUserInfo>>() {
                override fun onComplete() {
                }

                override fun onNext(t: DataWrapper<EntityRespUserInfo>) {
                    reference?.onReqInfoCompleted()
                }
            })
    }
}
