/*
 * Backs a group-member screen with two operations: a synchronous local member list for the view's
 * group id with the logged-in user removed, and a server fetch of the group's details delivered on
 * the main thread.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.framework.base.BasePresenter;
import com.fendania.app.rrs.framework.db.IUsrGroupOperate;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupOperateImpl;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.ui.iview.ISelectFriendResultView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SelectFriendResultPresenter extends BasePresenter<ISelectFriendResultView> {

    private final IUsrGroupOperate mUsrOperate = new UsrGroupOperateImpl();

    public SelectFriendResultPresenter(@NotNull ISelectFriendResultView iView) {
        super(iView);
    }

    /**
     * Runs on the caller's thread. Returns without reporting to the view when there is no
     * logged-in user. If the user's id appears more than once, selfIndex keeps the last match, so
     * only that entry is removed.
     */
    public void getGroupMembers(){
        if (getReference() == null) {
            return;
        }
        List<UsrInfoDb> usrInfoDbList = mUsrOperate.queryUsrById(getReference().getGroupId());
        int selfIndex = -1;
        EntityRespLogin loginUser = LoginUserManager.getInstance().getUser();
        if (loginUser == null) {
            return;
        }
        for (int i = 0; i < usrInfoDbList.size(); i++) {
            UsrInfoDb usrInfoDb = usrInfoDbList.get(i);
            if (usrInfoDb.getUsrId() == loginUser.getUbInfoId()) {
                selfIndex = i;
            }
        }
        // drop the logged-in user from the member list
        if (selfIndex != -1) {
            // selfIndex is an int, so List.remove(int) removes by position: for [A, self, B],
            // selfIndex is 1 and the view receives [A, B].
            usrInfoDbList.remove(selfIndex);
        }
        getReference().onQueryMembersCompleted(usrInfoDbList);
    }

    public void doGetGroupInfo(){
        if (getReference() == null) {
            return;
        }
        // The group id is read from the view when the request is built.
        HttpFactory
                .Message
                .doGetGroupInfo(getReference().getGroupId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupInfoObserver<EntityRespGroupInfo>() {
                    @Override
                    public void onNext(EntityRespGroupInfo entityRespGroupInfo) {
                        getReference().onReqInfoCompleted(entityRespGroupInfo);
                    }
                });
    }

    /**
     * Only onComplete is overridden, as a no-op, so errors keep the handling of PresenterObserver.
     */
    private abstract class GroupInfoObserver<T> extends PresenterObserver<T> {
        @Override
        public void onComplete() {

        }
    }
}
