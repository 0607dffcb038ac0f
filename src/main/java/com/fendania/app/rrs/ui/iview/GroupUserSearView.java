/*
 * View callback contract: the implementer receives the list of EntityRespFriend results once a
 * friends request completes.
 */
package com.fendania.app.rrs.ui.iview;

import com.fendania.app.rrs.framework.base.IBaseView;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;

import java.util.ArrayList;

public interface GroupUserSearView extends IBaseView {

    void onReqFriendsCompleted(ArrayList<EntityRespFriend> friends);
}
