/*
 * View contract that supplies query text, a group id and the isInner flag as inputs, then receives
 * the matching UsrInfoDb list.
 */
package com.fendania.app.rrs.ui.iview;

import com.fendania.app.rrs.framework.base.IBaseView;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;

import java.util.List;

public interface IAtFriendView extends IBaseView {

    String getQueryText();

    int getGroupId();

    boolean isInner();

    void onQueryFriendListCompleted(List<UsrInfoDb> friends);
}
