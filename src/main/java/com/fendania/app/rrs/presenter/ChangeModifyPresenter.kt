/*
 * Drives a change-mobile screen. It loads the logged-in user's profile, requests a verification
 * code and then counts down from 30, and submits the new mobile number. The mobile number,
 * password and code are read from the view when each call is made, and every result is returned to
 * the view on the main thread. The shared mTimer supplies the ticks for the countdown.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.ServiceFlag
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.HttpThreadPool
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.IChangeMobileView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ChangeModifyPresenter(view: IChangeMobileView) : BasePresenter<IChangeMobileView>(view) {

    /**
     * The interval is cold, so each subscription counts from 0 on its own and emits 0, 1, 2 and so
     * on one second apart, with the first tick one second after subscribing.
     */
    private val mTimer = Observable.interval(1L, TimeUnit.SECONDS)
    private val mMaxTime = 30

    /**
     * 用户个人资料
     */
    fun doGetUsrInfo() {
        // With no logged-in user the id is null and is passed to the request unchanged.
        val ubInfoId = LoginUserManager.getInstance().user?.ubInfoId
        HttpFactory.Usr.doGetUsrInfo(ubInfoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ChangeMobileObserver<DataWrapper<EntityRespUserInfo>>() {
                    override fun onNext(value: DataWrapper<EntityRespUserInfo>) {
                        reference?.onReqInfoCompleted(value.data)
                    }
                })
    }

    /**
     * 获取验证码
     */
    fun obtainVerifyCode() {

        HttpFactory.Usr.doObtainVerifyCode(reference?.mobile, ServiceFlag.REGISTER)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    reference?.onReqVerifyCodeCompleted()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    mTimer
                }
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ChangeMobileObserver<Long>() {

                    // Kept so that onNext can stop the interval, which would otherwise keep
                    // ticking forever.
                    private var mDisposable: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    // Reports the seconds left: t=0 shows 30 and t=25 shows 5. At t=30 it shows 0
                    // and disposes, so the view sees 31 values.
                    override fun onNext(t: Long) {
                        reference?.onTimeNext(mMaxTime - t.toInt())
                        if (mMaxTime - t.toInt() == 0) {
                            mDisposable?.dispose()
                        }
                    }
                })
    }


    /**
     * 修改绑定手机
     */
    fun modifyPrivacy() {
        HttpFactory.Usr.doChangeMobile(reference?.password, reference?.mobile, reference?.verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ChangeMobileObserver<DataWrapper<String>>() {
                    override fun onNext(value: DataWrapper<String>) {
                        // Only the response message is passed to the view.
                        reference?.onReqChangeCompleted(value.msg)
                    }

                })
    }

    private abstract inner class ChangeMobileObserver<T> : BasePresenter<IChangeMobileView >.PresenterObserver<T>() {
        override fun onComplete() {}
    }
}
