/*
 * Serves the friend-search screen with two lookups. One reads a department record from the local
 * database helper. The other runs a server search built from the name, school, department, degree
 * and department name that the view holds. Results reach the view on the main thread.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl
import com.fendania.app.rrs.framework.db.location.oprate.IDepartmentHelper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.ISearchNewFriendView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchNewFriendPresenter(view: ISearchNewFriendView) : BasePresenter<ISearchNewFriendView>(view) {

    private val mDepartmentOpe: IDepartmentHelper = DepartmentHelperImpl()

    fun doQueryDepartmentInfo() {
        // Guards the !! below, so a released view skips the query instead of throwing.
        if (null == getReference()) return

        // The query runs on the computation scheduler, and the record is handed to the view on the
        // main thread.
        mDepartmentOpe.queryById(getReference()!!.department)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PresenterObserver<DepartmentDB>() {
                    override fun onNext(t: DepartmentDB) {
                        getReference()?.onQueryDepartmentInfo(t)
                    }

                    override fun onComplete() {
                    }

                })
    }

    fun doSearchFriend() {
        // If the view is gone, every search field is passed as null and the call is still made.
        HttpFactory.Usr.doSearchFriend(getReference()?.name,
                getReference()?.school,
                getReference()?.department?.toInt(),
                getReference()?.degree,
                getReference()?.departmentName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PresenterObserver<DataWrappers<EntityRespUserInfo>>() {

                    override fun onComplete() {
                    }

                    override fun onNext(t: DataWrappers<EntityRespUserInfo>) {
                        getReference()?.onReqCompleted(t.datas)
                    }
                })
    }


}
