/*
 * Changes the password with two chained requests: the old password is checked first, and only when
 * that check emits does flatMap send the modify request with the new and old passwords.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IModifyPwdView
import io.reactivex.android.schedulers.AndroidSchedulers

class ModifyPwdPresenter(view: IModifyPwdView) : BasePresenter<IModifyPwdView>(view) {

    fun doModifyPassword() {
        HttpFactory.Usr.doVerifyPassword(reference?.oldPassword).flatMap({
            return@flatMap HttpFactory.Usr.doModifyPassword(reference?.password, reference?.oldPassword)
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : PresenterObserver<DataWrapper<Void?>>() {
            override fun onNext(t: DataWrapper<Void?>) {
                reference?.onReqCompleted()
            }

            // Completion tells the view nothing; only onNext reports success.
            override fun onComplete() {

            }

        })
    }

}
