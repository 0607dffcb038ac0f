/*
 * Drives the registration screen through the view returned by getReference(). It fetches a
 * verification code and then runs a one-second countdown, registers with mobile, password and
 * code, and runs a two-step third-party login. Every response reaches the view on the main thread.
 * doThirdLogin must finish before doThirdCallback, because the state that doThirdCallback sends is
 * stored by doThirdLogin.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.ServiceFlag
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth
import com.fendania.app.rrs.framework.model.user.EntityRespLogin
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.HttpThreadPool
import com.fendania.app.rrs.ui.iview.IRegisterView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RegisterPresenter(view: IRegisterView) : BasePresenter<IRegisterView>(view) {

    /**
     * Leaves onComplete empty, so each request's observer only has to implement onNext.
     */
    private abstract inner class RegisterObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {}
    }

    /**
     * Cold timer: each subscription made through flatMap starts its own count, emitting 0, 1, 2
     * and so on one second apart.
     */
    private val mTimer = Observable.interval(1, TimeUnit.SECONDS)
    private val mMaxTime = 30

    /**
     * Holds the state from the auth-param response; until one arrives, doThirdCallback sends the
     * initial value.
     */
    private var mState = ""

    fun obtainVerifyCode() {
        // Once the code request answers, the view is told, then the response is swapped for the
        // timer, so the countdown starts only after the server replies.
        HttpFactory.Usr.doObtainVerifyCode(getReference()?.mobile, ServiceFlag.REGISTER)
                .observeOn(AndroidSchedulers.mainThread())
                .map { getReference()?.onReqVerifyCodeCompleted() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap { mTimer }
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RegisterObserver<Long>() {
                    private var mDisposable: Disposable? = null
                    override fun onNext(t: Long) {
                        // Count down from mMaxTime and stop the timer once it reaches zero
                        getReference()?.onTimeNext(mMaxTime - t.toInt())
                        // The first tick (t = 0) shows 30 and t = 30 shows 0 and disposes, so the
                        // view sees 31 ticks.
                        if (mMaxTime - t.toInt() == 0) {
                            mDisposable?.dispose()
                        }
                    }

                    // Keeps the subscription handle so onNext can dispose it, since the interval
                    // never completes by itself.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }
                })
    }

    fun doRegister() {
        cancelLastReq()
        HttpFactory.Usr.doRegisterUsr(getReference()?.mobile, getReference()?.password, getReference()?.verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RegisterObserver<DataWrapper<EntityRespLogin>>() {
                    override fun onNext(t: DataWrapper<EntityRespLogin>) {
                        getReference()?.onReqCompleted(t.data)
                    }

                })
    }

    fun doThirdLogin() {
        HttpFactory.Launcher.doGetAuthParam(getReference()?.thirdType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RegisterObserver<DataWrapper<EntityRespAuth>>() {
                    override fun onNext(t: DataWrapper<EntityRespAuth>) {
                        getReference()?.onReqThirdParamCompleted(t.data)
                        mState = t.data.state
                    }
                })

    }

    fun doThirdCallback() {
        // Pairs the saved state with the third-party id, type and token from the view.
        HttpFactory.Launcher.doGetCallBack(getReference()?.thirdId, mState, getReference()?.thirdType, getReference()?.thirdToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RegisterObserver<DataWrapper<EntityRespLogin>>() {
                    override fun onNext(t: DataWrapper<EntityRespLogin>) {
                        getReference()?.onReqCompleted(t.data)
                    }
                })
    }
}
