/*
 * View contract that supplies a group id and receives two separate results: the group's
 * EntityRespGroupInfo and its members as UsrInfoDb records.
 */
package com.fendania.app.rrs.ui.iview;

import com.fendania.app.rrs.framework.base.IBaseView;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;

import java.util.List;

public interface ISelectFriendResultView extends IBaseView {
    void onReqInfoCompleted(EntityRespGroupInfo info);

    void onQueryMembersCompleted(List<UsrInfoDb> members);

    int getGroupId();
}
