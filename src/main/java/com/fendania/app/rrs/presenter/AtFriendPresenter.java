/*
 * Loads friends for IAtFriendView and filters them by query text. doGetFriends waits for the
 * server friend call, runs one of three local queries on an io thread, delivers the result on the
 * main thread and keeps a copy in mCompleteList. doSearchFriend filters that copy in memory, so it
 * only finds friends after a load has finished.
 */
package com.fendania.app.rrs.presenter;

import android.text.TextUtils;

import com.fendania.app.rrs.framework.base.BasePresenter;
import com.fendania.app.rrs.framework.db.IUsrOperate;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.iview.IAtFriendView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AtFriendPresenter extends BasePresenter<IAtFriendView> {

    private IUsrOperate mUsrOperate = new UsrOperateImpl();

    /**
     * Holds the last full list from doGetFriends; each load clears and refills it, and
     * doSearchFriend reads it.
     */
    private final ArrayList<UsrInfoDb> mCompleteList = new ArrayList<>();

    public AtFriendPresenter(@NotNull IAtFriendView mPView) {
        super(mPView);
    }


    public void doGetFriends() {
        if (getReference() == null) return;
        HttpFactory.Usr.doGetFriends()
                .flatMap(wrappers -> {
                    // The server reply is not read; it only makes the local query run after that
                    // call. A group id other than -1 lists friends outside that group. Otherwise
                    // isInner picks school friends, and if neither applies, all friends are
                    // listed.
                    int groupId = getReference().getGroupId();
                    if (groupId != -1)
                        return mUsrOperate.searchFriendExceptGroup(getReference().getGroupId());
                    if (getReference().isInner())
                        return mUsrOperate.searchFriendFromSchool();
                    return mUsrOperate.searchFriend();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AtObserver<List<UsrInfoDb>>() {
                    @Override
                    public void onNext(List<UsrInfoDb> usrInfoDbs) {
                        mCompleteList.clear();
                        mCompleteList.addAll(usrInfoDbs);
                        // The view may have been released while the query ran, so it is checked
                        // again before delivery.
                        if (getReference() != null) {
                            getReference().onQueryFriendListCompleted(usrInfoDbs);
                        }
                    }
                });
    }


    public void doSearchFriend() {
        if (getReference() == null) return;
        ArrayList<UsrInfoDb> usrInfoDbs = new ArrayList<>();
        for (UsrInfoDb friend : mCompleteList) {
            // Matches a case-sensitive substring of the name or of a non-empty remark. An empty
            // query matches every friend.
            boolean flag = friend.getUsrName().contains(getReference().getQueryText());
            boolean flag2 = !TextUtils.isEmpty(friend.getUserRemark()) && friend.getUserRemark().contains(getReference().getQueryText());
            if (flag || flag2) {
                usrInfoDbs.add(friend);
            }
        }
        getReference().onQueryFriendListCompleted(usrInfoDbs);
    }


    private abstract class AtObserver<T> extends PresenterObserver<T> {

        @Override
        public void onComplete() {
        }
    }
}
