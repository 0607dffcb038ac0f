/*
 * Completes a profile after registration in two steps. doUploadHeader uploads the image at the
 * view's imagePath and keeps the returned URL in mImageUrl. doModifyInfo then sends the view's
 * fields with that URL and PrivacyType.ALL. It reads mImageUrl at call time, so if it runs before
 * the upload's onNext, it sends null for the image.
 */
package com.fendania.app.rrs.presenter

import android.content.Context
import android.text.TextUtils

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.PrivacyType
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.framework.net.FilePathType
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IPerfectView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File

class RegisterPerfectPresenter(view: IPerfectView) : BasePresenter<IPerfectView>(view) {

    /**
     * Null until an upload returns a URL; each later upload replaces it.
     */
    private var mImageUrl: String? = null

    fun doUploadHeader(context: Context) {
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing view or path
        // means no upload and no loading indicator.
        if (TextUtils.isEmpty(reference?.imagePath)) {
            return
        }
        HttpFactory.Launcher.doUploadFile(
            FilePathType.HEADER,
            File(reference?.imagePath)
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: PerfectObserver<String>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    reference?.showLoading()
                }
                override fun onNext(t: String) {
                    mImageUrl = t
                    reference?.onUploadHeaderCompleted(t)
                }

                // super is PerfectObserver's empty onComplete; the indicator shown at subscription
                // is hidden only here.
                override fun onComplete() {
                    super.onComplete()
                    reference?.dismissLoading()
                }
            })
    }

    fun doModifyInfo() {
        HttpFactory.Usr.doModifyUsrInfo(
            reference?.name,
            mImageUrl,
            reference?.department?.toInt(),
            reference?.degree,
            reference?.departmentName,
            PrivacyType.ALL
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : PerfectObserver<DataWrapper<EntityRespUserInfo>>() {
                override fun onNext(t: DataWrapper<EntityRespUserInfo>) {
                    reference?.onReqCompleted()
                }
            })
    }

    fun getHeadUrl(): String? {
        return mImageUrl
    }

    /**
     * Empty onComplete with no super call, so PresenterObserver's completion handling is skipped
     * unless a subclass adds its own.
     */
    private abstract inner class PerfectObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }
    }

}
