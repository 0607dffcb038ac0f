/*
 * Loads the group list and the info for one group through HttpFactory.Message, each observed on
 * the main thread and reported to the view in reference. The list request passes its items to the
 * view in onNext. The group-info request reports only in onComplete and does not pass on its
 * response. Only the group-info request calls cancelLastReq and checks for a missing view first.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IGroupListView
import io.reactivex.android.schedulers.AndroidSchedulers

class MyGroupPresenter(view: IGroupListView) : BasePresenter<IGroupListView>(view) {

    fun doPullGroupList() {
        HttpFactory.Message.doPullGroupList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PresenterObserver<DataWrappers<EntityRespGroupList>>() {
                    override fun onNext(t: DataWrappers<EntityRespGroupList>) {
                        // The view gets the list items straight from the response.
                        reference?.onReqGroupListCompleted(t.datas)
                    }

                    override fun onComplete() {

                    }
                })
    }

    fun doGetGroupInfo() {
        cancelLastReq()

        if (reference == null) {
            return
        }
        // groupId is converted with toInt; a null groupId throws here, before any request is sent.
        HttpFactory.Message.doGetGroupInfo(reference?.groupId?.toInt() ?: throw NullPointerException()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PresenterObserver<EntityRespGroupInfo>() {
                    override fun onNext(t: EntityRespGroupInfo) {

                    }

                    override fun onComplete() {
                        // The view is told only that the request completed; the
                        // EntityRespGroupInfo from onNext is not passed to it.
                        reference?.onReqGroupInfoCompleted()
                    }
                })
    }
}
