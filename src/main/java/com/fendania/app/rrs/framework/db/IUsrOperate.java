/*
 * Declares the operations on stored users: single and transactional bulk inserts from several
 * response types (user info, login, friend and group member entries), a plain insert of a
 * UsrInfoDb, lookup by id, counting, friend searches that return Observables, and clearing the
 * table.
 */
package com.fendania.app.rrs.framework.db;

import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 本地用户表(USR_INFO_DB)的操作
 */
public interface IUsrOperate {

    void insertInTx(EntityRespUserInfo user);

    void insertInTx(EntityRespLogin user);

    void insertInTx(EntityRespFriend user);

    void insert(UsrInfoDb entity);

    void insertAllInTx(EntityRespUserInfo[] data);

    void insertAllInTx(EntityRespLogin[] data);

    void insertAllInTx(EntityRespFriend[] data);

    /**
     * Takes the member entries of a group-info response, so a group's members can be stored in one
     * call.
     */
    void insertAllInTx(EntityRespGroupInfo.DatasBean[] datasBeans);

    UsrInfoDb queryById(int id);

    long queryCount();

    //搜索好友
    UsrInfoDb searchFriend(int id);

    Observable<List<UsrInfoDb>> searchFriend();

    //获取本校的联系人
    Observable<List<UsrInfoDb>> searchFriendFromSchool();

    Observable<List<UsrInfoDb>> searchFriendExceptGroup(int groubId);

    Observable<List<UsrInfoDb>> searchFriend(String msg);

    void deleteAll();
}
