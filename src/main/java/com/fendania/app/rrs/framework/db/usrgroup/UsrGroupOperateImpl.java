/*
 * Stores and reads user-to-group links through the DAO session held by the shared manager, each
 * link keyed by a user id and a group id and carrying a nickname. Writes build or fetch a
 * UsrGroupDb and hand it to that DAO. Lookups filter on both ids together. Listing a group's
 * members goes through the user table's DAO instead.
 */
package com.fendania.app.rrs.framework.db.usrgroup;

import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.IUsrGroupOperate;
import com.fendania.app.rrs.framework.db.UsrGroupDbDao;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;

import java.util.ArrayList;
import java.util.List;

public class UsrGroupOperateImpl implements IUsrGroupOperate{
    //Dao实例
    private DaoManager mManager ;

    public UsrGroupOperateImpl() {
        // Takes the manager once, and every method later asks it for the session again.
        mManager = DaoManager.getInstance();
    }


    @Override
    public void insert(long usrId, long groupId, String usrNickname ) {

        UsrGroupDb usrGroupDb = new UsrGroupDb();
        usrGroupDb.setUsrId(usrId);
        usrGroupDb.setGroupId(groupId);
        usrGroupDb.setUsrNickname(usrNickname);
        // The id is never set here, so the record is passed on with a null id.
        mManager.getDaoSession().getUsrGroupDbDao().insertOrReplace(usrGroupDb);

    }

    @Override
    public void update(long usrId, long groupId, String usrNickname ) {
        List<UsrGroupDb> usrGroupDbs = mManager.getDaoSession().getUsrGroupDbDao().queryBuilder()
                .where(UsrGroupDbDao.Properties.GroupId.eq(groupId)
                , UsrGroupDbDao.Properties.UsrId.eq(usrId))
                .list();
        // If several rows share the pair, only the first one returned is changed.
        UsrGroupDb usrGroupDb = usrGroupDbs.isEmpty() ? null : usrGroupDbs.get(0);
        if(usrGroupDb == null){
            // 若这一项不存在，则直接进行插入新的
            UsrGroupDb newUsrGroupDb = new UsrGroupDb();
            newUsrGroupDb.setUsrId(usrId);
            newUsrGroupDb.setGroupId(groupId);
            newUsrGroupDb.setUsrNickname(usrNickname);
            mManager.getDaoSession().getUsrGroupDbDao().insertOrReplace(newUsrGroupDb);
        }else{
            usrGroupDb.setUsrNickname(usrNickname);
            // The fetched entity keeps its id, so update targets that existing row.
            mManager.getDaoSession().getUsrGroupDbDao().update(usrGroupDb);
        }
    }

    @Override
    public void remove(long[] usrId, long groupId) {
        // The in() condition below is given this boxed list of the ids.
        List<Long> usrIds = new ArrayList<Long>();
        for (long id : usrId) {
            usrIds.add(id);
        }
        List<UsrGroupDb> usrGroupDbs = mManager.getDaoSession().getUsrGroupDbDao().queryBuilder()
                .where(UsrGroupDbDao.Properties.GroupId.eq(groupId)
                , UsrGroupDbDao.Properties.UsrId.in(usrIds))
                .list();
        // Deletes only rows in groupId whose user id is in the array; ids with no matching row
        // simply match nothing.
        mManager.getDaoSession().getUsrGroupDbDao().deleteInTx(usrGroupDbs);
    }

    @Override
    public UsrGroupDb queryById(long usrId, long groupId) {
        List<UsrGroupDb> usrGroupDbs =  mManager.getDaoSession().getUsrGroupDbDao().queryBuilder()
                .where(UsrGroupDbDao.Properties.GroupId.eq(groupId)
                , UsrGroupDbDao.Properties.UsrId.eq(usrId))
                .list();
        // Returns null when no row matches the pair.
        if(usrGroupDbs.size()>0){
            return usrGroupDbs.get(0);
        }else{
            return null;
        }
    }

    @Override
    public List<UsrInfoDb> queryUsrById(long groupId) {
        // Member users come from a query on the user table's DAO, not from the link table.
        return mManager.getDaoSession().getUsrInfoDbDao()._queryGroupInfoDb_GroupUsrs(groupId);
    }

    @Override
    public void deleteAll() {
        mManager.getDaoSession().getUsrGroupDbDao().deleteAll();
    }
}
