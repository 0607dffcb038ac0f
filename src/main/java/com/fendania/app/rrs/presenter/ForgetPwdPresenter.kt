/*
 * Runs the password-retrieval flow. It requests a verification code for the view's mobile number
 * and then counts down once per second, reporting the remaining seconds to the view. It also
 * submits the mobile number, code and new password on a separate path. Inputs come from the view
 * through the nullable reference, and view callbacks are skipped once the reference is null.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.ServiceFlag
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.HttpThreadPool
import com.fendania.app.rrs.ui.iview.IForgetPwdView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ForgetPwdPresenter(view: IForgetPwdView) : BasePresenter<IForgetPwdView>(view) {

    /**
     * Emits 0, 1, 2 and so on, one value per second after a one-second delay, and never completes
     * on its own; each subscription starts its own count from 0.
     */
    private val mTimer: Observable<Long> = Observable.interval(1, TimeUnit.SECONDS)

    private val mMaxTime = 30

    fun obtainVerifyCode() {
        HttpFactory.Usr.doObtainVerifyCode(reference?.mobile, ServiceFlag.RETRIEVE_PWD)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                reference?.run {
                    onReqVerifyCodeCompleted()
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                return@flatMap mTimer
            }
            .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : PresenterObserver<Long>() {
                private var mDisposable: Disposable? = null

                override fun onSubscribe(d: Disposable) {
                    // The Disposable is kept so that onNext can end the otherwise endless
                    // interval.
                    mDisposable = d
                }

                // Counts down from mMaxTime and stops the timer once it reaches zero
                override fun onNext(t: Long) {
                    reference?.run {
                        onTimeNext(mMaxTime - t.toInt())
                    }

                    // Tick t shows mMaxTime - t, so t = 0 shows 30 and t = 30 shows 0, at which
                    // point the subscription is disposed.
                    if (mMaxTime - t.toInt() == 0) {
                        mDisposable?.dispose()
                    }
                }

                override fun onComplete() {
                }
            })

    }


    /**
     * The view's mobile number, verification code and new password are sent together; any emitted
     * response triggers onReqCompleted on the main thread.
     */
    fun doRetrievePwd() = HttpFactory.Usr.doRetrievePassword(
        reference?.mobile,
        reference?.verifyCode,
        reference?.password,
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : PresenterObserver<DataWrapper<String>>() {
        override fun onNext(t: DataWrapper<String>) {
            reference?.run {
                onReqCompleted()
            }
        }

        override fun onComplete() {
        }
    })


}
