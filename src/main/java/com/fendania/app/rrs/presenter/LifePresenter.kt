/*
 * Loads two child lists, happy and life, through HttpFactory.Launcher.doQueryChildren with the
 * fixed ids 904 and 903. Each list has a first-load method and a load-more method. Each list keeps
 * its own start index. The index grows by the number of items in each response, so the next
 * load-more asks from where the last page ended. The doGet methods reset their index to 0 before
 * sending, the doLoadMore methods send the current index, and the inherited HomeObserver sends
 * errors to onReqFailed.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ILifeView
import io.reactivex.android.schedulers.AndroidSchedulers

class LifePresenter(view: ILifeView) : HomeBasePresenter<ILifeView>(view) {
    companion object {
        /**
         * Private to this class, so it hides the base class COUNT here; both are 10.
         */
        private var COUNT = 10
    }

    /**
     * Example: a first load that returns 10 items sets this to 10, and a load-more that then
     * returns 4 moves it to 14.
     */
    private var mHappyStartIndex = 0
    private var mLifeStartIndex = 0


    fun doGetHappy() {
        // Resetting before the request makes a refresh start again from the first item.
        mHappyStartIndex = 0
        HttpFactory.Launcher.doQueryChildren(904, mHappyStartIndex, COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespChildren>>() {
            override fun onNext(t: DataWrappers<EntityRespChildren>) {
                // The index grows by the items actually received, not by COUNT, so a short page
                // does not skip entries.
                mHappyStartIndex += t.datas.size

                reference?.onReqHappyCompleted(t.datas)
            }

        })
    }

    fun doGetLife() {
        mLifeStartIndex = 0
        HttpFactory.Launcher.doQueryChildren(903, mLifeStartIndex, COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespChildren>>() {
            override fun onNext(t: DataWrappers<EntityRespChildren>) {
                mLifeStartIndex += t.datas.size

                reference?.onReqLifeCompleted(t.datas)
            }

        })
    }

    fun doLoadMoreHappy() {
        // No reset here: it continues from the last doGetHappy or load-more, or from 0 if neither
        // ran.
        HttpFactory.Launcher.doQueryChildren(904, mHappyStartIndex, COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespChildren>>() {
            override fun onNext(t: DataWrappers<EntityRespChildren>) {
                mHappyStartIndex += t.datas.size

                reference?.onLoadMoreHappyCompleted(t.datas)
            }

        })
    }

    fun doLoadMoreLife() {
        HttpFactory.Launcher.doQueryChildren(903, mLifeStartIndex, COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HomeObserver<DataWrappers<EntityRespChildren>>() {
            override fun onNext(t: DataWrappers<EntityRespChildren>) {
                mLifeStartIndex += t.datas.size

                reference?.onLoadMoreLifeCompleted(t.datas)
            }

        })
    }
}
