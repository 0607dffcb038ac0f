/*
 * Lists the friends a user can choose for a new group and creates the group. doGetFriends makes
 * the friends network call and then reads the list through mUsrOperate.searchFriend().
 * doSearchFriend reads mUsrOperate with the view's queryText. Both drop the logged-in user and the
 * user with id 1 before calling onReqListCompleted. doCreateGroup sends the selected ids and the
 * group name, shows loading while the call runs, and returns the new group's ugpId.
 */
package com.fendania.app.rrs.presenter

import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.db.IUsrOperate
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.message.EntityRespGroup
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.ICreateGroupView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * [ICreateGroupView] 的Presenter 负责处理业务逻辑的访问
 *
 */

class CreateGroupPresenter : BasePresenter<ICreateGroupView> {
    /**
     * Local user store that both list methods read from.
     */
    private val mUsrOperate: IUsrOperate = UsrOperateImpl()

    constructor(view: ICreateGroupView) : super(view)

    /**
     * 获取好友
     */
    fun doGetFriends() {

        // Friends are pulled into the local database, then read from it, and the filtering runs on
        // the io scheduler.
        HttpFactory.Usr.doGetFriends()
                .flatMap { mUsrOperate.searchFriend() }
                .map { f ->

                    if (f.size == 0) return@map f

                    // Matches are collected first and removed afterwards, because removing from f
                    // during the for loop can throw ConcurrentModificationException on standard
                    // Java lists.
                    val delUsr = ArrayList<UsrInfoDb>()

                    // 去掉当前登录用户自己及id为1的用户
                    for (usr in f) {

                        val subjectId = usr.usrId

                        // When no user is logged in, only the id 1 entry is filtered out.
                        val usrId = LoginUserManager.getInstance().user

                        // ubInfoId is widened to Long to compare it with usrId. For example,
                        // logged-in id 42 and list ids [1, 42, 7] leave [7].
                        if ((usrId != null && usrId.ubInfoId.toLong() == subjectId) || usr.usrId == 1L) {
                            delUsr.add(usr)
                        }
                    }

                    for (usr in delUsr) {
                        f.remove(usr)
                    }

                    f
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SelectFriendObserver<List<UsrInfoDb>>() {
                    override fun onNext(t: List<UsrInfoDb>) {
                        reference?.onReqListCompleted(t)
                    }

                })
    }

    /**
     * 查询用户
     */
    fun doSearchFriend() {

        // queryText is null when the view has gone, and it is passed on as is. The map below comes
        // after observeOn, so the filtering runs on the main thread, not on io.
        mUsrOperate.searchFriend(reference?.queryText)
                .observeOn(AndroidSchedulers.mainThread())
                .map { f ->

                    if (f.size == 0) return@map f

                    val delUsr = ArrayList<UsrInfoDb>()

                    // 去掉当前登录用户自己及id为1的用户
                    for (usr in f) {

                        val subjectId = usr.usrId

                        val usrId = LoginUserManager.getInstance().user

                        if ((usrId != null && usrId.ubInfoId.toLong() == subjectId) || usr.usrId == 1L) {
                            delUsr.add(usr)
                        }
                    }

                    for (usr in delUsr) {
                        f.remove(usr)
                    }

                    f
                }
                .subscribe(object : SelectFriendObserver<List<UsrInfoDb>>() {
                    override fun onNext(t: List<UsrInfoDb>) {

                        // Logs the filtered list as JSON before handing it to the view.
                        Logger.json(JSON.toJSONString(t))

                        reference?.onReqListCompleted(t)
                    }
                })
    }

    /**
     * 创建群组
     */
    fun doCreateGroup() {
        // ids and groupName are null when the view has gone.
        HttpFactory.Message.doCreateGroup(reference?.ids?.toTypedArray(), reference?.groupName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SelectFriendObserver<DataWrapper<EntityRespGroup>>() {
                    // Loading is shown for the duration of the call; onComplete or onNetError
                    // hides it.
                    override fun onSubscribe(d: Disposable) {
                        reference?.showLoading()
                    }

                    override fun onNext(t: DataWrapper<EntityRespGroup>) {
                        // ugpId of the returned group is passed to the view as the new group's id.
                        reference?.onReqCreateCompleted(t.data!!.ugpId)
                    }

                    override fun onComplete() {
                        reference?.hiddenLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        reference?.hiddenLoading()
                    }
                })
    }

    /**
     * Empty onComplete; doCreateGroup overrides it again to hide loading.
     */
    private abstract inner class SelectFriendObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {

        }
    }


}
