/*
 * Runs the notification screen's requests. Each method calls an HttpFactory.Message endpoint,
 * moves the result onto the Android main thread and passes it to one callback on the attached
 * INotificationView. The two paged lists share mStartTime: their first-page loads set it, and
 * their load-more calls read it and advance it. First-page loads call onStartRequest once
 * subscribed, but load-more calls do not. A load-more should follow the first-page load of the
 * same list, or it starts from whatever cursor is stored.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.message.EntityRespNotification
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.INotificationView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NotificationPresenter(view: INotificationView) : BasePresenter<INotificationView>(view) {

    /**
     * Paging cursor: the happenedTimeLong of the last item in the newest non-empty page. The
     * "except unread" and "all" lists both write this one field, so a load-more starts from
     * whichever list last wrote it.
     */
    private var mStartTime: Long = 0

    /**
     * Reads the logged-in user's id with !!, so calling this with no user set throws before any
     * request is made.
     */
    fun doClearNotification() {
        HttpFactory.Message.doClearFeedInfo(LoginUserManager.getInstance().user!!.ubInfoId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NotificationObserver<DataWrapper<String>>() {
                override fun onNext(t: DataWrapper<String>) {
                    reference?.onReqClearCompleted()
                }
            })
    }

    /**
     * Asks for up to Int.MAX_VALUE items starting at 0 in one call and never touches mStartTime,
     * so it can run in any order with the paged loads.
     */
    fun doGetUnreadInfo() {
        HttpFactory.Message.doGetFeedInfo(0, Int.MAX_VALUE, 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NotificationObserver<DataWrappers<EntityRespNotification>>() {
                // super.onSubscribe keeps PresenterObserver's subscription handling before the
                // view is told a request has started.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    reference?.onStartRequest()
                }
                override fun onNext(t: DataWrappers<EntityRespNotification>) {
                    reference?.onReqUnreadInfoCompleted(t.datas)
                }
            })
    }

    /**
     * Always starts from 0, whatever mStartTime holds, so it also drops a cursor left by the all
     * list.
     */
    fun doGetExceptUnreadInfo() {
        HttpFactory.Message.doGetFeedInfo(0, 20, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NotificationObserver<DataWrappers<EntityRespNotification>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    reference?.onStartRequest()
                }
                override fun onNext(t: DataWrappers<EntityRespNotification>) {
                    reference?.onReqExceptUnreadInfoCompleted(t.datas)
                    // An empty first page resets the cursor to the start.
                    mStartTime = if (t.datas.size > 0) t.datas[t.datas.lastIndex].happenedTimeLong else 0L
                }
            })
    }

    fun doGetAllInfo() {
        // Cleared before the request so the first page starts from 0; if that page comes back
        // empty, the cursor stays 0.
        mStartTime = 0L
        HttpFactory.Message.doGetFeedInfo(mStartTime, 20, 2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NotificationObserver<DataWrappers<EntityRespNotification>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    reference?.onStartRequest()
                }
                override fun onNext(t: DataWrappers<EntityRespNotification>) {
                    reference?.onReqAllNotificationCompleted(t.datas)
                    // Example: a page whose last item has happenedTimeLong 1700 leaves mStartTime
                    // at 1700, which doLoadMoreAllInfo sends next.
                    if (t.datas.size > 0) {
                        mStartTime = t.datas[t.datas.lastIndex].happenedTimeLong
                    }
                }
            })
    }

    /**
     * Sends the stored cursor; an empty page leaves it unchanged, so a repeated load-more asks for
     * the same position again.
     */
    fun doLoadMoreAllInfo() {
        HttpFactory.Message.doGetFeedInfo(mStartTime, 20, 2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NotificationObserver<DataWrappers<EntityRespNotification>>() {
                override fun onNext(t: DataWrappers<EntityRespNotification>) {
                    reference?.onReqLoadMoreAllCompleted(t.datas)
                    if (t.datas.size > 0) {
                        mStartTime = t.datas[t.datas.lastIndex].happenedTimeLong
                    }
                }
            })
    }

    /**
     * Uses the same cursor as the all list, so if doGetAllInfo ran last, this continues from the
     * all list's position.
     */
    fun doLoadMoreExceptUnreadInfo() {
        HttpFactory.Message.doGetFeedInfo(mStartTime, 20, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NotificationObserver<DataWrappers<EntityRespNotification>>() {
                override fun onNext(t: DataWrappers<EntityRespNotification>) {
                    reference?.onReqLoadMoreExceptCompleted(t.datas)
                    if (t.datas.size > 0) {
                        mStartTime = t.datas[t.datas.lastIndex].happenedTimeLong
                    }
                }
            })
    }

    /**
     * Has no observeOn, so onNext runs on whatever thread the request emits on; on success the
     * presenter detaches its view.
     */
    fun doResetLastTime() {
        HttpFactory.Message.doResetLastTime()
            .subscribe(object : NotificationObserver<DataWrapper<String>>() {
                override fun onNext(t: DataWrapper<String>) {
                    detachView()
                }
            })
    }

    /**
     * Base for every observer in this class: onComplete is overridden with an empty body and no
     * super call, so PresenterObserver's completion handling is skipped.
     */
    private abstract inner class NotificationObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {
        }
    }

}
