/*
 * Loads pages of suggestion posts (PostType.SUGGEST_DOUBT) and hands them to the suggestion view
 * through its callbacks. Both request methods need a live view reference and a logged-in user, and
 * otherwise report a fixed failure message. They then call HttpFactory.PostV2.doGetPosts, switch
 * to the Android main thread and pass the list and firstTime to the view. The first page starts at
 * offset 0. Load-more reads offset, sort type and firstTime back from the view, so the view must
 * keep firstTime from an earlier result before loading more.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.ISuggestView

import io.reactivex.android.schedulers.AndroidSchedulers

class SuggestPresenter(view: ISuggestView) : BasePresenter<ISuggestView>(view) {
    /**
     * Observer base with an empty onComplete, so each request only overrides onNext.
     */
    private abstract inner class SuggestObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {
        }
    }

    fun init() {
        doGetInfo()
    }

    fun doGetInfo() {
        // With no view attached, nothing is requested and no failure is reported.
        val reference = this.reference ?: return
        if (LoginUserManager.getInstance().user == null) {
            this.reference?.onReqFailed("登录失效")
            return
        }
        // Offset 0 and a null last argument ask for the first page of COUNT posts in the view's
        // current sort order.
        HttpFactory.PostV2.doGetPosts(0, COUNT,PostType.SUGGEST_DOUBT,(reference as ISuggestView).sortType,null,null,null)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : SuggestObserver<DataWrappers<EntityRespActList>>() {
                                override fun onNext(t: DataWrappers<EntityRespActList>) {
                                    // Reads the reference again at response time, so a view
                                    // released during the request gets no callback.
                                    this@SuggestPresenter.reference?.onReqInfoCompleted(
                                            t.datas,
                                            t.firstTime
                                    )
                                }
                            })
    }

    fun doLoadMore(){
        val reference = this.reference ?: return
        if (LoginUserManager.getInstance().user == null) {
            this.reference?.onReqFailed("登录失效")
            return
        }
        val offset = (reference as ISuggestView).offset

        // The view supplies the offset, and passing its stored firstTime ties this page to the
        // earlier first-page response.
        HttpFactory.PostV2.doGetPosts(offset, COUNT,PostType.SUGGEST_DOUBT,(reference as ISuggestView).sortType,null,null, (reference as ISuggestView).firstTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SuggestObserver<DataWrappers<EntityRespActList>>() {
                    override fun onNext(t: DataWrappers<EntityRespActList>) {
                        this@SuggestPresenter.reference?.onLoadMoreInfoCompleted(
                                t.datas, t.firstTime
                        )
                    }
                })
    }

    companion object {
        /**
         * Page size used by both the first load and load-more.
         */
        private const val COUNT = 10
    }
}
