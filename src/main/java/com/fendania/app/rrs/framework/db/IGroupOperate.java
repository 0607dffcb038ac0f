/*
 * Declares the operations on the stored groups: adding groups from server responses one at a time
 * or several in one transaction, looking one up by id, counting, clearing, and Observable queries
 * for all groups or a name search.
 */
package com.fendania.app.rrs.framework.db;

import com.fendania.app.rrs.framework.db.group.GroupInfoDb;
import com.fendania.app.rrs.framework.model.message.EntityRespGroup;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList;

import io.reactivex.Observable;

import java.util.List;

/**
 * 本地群组表(GROUP_INFO_DB)的操作
 */
public interface IGroupOperate {

    void insert(EntityRespGroup entity);

    void insert(EntityRespGroupList entity);

    void insertInTx(EntityRespGroupList[] entitys);

    GroupInfoDb queryById(long id);

    long queryCount();

    void deleteAll();

    Observable<List<GroupInfoDb>> queryAll();

    Observable<List<GroupInfoDb>> searchGroup(String name);
}
