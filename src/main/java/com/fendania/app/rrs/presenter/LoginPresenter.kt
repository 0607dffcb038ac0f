/*
 * Handles login by password, fetches third-party auth parameters and completes a third-party login
 * callback. Each is an HttpFactory request observed on the main thread, and each result goes to
 * the view held in reference. Password login and the parameter fetch call cancelLastReq first; the
 * callback request does not. All three subscribe through LoginObserver, whose empty onComplete
 * leaves completion handling to each call site. Only doLogin shows and hides a loading state.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth
import com.fendania.app.rrs.framework.model.user.EntityRespLogin
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ILoginView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LoginPresenter(view: ILoginView) : BasePresenter<ILoginView>(view) {

    fun doLogin() {
        cancelLastReq()

        // Mobile and password come from the view at call time; a missing view sends nulls rather
        // than stopping the call.
        HttpFactory.Usr.doLogin(reference?.mobile, reference?.password).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoginObserver<DataWrapper<EntityRespLogin>>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Loading appears once subscription starts, and it is hidden on both a
                        // network error and completion, so either outcome clears it.
                        reference?.showLoading()
                    }

                    override fun onNext(t: DataWrapper<EntityRespLogin>) {
                        reference?.onReqCompleted(t.data)
                    }

                    override fun onNetError(e: Throwable) {
                        // super runs first so the base class can handle the error before loading
                        // is hidden.
                        super.onNetError(e)
                        reference?.hiddenLoading()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        reference?.hiddenLoading()
                    }
                })
    }

    fun doThirdLogin() {
        cancelLastReq()
        HttpFactory.Launcher.doGetAuthParam(reference?.thirdType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoginObserver<DataWrapper<EntityRespAuth>>() {
                    override fun onNext(t: DataWrapper<EntityRespAuth>) {
                        reference?.onReqThirdParamCompleted(t.data)
                    }
                })
    }

    fun doThirdCallback() {
        // The id, state, type and token come from the view after the third-party step, and the
        // result uses the same onReqCompleted as password login.
        HttpFactory.Launcher.doGetCallBack(reference?.thirdId, reference?.thirdState, reference?.thirdType, reference?.thirdToken).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoginObserver<DataWrapper<EntityRespLogin>>() {
                    override fun onNext(t: DataWrapper<EntityRespLogin>) {
                        reference?.onReqCompleted(t.data)
                    }
                })
    }

    /**
     * Private and inner, so it is used only here and reads this presenter's reference.
     */
    private abstract inner class LoginObserver<T> : BasePresenter<ILoginView>.PresenterObserver<T>() {
        override fun onComplete() {

        }
    }
}
