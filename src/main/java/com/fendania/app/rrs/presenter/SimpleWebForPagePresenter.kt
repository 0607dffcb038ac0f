/*
 * Sends a collect request for the web page shown by the attached view and tells the view when it
 * succeeds. The page's identifying fields are read from the view when the call is made and passed
 * straight to the request.
 */
package com.fendania.app.rrs.presenter

import android.annotation.SuppressLint
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ISimpleWebForPageView
import io.reactivex.android.schedulers.AndroidSchedulers

class SimpleWebForPagePresenter(view: ISimpleWebForPageView) : BasePresenter<ISimpleWebForPageView>(view) {

    @SuppressLint("CheckResult")
    fun doCollectPost() {
        // Each field is read with a safe call, so a detached view yields nulls rather than an
        // early return, and the request is still sent.
        val pageSource = reference?.pageSourceName

        val pageId = reference?.pageId

        val pageVisitName = reference?.pageVisitName

        val pageName = reference?.pageTitle

        val pageResource = reference?.pageResource

        HttpFactory.Post.doCollectPost(pageId, pageVisitName, pageName, pageResource, 1, pageSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PresenterObserver<DataWrapper<String>>() {
                    // Only success reaches the view; onComplete does nothing.
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onReqCollectCompleted()
                    }

                    override fun onComplete() {

                    }
                })

    }
}
