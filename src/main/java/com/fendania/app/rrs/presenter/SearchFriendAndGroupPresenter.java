/*
 * Feeds a friend-and-group search screen from the local database. doInit first asks the server for
 * the group list and the friend list, and each chain then replaces the network result with a full
 * local query through flatMap; doQueryUsr and doQueryGroup filter the local tables by the view's
 * current query text. All results are delivered on the Android main thread to the view, which is
 * checked again for null before each call because the presenter only holds a reference to it.
 * Network errors reach the view through SearchObserver.
 */
package com.fendania.app.rrs.presenter;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.fendania.app.rrs.framework.base.BasePresenter;
import com.fendania.app.rrs.framework.db.IGroupOperate;
import com.fendania.app.rrs.framework.db.IUsrOperate;
import com.fendania.app.rrs.framework.db.group.GroupInfoDb;
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.iview.ISearchFriendAndGroupView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchFriendAndGroupPresenter
        extends BasePresenter<ISearchFriendAndGroupView> {

    /**
     * Local database access for users and groups, created with the presenter and shared by every
     * method.
     */
    private IUsrOperate mUsrOperate = new UsrOperateImpl();
    private IGroupOperate mGroupOperate = new GroupOperateImpl();

    public SearchFriendAndGroupPresenter(@NotNull ISearchFriendAndGroupView iView) {
        super(iView);
    }

    /**
     * Starts two independent chains with no order between them, so the view may receive the group
     * list and the user list in either order; a failed pull means that chain's local query never
     * runs.
     */
    public void doInit(){
        HttpFactory
                .Message
                .doPullGroupList()
                .flatMap(groupInfoDbDataWrappers -> mGroupOperate.queryAll())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchObserver<List<GroupInfoDb>>() {
                    @Override
                    public void onNext(List<GroupInfoDb> groupInfoDbs) {
                        if (getReference() != null) {
                            getReference().onQueryLocalGroupCompleted(groupInfoDbs);
                        }
                    }
                });

        // The server's friend list is not passed on; only the result of mUsrOperate.searchFriend()
        // reaches the view.
        HttpFactory
                .Usr
                .doGetFriends()
                .flatMap(usrInfoDbDataWrappers -> mUsrOperate.searchFriend())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchObserver<List<UsrInfoDb>>() {
                    @Override
                    public void onNext(List<UsrInfoDb> usrInfoDbs) {
                        if (getReference() != null) {
                            getReference().onQueryLocalUsrCompleted(usrInfoDbs);
                        }
                    }
                });
    }

    /**
     * Returns without querying when no view is attached, since the filter text comes from the
     * view.
     */
    public void doQueryUsr(){
        if (getReference() == null) {
            return;
        }
        mUsrOperate
                .searchFriend(getReference().getQueryText())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchObserver<List<UsrInfoDb>>() {
                    @Override
                    public void onNext(List<UsrInfoDb> usrInfoDbs) {
                        Logger.json(JSON.toJSONString(usrInfoDbs));
                        if (getReference() != null) {
                            getReference().onQueryLocalUsrCompleted(usrInfoDbs);
                        }
                    }
                });
    }

    public void doQueryGroup(){
        if (getReference() == null) {
            return;
        }
        mGroupOperate
                .searchGroup(getReference().getQueryText())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchObserver<List<GroupInfoDb>>() {
                    @Override
                    public void onNext(List<GroupInfoDb> groupInfoDbs) {
                        if (getReference() != null) {
                            getReference().onQueryLocalGroupCompleted(groupInfoDbs);
                        }
                    }
                });
    }

    /**
     * Network errors go to PresenterObserver first and then to the view's onReqFailed with the
     * error message; onComplete does nothing because results are delivered in onNext.
     */
    private abstract class SearchObserver<J>
            extends PresenterObserver<J> {

        @Override
        public void onNetError(@NotNull Throwable e) {
            super.onNetError(e);
            if (getReference() != null) {
                getReference().onReqFailed(e.getMessage());
            }
        }

        @Override
        public void onComplete() {

        }
    }
}
