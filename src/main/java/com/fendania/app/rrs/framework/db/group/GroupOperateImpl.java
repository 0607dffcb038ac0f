/*
 * Stores group summaries from server responses as GroupInfoDb rows and reads them back through the
 * session held by DaoManager. Each write copies the group id, image and name from a response
 * object. Writes use insert-or-replace, so a group id that is already stored is overwritten
 * instead of duplicated. The synchronous methods close the session in a finally block once their
 * work is done. queryAll and searchGroup instead return Observables that open the session and run
 * their query on the io scheduler only when subscribed.
 */
package com.fendania.app.rrs.framework.db.group;

import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.GroupInfoDbDao;
import com.fendania.app.rrs.framework.db.IGroupOperate;
import com.fendania.app.rrs.framework.model.message.EntityRespGroup;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupOperateImpl implements IGroupOperate {
    /**
     * Shared manager obtained from DaoManager.getInstance in the constructor.
     */
    private DaoManager mManager;

    public GroupOperateImpl() {
        mManager = DaoManager.getInstance();
    }

    @Override
    public void insert(EntityRespGroup entity) {
        try {
            GroupInfoDb groupInfoDb = new GroupInfoDb();
            groupInfoDb.setGroupId(entity.getUgpId());
            groupInfoDb.setGroupImageUrl(entity.getUgpImage());
            groupInfoDb.setGroupName(entity.getUgpName());
            GroupInfoDbDao groupInfoDbDao = mManager.getDaoSession().getGroupInfoDbDao();
            // insertOrReplace keeps one row per group id: storing the same id twice leaves the
            // second response's image and name.
            groupInfoDbDao.insertOrReplace(groupInfoDb);
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insert(EntityRespGroupList entity) {
        try {
            GroupInfoDb groupInfoDb = new GroupInfoDb();
            // The response carries a boxed id, which is converted with intValue before it is
            // stored.
            groupInfoDb.setGroupId(entity.getUgpId().intValue());
            groupInfoDb.setGroupImageUrl(entity.getUgpImage());
            groupInfoDb.setGroupName(entity.getUgpName());
            GroupInfoDbDao groupInfoDbDao = mManager.getDaoSession().getGroupInfoDbDao();
            groupInfoDbDao.insertOrReplace(groupInfoDb);
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insertInTx(final EntityRespGroupList[] entitys) {
        try {
            List<GroupInfoDb> groupDbList = new ArrayList<>(entitys.length);
            for (EntityRespGroupList data : entitys) {
                GroupInfoDb groupInfoDb = new GroupInfoDb();
                groupInfoDb.setGroupId(data.getUgpId().intValue());
                groupInfoDb.setGroupImageUrl(data.getUgpImage());
                groupInfoDb.setGroupName(data.getUgpName());
                groupDbList.add(groupInfoDb);
            }
            GroupInfoDbDao groupInfoDbDao = mManager.getDaoSession().getGroupInfoDbDao();
            // All rows are written in one transaction; an empty array writes nothing.
            groupInfoDbDao.insertOrReplaceInTx(groupDbList);
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public GroupInfoDb queryById(long id) {
        try {
            GroupInfoDbDao dao = mManager.getDaoSession().getGroupInfoDbDao();
            List<GroupInfoDb> list = dao.queryBuilder().where(GroupInfoDbDao
                    .Properties.GroupId.eq(id)).list();
            // Returns the first row matching the id, or null when none match.
            if (list == null || list.size() == 0)
                return null;
            return list.get(0);
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public long queryCount() {
        try {
            GroupInfoDbDao dao = mManager.getDaoSession().getGroupInfoDbDao();
            // Counts every row in the group table.
            return dao.count();
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void deleteAll() {
        try {
            mManager.getDaoSession().getGroupInfoDbDao().deleteAll();
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public Observable<List<GroupInfoDb>> queryAll() {
        try {
            return Observable.defer(() -> Observable.<List<GroupInfoDb>>create(emitter -> {
                GroupInfoDbDao dao = mManager.getDaoSession().getGroupInfoDbDao();
                emitter.onNext(dao.queryBuilder().list());
                emitter.onComplete();
            })).subscribeOn(Schedulers.io());
        } finally {
            mManager.closeConnection();
        }
    }

    @Override
    public Observable<List<GroupInfoDb>> searchGroup(String name) {
        try {
            return Observable.defer(() -> Observable.<List<GroupInfoDb>>create(emitter -> {
                GroupInfoDbDao dao = mManager.getDaoSession().getGroupInfoDbDao();
                QueryBuilder<GroupInfoDb> queryBuilder = dao.queryBuilder();
                // The name is wrapped in % on both sides, so any group whose name contains it
                // matches: searching "dev" finds "web dev team".
                queryBuilder.where(GroupInfoDbDao.Properties.GroupName.like("%" + name + "%"));
                emitter.onNext(queryBuilder.list());
                emitter.onComplete();
            })).subscribeOn(Schedulers.io());
        } finally {
            mManager.closeDaoSession();
        }
    }
}
